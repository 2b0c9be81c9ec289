/*
 * Plain holder for six login identifiers read from a JSON object. parseData overwrites every field
 * from its key, falling back to an empty string. ResponseLoginData builds instances from nested
 * objects of a login reply. The setters let callers adjust fields afterwards; nothing here writes
 * back to JSON.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**<pre>
 * 经解析的登录相关的数据
 * 
 * </pre>
 * 
 *
 */
public class LoginData {
	
	private static final String _R2_UID_ = "muid";
	private static final String _TOKEN_ = "token";
	private static final String _FB_UID_ = "fbid";
	private static final String _GP_UID_ = "gpid";
	private static final String _R2_EMAIL_ACCOUNT_ = "r2";
	private static final String _R2_USER_NAME_ = "username";
	
	/**
	 * All fields start as empty strings, so a default-constructed instance returns no nulls unless
	 * a setter stores one.
	 */
	private String R2Uid= "";
	private String token= "";
	private String FBUid= "";
	private String GPUid= "";
	private String r2EmailAccount = "";
	private String r2UserName = "";
	
	public LoginData(){
		
	}
	public LoginData(JSONObject jobj){
		parseData(jobj);
	}
	public String getR2Uid(){
		return R2Uid;
	}
	public void setR2Uid(String r2Uid){
		this.R2Uid = r2Uid;
	}
	public String getToken(){
		return token;
	}
	public void setToken(String token){
		this.token = token;
	}
	public String getFBUid(){
		return FBUid;
	}
	public void setFBUid(String fBUid){
		this.FBUid = fBUid;
	}
	public String getGPUid(){
		return GPUid;
	}
	public void setGPUid(String gPUid){
		this.GPUid = gPUid;
	}
	public String getR2EmailAccount(){
		return r2EmailAccount;
	}
	public void setR2EmailAccount(String r2EmailAccount){
		this.r2EmailAccount = r2EmailAccount;
	}
	public String getR2UserName(){
		return r2UserName;
	}
	public void setR2UserName(String r2UserName){
		this.r2UserName = r2UserName;
	}
	
	public void parseData(JSONObject jobj){
		
		// A null argument leaves the current values in place. A non-null one replaces all six, so
		// a key missing from the object resets that field to "" even if a setter had filled it.
		if (jobj != null) {
		
				R2Uid = jobj.optString(_R2_UID_, "");
				token = jobj.optString(_TOKEN_, "");
				FBUid = jobj.optString(_FB_UID_, "");
				GPUid = jobj.optString(_GP_UID_, "");
				r2EmailAccount = jobj.optString(_R2_EMAIL_ACCOUNT_, "");
				r2UserName = jobj.optString(_R2_USER_NAME_, "");
		}
	}
	
	
}
