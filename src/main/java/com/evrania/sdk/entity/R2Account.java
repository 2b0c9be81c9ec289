/*
 * Holds an account and password pair and converts it to and from the JSON text
 * {"account":...,"password":...} that R2LoginAccountUtil keeps as the last login. Saving goes
 * through saveLastLoginAccount, which builds that JSON only when both values pass R2Checker as
 * non-empty. Loading goes through getLastLoginAccount, which parses the stored text and discards
 * it unless both values come back non-empty.
 */
package com.evrania.sdk.entity;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2LoginAccountUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class R2Account {

	private String account = "";
	private String password = "";

	public R2Account() {
		account = "";
		password = "";
	}

	/**
	 * Missing keys become "", and unparseable text is caught so the object ends with both fields
	 * empty instead of the constructor throwing.
	 */
	public R2Account(String accountWithPasswordInJson) {
		String tempAccount;
		String tempPassword;
		try {
			JSONObject json = new JSONObject(accountWithPasswordInJson);
			tempAccount = json.optString("account", "");
			tempPassword = json.optString("password", "");
			this.account = tempAccount;
			this.password = tempPassword;
		} catch (JSONException e) {
			e.printStackTrace();
			this.account = "";
			this.password = "";
		}
		
	}

	public R2Account(String account, String password) {
		this.account = account;
		this.password = password;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Both values must be non-empty per R2Checker; an account with a blank password counts as
	 * incomplete.
	 */
	public boolean isDataComplete() {
		return !R2Checker.isStringNullOrEmpty(this.account)
				&& !R2Checker.isStringNullOrEmpty(this.password);
	}
	
	/**
	 * Returns null when either value is empty or a put throws, so callers have to check the result
	 * before using it.
	 */
	public JSONObject toJSONObject(){
		if(R2Checker.isStringNullOrEmpty(this.account) || R2Checker.isStringNullOrEmpty(this.password)){
			return null;
		}else{
			JSONObject json = new JSONObject();
			try {
				json.put("account", this.account);
				json.put("password", this.password);
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			}
			return json;
		}
	}

	@Override
	public String toString() {
		return "R2Account [account=" + account + ", password=" + password
				+ "]";
	}

	/**
	 * Returns null when nothing is stored or the stored pair is incomplete; otherwise returns a
	 * new instance parsed from the stored text.
	 */
	public static R2Account getLastLoginAccount(Context context) {
		R2Account res = null;
		String accountWithPasswordInJson = R2LoginAccountUtil
				.getLastLoginAccount(context);
		if (R2Checker.isStringNotNullAndEmpty(accountWithPasswordInJson)) {
			R2Account account = new R2Account(accountWithPasswordInJson);
			if (account.isDataComplete()) {
				res = account;
			}
		}
		return res;
	}
	
	/**
	 * Does nothing if either value is empty; otherwise wraps the pair and hands it to the object
	 * overload.
	 */
	public static void saveLastLoginAccount(Context context, String account, String password){
		if((!R2Checker.isStringNullOrEmpty(account)) && (!R2Checker.isStringNullOrEmpty(password))){
			R2Account newAccount = new R2Account(account, password);
			R2Account.saveLastLoginAccount(context, newAccount);
		}
	}
	
	/**
	 * Needs a non-null context and a complete account, and stores nothing if toJSONObject returns
	 * null.
	 */
	public static void saveLastLoginAccount(Context context, R2Account account){
		if((context != null) && (account != null) && account.isDataComplete()){
			JSONObject accountJSON = account.toJSONObject();
			if(accountJSON != null){
				R2LoginAccountUtil.saveOrUpdateLastLoginAccount(context, accountJSON.toString());
			}
		}
	}
}
