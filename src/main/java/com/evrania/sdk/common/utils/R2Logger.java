/*
 * Forwards verbose, debug, info, warning and error messages to android.util.Log only while
 * R2LoggerHelper reports debug mode on; otherwise each message is dropped. Each single-argument
 * overload logs under R2Constants.DEBUGGER.SDK_TAG.
 */
package com.evrania.sdk.common.utils;

import android.util.Log;

import com.evrania.sdk.config.R2Constants;

public class R2Logger {

  public static void v(final String tag, final String msg) {
    // The flag is read on every call, so switching debug mode takes effect from the next message.
    if (R2LoggerHelper.getInstance().isDebugOn()) {
      Log.v(tag, msg);
    }
  }

  public static void v(final String msg) {
    v(R2Constants.DEBUGGER.SDK_TAG, msg);
  }

  public static void d(final String tag, final String msg) {
    if (R2LoggerHelper.getInstance().isDebugOn()) {
      Log.d(tag, msg);
    }
  }

  public static void d(final String msg) {
    d(R2Constants.DEBUGGER.SDK_TAG, msg);
  }

  public static void i(final String tag, final String msg) {
    if (R2LoggerHelper.getInstance().isDebugOn()) {
      Log.i(tag, msg);
    }
  }

  public static void i(final String msg) {
    i(R2Constants.DEBUGGER.SDK_TAG, msg);
  }

  public static void w(final String tag, final String msg) {
    if (R2LoggerHelper.getInstance().isDebugOn()) {
      Log.w(tag, msg);
    }
  }

  public static void w(final String msg) {
    w(R2Constants.DEBUGGER.SDK_TAG, msg);
  }

  public static void e(final String tag, final String msg) {
    if (R2LoggerHelper.getInstance().isDebugOn()) {
      Log.e(tag, msg);
    }
  }

  public static void e(final String msg) {
    e(R2Constants.DEBUGGER.SDK_TAG, msg);
  }
}
