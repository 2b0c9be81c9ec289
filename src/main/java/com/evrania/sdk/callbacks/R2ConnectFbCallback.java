/*
 * Listener with two separate success paths: onSwitchSuccess carries login data and onBindSuccess
 * carries third-party bind data; errors and cancellation are reported separately.
 */
package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;

public interface R2ConnectFbCallback {

    void onSwitchSuccess(ResponseLoginData data);

    void onBindSuccess(ResponseBindThirdPartyUidData data);

    void onError(R2Error error);

    void onCancel();

}
