/*
 * Builds the unbind request from an R2 uid and a third-party type, which setMyDataIntoJson writes
 * into the inherited myJson as muid and openType.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;

import org.json.JSONException;

/**<pre>
 * 解除R2账号与第三方账号ID间的绑定
 * 
 * <br>NOTE: 此请求在 游戏的用户中心或设置中 有用
 * 
 * </pre>
 * 
 */
public class RequestUnBindThirdPartyUidData extends RequestData {

	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";

	private String r2Uid;
	private String thirdPartyType;

	public RequestUnBindThirdPartyUidData(Context context) {
		super(context);
		this.r2Uid = "";
		this.thirdPartyType = "";
	}

	/**
	 * Keeps the arguments as passed, unlike the single-argument constructor, which starts both
	 * fields at empty strings.
	 */
	public RequestUnBindThirdPartyUidData(Context context, String r2Uid,
			String thirdPartyType) {
		super(context);
		this.r2Uid = r2Uid;
		this.thirdPartyType = thirdPartyType;
	}

	public String getR2Uid() {
		return r2Uid;
	}

	public void setR2Uid(String r2Uid) {
		this.r2Uid = r2Uid;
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

			// The two keys are checked independently, unlike the ID relationship request where the
			// R2 uid shuts out the third-party fields. Either key may be sent alone, e.g. only
			// openType when r2Uid fails the check.
			if (R2Checker.isStringNotNullAndEmpty(r2Uid)) {
				try {
					myJson.put(_R2_UID_, this.r2Uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (R2Checker.isStringNotNullAndEmpty(thirdPartyType)) {
				try {
					myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
