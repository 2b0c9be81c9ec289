/*
 * Builds the request body for looking up every ID linked to a user. The constructors seed the
 * three identifier fields, and the setters may change them later. setMyDataIntoJson then copies
 * them into the inherited myJson under the keys muid, openid and openType. At most one identity is
 * written: the R2 uid if it passes the check, otherwise the third-party pair.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;

import org.json.JSONException;

/**<pre>
 * 请求查询用户相关联的所有ID
 * 
 * <br>NOTE: 必须传递参数 r2Uid 或者 thirdPartyUserId
 *          请注意：
 *          (1) r2Uid 参数的优先级高于 thirdPartyUserId
 *          (2) 若传递 thirdPartyUserId，则 thirdPartyType 为必传参数
 * 
 * </pre>
 * 
 */
public class RequestQueryIdsRelationshipData extends RequestData {

	/**
	 * Wire keys written into the body; the Java field names differ from these JSON names, e.g.
	 * r2Uid goes out as muid.
	 */
	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";

	private String r2Uid;

	private String thirdPartyUserId;

	private String thirdPartyType;

	public RequestQueryIdsRelationshipData(Context context) {
		super(context);
		this.r2Uid = "";
		this.thirdPartyUserId = "";
		this.thirdPartyType = "";
	}

	/**
	 * Stores the arguments exactly as given, without the empty-string defaults of the
	 * single-argument constructor, so a null passed here stays null until setMyDataIntoJson checks
	 * it.
	 */
	public RequestQueryIdsRelationshipData(Context context, String r2Uid,
			String thirdPartyUserId, String thirdPartyType) {

		super(context);

		this.r2Uid = r2Uid;
		this.thirdPartyUserId = thirdPartyUserId;
		this.thirdPartyType = thirdPartyType;

	}

	public String getR2Uid() {
		return r2Uid;
	}

	public void setR2Uid(String r2Uid) {
		this.r2Uid = r2Uid;
	}

	public String getThirdPartyUserId() {
		return thirdPartyUserId;
	}

	public void setThirdPartyUserId(String thirdPartyUserId) {
		this.thirdPartyUserId = thirdPartyUserId;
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

			// Because this is an if/else-if, a passing r2Uid shuts out openid and openType even
			// when they are set; e.g. r2Uid "u1" with thirdPartyUserId "x" yields only
			// {"muid":"u1"}.
			if (R2Checker.isStringNotNullAndEmpty(this.r2Uid)) {
				try {
					myJson.put(_R2_UID_, this.r2Uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (R2Checker.isStringNotNullAndEmpty(this.thirdPartyUserId)) {
				try {
					myJson.put(_THIRD_PARTY_USER_ID_, this.thirdPartyUserId);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// openType is nested inside the third-party branch, so it can only accompany
				// openid and is checked on its own; a failing type leaves openid alone in the
				// body.
				if (R2Checker.isStringNotNullAndEmpty(this.thirdPartyType)) {
					try {
						myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

}
