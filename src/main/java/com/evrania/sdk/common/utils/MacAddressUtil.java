/*
 * Returns the device MAC address in upper case with all whitespace removed, or an empty string
 * when no source yields one. getMacAddress asks getRawMacAddress for the raw value, then
 * normalises it with Locale.US upper-casing and removeSpaceString. getRawMacAddress tries the
 * sysfs address files of wlan0 and then eth0 through loadAddress, and only then the WifiManager
 * connection info. The class keeps no state.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrania.sdk.config.R2Constants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 
 * 获取设备的MAC地址<br>
 * <p>
 * 先从系统wlan0或eth0的配置文件中读取，读取不到时再从WifiManager获取。
 * <p>
 * 【注意】从WifiManager获取MAC地址的权限：android.permission.ACCESS_WIFI_STATE
 *
 *
 */
public class MacAddressUtil {

  /**
   * 获取设备的MAC地址并去除空格<br>
   * 将获取到的MAC地址以大写的形式显示
   *
   * @param context Context上下文
   * @return 大写且去除空格的MAC地址，获取不到时返回空字符串
   */
  public static String getMacAddress(final Context context) {
    String macAddress = "";
    if (context == null) {
      return macAddress;
    }

    // Upper-casing uses Locale.US so the result does not depend on the device locale; for example
    // "aa:bb:cc:dd:ee:ff\n" ends up as "AA:BB:CC:DD:EE:FF".
    try {
      // 从系统wlan0或eth0等配置文件中获取MAC地址
      String rawAddress = getRawMacAddress(context);
      if ((rawAddress == null) || "".equals(rawAddress)) {
        return macAddress;
      }

      // 将MAC地址以大写显示
      rawAddress = rawAddress.toUpperCase(Locale.US);

      // 将所获取的空格去除
      return removeSpaceString(rawAddress);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return macAddress;
  }

  /**
   * 从系统wlan0或eth0等配置文件中获取MAC地址，都获取不到时从WifiManager获取
   *
   * @return 返回原始MAC地址
   */
  private static String getRawMacAddress(final Context context) {
    // Once a file has been read, its content is returned even if it is empty, and the later
    // sources are not tried.
    String macAddress = loadAddress("wlan0");
    if (macAddress != null) {
      return macAddress;
    }
    macAddress = loadAddress("eth0");
    if (macAddress != null) {
      return macAddress;
    }

    try {
      // Any failure on this path, such as a missing service or connection info, is caught and the
      // method falls through to null.
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      macAddress = wifiInfo.getMacAddress();
      if (macAddress != null && !"".equals(macAddress)) {
        Log.i(R2Constants.DEBUGGER.SDK_TAG, "get mac address from WifiManager");
        return macAddress;
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }

    // getMacAddress turns this null into an empty string.
    return null;
  }

  /**
   * 从系统wlan0或eth0等配置文件中获取MAC地址
   *
   * @param netInterface
   *          wlan0或eth0等网络接口名
   * @return 返回配置文件中的原始MAC地址，读取失败时返回null
   */
  private static String loadAddress(final String netInterface) {
    String rawAddress = null;
    try {
      // The file content is returned exactly as read, including any trailing newline; whitespace
      // is stripped later by removeSpaceString.
      String path = "/sys/class/net/" + netInterface + "/address";
      StringBuilder fileData = new StringBuilder(1000);
      BufferedReader reader = new BufferedReader(new FileReader(path), 1024);
      final char[] buf = new char[1024];
      int numRead = 0;
      while ((numRead = reader.read(buf)) != -1) {
        String readData = String.valueOf(buf, 0, numRead);
        fileData.append(readData);
      }
      rawAddress = fileData.toString();
      reader.close();
    } catch (final Exception e) {
      // A missing or unreadable interface file gives null, which makes the caller move on to the
      // next source.
      rawAddress = null;
    }

    return rawAddress;
  }

  /**
   * 去除获取的空格
   *
   * @param macAddress 获取到的未处理的MAC地址
   * @return 返回将空格去除的MAC地址
   */
  private static String removeSpaceString(final String macAddress) {
    String result = macAddress;
    if (macAddress == null) {
      result = null;
    } else {
      // "\\s" strips every whitespace character, including newlines and tabs. Input made only of
      // whitespace becomes null rather than "".
      result = macAddress.replaceAll("\\s", "");
      if (TextUtils.isEmpty(result)) {
        result = null;
      }
    }
    return result;
  }

}
