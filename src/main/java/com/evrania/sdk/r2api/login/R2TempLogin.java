/*
 * Logs in with the saved login token when one exists, and otherwise with the temp login id;
 * R2LoginHelper handles the request, the loading view and the callback.
 */
package com.evrania.sdk.r2api.login;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;

public class R2TempLogin extends R2LoginHelper {

	/**
	 * 构造函数
	 */
	public R2TempLogin(Activity act, R2APICallback<ResponseLoginData> callback) {
		super(act, callback);
	}

	/**
	 * 执行登录
	 */
	@Override
	public void doLogin() {
		String loginToken = R2APILoginTokenHelper.getLoginToken(mMainAct.getApplicationContext());
		// A null or empty token both select the temp uid login.
		if (TextUtils.isEmpty(loginToken)) {
			doTempLoginUidLogin();
		} else {
			doTokenLogin(loginToken);
		}
	}

}
