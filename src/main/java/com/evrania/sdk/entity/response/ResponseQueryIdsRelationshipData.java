/*
 * Exposes the ID lookup reply through five getters, each reading one string key from getData() and
 * returning "" when the data section or the key is missing. parseData does nothing, so every call
 * repeats the lookup and no value is kept on the instance.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**<pre>
 * 查询用户相关联的所有ID的返回数据
 * 
 *<br>data字段如下：
 *<br>{"muid":"...","fbid":"","gpid":"...","r2":"...","username":"..."}
 *<br> 
 * </pre>
 * 
 */
public class ResponseQueryIdsRelationshipData extends ResponseData {
	
	private static final String _R2_UID_ = "muid";
	private static final String _FB_UID_ = "fbid";
	private static final String _GP_UID_ = "gpid";
	private static final String _R2_EMAIL_ACCOUNT_ = "r2";
	private static final String _R2_USER_NAME_ = "username";
	
	public ResponseQueryIdsRelationshipData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
		
	}
	
	@Override
	public void parseData(JSONObject jobj) {
		
	}
	
	/**
	 * A missing key and an empty value both give "", so callers cannot tell them apart; e.g. data
	 * {"muid":"u1","fbid":""} gives getR2Uid "u1" and "" for both getFBUid and getGPUid.
	 */
	public String getR2Uid(){
		
		String R2Uid = "";
		
		JSONObject jobj = getData();
		
		if (jobj != null) {
			R2Uid = jobj.optString(_R2_UID_, "");
		}
		
		return R2Uid;
	}
	
	public String getFBUid(){
		
		String FBUid = "";
		
		JSONObject jobj = getData();
		
		if (jobj != null) {
			FBUid = jobj.optString(_FB_UID_, "");
		}
		
		return FBUid;
	}
	
	public String getGPUid(){
		
		String GPUid = "";
		
		JSONObject jobj = getData();
		
		if (jobj != null) {
			GPUid = jobj.optString(_GP_UID_, "");
		}
		
		return GPUid;
	}
	
	public String getR2EmailAccount(){
		
		String r2EmailAccount = "";
		
		JSONObject jobj = getData();
		
		if (jobj != null) {
			r2EmailAccount = jobj.optString(_R2_EMAIL_ACCOUNT_, "");
		}
		
		return r2EmailAccount;
	}
	
	public String getR2UserName(){
		
		String r2UserName = "";
		
		JSONObject jobj = getData();
		
		if (jobj != null) {
			r2UserName = jobj.optString(_R2_USER_NAME_, "");
		}
		
		return r2UserName;
	}
	
	
}
