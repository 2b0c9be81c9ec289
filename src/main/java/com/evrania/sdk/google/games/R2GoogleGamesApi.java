/*
 * Every entry point goes through signIn. signIn either answers from the cached result or starts
 * GooglePlusLoginAct and caches a success in signedIn. The withPlus flag is passed inverted, as
 * the "no Plus" argument of GooglePlusLoginAct.start. getGoogleGamesUid folds the three-way login
 * callback into success or failure.
 */
package com.evrania.sdk.google.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesUidCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;
import com.evrania.sdk.google.login.GooglePlusLoginAct;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;

/**
 * Google Play Games sign-in through the Google sign-in of GooglePlusLoginAct; the games uid is the Google
 * account id. The session lasts until doGoogleGamesSignOut, so a later call does not ask again. Every
 * callback comes on the main thread.
 */
public class R2GoogleGamesApi {

	/**
	 * Volatile, so a result set by the sign-in callback is seen by later signIn calls on any
	 * thread. Null means signed out.
	 */
	private static volatile R2GoogleGamesLoginResult signedIn = null;

	public static void doGoogleGamesLogin(Activity act, R2GoogleGamesLoginCallback callback) {
		signIn(act, true, callback);
	}

	public static void doGoogleGamesLoginNoPlus(Activity act, R2GoogleGamesLoginCallback callback) {
		signIn(act, false, callback);
	}

	/**
	 * @param withPlus whether the sign-in also asks for the Plus API
	 */
	public static void getGoogleGamesUid(Activity act, boolean withPlus, final R2GoogleGamesUidCallback callback) {
		// Errors and cancels both become onFailure, so the caller can't tell them apart.
		signIn(act, withPlus, new R2GoogleGamesLoginCallback() {
			@Override
			public void onSuccess(R2GoogleGamesLoginResult result) {
				callback.onSuccess(result);
			}

			@Override
			public void onError(R2GoogleGamesLoginError error) {
				callback.onFailure();
			}

			@Override
			public void onCancel() {
				callback.onFailure();
			}
		});
	}

	/**
	 * Clears only the cached result, so the next signIn starts GooglePlusLoginAct again.
	 */
	public static void doGoogleGamesSignOut(Activity act) {
		signedIn = null;
	}

	private static void signIn(Activity act, boolean withPlus, final R2GoogleGamesLoginCallback callback) {
		// Read once into a local, so a sign-out between the check and the post can't make the
		// callback's argument null.
		final R2GoogleGamesLoginResult current = signedIn;
		if (current != null) {
			// Posted, not called directly, so even a cached answer arrives on the main thread and
			// only after signIn has returned.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(current);
				}
			});
			return;
		}
		// withPlus true passes false here, and false passes true.
		GooglePlusLoginAct.start(act.getApplicationContext(), !withPlus, new GoogleLoginCallback() {
			@Override
			public void onSuccess(GoogleLoginResult loginResult) {
				// Only a success is cached. An error or cancel leaves signedIn null, so the next
				// call asks again.
				signedIn = new R2GoogleGamesLoginResult(loginResult.getGoogleDisplayName(), loginResult.getGoogleUid());
				callback.onSuccess(signedIn);
			}

			@Override
			public void onError(GoogleLoginError error) {
				callback.onError(new R2GoogleGamesLoginError(error.getCode(), error.getDescription()));
			}

			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}
}
