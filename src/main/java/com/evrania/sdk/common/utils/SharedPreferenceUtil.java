/*
 * Reads and writes single values of one preferences file. The referrer goes through
 * PreferencesHelper, and the boolean and int values through the SharedPreferences object it
 * returns.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file "r2_sdk_sp"; tppay's DeviceInfoUtil reads the referrer from the same file and key.
 */
public class SharedPreferenceUtil {

	private static final String NAME = "r2_sdk_sp";
	private static final String REFERRER_KEY = "adref";

	private static SharedPreferences getPreferences(Context context) {
		return PreferencesHelper.getSharedPreferencesByName(context, NAME);
	}

	public static String getAdRef(Context context) {
		return PreferencesHelper.getStringFromSharedPreferences(context, NAME, REFERRER_KEY);
	}

	public static void putAdRef(Context context, String adRef) {
		PreferencesHelper.putStringToSharedPreferences(context, NAME, REFERRER_KEY, adRef);
	}

	/**
	 * A key never written reads as false, or as 0 in getInt. So a stored false or 0 can't be told
	 * apart from a missing key.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit() saves synchronously and blocks the calling thread until the write is done.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
