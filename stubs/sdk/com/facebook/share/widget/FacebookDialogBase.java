// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). A share dialog is the host's screen:
// show() starts it with the content as extras, and its answer is RESULT_OK with the result's extras,
// RESULT_OK with an extra "error" for a failure, or RESULT_CANCELED.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

abstract class FacebookDialogBase<RESULT> {

	private final Activity activity;
	private final String action;
	private final int requestCode;

	FacebookDialogBase(Activity activity, String action, int requestCode) {
		this.activity = activity;
		this.action = action;
		this.requestCode = requestCode;
	}

	abstract RESULT toResult(Bundle extras);

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
		callbackManager.registerCallback(requestCode, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else if (extras.getString("error") != null) {
					callback.onError(new FacebookException(extras.getString("error")));
				} else {
					callback.onSuccess(toResult(extras));
				}
			}
		});
	}

	void showContent(Bundle content) {
		activity.startActivityForResult(new Intent(action).putExtras(content), requestCode);
	}
}
