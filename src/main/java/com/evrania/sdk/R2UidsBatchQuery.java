/*
 * Supplies R2ApiRequest with a batch lookup of R2 uids for a set of third-party uids of one type.
 * The constructor fills a RequestQueryR2UidsByTPUidsData once. The overrides return that request,
 * the lookup endpoint and the parsed ResponseQueryR2UidsByTPUidsData.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestQueryR2UidsByTPUidsData;
import com.evrania.sdk.entity.response.ResponseQueryR2UidsByTPUidsData;

import java.util.HashSet;

public class R2UidsBatchQuery extends R2ApiRequest<RequestQueryR2UidsByTPUidsData, ResponseQueryR2UidsByTPUidsData> {

    private RequestQueryR2UidsByTPUidsData requestData = null;
    private ResponseQueryR2UidsByTPUidsData responseData = null;

    public R2UidsBatchQuery(Context mContext, HashSet<String> thirdPartyUids, String thirdPartyType, R2Callback<ResponseQueryR2UidsByTPUidsData> r2Callback) {
        super(mContext, r2Callback);
        requestData = new RequestQueryR2UidsByTPUidsData(getContext());
        // Because the uids come as a HashSet, each third-party uid reaches the request only once.
        requestData.setThirdPartyUserIds(thirdPartyUids);
        requestData.setThirdPartyType(thirdPartyType);
    }

    @Override
    public ResponseQueryR2UidsByTPUidsData handleResponse(String response) {
        // A null or empty reply is not parsed; the previous responseData is returned, which is
        // null on first use.
        if (response != null && !"".equals(response)) {
            responseData = new ResponseQueryR2UidsByTPUidsData(response);
        }
        return responseData;
    }

    @Override
    public RequestQueryR2UidsByTPUidsData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.QUERY_R2_UIDS_BY_THIRD_PARTY_UIDS.getUrl();
    }

    @Override
    public int requestTime() {
        return 1;
    }


}
