/*
 * Saves and restores the last login account, a JSON string that includes the password, in
 * encrypted form. A save encrypts once with LocalDataProtection.encrypt_base64. It writes that
 * text to an app file and, only with external-storage permission, to the file at
 * R2Constants.getLastLoginAccountSavePath. A read tries the app file first, then the external
 * file, and decrypts with decrypt_base64. Whatever it finds is saved again to both places, so a
 * copy left in one store refills the other.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.sec.LocalDataProtection;

public class R2LoginAccountUtil {

	//save the last login account to the app file
	/**
	 * 保存用户上一次登录的账号信息，加密后存入app文件和内置sdcard文件
	 * @param context
	 * @param accountWithPasswordInJsonFormat 用json的格式来存储用户的账号信息
	 */
	public static void saveOrUpdateLastLoginAccount(
      final Context context, final String accountWithPasswordInJsonFormat) {
    if (context == null
        || R2Checker.isStringNullOrEmpty(accountWithPasswordInJsonFormat)) {
      return;
    }
    // Both stores receive the same encrypted string, so the same decryption works for either on
    // read. The two writes are independent, so a failed app-file write does not stop the external
    // write.
    try {
      String lastLoginAccountInJsonEncrypt = encryptAccountWithPasswordInJson(accountWithPasswordInJsonFormat);

      //save the lastLoginAccountInJsonEncrypt to the app file
      boolean isSaved2AppFileSuccess = saveLastLoginAccountToAppFile(
          context, lastLoginAccountInJsonEncrypt);
      if (isSaved2AppFileSuccess) {
        R2Logger.i("login account is saved in the app file");
      }

      //save the lastLoginAccountInJsonEncrypt to the built-in sdcard
      boolean isSaved2ExSdCard = saveLastLoginAccountToExSdCard(context,
          lastLoginAccountInJsonEncrypt);
      if (isSaved2ExSdCard) {
        R2Logger.i("login account is saved in the built-in sdcard file");
      }
    } catch (Exception e) {

    }
	}
	
	private static String encryptAccountWithPasswordInJson(
			final String accountWithPasswordInJsonFormat) {
		String encryptResult = null;
		if (accountWithPasswordInJsonFormat == null
				|| "".equals(accountWithPasswordInJsonFormat)) {
			return encryptResult;
		}
		LocalDataProtection ldptTool = new LocalDataProtection();
		encryptResult = ldptTool
				.encrypt_base64(accountWithPasswordInJsonFormat);
		return encryptResult;
	}

	private static boolean saveLastLoginAccountToAppFile(
			final Context context,
			final String lastLoginAccountInJsonEncodeToBase64) {
		boolean saveResult = AppFileHelper
				.saveContent(context, R2Constants
						.getLastLoginAccountSaveName(),
						lastLoginAccountInJsonEncodeToBase64);
		return saveResult;
	}
	
	private static boolean saveLastLoginAccountToExSdCard(
			final Context context,
			final String lastLoginAccountInJsonEncodeToBase64) {

    // Without the permission, the external copy is skipped and false is returned without touching
    // the file.
    if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
      return false;
    }

		boolean isSaveSuccess = FileHelper
				.saveStringToFile(
						context,
						lastLoginAccountInJsonEncodeToBase64,
						R2Constants.getLastLoginAccountSavePath(context));
		return isSaveSuccess;
	}

	//login account -- start
	//retrieve the last login account
	/**
	 * 读取上一次登录成功用户的账号信息，先从app文件读取，再从内置sdcard文件读取，读取到后重新保存
	 * @param context
	 * @return 解密后的账号信息
	 */
	public static String getLastLoginAccount(
      final Context context) {
		//1. try to read the last login account from the app file
		String lastLoginAccountWithPasswordInJson = null;
    try {
      lastLoginAccountWithPasswordInJson = getLastLoginAccountFromAppFile(context);

      // Null and empty both mean the app file gave nothing usable, so the external copy is tried
      // next.
      if (lastLoginAccountWithPasswordInJson == null ||
          "".equals(lastLoginAccountWithPasswordInJson)) {//若无法从app file中拿取到账号信息，则尝试去Ex SD Card中去获取
        //not found in the app file
        R2Logger.i("cannot find last login account in the app file");

        //2. try to read the last login account from the built-in sdcard
        lastLoginAccountWithPasswordInJson = getLastLoginAccountFromExSdCard(context);
        if (lastLoginAccountWithPasswordInJson == null || "".equals(lastLoginAccountWithPasswordInJson)) {
          //not found in the sdcard
          R2Logger.i("cannot find last login account in the built-in sdcard file");
        } else {
          //find in the ex sd card
          R2Logger.i("find last login account in the built-in sdcard file");
        }
      } else {
        //find in the app file
        R2Logger.i("find last login account in the app file");
      }
    } catch (Exception e) {
      // Any exception turns the result into "" rather than null, which also skips the re-save
      // below.
      lastLoginAccountWithPasswordInJson = "";
    }

    //save the last login account in the app file and sdcard
    if (lastLoginAccountWithPasswordInJson != null && !"".equals
        (lastLoginAccountWithPasswordInJson)) {
      // Re-saving encrypts the plain JSON again and rewrites both stores, so an account found only
      // on external storage is copied back into the app file.
      saveOrUpdateLastLoginAccount(context, lastLoginAccountWithPasswordInJson);
    }

    return lastLoginAccountWithPasswordInJson;
	}
	
	private static String getLastLoginAccountFromAppFile(
			final Context context) {
		String lastLoginAccountEncodedToBase64 = AppFileHelper
				.getContent(context, R2Constants
						.getLastLoginAccountSaveName());
		return decryptLastLoginAccount(lastLoginAccountEncodedToBase64);
	}
	
	private static String getLastLoginAccountFromExSdCard(final Context context) {
    // Without the permission, null is returned, the same as when nothing is found.
    if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
      return null;
    }
		String decryptedLastLoginAccountInJsonFormat = null;
    try {
      String lastLoginAccountEncodedToBase64 = FileHelper
          .getStringFromFile(context,
              R2Constants.getLastLoginAccountSavePath(context));
      // Null or empty file content is passed through unchanged; only non-empty content is
      // decrypted.
      decryptedLastLoginAccountInJsonFormat = lastLoginAccountEncodedToBase64;
      if (lastLoginAccountEncodedToBase64 != null &&
          !"".equals(lastLoginAccountEncodedToBase64)) {
        decryptedLastLoginAccountInJsonFormat = decryptLastLoginAccount(lastLoginAccountEncodedToBase64);
      }
    } catch (Exception e) {
      decryptedLastLoginAccountInJsonFormat = null;
    }
		return decryptedLastLoginAccountInJsonFormat;
	}

	private static String decryptLastLoginAccount(
			final String encryptedLastLoginAccountInJson) {
		String decryptResult = null;
		if (encryptedLastLoginAccountInJson == null
				|| "".equals(encryptedLastLoginAccountInJson)) {
			return decryptResult;
		}
		LocalDataProtection ldptTool = new LocalDataProtection();
		decryptResult = ldptTool.decrypt_base64(
				encryptedLastLoginAccountInJson);
		return decryptResult;
	}
	//login account -- end

}
