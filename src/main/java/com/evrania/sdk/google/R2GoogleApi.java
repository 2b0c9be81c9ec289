package com.evrania.sdk.google;

import android.content.Context;

import com.evrania.sdk.google.login.GooglePlusLoginAct;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;

public class R2GoogleApi {

	/**
	 * Google sign-in in GooglePlusLoginAct; the callback comes on the main thread.
	 */
	public static void doGoogleLogin(Context context, GoogleLoginCallback callback) {
		GooglePlusLoginAct.start(context, callback);
	}
}
