/*
 * Builds the request that binds an existing R2 user id to a newly registered account name and
 * password. The constructor hands the context and callback to R2ApiRequest and fills the request
 * data; the overrides give that base class the data, the endpoint for binding a new registered
 * account and a parser for the reply.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;

/**
 * Bind An Existed R2 User Id With A Registered R2 Account Api Request
 */
public class R2NewRegisteredAccountBind extends
        R2ApiRequest<RequestBindNewRegisteredAccountData, ResponseBindNewRegisteredAccountData> {

    private RequestBindNewRegisteredAccountData requestData = null;
    private ResponseBindNewRegisteredAccountData responseData = null;

    public R2NewRegisteredAccountBind(Context mContext, String r2Uid, String r2Account,
                                      String r2Pwd, final R2Callback<ResponseBindNewRegisteredAccountData> callback) {
        super(mContext, callback);
        requestData = new RequestBindNewRegisteredAccountData(getContext());
        requestData.setR2Uid(r2Uid);
        requestData.setR2RegisterAccount(r2Account);
        requestData.setR2RegisterPwd(r2Pwd);
    }

    /**
     * Parses only a non-null, non-empty reply; otherwise it returns the reply parsed last time, or
     * null if none was parsed yet.
     */
    @Override
    public ResponseBindNewRegisteredAccountData handleResponse(String responseStr) {
        if (responseStr != null && !"".equals(responseStr)) {
            responseData = new ResponseBindNewRegisteredAccountData(responseStr);
        }
        return responseData;
    }

    @Override
    public RequestBindNewRegisteredAccountData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.BIND_NEW_REGISTERED_ACCOUNT_TO_R2_UID.getUrl();
    }

    @Override
    public int requestTime() {
        // Fixed at 1 for this request.
        return 1;
    }

}
