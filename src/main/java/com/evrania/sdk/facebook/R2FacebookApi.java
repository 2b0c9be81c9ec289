package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Bundle;

import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.facebook.login.LoginManager;

/**
 * The SDK's Facebook entry points. Each takes any context, an application context too, and runs its
 * Facebook screen in FbUtilActivity; the callback comes on the main thread.
 */
public class R2FacebookApi {

	public static void doFbLogin(Context context, FbICallback<FbLoginResult> callback) {
		FbUtilActivity.loginCallback = callback;
		FbUtilActivity.start(context, FbUtilActivity.OP_LOGIN, null);
	}

	/**
	 * Ends the Facebook session, so that the next login asks afresh.
	 */
	public static void doFacebookLogout(Context context) {
		LoginManager.getInstance().logOut();
	}

	/**
	 * @param opData "invite_preview_img_url" and "invite_app_link_url"
	 */
	public static void doFbAppInvite(Context context, Bundle opData, FbICallback<FbInviteResult> callback) {
		FbUtilActivity.appInviteCallback = callback;
		FbUtilActivity.start(context, FbUtilActivity.OP_APP_INVITE, opData);
	}

	/**
	 * @param opData the "game_request_..." keys FbGameReqeustHelper reads
	 */
	public static void doFbGameRequest(Context context, Bundle opData, FbICallback<FbGameRequestResult> callback) {
		FbUtilActivity.gameRequestcallback = callback;
		FbUtilActivity.start(context, FbUtilActivity.OP_GAME_REQUEST, opData);
	}
}
