/*
 * Callback contract with three success outcomes and one error outcome: the two switch outcomes
 * receive the Google Games login result with a ResponseLoginData, the bind outcome receives it
 * with a ResponseBindThirdPartyUidData, and onError receives an R2GoogleGamesBindError.
 */
package com.evrania.sdk.google.games.callbacks;

import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.entity.R2GoogleGamesBindError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

public interface GoogleGamesBindAndSwitchCallback {
    void onSwitchOldAccountSuccess(R2GoogleGamesLoginResult googleGamesLoginResult, ResponseLoginData data);
    void onSwitchNewAccountSuccess(R2GoogleGamesLoginResult googleGamesLoginResult, ResponseLoginData data);
    /**
     * Unlike the two switch methods, this one receives bind response data rather than login data.
     */
    void onBindCurrentAccountSuccess(R2GoogleGamesLoginResult googleGamesLoginResult, ResponseBindThirdPartyUidData data);
    void onError(R2GoogleGamesBindError r2GoogleGamesBindError);
}
