/*
 * Runs a Facebook login and uses the resulting Facebook id either to bind it to an r2Uid or to
 * switch login to it, through the inherited R2BindOrSwitchHelper steps. The first constructor
 * supplies an r2Uid and a bind-result callback. The second supplies only a login-result callback.
 * Whichever callback is non-null decides the path taken on success, error and cancel.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.config.ResponseCode;

public class FacebookBindOrSwitchHelper extends R2BindOrSwitchHelper {

	public FacebookBindOrSwitchHelper(String r2Uid, Activity act, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		
		super(act, r2Uid, callback, null);
	}
	
	public FacebookBindOrSwitchHelper(Activity act, R2APICallback<ResponseLoginData> callback) {

		super(act, null, null, callback);
	}

	@Override
	public void execute() {

		// Logs out first, so the login below starts with no Facebook session.
		R2FacebookApi.doFacebookLogout(mAct.getApplicationContext());
		R2FacebookApi.doFbLogin(mAct.getApplicationContext(), new FbICallback<FbLoginResult>() {

			@Override
			public void onSuccess(FbLoginResult result) {
				
				String fb_UID = result.getFB_UID();
				// "2" is the facebook login channel
				if(mBindCallback != null) {
					bindThirdPartyUid(fb_UID, "2");
				}
				
				if(mSwitchCallback != null) {
					switchWithThirdPartyUid(fb_UID, "2");
				}
			}

			@Override
			public void onError(FbError error) {
				// The Facebook error code and description are passed on unchanged; they are not
				// mapped to ResponseCode values.
				if(mBindCallback != null) {
					quitOnBindCompleted(error.getCode(), error.getDescription(), null);
				}
				
				if(mSwitchCallback != null) {
					quitOnSwitchCompleted(error.getCode(), error.getDescription(), null);
				}
				
			}

			@Override
			public void onCancel() {
				if(mBindCallback != null) {
					// A cancelled login reports OPERATION_CANCEL_CODE (-600) with null data.
					quitOnBindCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
				}
				
				if(mSwitchCallback != null) {
					quitOnSwitchCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
				}
			}
		});
	}

	@Override
	protected void logoutThirdParty() {
		
		R2Logger.i("logoutThirdParty() called");
		R2FacebookApi.doFacebookLogout(mAct.getApplicationContext());
	}

}
