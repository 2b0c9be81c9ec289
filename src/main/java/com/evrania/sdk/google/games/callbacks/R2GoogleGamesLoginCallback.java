/*
 * Callback contract for a Google Games login with three outcomes: success with an
 * R2GoogleGamesLoginResult, error with an R2GoogleGamesLoginError, or cancel.
 */
package com.evrania.sdk.google.games.callbacks;

import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

public interface R2GoogleGamesLoginCallback {

    void onSuccess(R2GoogleGamesLoginResult googleGamesLoginResult);

    void onError(R2GoogleGamesLoginError r2GoogleGamesLoginError);

    void onCancel();
}
