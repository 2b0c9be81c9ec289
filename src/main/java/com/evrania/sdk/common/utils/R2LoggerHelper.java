/*
 * Lazily created singleton whose isDebugOn reports the static R2SDKAPI.IS_R2_SDK_DEBUG_ON flag at
 * the moment of the call.
 */
package com.evrania.sdk.common.utils;

import com.evrania.sdk.r2api.R2SDKAPI;

public class R2LoggerHelper {

  public boolean isDebugOn() {
    return R2SDKAPI.IS_R2_SDK_DEBUG_ON;
  }

  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private volatile static R2LoggerHelper instance = null;

  private R2LoggerHelper() {
  }

  public static R2LoggerHelper getInstance() {
    if (instance == null) {
      synchronized (R2LoggerHelper.class) {
        if (instance == null) {
          instance = new R2LoggerHelper();
        }
      }
    }
    return instance;
  }

}
