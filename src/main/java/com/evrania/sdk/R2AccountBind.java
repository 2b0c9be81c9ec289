/*
 * Binds an account name and password to an existing uid. The constructor fills a
 * RequestBindR2AccountData from its arguments. R2ApiRequest then reads the URL, attempt count and
 * request through the overrides below and hands the raw reply to handleResponse.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;

public class R2AccountBind extends R2ApiRequest<RequestBindR2AccountData, ResponseBindR2AccountData>{
	
	private RequestBindR2AccountData requestData = null;
	private ResponseBindR2AccountData responseData = null;
	
	
	public R2AccountBind(Context mContext, String r2Uid, String r2Account, String r2Pwd, R2Callback<ResponseBindR2AccountData> callback) {
		super(mContext, callback);
		
		requestData = new RequestBindR2AccountData(getContext());
		
		requestData.setR2Uid(r2Uid);
		requestData.setR2RegisterAccount(r2Account);
		requestData.setR2RegisterPwd(r2Pwd);
		
	}

	@Override
	public String requestUrl() {
		return R2RequestURL.BIND_R2_ACCOUNT_TO_R2_UID.getUrl();
	}

	@Override
	public int requestTime() {
		// executeSync passes this value as the times argument of NetworkImpl.request_with_times.
		return 1;
	}

	@Override
	public RequestBindR2AccountData requestData() {
		return requestData;
	}

	@Override
	public ResponseBindR2AccountData handleResponse(String response) {
		
		// A null or empty reply builds nothing, so the previous result is returned (null on first
		// use), and executeAsync reports that as onCancel.
		if(response != null && !"".equals(response)){
			
			responseData = new ResponseBindR2AccountData(response);
		}
		
		return responseData;
	}

}
