/*
 * Callback reporting success with one result, cancellation, or an FbError.
 */
package com.evrania.sdk.facebook.callbacks;

import com.evrania.sdk.facebook.entity.FbError;

public interface FbICallback<T> {

    void onSuccess(T data);
    void onCancel();

    void onError(FbError error);

}
