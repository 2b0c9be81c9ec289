/*
 * Static helpers that read device, app, screen and network facts from Android APIs; most of them
 * catch failures and return a fallback such as an empty string, 0 or -1. getDeviceInfo caches one
 * DeviceInfo in a static field. generateActivationFlag turns the Android ID into the MD5 hex that
 * DeviceActivationHelper sends. canDoing keeps a shared timestamp so that at most one call per
 * 2000 ms is allowed.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.DeviceInfo;

import java.util.Locale;

public class DeviceUtil {

    /**
     * Declared volatile so that a thread which sees a non-null value also sees a fully built
     * DeviceInfo.
     */
    private static volatile DeviceInfo deviceInfo = null;

    public static DeviceInfo getDeviceInfo(Context context) {
        // Double-checked locking: only the first caller's Context builds the instance, and
        // contexts passed later are ignored.
        if (deviceInfo == null) {
            synchronized (DeviceUtil.class) {
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo(context);
                }
            }
        }
        return deviceInfo;
    }

    public static String generateActivationFlag(Context context) {
        String androidId = getAndroidId(context);
        if (androidId == null || "".equals(androidId)) {
            // Without an Android ID, the value from UUIDFactory.generateUUID() is hashed instead.
            androidId = UUIDFactory.generateUUID();
        } else {
            // Spaces are stripped before hashing, so the same ID with or without spaces gives the
            // same MD5 hex digest.
            androidId = androidId.replace(" ", "");
        }
        String deviceId = MessageDigestHelper.MD5_DIGEST_HEX(androidId);
        return deviceId;
    }

    public static boolean isAndroidSixPointZeroOrHigher(){
        int androidSdkVersion = 0;
        try{
            // A failure to read SDK_INT counts as version 0, which is below M (API 23), so the
            // method returns false.
            androidSdkVersion = Build.VERSION.SDK_INT;
        }catch(Exception e){
            androidSdkVersion = 0;
            e.printStackTrace();
        }
        Log.i(R2Constants.DEBUGGER.SDK_TAG, "current android sdk is "+androidSdkVersion);
        return androidSdkVersion >= Build.VERSION_CODES.M;
    }

    public static boolean isTargetSDKVersionExceedM(Context context){
        int targetSDKVersion = 0;
        // The target SDK is read from the app's own package info. It is 0 when the package is not
        // found, so the check returns false.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            targetSDKVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            targetSDKVersion = 0;
            e.printStackTrace();
        }
        Log.i(R2Constants.DEBUGGER.SDK_TAG, "current targetSDKVersion is "+targetSDKVersion);
        return targetSDKVersion >= Build.VERSION_CODES.M;
    }

    public static String getPhoneModel() {
        String mod = "";
        try {
            mod = android.os.Build.MODEL;
        } catch (Exception e) {
            mod = "";
            e.printStackTrace();
        }
        return mod;
    }

    public static String getOSVersion() {
        String ver = "";
        try {
            ver = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            ver = "";
            e.printStackTrace();
        }
        return ver;
    }

    public static String getLocaleLanguage(Context ctx) {
        String devLang = "";
        try {
            devLang = ctx.getResources().getConfiguration().locale.toString();
            // Uppercasing with Locale.US keeps the result independent of the device locale; for
            // example, en_US becomes EN_US. An empty result falls back to the default language and
            // country joined by "_".
            devLang = devLang.toUpperCase(Locale.US);
            if (devLang == null || "".equals(devLang)) {
                devLang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                devLang = devLang.toUpperCase(Locale.US);
            }
            if (devLang == null || "".equals(devLang)) {
                devLang = "";
            }
        } catch (Exception e) {
            // A null locale or context throws inside the try and gives an empty string.
            devLang = "";
            e.printStackTrace();
        }
        return devLang;
    }

    public static String getAndroidId(Context ctx) {
        String androidId = "";
        try {
            // Any failure, including a null ctx, gives an empty string; a null from Settings is
            // passed through unchanged.
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
            e.printStackTrace();
        }
        return androidId;
    }

    public static int getScreenWidthInPixel(Context ctx) {
        int wp = 0;
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // The width comes from the default display's metrics in pixels, and it is 0 on any
            // failure; getScreenHeightInPixel reads the height the same way.
            wm.getDefaultDisplay().getMetrics(dm);
            wp = dm.widthPixels;
        } catch (Exception e) {
            wp = 0;
            e.printStackTrace();
        }
        return wp;
    }

    public static int getScreenHeightInPixel(Context ctx) {
        int hp = 0;
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            hp = dm.heightPixels;
        } catch (Exception e) {
            hp = 0;
            e.printStackTrace();
        }
        return hp;
    }

    public static int getScreenDensityDpi(Context ctx) {
        // Unlike the width and height helpers, this method catches no failures, so they reach the
        // caller.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    public static String getPackageName(Context ctx) {
        String pname = "";
        // A null context gives an empty string.
        if (ctx != null) {
            try {
                pname = ctx.getPackageName();
            } catch (Exception e) {
                pname = "";
                e.printStackTrace();
            }
        }
        return pname;
    }

    public static String getAppName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String appName = "";
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), 0)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }

    public static String getAppVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String appVerName = "";
        try {
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            appVerName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            appVerName = "";
        }
        return appVerName;
    }

    public static int getAppVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // -1 is returned when the package info cannot be read.
        int appVerCode = -1;
        try {
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            appVerCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            appVerCode = -1;
        }
        return appVerCode;
    }

    public static String getActiveNetworkInfo(Context ctx) {
        String networkInfo = NetworkUtil.getNetworkTypeName(ctx);
        // An empty or null type name becomes "unknown"; otherwise the name gets a "wifi_" prefix
        // when NetworkUtil.isWifiNetWork is true.
        if (networkInfo == null || "".equals(networkInfo)) {
            networkInfo = "unknown";
        } else {
            if (NetworkUtil.isWifiNetWork(ctx)) {
                networkInfo = "wifi_" + networkInfo;
            }
        }
        return networkInfo;
    }

    /**
     * Timestamp of the last allowed canDoing call, shared by all callers; it starts at 0, so the
     * first call is allowed.
     */
    private static long ts = 0;

    /**
     * check if more than 2000 ms have passed since the last allowed call
     */
    public static boolean canDoing() {
        long cts = System.currentTimeMillis();
        boolean allowed = false;
        // Example: a call at 10000 ms is allowed. A call at 11500 is refused (1500 ≤ 2000) and
        // does not move ts, and a call at 12001 is allowed. A call exactly 2000 ms later is still
        // refused.
        if ((cts - ts) > 2000) {
            ts = cts;
            allowed = true;
        } else {
            allowed = false;
        }
        return allowed;
    }


}
