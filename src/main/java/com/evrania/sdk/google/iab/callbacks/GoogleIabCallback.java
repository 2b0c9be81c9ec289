/*
 * Callback through which the billing calls report a typed result on success, a cancellation, or a
 * GoogleIabError; R2GoogleIabApi passes cancel and error straight through.
 */
package com.evrania.sdk.google.iab.callbacks;

import com.evrania.sdk.google.iab.entity.GoogleIabError;

public interface GoogleIabCallback<T> {

    /**
     * 成功回调
     * 
     * @param result
     */
    public void onSuccess(T result);

    /**
     * 取消回调
     */
    public void onCancel();

    /**
     * 错误回调
     * 
     * @param error
     */
    public void onError(GoogleIabError error);
}
