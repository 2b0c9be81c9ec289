/*
 * Supplies R2ApiRequest with a request to unbind a third-party uid from an R2 uid. The constructor
 * fills a RequestUnBindThirdPartyUidData with the uid and the third-party type. The overrides
 * return that request, the unbind endpoint from R2RequestURL, and the reply parsed into
 * ResponseUnbindThirdPartyUidData.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestUnBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;

public class R2ThirdPartyUidUnbind extends R2ApiRequest<RequestUnBindThirdPartyUidData, ResponseUnbindThirdPartyUidData> {

    RequestUnBindThirdPartyUidData requestData = null;
    ResponseUnbindThirdPartyUidData responseData = null;

    public R2ThirdPartyUidUnbind(Context mContext, String r2Uid, String thirdPartyType, R2Callback<ResponseUnbindThirdPartyUidData> callback) {
        super(mContext, callback);
        // Created after super(...) because getContext() is an instance call, and Java allows none
        // before the superclass constructor has run.
        requestData = new RequestUnBindThirdPartyUidData(getContext());
        requestData.setR2Uid(r2Uid);
        requestData.setThirdPartyType(thirdPartyType);
    }

    @Override
    public ResponseUnbindThirdPartyUidData handleResponse(String response) {
        // A reply this check rejects is not parsed; the earlier responseData is returned instead,
        // which is null if nothing was parsed yet.
        if (R2Checker.isStringNotNullAndEmpty(response)) {
            responseData = new ResponseUnbindThirdPartyUidData(response);
        }
        return responseData;
    }

    @Override
    public RequestUnBindThirdPartyUidData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.UNBIND_THIRD_PARTY_UID_TO_R2_UID.getUrl();
    }

    @Override
    public int requestTime() {
        return 1;
    }

}
