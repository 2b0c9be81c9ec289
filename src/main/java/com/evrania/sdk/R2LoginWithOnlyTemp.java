/*
 * Skips any third-party sign-in and immediately calls the helper's onThirdPartyLoginFinished with
 * an empty uid and an empty type.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseLoginData;

public class R2LoginWithOnlyTemp extends R2LoginWithThirdPartyUidBindedHelper {

	public R2LoginWithOnlyTemp(Activity act, R2Callback<ResponseLoginData> callback) {
		super(act, "", callback);
	}

	@Override
	public void doThirdPartyLogin() {
		onThirdPartyLoginFinished("");
	}
}
