/*
 * Wraps SharedPreferences for a few tasks: reading a cached install referrer from the default
 * preferences, opening named preference files, and reading or writing single string values. The
 * string helpers open the named file in MODE_PRIVATE on every call. They treat rejected arguments
 * as a no-op rather than an error.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    /**
     *  从默认SharedPreferences中读取Adjust缓存的安装来源（渠道包信息）
     * @param context
     * @return 缓存的渠道信息，没有时返回空字符串
     */
    public static String getChannelIdFromAdjust(Context context){
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        final String REFERRER_KEY = "AdjustInstallReferrer";
        // A missing key yields "" rather than null.
        String preferences_channelID = preferences.getString(REFERRER_KEY, "");
        return preferences_channelID;
    }

    public static SharedPreferences getSharedPreferencesByNameWithMode(
            final Context context,
            final String preferencesFileName, final int mode) {
        SharedPreferences sp = context.getSharedPreferences(
                preferencesFileName, mode);
        return sp;
    }

    public static SharedPreferences getSharedPreferencesByName(
            final Context context, final String preferencesFileName) {
        int mode = Context.MODE_PRIVATE;
        return getSharedPreferencesByNameWithMode(context,
                preferencesFileName, mode);
    }

    public static String getStringFromSharedPreferences(final Context context,
                                                        final String preferenceFileName, final String key) {
        // The result is "" both when the arguments are rejected and when the key is absent, so
        // callers cannot tell the two cases apart.
        String value = "";
        if (context != null && R2Checker.isStringNotNullAndEmpty(preferenceFileName)
                && R2Checker.isStringNotNullAndEmpty(key)) {
            SharedPreferences sp = getSharedPreferencesByName(context,
                    preferenceFileName);
            if (sp != null) {
                value = sp.getString(key, "");
            }
        }
        return value;
    }

    public static String putStringToSharedPreferences(final Context context,
                                                      final String preferenceFileName, final String key, String value) {
        if (context != null && R2Checker.isStringNotNullAndEmpty(preferenceFileName)
                && R2Checker.isStringNotNullAndEmpty(key)) {
            SharedPreferences sp = getSharedPreferencesByName(context,
                    preferenceFileName);
            if (sp != null && sp.edit() != null) {
                // save the data
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // commit writes synchronously on the calling thread. Its boolean result is
                // ignored, so value is returned whenever the write was attempted.
                editor.commit();
                return value;
            }
        }
        // Null means the arguments were rejected (no context, or a file name or key failing
        // R2Checker), and nothing was written.
        return null;
    }
}
