/*
 * Obtains a Google Games uid and passes it to the base helper, either to bind it to a given
 * account uid or to switch the session to the account linked to it. The constructor used decides
 * the mode: the bind constructor sets only the bind callback, and the switch constructor sets only
 * the switch callback. When no uid can be obtained, GET_GG_UID_ERROR is reported through whichever
 * callback is set.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesUidCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.config.ResponseCode;

public class GoogleGamesBindOrSwitchHelper extends R2BindOrSwitchHelper {

	/**
	 * 绑定时构造函数
	 */
	public GoogleGamesBindOrSwitchHelper(String r2Uid, Activity act, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		super(act, r2Uid, callback, null);
	}
	


	/**
	 * 切换时构造函数
	 */
	public GoogleGamesBindOrSwitchHelper(Activity act, R2APICallback<ResponseLoginData> callback) {
		super(act, null, null, callback);
	}
	
	
	
	@Override
	public void execute() {
		R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
		R2GoogleGamesApi.getGoogleGamesUid(mAct,true, new R2GoogleGamesUidCallback() {
			
			@Override
			public void onSuccess(R2GoogleGamesLoginResult result) {
				String googleUid=result.getGoogleUid();
				if (mBindCallback!=null) {
					// "3" is the third-party type this helper sends with the Google Games uid, in
					// both the bind and the switch request.
					bindThirdPartyUid(googleUid, "3");
				}
				if (mSwitchCallback!=null) {
					switchWithThirdPartyUid(googleUid, "3");
				}				
			}
			
			@Override
			public void onFailure() {
				if (mBindCallback!=null) {
					quitOnBindCompleted(ResponseCode.GET_GG_UID_ERROR, ResponseCode.GET_GG_UID_ERROR_MSG, null);
				}				
				if (mSwitchCallback!=null) {
					// Only one callback is non-null for a helper built by either constructor, so
					// exactly one of these two reports runs.
					quitOnSwitchCompleted(ResponseCode.GET_GG_UID_ERROR, ResponseCode.GET_GG_UID_ERROR_MSG, null);
				}					
			}
		});
		
		
	}



	@Override
	protected void logoutThirdParty() {
		R2Logger.i("logoutThirdParty() called");
		// The base class calls this on every error or cancel path of a bind, a relationship query
		// or a login, so the Google Games session does not outlive a failed attempt.
		R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
	}



	

}
