/*
 * Callback contract receiving bind response data on success, or onFailure with no details.
 */
package com.evrania.sdk.google.games.callbacks;

import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;

public interface R2GoogleGamesUidBindCallback{

    void onSuccess(ResponseBindThirdPartyUidData bindThirdPartyUidData);

    void onFailure();

}
