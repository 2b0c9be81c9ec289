/*
 * Static logging front for android.util.Log. Each level has two overloads: the tagged one checks
 * R2GoogleGamesLoggerHelper's debug flag and logs only when it is on, and the untagged one
 * delegates to it with the fixed tag below.
 */
package com.evrania.sdk.google.games.utils;

import android.util.Log;

public class R2GoogleGamesLogger {

    private static final String SDK_GOOGLE_GAMES_TAG = "r2_sdk_google_games";

    /**
     * The debug flag is read again on each call, so the check always uses its value at that
     * moment.
     */
    public static void v(String tag, String msg) {
        if (R2GoogleGamesLoggerHelper.getInstance().isDebugOn()) {
            Log.v(tag, msg);
        }
    }

    /**
     * Untagged overloads such as this one all use SDK_GOOGLE_GAMES_TAG.
     */
    public static void v(String msg) {
        v(SDK_GOOGLE_GAMES_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (R2GoogleGamesLoggerHelper.getInstance().isDebugOn()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(SDK_GOOGLE_GAMES_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (R2GoogleGamesLoggerHelper.getInstance().isDebugOn()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(SDK_GOOGLE_GAMES_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (R2GoogleGamesLoggerHelper.getInstance().isDebugOn()) {
            Log.w(tag, msg);
        }
    }

    public static void w(String msg) {
        w(SDK_GOOGLE_GAMES_TAG, msg);
    }


    public static void e(String tag, String msg) {
        if (R2GoogleGamesLoggerHelper.getInstance().isDebugOn()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(SDK_GOOGLE_GAMES_TAG, msg);
    }
}
