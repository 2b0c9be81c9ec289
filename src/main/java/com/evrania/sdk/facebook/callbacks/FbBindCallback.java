/*
 * Callback reporting success with a token and data, cancellation, or an FbError.
 */
package com.evrania.sdk.facebook.callbacks;

import com.evrania.sdk.facebook.entity.FbError;

public interface FbBindCallback<T, E> {
    void onSuccess(T token, E data);
    void onCancel();

    void onError(FbError error);
}
