/*
 * Logs in through Facebook and hands the result to the base helper. A Facebook uid goes to
 * onThirdPartyLoginFinished. An error, a cancel, a null result or an empty uid all pass an empty
 * uid instead, so every outcome of the Facebook step ends in onThirdPartyLoginFinished.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;

/**
 * 持有有fb服务器数据对接的activity的引用
 *
 */
public class R2LoginWithFacebook extends R2LoginWithThirdPartyUidBindedHelper{
	
	public R2LoginWithFacebook(Activity act, R2Callback<ResponseLoginData> callback){
		// "2" is the third-party type that R2ConnectFacebook also uses for Facebook uids.
		super(act, "2", callback);
	}
	
	@Override
	public void doThirdPartyLogin() {
		
		R2FacebookApi.doFbLogin(mainActivity.getApplicationContext(), new FbICallback<FbLoginResult>() {
			
			@Override
			public void onSuccess(FbLoginResult loginResult) {
				
				
				R2Logger.i("LoginWithFacebook Succeeded");
				String fb_UID = "";
				if (loginResult != null) {
					
					fb_UID = loginResult.getFB_UID();
				}
				
				// TextUtils.isEmpty treats both null and "" as empty, so a result without a uid
				// takes the fallback path.
				if (TextUtils.isEmpty(fb_UID)) {
					
					doTokenOrTempLogin();
					
				} else {
					
					onThirdPartyLoginFinished(fb_UID);
					
				}
			}
			
			@Override
			public void onError(FbError error) {
				
				R2Logger.i("LoginWithFacebook Error : " + error);
				
				doTokenOrTempLogin();
				
			}
			
			@Override
			public void onCancel() {
				
				R2Logger.i("LoginWithFacebook Canceled");
				doTokenOrTempLogin();
			}
		});
	}
	
	
	/**
	 * Funnels each failure path into one call with an empty uid.
	 */
	private void doTokenOrTempLogin(){
		
		R2Logger.e("doTokenOrTempLogin() called");
		onThirdPartyLoginFinished("");
		
	}

}
