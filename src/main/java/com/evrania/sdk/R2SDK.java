/*
 * Turns each login-screen action into one asynchronous request object. The object is built with
 * the stored application context and the caller's callback, given its data, and started with
 * executeAsync. Nothing is returned to the caller, so each result reaches it only through the
 * callback.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * The account requests of the login screen and the third-party logins. One instance per process, holding the
 * application context; each callback comes on the calling thread's Looper.
 */
public class R2SDK {

	private static volatile R2SDK instance = null;

	private Context mAppContext = null;

	/**
	 * Double-checked locking: the volatile field makes the instance built inside the lock visible
	 * to threads that skip the lock. The context of the first call is kept, and the contexts of
	 * later calls are ignored.
	 */
	public static R2SDK getInstance(Context context) {
		if (null == instance) {
			synchronized (R2SDK.class) {
				if (instance == null) {
					instance = new R2SDK(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private R2SDK(Context appContext) {
		mAppContext = appContext;
	}

	/**
	 * Account-password login and third-party-uid login both post to the LOGIN url. They differ
	 * only in the data their R2Login is initialised with.
	 */
	public void loginWithAccountPassword(String mail, String pwd, R2Callback<ResponseLoginData> callback) {
		R2Login r2Login = new R2Login(mAppContext, callback);
		r2Login.initR2AccountLoginData(mail, pwd);
		r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		r2Login.executeAsync();
	}

	public void loginWithThirdPartyUid(String thirdPartyUid, String thirdPartyType, R2Callback<ResponseLoginData> callback) {
		R2Login r2Login = new R2Login(mAppContext, callback);
		r2Login.initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
		r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		r2Login.executeAsync();
	}

	public void register(String account, String pwd, R2Callback<ResponseLoginData> callback) {
		new R2Register(mAppContext, account, pwd, callback).executeAsync();
	}

	public void bindR2Account(String r2Uid, String account, String pwd, R2Callback<ResponseBindR2AccountData> callback) {
		new R2AccountBind(mAppContext, r2Uid, account, pwd, callback).executeAsync();
	}

	public void bindNewRegisteredAccount(String r2Uid, String account, String pwd,
			R2Callback<ResponseBindNewRegisteredAccountData> callback) {
		new R2NewRegisteredAccountBind(mAppContext, r2Uid, account, pwd, callback).executeAsync();
	}
}
