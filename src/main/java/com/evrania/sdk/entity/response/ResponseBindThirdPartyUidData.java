/*
 * Reads the bind reply, whose data section holds two nested objects: one under muid for the given
 * R2 uid and one under openid for the given third-party uid. Each of the four getters fetches
 * getData() afresh, picks one nested object and reads one key from it. It returns "" when data,
 * the nested object or the key is absent.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**<pre>
 * 绑定第三方Uid至R2账号
 * 
 * </pre>
 * 
 */
public class ResponseBindThirdPartyUidData extends ResponseData {
	
	/**
	 * The outer keys equal the inner ones, so values sit at paths such as data.muid.muid; e.g.
	 * data {"muid":{"muid":"a","openid":"b"},"openid":{"openid":"c","muid":"d"}} gives
	 * getInputR2Uid "a", getTpUidOfInputR2Uid "b", getInputTPUid "c" and getR2UidOfInputTPUid "d".
	 */
	private static final String _R2_UID_INFO_ = "muid";
	private static final String _TP_UID_INFO_ = "openid";

	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";


		
	public ResponseBindThirdPartyUidData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jobj) {

	}
	
	public String getInputR2Uid(){
		
		String r2Uid = "";
		
		JSONObject jobj = getData();
		
		JSONObject R2UidInfo = null;
		
		if (jobj != null) {
			
			R2UidInfo = jobj.optJSONObject(_R2_UID_INFO_);
			
			if (R2UidInfo != null) {
				r2Uid = R2UidInfo.optString(_R2_UID_, "");
			}
			
		}
			
		
		return r2Uid;
	}
	
	public String getTpUidOfInputR2Uid(){
		
		String thirdPartyUid = "";
		
		JSONObject jobj = getData();
		
		JSONObject R2UidInfo = null;
		
		if (jobj != null) {
			
			R2UidInfo = jobj.optJSONObject(_R2_UID_INFO_);
			
			if (R2UidInfo != null) {
				thirdPartyUid = R2UidInfo.optString(_THIRD_PARTY_USER_ID_, "");
			}
			
		}
			
		
		return thirdPartyUid;
	}
	
	public String getInputTPUid(){
		
		String thirdPartyUid = "";
		
		JSONObject jobj = getData();
		
		JSONObject TPUidInfo = null;
		
		if (jobj != null) {
			
			TPUidInfo = jobj.optJSONObject(_TP_UID_INFO_);
			
			if (TPUidInfo != null) {
				thirdPartyUid = TPUidInfo.optString(_THIRD_PARTY_USER_ID_, "");
			}
			
		}
			
		
		return thirdPartyUid;
	}
	
	public String getR2UidOfInputTPUid(){
		
		String r2Uid = "";
		
		JSONObject jobj = getData();
		
		JSONObject TPUidInfo = null;
		
		if (jobj != null) {
			
			TPUidInfo = jobj.optJSONObject(_TP_UID_INFO_);
			
			if (TPUidInfo != null) {
				r2Uid = TPUidInfo.optString(_R2_UID_, "");
			}
			
		}
			
		
		return r2Uid;
	}

}
