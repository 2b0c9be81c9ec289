/*
 * Callback contract for a bind attempt: success delivers the Google Games login result together
 * with the server bind response, failure delivers an R2GoogleGamesBindError, and onCancel takes no
 * arguments.
 */
package com.evrania.sdk.google.games.callbacks;

import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.google.games.entity.R2GoogleGamesBindError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

public interface GoogleGamesBindCallback {
    void onSuccess(R2GoogleGamesLoginResult googleGamesLoginResult, ResponseBindThirdPartyUidData bindThirdPartyUidData);

    void onError(R2GoogleGamesBindError r2GoogleGamesBindError);

    void onCancel();
}
