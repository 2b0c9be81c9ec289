// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). The login screen is the host's: the
// login intent is answered with RESULT_OK and the extras "user_id" and "access_token", RESULT_OK with an
// extra "error" for a failure, or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {

	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final int LOGIN_REQUEST_CODE = 64206;

	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
				} else if (data.getStringExtra("error") != null || data.getStringExtra("user_id") == null) {
					callback.onError(new FacebookException(String.valueOf(data.getStringExtra("error"))));
				} else {
					AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
