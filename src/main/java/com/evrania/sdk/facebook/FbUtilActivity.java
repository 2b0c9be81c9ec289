/*
 * Callers store a callback in a static field, then start() launches this activity with an
 * operation number. onCreate chooses the operation from that number. It hands this activity to
 * FbAppInvite or FbGameReqeustHelper, or runs the login itself. Each Facebook screen's result
 * comes back through onActivityResult into the shared CallbackManager.
 */
package com.evrania.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Runs one Facebook operation for the SDK (sign-in, app invite or game request) and finishes. The SDK is
 * handed application contexts, so the Facebook screens are started from here.
 */
public class FbUtilActivity extends Activity {

	/**
	 * Extra key for the operation. Any value other than 2 or 3, including 0 when the extra is
	 * absent, runs a login.
	 */
	static final String EXTRA_OP = "fb_op";
	static final int OP_LOGIN = 1;
	static final int OP_APP_INVITE = 2;
	static final int OP_GAME_REQUEST = 3;

	/**
	 * The callbacks are held statically, outside the Intent. Each new request replaces the
	 * callback of the earlier one.
	 */
	public static FbICallback<FbInviteResult> appInviteCallback;
	public static FbICallback<FbGameRequestResult> gameRequestcallback;
	static FbICallback<FbLoginResult> loginCallback;

	private CallbackManager fbCallbackManager;
	/**
	 * Set through setAppInviteCallbackCalled. While it is false, an invite result in
	 * onActivityResult is reported as a cancel.
	 */
	private boolean appInviteCallbackCalled = false;

	static void start(Context context, int op, Bundle opData) {
		Intent intent = new Intent(context, FbUtilActivity.class);
		intent.putExtra(EXTRA_OP, op);
		if (opData != null) {
			intent.putExtra("fb_op_data", opData);
		}
		// NEW_TASK lets an application context, not only an activity, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any operation starts, because onActivityResult forwards to it and
		// getFbCallbackManager hands it out.
		fbCallbackManager = CallbackManager.Factory.create();
		int op = getIntent().getIntExtra(EXTRA_OP, 0);
		if (op == OP_APP_INVITE) {
			new FbAppInvite(this).doAppInvite();
		} else if (op == OP_GAME_REQUEST) {
			new FbGameReqeustHelper(this).doGameRequest();
		} else {
			doLogin();
		}
	}

	private void doLogin() {
		// The callback is registered before logInWithReadPermissions, so the result coming back
		// through onActivityResult finds it. Success, cancel and error each report once and then
		// finish the activity.
		LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken token = loginResult.getAccessToken();
				FbLogger.i("Facebook login succeeded, uid = " + token.getUserId());
				FbLoginResult result = new FbLoginResult();
				result.setFB_UID(token.getUserId());
				result.setAccessToken(token);
				loginCallback.onSuccess(result);
				finish();
			}

			@Override
			public void onCancel() {
				FbLogger.i("Facebook login cancelled");
				loginCallback.onCancel();
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				FbLogger.e("Facebook login failed: " + error.getLocalizedMessage());
				loginCallback.onError(new FbError(-1, error.getLocalizedMessage()));
				finish();
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	public Intent getStartIntent() {
		return getIntent();
	}

	public CallbackManager getFbCallbackManager() {
		return fbCallbackManager;
	}

	public void setAppInviteCallbackCalled(boolean called) {
		appInviteCallbackCalled = called;
	}

	/**
	 * Hands the result to the Facebook screen that asked for it. An invite result that reached no
	 * invite callback is reported as a cancel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fbCallbackManager.onActivityResult(requestCode, resultCode, data);
		// The CallbackManager runs first, so an invite callback it triggers can set the flag
		// before this check. Only the invite operation is finished here; a login finishes from its
		// own callback.
		if (getIntent().getIntExtra(EXTRA_OP, 0) == OP_APP_INVITE && !appInviteCallbackCalled) {
			if (appInviteCallback != null) {
				appInviteCallback.onCancel();
			}
			finish();
		}
	}
}
