package com.evrania.sdk.r2api.callback;

/**
 * Generic result callback for the bind-or-switch helpers.
 */
public interface R2APICallback<T> {
	/**
	 * @param code result code, see ResponseCode; other values mean a failure has occurred
	 * @param data the result data, may be null on failure
	 */
	void onCompleted(int code, String msg, T data);
}
