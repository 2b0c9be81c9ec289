/*
 * Unit of work whose execute() R2AsyncTask runs on a background thread.
 */
package com.evrania.sdk.r2api.executor;

public interface R2Task<T> {
	public T execute();
}
