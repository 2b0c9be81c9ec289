/*
 * Callback contract for binding that reports success with the login result and the server bind
 * response, and reports failure through the general R2Error type instead of
 * R2GoogleGamesBindError.
 */
package com.evrania.sdk.google.games.callbacks;

import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

public interface R2GoogleGamesBindCallback {

    void onSuccess(R2GoogleGamesLoginResult googleGamesLoginResult, ResponseBindThirdPartyUidData bindThirdPartyUidData);

    void onError(R2Error r2Error);

}
