/*
 * Collects device and app details: the Android ID, OS and SDK version strings, device model,
 * default locale country and language, and the app version code. It also reads values from the
 * app's manifest meta-data and from the private "r2_sdk_sp" preferences. Most lookups wrap
 * platform calls in try blocks and fall back to an empty string, "-1" or null instead of throwing.
 */
package com.evrania.sdk.tppay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.evrania.sdk.config.R2Constants;

import java.util.Locale;

/**
 * 移动设备和APK相关信息
 */
public class DeviceInfoUtil {
	private static final String NAME = "r2_sdk_sp";
		
	public final static	String R2TPPAY_SDK_VERSION = "tppay_v1.0.0";
	
	private static final String R2_GAME_ID_KEY = "R2_GAME_ID";
	private static final String R2_CHANNEL_KEY = "R2_CHANNEL_ID";
	
	private static final String REFERRER_KEY = "adref";
	
	//获取设备id
	public static String getDeviceid(Context context) {
		String deviceid = "";
		try {
			// Any failure leaves the empty string, so callers get "" rather than an exception.
			deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceid;
	}
	
	//获取申请的游戏ID号
	public static String getGameid(Context ctx){
		return getMetadataAsStringByName(ctx, R2_GAME_ID_KEY);
	}
	
	//获取渠道，从R2渠道的标识
	public static String getPlatform(Context ctx){
		String platform = getMetadataAsStringByName(ctx, R2_CHANNEL_KEY);
		if (TextUtils.isEmpty(platform)) {
			// A missing or empty R2_CHANNEL_ID meta-data value falls back to the fixed "Google
			// Play" label.
			platform = "Google Play";
		}
		return platform;
	}
	
	//获取从市场跳转来的渠道
	public static final String getAdref(Context context) {
		// Reads the "adref" entry from the "r2_sdk_sp" preferences, giving "" when it was never
		// stored.
		return getString(context, REFERRER_KEY);
	}
	
	//获取操作系统
	public static String getOs(){
		return "Android";
	}
	
	//获取操作系统版本
	public static String getOsversion(){
		String ver = "";
		try {
			ver = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}
	
	//获取SDK版本号
	public static String getSdkversion(){
		return R2TPPAY_SDK_VERSION;
	}
	
	//获取游戏APP的版本号
	public static String getAppversion(Context context){
		PackageManager pkm=context.getPackageManager();
		int appVersionCode = -1;
		try {
			appVersionCode = pkm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// When the package lookup fails the result is "-1"; otherwise it is the integer
		// versionCode, so 12 becomes "12".
		return "" + appVersionCode;
	}
	
	//获取手机型号
	public static String getBrand(){
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return model;
	}
	
	//获取手机所在国家信息
	public static String getCountry(){
		return Locale.getDefault().getCountry();
	}
	
	//获取手机语言
	public static String getLang(){
		return Locale.getDefault().getLanguage();
	}
	
	private static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}
	
	private static String getMetadataAsStringByName(Context ctx, String metaDataName) {
		String data = null;
		Bundle metaData = null;

		// Returns null for a null context or an empty name before touching PackageManager.
		if (ctx == null || metaDataName == null || "".equals(metaDataName)) {
			return data;			
		}
		try {
			PackageManager pm = ctx.getPackageManager();
			if (pm == null) {
				return data;
			}
			ApplicationInfo appInfo = null;
			appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo == null) {
				return data;
			}

			metaData = appInfo.metaData;
			if (metaData == null) {
				return data;
			}
			
			// Exceptions here are swallowed and leave data null, so the integer fallback below
			// still runs.
			data = metaData.getString(metaDataName);
		} catch (Exception e) {
		}
		
		if (data == null || "".equals(data)) {
			// The value for R2 might be an integer
			try {
				// A numeric meta-data value is not returned by getString, so it is re-read as an
				// int. For example, 12345 becomes "12345", while 0, a negative number or a null
				// Bundle ends with null.
				int tempIntData = metaData.getInt(metaDataName);
				if (tempIntData > 0) {
					Log.d(R2Constants.DEBUGGER.SDK_TAG, metaDataName + " is considered as an integer");
					data = tempIntData+"";
				}
			} catch (Exception e) {
				data = null;
			}
		}
		
		// Normalises the result so callers see null, never "", for an absent value.
		if (data == null || "".equals(data)) {
			data = null;
		}

		return data;
	}
}
