/*
 * Checks whether the current process holds the external storage permissions.
 * isAccessExternalStoragePermissionGranted requires both read and write and is the gate the
 * temp-login and path helpers use before touching external storage.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class R2PermissionUtil {
	/**
	 * 验证是否有写外置存储的权限
	 * @param context
	 * @return
	 */
	public static boolean isWriteExternalStoragePermissionGranted(Context context) {
		boolean isPermissionGranted = false;
		try {
			// The check uses this process's own pid and uid, so the answer reflects what the app
			// itself holds.
			int permissionValue = context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid());
			isPermissionGranted = permissionValue == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			// Any exception, e.g. from a null context, counts as not granted.
			isPermissionGranted = false;
			e.printStackTrace();
		}
		
		return isPermissionGranted;
	}
	
	/**
	 * 验证是否有读取外置存储的权限
	 * @param context
	 * @return
	 */
	public static boolean isReadExternalStoragePermissionGranted(Context context) {
		boolean isPermissionGranted = false;
		try {
			int permissionValue = context.checkPermission("android.permission.READ_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid());
			isPermissionGranted = permissionValue == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			isPermissionGranted = false;
			e.printStackTrace();
		}
		
		return isPermissionGranted;
	}
	
	/**
	 * 判断是否同时具有写外置存储和读取外置存储权限
	 * @param context
	 * @return
	 */
	public static boolean isAccessExternalStoragePermissionGranted(Context context) {
		// Short-circuits: the read permission is queried only when write is granted.
		return isWriteExternalStoragePermissionGranted(context) && isReadExternalStoragePermissionGranted(context);
	}

}
