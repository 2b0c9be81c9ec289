/*
 * Generic result listener: a typed success value, an R2Error, or cancellation.
 */
package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;

public interface  R2Callback<T> {

    void onSuccess(T result);

    void onError(R2Error error);

    void onCancel();

}
