/*
 * Login request whose mode and URL are chosen after construction. The caller calls one init method
 * to fill the RequestLoginData and setRequestUrl to pick the endpoint, then runs it through
 * R2ApiRequest like the other requests. R2ConnectFacebook does this with a Facebook uid, type "2"
 * and the LOGIN URL.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.request.RequestLoginData;
import com.evrania.sdk.entity.response.ResponseLoginData;

public class R2Login extends R2ApiRequest<RequestLoginData, ResponseLoginData> {
	
	
	RequestLoginData requestData = null;
	ResponseLoginData responseData = null;
	/**
	 * Empty until setRequestUrl is called; requestUrl() returns it unchanged, so a request run
	 * before setting it uses an empty URL.
	 */
	private String requestUrl = "";


	public R2Login(Context mContext, R2Callback<ResponseLoginData> callback) {
		super(mContext, callback);
		requestData = new RequestLoginData(getContext());
	}
	
	
	/**
	 * Each init method only forwards to the request object, which decides which fields are filled.
	 */
	public void initThirdPartyUidLoginData(String thirdPartyUserId, String thirdPartyType){
		
		requestData.initThirdPartyUidLoginData(thirdPartyUserId, thirdPartyType);
	}
	
	public void initTokenLoginData(String token, String thirdPartyUserId, String thirdPartyType){
		
		requestData.initTokenLoginData(token, thirdPartyUserId, thirdPartyType);
	}
	
	public void initOldTempLoginData(String oldAccount, String thirdPartyUserId, String thirdPartyType){
		
		requestData.initOldTempLoginData(oldAccount, thirdPartyUserId, thirdPartyType);
	}
	
	public void initNewTempLoginData(){
		
		requestData.initNewTempLoginData();
	}
	
	public void initR2AccountLoginData(String mail, String pwd){
		
		requestData.initR2AccountLoginData(mail, pwd);
	}
	
	

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}


	@Override
	public ResponseLoginData handleResponse(String response) {

		// A null or empty reply returns the stored result, null on first use, which
		// R2ConnectFacebook reports as error -404.
		if(response != null && !"".equals(response)){
			
			responseData = new ResponseLoginData(response);
		}
		
		return responseData;
	}


	@Override
	public RequestLoginData requestData() {
		return requestData;
	}


	@Override
	public String requestUrl() {
		return getRequestUrl();
	}


	@Override
	public int requestTime() {
		return 1;
	}

}
