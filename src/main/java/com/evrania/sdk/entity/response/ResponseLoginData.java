/*
 * Reads login reply fields out of the JSON held by ResponseData. Each ID getter looks up one key
 * in getData() and falls back to "". The isBoundTo checks turn those lookups into booleans through
 * TextUtils.isEmpty. getTimestamp and getSign read from getJson() instead, and the nested token
 * and openid objects are turned into LoginData instances. No getter depends on another having been
 * called first.
 */
package com.evrania.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**<pre>
 * 用户登录接口响应数据封装（DATA段数据需要时可以解析）
 * 
 * <br>如：
 * <br>{"recode":0,"data":
 * <br>{"muid":"...",
 * <br>"token":"...",
 * <br>"fbid":"	",
 * <br>"fbname":"",
 * <br>"r2":"",
 * <br>
 * <br>"twitteruid":"",
 * <br>"twittername":"",
 * <br>
 * <br>"gpid":"...",
 * <br>"gpname":"..."},
 * <br>
 * <br> "time":...,
 * <br> "sign":"..."
 * <br>}
 * 
 * </pre>
 * 
 */
public class ResponseLoginData extends ResponseData {

	/**
	 * Every getter rereads the answer on each call, and none caches a value.
	 */
	private static final String _R2_UID_ = "muid";
	private static final String _TOKEN_ = "token";
	private static final String _FB_UID_ = "fbid";
	private static final String _GP_UID_ = "gpid";
	private static final String _TWITTER_UID_ = "twitteruid";
	private static final String _R2_EMAIL_ACCOUNT_ = "r2";
	private static final String _R2_USER_NAME_ = "username";

	/**
	 * Same key as _TOKEN_: if data.token is a string, getTokenRelatedLoginData returns null; if it
	 * is an object, getToken returns that object's JSON text.
	 */
	private static final String _TOKEN_RELATED_LOGIN_DATA_ = "token";
	/**
	 * openid is read here only as a nested object, by getThirdPartyRelatedLoginData.
	 */
	private static final String _THIRD_PARTY_RELATED_LOGIN_DATA_ = "openid";
	private static final String _RESPONSE_TIME_STAMP_ = "time";
	private static final String _RESPONSE_DATA_SIGN_ = "sign";
	
	private static final String _BOUND_R2_ACCOUNT_ = "boundR2Account";

	public ResponseLoginData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jobj) {
	}

	public String getR2Uid() {
		String temp = "";

		JSONObject json_data = getData();

		if (json_data != null) {
			temp = json_data.optString(_R2_UID_, "");
		}

		return temp;
	}

	public String getToken() {
		String tk = "";
		JSONObject json_data = getData();
		if (json_data != null) {
			tk = json_data.optString(_TOKEN_, "");
		}
		return tk;
	}

	public String getFBUid() {
		String tk = "";
		JSONObject json_data = getData();
		if (json_data != null) {
			tk = json_data.optString(_FB_UID_, "");
		}
		return tk;
	}

	public String getGPUid() {
		String tk = "";
		JSONObject json_data = getData();
		if (json_data != null) {
			tk = json_data.optString(_GP_UID_, "");
		}
		return tk;
	}
	
	public String getTwitterUid() {
		String tk = "";
		JSONObject json_data = getData();
		if (json_data != null) {
			tk = json_data.optString(_TWITTER_UID_, "");
		}
		return tk;
	}

	public String getR2EmailAccount() {
		String tk = "";
		JSONObject json_data = getData();
		if (json_data != null) {
			tk = json_data.optString(_R2_EMAIL_ACCOUNT_, "");
		}
		return tk;
	}

	public String getR2UserName() {
		String tk = "";
		JSONObject json_data = getData();
		if (json_data != null) {
			tk = json_data.optString(_R2_USER_NAME_, "");
		}
		return tk;
	}
	
	/**
	 * True only when data.fbid is non-empty; the Google and Twitter checks follow the same
	 * pattern, so an absent key and an empty value both count as unbound.
	 */
	public boolean isBoundToFbAccount(){
		return !TextUtils.isEmpty(getFBUid());
	}
	
	public boolean isBoundToGoogleGamesAccount(){
		return !TextUtils.isEmpty(getGPUid());
	}
	
	public boolean isBoundToTwitterAccount(){
		return !TextUtils.isEmpty(getTwitterUid());
	}
	
	/**
	 * Returns null, not an empty LoginData, when data or data.token is missing or is not an
	 * object, so callers must check before use.
	 */
	public LoginData getTokenRelatedLoginData() {

		LoginData tokenRelatedLoginData = null;

		JSONObject json_data = getData();

		JSONObject tokenRelatedJobj = null;

		if (json_data != null) {

			tokenRelatedJobj = json_data.optJSONObject(_TOKEN_RELATED_LOGIN_DATA_);

			if (tokenRelatedJobj != null) {

				tokenRelatedLoginData = new LoginData();

				tokenRelatedLoginData.parseData(tokenRelatedJobj);
			}

		}

		return tokenRelatedLoginData;

	}
	
	/**
	 * Reads from getJson() rather than getData(), matching the class comment's example where time
	 * and sign sit at the top level beside data. A numeric value comes back as its text.
	 */
	public String getTimestamp(){
		
		String temp = "";

		JSONObject json_data = getJson();

		if (json_data != null) {
			temp = json_data.optString(_RESPONSE_TIME_STAMP_, "");
		}

		return temp;
		
	}
	
	public String getSign(){
		
		String temp = "";

		JSONObject json_data = getJson();

		if (json_data != null) {
			temp = json_data.optString(_RESPONSE_DATA_SIGN_, "");
		}

		return temp;
		
	}

	/**
	 * Follows the same rules as getTokenRelatedLoginData but for data.openid: it returns null when
	 * absent, otherwise a fresh LoginData on every call.
	 */
	public LoginData getThirdPartyRelatedLoginData() {

		LoginData thirdPartyRelatedLoginData = null;

		JSONObject json_data = getData();

		JSONObject thirdPartyRelatedJobj = null;

		if (json_data != null) {

			thirdPartyRelatedJobj = json_data
					.optJSONObject(_THIRD_PARTY_RELATED_LOGIN_DATA_);

			if (thirdPartyRelatedJobj != null) {

				thirdPartyRelatedLoginData = new LoginData();

				thirdPartyRelatedLoginData.parseData(thirdPartyRelatedJobj);
			}

		}

		return thirdPartyRelatedLoginData;

	}
	
	/**
	 * <pre>
	 * 获取 绑定的 R2账号 （后台传回）
	 * <pre>
	 */
	public String getBoundR2Account(){
		String temp = "";

		JSONObject json_data = getData();

		if (json_data != null) {
			temp = json_data.optString(_BOUND_R2_ACCOUNT_, "");
		}

		return temp;
	}
	
	/**
	 * Bound means boundR2Account in data is present and non-empty.
	 */
	public boolean isBoundToR2Account() {
		return !TextUtils.isEmpty(getBoundR2Account());
	}

}
