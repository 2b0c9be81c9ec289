package com.evrania.sdk.r2api;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.DeviceActivationHelper;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2PermissionUtil;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.r2api.ad.R2AdCallback;
import com.evrania.sdk.r2api.ad.R2AdImageDialog;
import com.evrania.sdk.r2api.callback.GGBindAndSwitchCallback;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.FacebookBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleGamesBindAndSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleGamesBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.R2BindOrSwitchHelper;
import com.evrania.sdk.r2api.login.R2LoginHelper;
import com.evrania.sdk.r2api.login.R2TempLogin;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Entry point of the SDK. One instance per process, holding only the application context.
 */
public class R2SDKAPI {

	/**
	 * Off unless the debug file turns it on. Volatile so a value set while the constructor reads
	 * the debug file is seen by other threads.
	 */
	public static volatile boolean IS_R2_SDK_DEBUG_ON = false;

	public final static int RESPONSE_OK = 200;

	// response code of binding
	public final static int BOUND_SUCCESS = 1;
	public final static int SWITCH_TO_NEW_ACCOUNT = 2;
	public final static int SWITCH_TO_OLD_ACCOUNT = 3;

	/**
	 * Volatile is required for the double-checked locking in getInstance. Without it, another
	 * thread could see a non-null reference to a partly constructed object.
	 */
	private static volatile R2SDKAPI instance = null;

	private Context mAppContext = null;
	
	// R2SDK is singleton
	public static R2SDKAPI getInstance(Context context) {

		// A null context returns null even when the instance already exists, so callers must check
		// the result.
		if (null == context) {
			return null;
		}
		// first check
		// If instance is not null here, we don't have to get into the if
		// statement
		if (null == instance) {
			// If instance is null, we synchronize the creation of the singleton
			synchronized (R2SDKAPI.class) {

				// second check
				// Once we get into the block here, we know no other thread can
				// access it
				// so we can determine now whether it's still null or not.
				// If another thread was already in there, it could have been initialized
				// already, so we now know for sure.
				if (instance == null) {
					// Keeps the application context rather than the caller's, so the long-lived
					// singleton never holds the Activity passed in.
					instance = new R2SDKAPI(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	/**
	 * Reads the debug file once, on first creation. Every failure is printed and swallowed, so
	 * construction never throws.
	 */
	private R2SDKAPI(Context appContext) {
		mAppContext = appContext;

		try {
			// Without the storage permission the file is not read and the flag keeps its current
			// value.
			if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(appContext))
				return;
			
			boolean sdcardExist = Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState());
			
			if (sdcardExist) {
				File debugFile = new File(Environment.getExternalStorageDirectory(), "r2sdkdebug.txt");
				if (debugFile.exists()) {
					BufferedReader r = null;
					
					try {
						r = new BufferedReader(new InputStreamReader(
								new FileInputStream(debugFile)));
						String firstLine = r.readLine();
						// Only an exact first line "R2SDKDEBUGISON" has an effect; leading or
						// trailing spaces and later lines are ignored.
						if (null != firstLine && !"".equals(firstLine)) {
							if ("R2SDKDEBUGISON".equals(firstLine)) {
								IS_R2_SDK_DEBUG_ON = true;
							}
						}
						r.close();
					} catch (Exception e) {
						e.printStackTrace();
						try {
							if (null != r) {
								r.close();
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the stored application context, so it can be called from any component holding the
	 * instance.
	 */
	public void init() {
		DeviceActivationHelper.sendActivationFlagToSdkServerIfHasNotYet(mAppContext);
		R2GoogleIabApi.init(mAppContext);
	}

	/*
	 * it uses temp uid to login
	 */
	public void login(Activity act, R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI login() is called in the thread : "
				+ Thread.currentThread().getId());

		// Invalid arguments are only logged. The callback is never invoked, so the caller gets no
		// result at all.
		if (null == act || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		} 

		R2LoginHelper r2LoginHelper = new R2TempLogin(act, callback);
		r2LoginHelper.doLogin();
	}

	public void logout(Context context) {
		R2Logger.d("R2SDKAPI logout() called in the thread : "
				+ Thread.currentThread().getId());

		if (null == context) {
			R2Logger.e("argument must not be null");
			return;
		}

		// Logout only clears the stored login token.
		R2APILoginTokenHelper.clearLoginToken(context);
	}

	/*
	 * it uses google games account to bind
	 */
	public void bindGoogleGames(Activity act, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		R2Logger.d("R2SDKAPI bindGoogleGames() is called in the thread : "
				+ Thread.currentThread().getId());

		// Binding also rejects an empty r2Uid, because it needs the uid of the current account;
		// the switch flows take no uid.
		if (null == act || TextUtils.isEmpty(r2Uid) || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		}

		R2BindOrSwitchHelper bindOrSwitchHelper = new GoogleGamesBindOrSwitchHelper(r2Uid, act, callback);
		bindOrSwitchHelper.execute();
	}

	/*
	 * it uses google games account to switch
	 */
	public void switchByGoogleGames(Activity act, R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI switchGoogleGames() is called in the thread : "
				+ Thread.currentThread().getId());

		if (null == act || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		}

		// The constructor without a uid selects the switch flow; the one taking r2Uid binds.
		R2BindOrSwitchHelper bindOrSwitchHelper = new GoogleGamesBindOrSwitchHelper(act, callback);
		bindOrSwitchHelper.execute();
	}

	/*
	 * it uses facebook account to bind
	 */
	public void bindFacebook(Activity act, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
		R2Logger.d("R2SDKAPI bindFacebook() is called in the thread : "
				+ Thread.currentThread().getId());

		if (null == act || TextUtils.isEmpty(r2Uid) || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		}

		R2BindOrSwitchHelper bindOrSwitchHelper = new FacebookBindOrSwitchHelper(r2Uid, act, callback);
		bindOrSwitchHelper.execute();
	}

	/*
	 * it uses facebook account to switch
	 */
	public void switchByFacebook(Activity act, R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI switchFacebook() is called in the thread : "
				+ Thread.currentThread().getId());

		if (null == act || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		}

		R2BindOrSwitchHelper bindOrSwitchHelper = new FacebookBindOrSwitchHelper(act, callback);
		bindOrSwitchHelper.execute();
	}

	public void bindAndSwitchGoogleGames(Activity act, String r2Uid, GGBindAndSwitchCallback callback) {
		R2Logger.d("R2SDKAPI bindAndSwitchGoogleGames() is called in the thread : "
				+ Thread.currentThread().getId());

		if (null == act || TextUtils.isEmpty(r2Uid) || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		}

		// Unlike the other flows, the callback goes to the call rather than the constructor.
		GoogleGamesBindAndSwitchHelper googleGamesBindAndSwitchHelper = 
				new GoogleGamesBindAndSwitchHelper(act, r2Uid);
		googleGamesBindAndSwitchHelper.bindAndSwitchGoogleGames(callback);
	}

	public void showAdImage(Activity act, R2AdCallback callback) {
		R2Logger.d("R2SDKAPI showAdImage() is called in the thread : "
				+ Thread.currentThread().getId());

		if (null == act || null == callback) {
			R2Logger.e("arguments must not be null");
			return;
		}

		R2AdImageDialog.showWithCallback(act, callback);
	}
}
