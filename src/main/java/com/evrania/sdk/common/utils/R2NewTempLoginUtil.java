/*
 * Finds and persists the temporary login ID across four stores: an unencrypted copy in an
 * app-internal file and one on external storage, plus an encrypted copy in each place that this
 * code only reads. getTempLoginId tries the unencrypted stores first (app file, then external
 * file) and falls back to the encrypted ones, decrypting them with LocalDataProtection. External
 * storage is used only when both read and write storage permissions are granted. A value found in
 * an unencrypted store is written back to both unencrypted stores. getTempLoginId returns null
 * when no store yields a value or when any step throws.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.sec.LocalDataProtection;

public class R2NewTempLoginUtil {
	/**
	 * 获取上次使用的临时登录ID
	 * @param context
	 * @return
	 */
	public static String getTempLoginId(Context context) {
		R2Logger.i("getTempLoginId() called");
		String tempLoginId = null;
		try {
			// Unencrypted stores win; the encrypted ones are read only when this returns null or
			// an empty string.
			tempLoginId = getUnEncryptedTempLoginId(context);
			if (TextUtils.isEmpty(tempLoginId)) {
				// A value found in an encrypted store is returned decrypted but is not written
				// back to any store, unlike the unencrypted lookup.
				tempLoginId = getEncryptedNewTempLoginIdFromAppFile(context);
				if (tempLoginId != null && !"".equals(tempLoginId)) {
					R2Logger.i("find login tempLoginId in the app file");
				} else {
					R2Logger.i("cannot find tempLoginId in the app file");
					// Yields null without touching the file when either storage permission is
					// missing.
					tempLoginId = getEncryptedNewTempLoginIdFromExSdCard(context);
					if (tempLoginId != null && !"".equals(tempLoginId)) {
						R2Logger.i("find login tempLoginId in the built-in sdcard file");
					} else {
						R2Logger.i("cannot find tempLoginId in the built-in sdcard file");
					}
				}
			} 
			
		} catch (Exception e) {
			// Discards any value already found, e.g. one read just before saveTempLoginId threw,
			// so the caller gets null on any failure.
			tempLoginId = null;
			e.printStackTrace();
		}
		
		return tempLoginId;
			
	}
	
	
	/**
	 * 获取未加密保存的临时登录ID
	 * @param context
	 * @return
	 */
	private static String getUnEncryptedTempLoginId(Context context) {
		R2Logger.i("getUnEncryptedTempLoginId() called");
		String tempLoginId = null;
		
		try {
			// The app-internal file is checked before external storage; an exception from
			// AppFileHelper lands in the catch below and gives null.
			tempLoginId = getNewTempLoginIdFromAppFile(context);
			if (tempLoginId != null && !"".equals(tempLoginId)) {
				R2Logger.i("find login tempLoginId in the app new file");
			} else {
				R2Logger.i("cannot find tempLoginId in the app new file");
				tempLoginId = getNewTempLoginIdFromExSdCard(context);
				if (tempLoginId != null && !"".equals(tempLoginId)) {
					R2Logger.i("find login tempLoginId in the built-in sdcard new file");
				} else {
					R2Logger.i("cannot find tempLoginId in the built-in sdcard new file");
				}
			}
			
		} catch (Exception e) {
			tempLoginId = null;
			e.printStackTrace();
		}
		
		// This runs after the try, so it rewrites both copies even when the value came from the
		// app file; a value found only on external storage thereby gets copied into the app file
		// as well.
		if (tempLoginId != null && !"".equals(tempLoginId)) {
			// 找到后同时保存到APP内部文件和SD卡
			saveTempLoginId(context, tempLoginId);
		}
		
		return tempLoginId;
	}
	

	
	/**
	 * 保存临时登录ID
	 * @param context
	 * @param tempLoginId
	 */
	public static void saveTempLoginId(Context context, String tempLoginId) {
		R2Logger.i("saveTempLoginId() called");

		// The two writes are independent: a failed app-file write does not stop the external
		// write, and neither result is reported to the caller.
		if (saveNewTempLoginIdToAppFile(context, tempLoginId)) {
			R2Logger.i("tempLoginId is saved in the app new file");
		} 
		
		if (saveNewTempLoginIdToExSdCard(context, tempLoginId)) {
			R2Logger.i("tempLoginId is saved in the built-in sdcard new file");
		}
		
	}
	
	/**
	 * 将未加密的临时登录ID保存在APP内部文件中
	 * @param context
	 * @param tempLoginId
	 * @return
	 */
	private static boolean saveNewTempLoginIdToAppFile(Context context, String tempLoginId) {
		boolean saveSucceeded = false;
		
		// When this check fails nothing is written and the method returns false.
		if (R2Checker.isStringNotNullAndEmpty(tempLoginId)) {
			saveSucceeded = AppFileHelper.saveContent(context, R2Constants.getUnEncryptedNewTempLoginIdSaveName(), tempLoginId);
		}
		
		return saveSucceeded;
	}
	
	/**
	 * 将未加密的临时登录ID保存在sd卡
	 * @param context
	 * @param tempLoginId
	 * @return
	 */
	private static boolean saveNewTempLoginIdToExSdCard(Context context, String tempLoginId) {
		boolean saveSucceeded = false;
		
		// The permission is checked here before R2Constants builds the path, and that path would
		// be an empty string without permission.
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			if (R2Checker.isStringNotNullAndEmpty(tempLoginId)) {
				try {
					// Exceptions from the file write are caught below and leave the result false.
					saveSucceeded = FileHelper.saveStringToFile(context, tempLoginId, R2Constants.getUnEncryptedNewTempLoginIdSavePath(context));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return saveSucceeded;
	}
	
	/**
	 * 获取未加密的临时登录ID，app内部文件保存
	 * @param context
	 * @return
	 */
	private static String getNewTempLoginIdFromAppFile(Context context) {
		// There is no try here, so an exception propagates to the catch in
		// getUnEncryptedTempLoginId.
		String tempLoginId = AppFileHelper.getContent(context, R2Constants.getUnEncryptedNewTempLoginIdSaveName());
		return tempLoginId;
	}
	
	/**
	 * 获取未加密的临时登录ID，SD卡保存
	 * @param context
	 * @return
	 */
	private static String getNewTempLoginIdFromExSdCard(Context context) {
		String tempLoginId = null;
		
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			tempLoginId = null;
		} else {
			
			try {
				// Any exception while reading is caught below and turns the result into null.
				tempLoginId = FileHelper.getStringFromFile(context, R2Constants.getUnEncryptedNewTempLoginIdSavePath(context));
			} catch (Exception e) {
				tempLoginId = null;
				e.printStackTrace();
			}
			
		}
		
		return tempLoginId;
	}
	
	/**
	 * 获取加密的临时登录ID，app内部文件保存
	 * @param context
	 * @return
	 */
	private static String getEncryptedNewTempLoginIdFromAppFile(Context context) {
		// There is no try here; exceptions from reading or decrypting propagate to getTempLoginId,
		// which then returns null.
		String encryptTempLoginIdInfo = AppFileHelper.getContent(context, R2Constants.getNewTempLoginIdSaveName());
		String tempLoginId = decryptTempLoginId(encryptTempLoginIdInfo);
		return tempLoginId;
	}
	
	/**
	 * 获取加密的临时登录ID，SD卡保存
	 * @param context
	 * @return
	 */
	private static String getEncryptedNewTempLoginIdFromExSdCard(Context context) {
		String tempLoginId = null;
		
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			tempLoginId = null;
		} else {
			
			try {
				String encryptTempLoginIdInfo = FileHelper.getStringFromFile(context, R2Constants.getNewTempLoginIdSavePath(context));
				// Empty file content skips decryption and leaves the result null.
				if (encryptTempLoginIdInfo != null && !"".equals(encryptTempLoginIdInfo)) {
					tempLoginId = decryptTempLoginId(encryptTempLoginIdInfo);
				}
			} catch (Exception e) {
				tempLoginId = null;
				e.printStackTrace();
			}
			
		}
		
		return tempLoginId;
	}
	
	
	/**
	 * 对加密的临时登录ID进行解密
	 * @param encryptTempLoginIdInfo
	 * @return
	 */
	private static String decryptTempLoginId(String encryptTempLoginIdInfo) {
		// Null or empty input returns null without creating a LocalDataProtection; otherwise each
		// call builds a new instance and returns what its decrypt_base64 gives.
		return TextUtils.isEmpty(encryptTempLoginIdInfo)?null:new LocalDataProtection().decrypt_base64(encryptTempLoginIdInfo);
	}
	
}
