/*
 * Builds a GraphRequest from the token, path, parameters and HTTP method, and blocks on
 * executeAndWait. It returns the response's JSON object as text.
 */
package com.evrania.sdk.facebook.utils;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

/**
 * 同步請求，需要放在子线程
 *
 */
public class FbGraphRequestUtil {

    /**
     * @return 失敗時返回空字串
     */
    public static String doGraphRequest (AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {

        // Stays empty for a null token, a null response or a response with no JSON object, so
        // callers get the same empty string in all three cases.
        String responseStr = "";

        if(accessToken == null) {
            FbLogger.e("doGraphRequest() called, but the accessToken is null, so return the null response");

        } else {
            GraphRequest graphRequest = new GraphRequest(accessToken, graphPath, parameters, httpMethod);

            GraphResponse response = graphRequest.executeAndWait();

            if(response != null && response.getJSONObject() != null){
                // Goes through FbLogger, so the raw response is logged only while the debug flag
                // is on.
                FbLogger.e("doGraphRequest() called, response : " + response.getRawResponse());
                responseStr = response.getJSONObject().toString();
            }
        }

        return responseStr;
    }



}
