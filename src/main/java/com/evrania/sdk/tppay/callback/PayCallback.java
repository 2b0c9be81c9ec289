/*
 * Hands a result back as an integer code plus a message string.
 */
package com.evrania.sdk.tppay.callback;

public interface PayCallback {
	
	public void callback(int code, String message);
}
