/*
 * Static string, network and email checks. A null string counts as empty.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import java.util.regex.Pattern;

public class R2Checker {

	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isStringNotNullAndEmpty(String str) {
		return str != null && !"".equals(str);
	}

	public static boolean isStringNullOrEmpty(String str) {
		return !isStringNotNullAndEmpty(str);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtil.isNetworkConnected(context);
	}

	public static boolean isEmailValid(String email) {
		return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
	}
}
