/*
 * Builds the forgot-password request: when setMyDataIntoJson runs, it places the stored email
 * under mail in the inherited myJson. The email is set only through setActivatedEmail and starts
 * as an empty string.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;

import org.json.JSONException;

/**<pre>
 * 密码重置（忘记密码）
 * 
 * </pre>
 * 
 */
public class RequestResetPasswordData extends RequestData {

	private static final String _EMAIL_ = "mail";

	private String activatedEmail;

	public RequestResetPasswordData(Context context) {
		super(context);
		this.activatedEmail = "";
	}

	public String getActivatedEmail() {
		return activatedEmail;
	}

	public void setActivatedEmail(String activatedEmail) {
		this.activatedEmail = activatedEmail;
	}

	@Override
	public void setMyDataIntoJson() {

		if (myJson != null) {

			// When the check fails nothing is added, so the request goes out without a mail key
			// rather than with an empty one.
			if (R2Checker.isStringNotNullAndEmpty(this.activatedEmail)) {

				try {
					myJson.put(_EMAIL_, this.activatedEmail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
