/*
 * Static wrappers over android.util.Log for the five log levels, each with one form that takes a
 * tag and one that uses the fixed SDK tag. Every call writes only when GoogleLoginLoggerHelper
 * reports debug on. In the shown code debugOn starts true and no method sets it, so every message
 * is written.
 */
package com.evrania.sdk.google.login.utils;

import android.util.Log;

public class GoogleLoginLogger {
	/**
	 * Tag used by every single-argument method.
	 */
	private static final String SDK_GOOGLE_LOGIN_TAG = "r2_sdk_google";
	
	/**
	 * The debug flag is read again on every call, not cached.
	 */
	public static void v(String tag, String message){
        if(GoogleLoginLoggerHelper.getInstance().isDebugOn()){
            Log.v(tag, message);
        }
    }
	
	public static void v(String message){
        v(SDK_GOOGLE_LOGIN_TAG, message);
    }
	
	public static void d(String tag, String message){
        if(GoogleLoginLoggerHelper.getInstance().isDebugOn()){
            Log.d(tag, message);
        }
    }
	
	public static void d(String message){
        d(SDK_GOOGLE_LOGIN_TAG, message);
    }
	
	public static void i(String tag, String message){
        if(GoogleLoginLoggerHelper.getInstance().isDebugOn()){
            Log.i(tag, message);
        }
    }
	
	public static void i(String message){
        i(SDK_GOOGLE_LOGIN_TAG, message);
    }
	
	public static void w(String tag, String message){
        if(GoogleLoginLoggerHelper.getInstance().isDebugOn()){
            Log.w(tag, message);
        }
    }
	
	public static void w(String message){
        w(SDK_GOOGLE_LOGIN_TAG, message);
    }
	
	public static void e(String tag, String message){
        if(GoogleLoginLoggerHelper.getInstance().isDebugOn()){
            Log.e(tag, message);
        }
    }
	
	public static void e(String message){
        e(SDK_GOOGLE_LOGIN_TAG, message);
    }
}
