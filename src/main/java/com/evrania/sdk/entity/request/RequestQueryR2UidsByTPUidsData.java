/*
 * Builds a batch lookup request from a JSONArray of third-party IDs and one third-party type,
 * which setMyDataIntoJson writes into the inherited myJson as openid and openType. Each
 * constructor creates the array, and nothing here ever clears it, so IDs passed to
 * setThirdPartyUserIds accumulate across calls.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <pre>
 * 通过第三方ID 列表 批量查询 R2ID
 * <pre>
 * 
 */
public class RequestQueryR2UidsByTPUidsData extends RequestData {

	private static final String _THIRD_PARTY_USER_IDS_ = "openid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";

	private JSONArray thirdPartyIdsJsonArray;

	private String thirdPartyType;

	public RequestQueryR2UidsByTPUidsData(Context context) {
		super(context);

		this.thirdPartyIdsJsonArray = new JSONArray();
		this.thirdPartyType = "";
	}

	public RequestQueryR2UidsByTPUidsData(Context context,
			HashSet<String> thirdPartyUidsSet, String thirdPartyType) {

		super(context);
		this.thirdPartyIdsJsonArray = new JSONArray();
		this.thirdPartyType = "";
		setThirdPartyUserIds(thirdPartyUidsSet);
		setThirdPartyType(thirdPartyType);

	}

	/**
	 * Returns the array's JSON text, e.g. ["a","b"], not a collection of the IDs.
	 */
	public String getThirdPartyUserIds() {
		return this.thirdPartyIdsJsonArray.toString();
	}

	/**
	 * Appends rather than replaces: calling it with {a} and then {b} leaves ["a","b"]. A null or
	 * empty set changes nothing. Order within one set follows HashSet iteration, which is
	 * unspecified.
	 */
	public void setThirdPartyUserIds(HashSet<String> thirdPartyUidsSet) {

		if (thirdPartyUidsSet != null && thirdPartyUidsSet.size() > 0) {

			Iterator<String> recordIds = thirdPartyUidsSet.iterator();

			if (recordIds != null) {
				while (recordIds.hasNext()) {
					this.thirdPartyIdsJsonArray.put(recordIds.next());
				}
			}

		}

	}

	public String getThirdPartyType() {
		return thirdPartyType;
	}

	public void setThirdPartyType(String thirdPartyType) {
		this.thirdPartyType = thirdPartyType;
	}

	@Override
	public void setMyDataIntoJson() {

		if (myJson != null) {

			try {
				// Unlike the other request types, both keys are put without a non-empty check, so
				// an empty array or an empty type string is still sent.
				myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				myJson.put(_THIRD_PARTY_USER_IDS_, this.thirdPartyIdsJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
