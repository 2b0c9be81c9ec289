/*
 * Builds the request that resets the password of the account activated with a given email. The
 * constructor hands the context and callback to R2ApiRequest and stores the email; the overrides
 * give the base class the data, the reset endpoint and a parser for the reply.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestResetPasswordData;
import com.evrania.sdk.entity.response.ResponseResetPasswordData;

/**
 * Reset The Password Of The Account Activated With The Given Email Api Request
 */
public class R2PasswordReset extends R2ApiRequest<RequestResetPasswordData, ResponseResetPasswordData> {

    private RequestResetPasswordData requestData = null;
    private ResponseResetPasswordData responseData = null;

    public R2PasswordReset(Context mContext, String email, final R2Callback<ResponseResetPasswordData> callback) {
        super(mContext, callback);
        requestData = new RequestResetPasswordData(getContext());
        requestData.setActivatedEmail(email);
    }

    /**
     * A null or empty reply is not parsed; the method then returns the earlier parsed reply, or
     * null.
     */
    @Override
    public ResponseResetPasswordData handleResponse(String responseStr) {
        if (responseStr != null && !"".equals(responseStr)) {
            responseData = new ResponseResetPasswordData(responseStr);
        }
        return responseData;
    }

    @Override
    public RequestResetPasswordData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.RESET_PASSWORD.getUrl();
    }

    @Override
    public int requestTime() {
        return 1;
    }

}
