package com.evrania.sdk.r2api.ad;

import android.content.Context;

import com.evrania.sdk.common.utils.PreferencesHelper;

/**
 * Times in seconds, and the time each ad image (by name, without its extension) was last shown.
 */
public class R2AdUtils {

	private static final String AD_PREFERENCES = "r2_sdk_ad";
	private static final String SHOWN_KEY_PREFIX = "ad_image_shown_";

	public static long getNowTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 0 when the image has not been shown.
	 */
	public static long getLatestTimestampForShowingAdImage(Context context, String imageName) {
		String value = PreferencesHelper.getStringFromSharedPreferences(context, AD_PREFERENCES, SHOWN_KEY_PREFIX + imageName);
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void saveLatestTimestampForShowingAdImage(Context context, String imageName, long timestamp) {
		PreferencesHelper.putStringToSharedPreferences(context, AD_PREFERENCES, SHOWN_KEY_PREFIX + imageName, String.valueOf(timestamp));
	}
}
