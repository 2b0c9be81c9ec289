/*
 * Reads values from the application's manifest meta-data by key, for the fixed keys in
 * R2Constants.GAME_META_DATA. getMetadataAsStringByName first looks the key up as a string, then
 * falls back to a positive integer turned into text. Empty results collapse to null, and only
 * getChannelId supplies a default.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrania.sdk.config.R2Constants;

public class MetadataHelper {

  private static String getMetadataAsStringByName(final Context ctx, final String metaDataName) {
    String data = null;
    // A null context or a null or empty key returns null at once.
    if (ctx == null || metaDataName == null || "".equals(metaDataName)) {
      return data;
    }
    Bundle metaData = null;
    try {
      PackageManager pm = ctx.getPackageManager();
      if (pm == null) {
        return data;
      }
      ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
          PackageManager.GET_META_DATA);
      if (appInfo == null) {
        return data;
      }
      metaData = appInfo.metaData;
      if (metaData == null) {
        return data;
      }
      data = metaData.getString(metaDataName);
    } catch (final Exception e) {
      data = null;
    }
    // Bundle.getString gives null for a value stored as an integer, so a value like 12345 is
    // retried with getInt and becomes "12345". getInt returns 0 for a missing key, so only values
    // above zero are kept. If an exception above left the bundle unset, this call throws, the
    // exception is caught and null remains.
    if (data == null || "".equals(data)) {
      // try to retrieve int data
      try {
        int tempIntData = metaData.getInt(metaDataName);
        if (tempIntData > 0) {
          R2Logger.i(metaDataName + " is considered as an integer");
          data = tempIntData + "";
        }
      } catch (final Exception e) {
        data = null;
      }
    }
    if (data == null || "".equals(data)) {
      data = null;
    }
    return data;
  }

  public static String getChannelId(final Context ctx) {
    String channelId = getMetadataAsStringByName(ctx, R2Constants.GAME_META_DATA.R2_CHANNEL_ID);
    if (TextUtils.isEmpty(channelId)) {
      // A missing or empty channel id falls back to the literal "Google Play".
      channelId = "Google Play";
    }
    return channelId;
  }

  public static String getGameId(final Context ctx) {
    return getMetadataAsStringByName(ctx, R2Constants.GAME_META_DATA.R2_GAME_ID);
  }

  public static String getGoogleIabPublicKey(final Context ctx) {
    return getMetadataAsStringByName(ctx, R2Constants.GAME_META_DATA.GOOOGLE_IAB_PUBLIC_KEY);
  }

  public static String getOpPlatform(final Context ctx) {
    return getMetadataAsStringByName(ctx, R2Constants.GAME_META_DATA.R2_OP_PLATFORM);
  }

  /**
   * get the user terms url
   * 
   * @param ctx
   *          Context
   * @return null or the user terms URL
   */
  public static String getUserTermsUrl(final Context ctx) {
    return getMetadataAsStringByName(ctx, R2Constants.GAME_META_DATA.R2_USER_TERMS_URL);
  }

}
