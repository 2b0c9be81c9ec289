/*
 * Callback through which GooglePlusLoginAct reports the outcome of a sign-in: a cancel, an error
 * or a success result.
 */
package com.evrania.sdk.google.login.callbacks;

import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;

public interface GoogleLoginCallback {
	public void onCancel();
	public void onError(GoogleLoginError error);
	public void onSuccess(GoogleLoginResult loginResult);
}
