/*
 * Forwards to android.util.Log at five levels, each only when FbLoggerHelper reports debugging on.
 * The one-argument overloads pass the default tag to the two-argument form. Callers still build
 * their message strings even when nothing is logged.
 */
package com.evrania.sdk.facebook.utils;

import android.util.Log;

/**
 * SDK整體的Logger記錄，發布之後顯示與否
 *
 */
public class FbLogger {

	private static final String R2_SDK_FB = "r2_sdk_fb";   // 預設的debug id
	
	/**
	 * Reads the flag from the singleton on every call rather than caching it.
	 */
	public static void v(String tag, String msg){
		if(FbLoggerHelper.getInstance().isDebugOn()){
			Log.v(tag, msg);
		}
	}

	public static void v(String msg){
        v(R2_SDK_FB, msg);
	}

	public static void d(String tag, String msg){
		if(FbLoggerHelper.getInstance().isDebugOn()){
			Log.d(tag, msg);
		}
	}

	public static void d(String msg){
		d(R2_SDK_FB, msg);
	}

	public static void i(String tag, String msg){
		if(FbLoggerHelper.getInstance().isDebugOn()){
			Log.i(tag, msg);
		}
	}

	public static void i(String msg){
		i(R2_SDK_FB, msg);
	}
	
	public static void w(String tag, String msg){
		if(FbLoggerHelper.getInstance().isDebugOn()){
			Log.w(tag, msg);
		}
	}

	public static void w(String msg){
        w(R2_SDK_FB, msg);
	}

	public static void e(String tag, String msg){
		if(FbLoggerHelper.getInstance().isDebugOn()){
			Log.e(tag, msg);
		}
	}

	public static void e(String msg){
		e(R2_SDK_FB, msg);
	}
}
