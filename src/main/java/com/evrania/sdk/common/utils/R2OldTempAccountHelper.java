/*
 * Reads and writes a legacy temporary account string kept in a private SharedPreferences file,
 * using the same file name and key for both calls.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrania.sdk.config.R2Constants;

public class R2OldTempAccountHelper {

	/**
	 * 获取保存在PREFERENCE中的老的临时帐号
	 */
	public static String getOldTempAccount(Context context){
		// A null context, a null preferences object or a missing key each give an empty string.
		if(context == null) return "";

		SharedPreferences sp = context.getSharedPreferences(R2Constants.ACCOUNT.R2_OLD_TEMP_ACCOUNT_PREF_FILE_NAME, Context.MODE_PRIVATE);
		if(sp == null) return "";

		return sp.getString(R2Constants.ACCOUNT.R2_OLD_TEMP_ACCOUNT_PREF_KEY_NAME, "");
	}

	/**
	 * 保存老的临时帐号
	 */
	public static void setOldTempAccount(Context context, String account){
		SharedPreferences sp = context.getSharedPreferences(R2Constants.ACCOUNT.R2_OLD_TEMP_ACCOUNT_PREF_FILE_NAME, Context.MODE_PRIVATE);
		if(sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(R2Constants.ACCOUNT.R2_OLD_TEMP_ACCOUNT_PREF_KEY_NAME, account);
			// commit writes synchronously on the calling thread, and its boolean result is not
			// checked.
			editor.commit();
		}
	}
}
