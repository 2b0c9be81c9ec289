/*
 * Runs a Facebook login and, when it yields a non-empty Facebook uid, passes that uid with type
 * "2" to R2SDK.loginWithThirdPartyUid along with the caller's callback. A missing uid, a Facebook
 * cancel and a Facebook error each end the flow directly on that same callback. This class does
 * not write any token or preference itself.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;

public class R2LoginWithFacebookNoSaveToken{

	private R2Callback<ResponseLoginData> loginCallback;
	private Activity mainActivity;

	public R2LoginWithFacebookNoSaveToken(final Activity act, R2Callback<ResponseLoginData> callback) {
		mainActivity = act;
		loginCallback = callback;
	}

	public void doLogin() {
		R2FacebookApi.doFbLogin(mainActivity.getApplicationContext(), new FbICallback<FbLoginResult>() {
			@Override
			public void onSuccess(FbLoginResult rst) {
				R2Logger.i("Login Facebook Succeeded");
				// Starts empty so a null result goes down the same branch as a result without a
				// uid.
				String fb_UID = "";
				if(rst!=null){
					fb_UID = rst.getFB_UID();
				}
				if(!TextUtils.isEmpty(fb_UID)){
					R2SDK r2Sdk = R2SDK.getInstance(mainActivity.getApplicationContext());
					r2Sdk.loginWithThirdPartyUid(fb_UID,"2",loginCallback);
				}else {
					R2Logger.e("fbuid is null, so callback error");
					if (loginCallback != null) {
						loginCallback.onCancel();
					}
				}
			}

			@Override
			public void onError(FbError error) {
				R2Logger.i("Login Facebook Error : " + error);
				if (loginCallback != null) {
					// The Facebook error code is turned into a string by concatenation, because
					// R2Error takes its code as a string.
					loginCallback.onError(new R2Error(error.getCode() + "", error.getDescription()));
				}
			}

			@Override
			public void onCancel() {
				R2Logger.i("Login Facebook Canceled");
				if (loginCallback != null) {
					loginCallback.onCancel();
				}
			}
		});
	}
}
