/*
 * Callback contract receiving a Google Games login result on success, or onFailure with no
 * details.
 */
package com.evrania.sdk.google.games.callbacks;

import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

public interface R2GoogleGamesUidCallback {

    void onSuccess(R2GoogleGamesLoginResult googleGamesLoginResult);

    void onFailure();

}
