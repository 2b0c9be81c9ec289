/*
 * Supplies a Google sign-in step to the shared third-party-uid helper, using type "3". A success
 * with a non-empty uid passes that uid to onThirdPartyLoginFinished. An empty or null uid, a
 * cancel and an error all go through doTokenOrTempLogin, which passes an empty uid instead.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.R2GoogleApi;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;

public class R2LoginWithGooglePlus extends R2LoginWithThirdPartyUidBindedHelper {

	private GoogleLoginCallback googleLoginCallback = new GoogleLoginCallback() {
		@Override
		public void onSuccess(GoogleLoginResult rst) {
			R2Logger.i("GooglePlusLogin Succeeded.");
			String googleUId = "";
			if(rst!=null){
				googleUId = rst.getGoogleUid();
				rst.getGoogleDisplayName();
				// A null uid becomes empty so the isEmpty check below sends it to the fallback.
				if(googleUId==null)googleUId="";
			}
			if(TextUtils.isEmpty(googleUId)){
				doTokenOrTempLogin();
			}else{
				// 登录成功
				onThirdPartyLoginFinished(googleUId);
			}
		}
		@Override
		public void onCancel() {
			R2Logger.i("GooglePlusLogin cancelled.");
			doTokenOrTempLogin();
		}
		@Override
		public void onError(GoogleLoginError error) {
			R2Logger.e("GooglePlusLogin failed [code:"+error.getCode()+"desc="+error.getDescription()+"]");
			doTokenOrTempLogin();
		}
	};

	public R2LoginWithGooglePlus(Activity act, R2Callback<ResponseLoginData> callback) {
		super(act, "3",callback);
	}

	@Override
	public void doThirdPartyLogin() {
		// Passes the application context, whereas the Games variant passes the Activity itself.
		R2GoogleApi.doGoogleLogin(mainActivity.getApplicationContext(),googleLoginCallback);
	}

	/**
	 * Unlike the Games class, this fallback keeps no cancel counter; every non-success outcome
	 * takes it the same way.
	 */
	private void doTokenOrTempLogin() {
		R2Logger.e("doTokenOrTempLogin() called");
		onThirdPartyLoginFinished("");
	}
}
