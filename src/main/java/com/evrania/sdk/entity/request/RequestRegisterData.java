/*
 * Builds the account registration body from an account and a password, set through the constructor
 * or the setters. setMyDataIntoJson copies each into the inherited myJson, the account under mail
 * and the password under pwd.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;

import org.json.JSONException;

/**<pre>
 * R2 账户注册
 * 
 * <br>注册后默认直接登录，不需再走登录请求
 * 
 * </pre>
 * 
 */
public class RequestRegisterData extends RequestData {

	private static final String _R2_REG_ACCOUNT_ = "mail";
	private static final String _R2_REG_PWD_ = "pwd";

	private String registerAccount;
	private String registerPwd;

	public RequestRegisterData(Context context) {
		super(context);
		this.registerAccount = "";
		this.registerPwd = "";
	}

	public RequestRegisterData(Context context, String r2RegisterAccount,
			String r2RegisterPwd) {
		super(context);
		this.registerAccount = "";
		this.registerPwd = "";
		setR2RegisterAccount(r2RegisterAccount);
		setR2RegisterPwd(r2RegisterPwd);
	}

	public String getR2RegisterAccount() {
		return registerAccount;
	}

	public void setR2RegisterAccount(String r2RegisterAccount) {
		this.registerAccount = r2RegisterAccount;
	}

	public String getR2RegisterPwd() {
		return registerPwd;
	}

	public void setR2RegisterPwd(String r2RegisterPwd) {
		this.registerPwd = r2RegisterPwd;
	}


	@Override
	public void setMyDataIntoJson() {

		if (myJson != null) {

			// Each field is checked and put on its own, so the body may carry only mail, only pwd,
			// or neither; e.g. account "u1" with a password failing the check gives {"mail":"u1"}.
			if (R2Checker.isStringNotNullAndEmpty(registerAccount)) {
				try {
					myJson.put(_R2_REG_ACCOUNT_, this.registerAccount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A separate try per key means a JSONException on mail is printed and pwd is still
			// attempted.
			if (R2Checker.isStringNotNullAndEmpty(registerPwd)) {
				try {
					myJson.put(_R2_REG_PWD_, this.registerPwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
