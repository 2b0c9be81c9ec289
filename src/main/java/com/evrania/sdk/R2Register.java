/*
 * Builds the request that registers a new account with a name and password and reads the reply as
 * login data. The constructor hands the context and callback to R2ApiRequest; the overrides give
 * it the data, the register endpoint and the parser.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestRegisterData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Register One User Api Request
 */
public class R2Register extends R2ApiRequest<RequestRegisterData, ResponseLoginData> {

    private RequestRegisterData requestData = null;
    private ResponseLoginData responseData = null;

    public R2Register(Context mContext, String account, String psd, final R2Callback<ResponseLoginData> callback) {
        super(mContext, callback);
        requestData = new RequestRegisterData(getContext());
        requestData.setR2RegisterAccount(account);
        requestData.setR2RegisterPwd(psd);
    }

    /**
     * Parses only a non-null, non-empty reply; otherwise the previous parsed reply, or null, is
     * returned.
     */
    @Override
    public ResponseLoginData handleResponse(String responseStr) {
        if (responseStr != null && !"".equals(responseStr)) {
            responseData = new ResponseLoginData(responseStr);
        }
        return responseData;
    }

    @Override
    public RequestRegisterData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.REGISTER.getUrl();
    }

    @Override
    public int requestTime() {
        return 1;
    }

}
