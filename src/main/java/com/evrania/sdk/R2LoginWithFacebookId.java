/*
 * Fetches the Facebook uid and passes it to the base helper's onThirdPartyLoginFinished. Unlike
 * R2LoginWithFacebook, a Facebook error or cancel ends the login here: it goes straight to
 * loginCallback as onError or onCancel.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;

/**
 * it's "With" facebookId
 * so just need to fetch the facebook id, and then to send it up to server to do the following-up business logic
 *
 */
public class R2LoginWithFacebookId extends R2NewLoginWithThirdPartyUidBindedHelper{
	
	
	public R2LoginWithFacebookId(Activity act, R2Callback<ResponseLoginData> callback){
		// "2" is the same third-party type that R2LoginWithFacebook passes.
		super(act, "2", callback);
	}
	
	
	@Override
	public void doThirdPartyLogin() {
		R2FacebookApi.doFbLogin(mainActivity.getApplicationContext(), new FbICallback<FbLoginResult>() {
			
			@Override
			public void onSuccess(FbLoginResult loginResult) {
				
				
				R2Logger.i("LoginWithFacebook Succeeded");
				
				String fb_UID = loginResult.getFB_UID();
				
				onThirdPartyLoginFinished(fb_UID);
				
			}
			
			@Override
			public void onError(FbError error) {
				
				R2Logger.i("LoginWithFacebook Error : " + error);
				
				// With no loginCallback set, the error is dropped and nothing further happens in
				// this class.
				if(loginCallback != null){
					
					// The numeric code becomes a String by concatenation, and the Facebook
					// description becomes the error description.
					loginCallback.onError(new R2Error("" + error.getCode(), error.getDescription()));
				}

				
			}
			
			@Override
			public void onCancel() {
				
				R2Logger.i("LoginWithFacebook Canceled");
				// As with errors, a cancel with no loginCallback set is dropped.
				if(loginCallback != null){
					
					loginCallback.onCancel();
				}
				
	
			}
		});
		
	}

}
