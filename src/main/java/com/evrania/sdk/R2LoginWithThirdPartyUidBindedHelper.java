package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Third-party login whose empty uid means "token or temp": a stored token logs in by token, and without
 * one a first temp login ("tmp") makes a new account.
 */
public abstract class R2LoginWithThirdPartyUidBindedHelper extends R2NewLoginWithThirdPartyUidBindedHelper {

    public R2LoginWithThirdPartyUidBindedHelper(Activity act, String type, R2Callback<ResponseLoginData> loginWithCallback) {
        super(act, type, loginWithCallback);
    }

    @Override
    void doTokenLogin() {
        String token = R2LoginTokenUtil.getLoginToken(mainActivity.getApplicationContext());
        r2Login = new R2Login(mainActivity.getApplicationContext(), null);
        if (TextUtils.isEmpty(token)) {
            r2Login.initNewTempLoginData();
        } else {
            r2Login.initTokenLoginData(token, "", "");
        }
        r2Login.setRequestUrl(getNewLoginRequestURL());
        doRequest();
    }
}
