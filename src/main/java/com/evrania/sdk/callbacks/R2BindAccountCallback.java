/*
 * Account-binding listener: either success with no payload, or cancellation.
 */
package com.evrania.sdk.callbacks;

public interface R2BindAccountCallback {

    void onSuccess();

    void onCancel();

}
