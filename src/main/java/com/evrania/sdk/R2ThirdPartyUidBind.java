/*
 * Builds the request that binds a registered R2 user to a third-party account, given the
 * third-party user id and its type. The constructor hands the context and callback to R2ApiRequest
 * and fills the request data; the overrides give the base class the data, the endpoint for binding
 * a third-party uid and a parser for the reply.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;

/**
 * Bind An Registered R2 User With The Third party Account Api Request
 */
public class R2ThirdPartyUidBind extends R2ApiRequest<RequestBindThirdPartyUidData, ResponseBindThirdPartyUidData> {

    /**
     * Package-private, unlike the same fields in the other request classes.
     */
    RequestBindThirdPartyUidData requestData = null;
    ResponseBindThirdPartyUidData responseData = null;

    public R2ThirdPartyUidBind(Context mContext, String r2Uid, String third_uid, String third_uid_type,
                               final R2Callback<ResponseBindThirdPartyUidData> callback) {
        super(mContext, callback);
        requestData = new RequestBindThirdPartyUidData(getContext());
        requestData.setR2Uid(r2Uid);
        requestData.setThirdPartyUserId(third_uid);
        requestData.setThirdPartyType(third_uid_type);
    }

    @Override
    public ResponseBindThirdPartyUidData handleResponse(String responseStr) {
        // The reply is parsed only when R2Checker accepts the string; otherwise the earlier parsed
        // reply, or null, is returned.
        if (R2Checker.isStringNotNullAndEmpty(responseStr)) {
            responseData = new ResponseBindThirdPartyUidData(responseStr);
        }
        return responseData;
    }

    @Override
    public RequestBindThirdPartyUidData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.BIND_THIRD_PARTY_UID_TO_R2_UID.getUrl();
    }

    @Override
    public int requestTime() {
        return 1;
    }
}
