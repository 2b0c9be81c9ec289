/*
 * Asks ConnectivityManager about the active network: whether it is Wi-Fi, whether it is connected,
 * and a name for it. Each method reads the active NetworkInfo again and keeps no state. The
 * context is dereferenced without a check, so callers must pass a non-null one.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

  public static boolean isWifiNetWork(final Context context) {
    ConnectivityManager connectMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connectMgr == null)
      return false;

    NetworkInfo info = connectMgr.getActiveNetworkInfo();
    if (null == info)
      return false;

    // Only TYPE_WIFI gives true; mobile, any other type and a missing active network all give
    // false.
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return true;
    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
      return false;
    }
    return false;
  }

  public static String getNetworkTypeName(final Context ctx) {
    String networkTypeName = null;
    ConnectivityManager mgr = (ConnectivityManager) ctx
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (mgr != null) {
      NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
      if (activeNetworkInfo != null) {
        // Non-empty extra info takes precedence over the type name. Double quotes are removed from
        // whichever is used, and null is returned when neither exists or there is no active
        // network.
        String networkExtraInfoName = activeNetworkInfo.getExtraInfo();
        if (networkExtraInfoName != null && networkExtraInfoName.length() > 0) {
          networkTypeName = networkExtraInfoName.replace("\"", "");
        } else {
          String network_type_name = activeNetworkInfo.getTypeName();
          if (network_type_name != null && network_type_name.length() > 0) {
            network_type_name = network_type_name.replace("\"", "");
            networkTypeName = network_type_name;
          }
        }
      }
    }
    return networkTypeName;
  }

  public static boolean isNetworkConnected(Context context) {
    boolean isNetworkConnected = false;

    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo ni = cm.getActiveNetworkInfo();
      // An active network that exists but is not connected counts as not connected.
      if (ni != null && ni.isConnected()) {
        isNetworkConnected = true;
      }
    }

    return isNetworkConnected;
  }
}
