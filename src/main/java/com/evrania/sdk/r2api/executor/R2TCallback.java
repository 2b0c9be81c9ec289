/*
 * Receives an R2AsyncTask's result, or notice that it was cancelled.
 */
package com.evrania.sdk.r2api.executor;

public interface R2TCallback<T> {
	public void onCompleted(T t);
	public void onCancel();
}
