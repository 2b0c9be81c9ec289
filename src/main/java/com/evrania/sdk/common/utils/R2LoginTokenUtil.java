package com.evrania.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.sec.LocalDataProtection;

public class R2LoginTokenUtil {

	//login token -- start
	//login token retrieve method -- start
	/**
	 * 
	 * @param context
	 * @return null or "" when no login token can be found; first from R2NewLoginTokenUtil, then from the app file or ex sd card file
	 */
	public static String getLoginToken(final Context context) {
		R2Logger.i("getLoginToken() called");

    String loginTokenInJsonDecrypted = null;
    try {
      //1. firstly try to read it from the new token files
      loginTokenInJsonDecrypted = R2NewLoginTokenUtil.getLoginToken(context);

      if (TextUtils.isEmpty(loginTokenInJsonDecrypted)) {
        //2. try to read from the app file
        loginTokenInJsonDecrypted = getEncryptedTokenFromAppFile(context);

        if (loginTokenInJsonDecrypted == null ||
            "".equals(loginTokenInJsonDecrypted)) {
          //not found in the app file
          R2Logger.i("cannot find login token in the app file");

          //try to find it in the built-in sdcard
          loginTokenInJsonDecrypted = getEncryptedTokenFromExSdCard(context);
          if (loginTokenInJsonDecrypted == null || "".equals(loginTokenInJsonDecrypted)) {
            //not found it in the sdcard
            R2Logger.i("cannot find login token in the built-in sdcard file");
          } else {
            //find in the ex sd card file
            R2Logger.i("find login token in the built-in sdcard file");
          }
        } else {
          //find in the app file
          R2Logger.i("find login token in the app file");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      loginTokenInJsonDecrypted = null;
    }

		return loginTokenInJsonDecrypted;
	}
	//login token retrieve method -- end
	
	//login token save method -- start
  public static void saveOrUpdateLoginToken(final Context context, final String
      base64EncodedEncryptedToken) {
    if (context == null || R2Checker.isStringNullOrEmpty(base64EncodedEncryptedToken)) {
      return;
    }
    saveLoginToken(context, base64EncodedEncryptedToken);
  }

	// 保存token交给R2NewLoginTokenUtil处理
	private static void saveLoginToken(
      final Context context, final String base64EncodedEncryptedToken) {
		R2Logger.i("saveLoginToken() called");
		R2NewLoginTokenUtil.saveOrUpdateLoginToken(context, base64EncodedEncryptedToken);
	}

	private static boolean saveEncryptedTokenToAppFile(
			final Context context,
			final String base64EncodedEncryptedToken) {
		boolean isSaved = false;
		if (R2Checker.isStringNotNullAndEmpty(base64EncodedEncryptedToken)) {
			String tokenInJsonEncrypted = encryptToken(base64EncodedEncryptedToken);
      isSaved = AppFileHelper
          .saveContent(context, R2Constants.getTokenSaveName(), tokenInJsonEncrypted);
		}
		return isSaved;
	}

	private static String getEncryptedTokenFromAppFile(final  Context context) {
		String encryptToken = AppFileHelper
				.getContent(context, R2Constants.getTokenSaveName());
    return decryptToken(encryptToken);
	}

	private static boolean saveEncryptedTokenToExSdCard(
			final Context context,
			final String base64EncodedEncryptedToken) {

		boolean isSaved = false;
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			return isSaved;
		}
    if (R2Checker.isStringNotNullAndEmpty(base64EncodedEncryptedToken)) {
      try {
        isSaved = FileHelper.saveStringToFile(
            context,
            encryptToken(base64EncodedEncryptedToken),
            R2Constants.getTokenSavePath(context));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
		return isSaved;
	}

	private static String getEncryptedTokenFromExSdCard(final  Context context) {

    if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
      return null;
    }

		String decryptToken = null;
		try {
      String encryptToken = FileHelper
          .getStringFromFile(context, R2Constants.getTokenSavePath(context));
      if (encryptToken != null && !"".equals(encryptToken)) {
        decryptToken = decryptToken(encryptToken);
      } else {
        decryptToken = encryptToken;
      }
    } catch (Exception e) {
			decryptToken = null;
			e.printStackTrace();
		}
		return decryptToken;
	}

	private static String encryptToken(final String base64EncodedToken) {
		String encryptResult = null;
		if (base64EncodedToken == null || "".equals(base64EncodedToken)) {
			return encryptResult;
		}
		LocalDataProtection ldptTool = new LocalDataProtection();
		encryptResult = ldptTool.encrypt_base64(base64EncodedToken);
		return encryptResult;
	}

	private static String decryptToken(final String encryptedToken) {
		String decryptResult = null;
		if (encryptedToken == null || "".equals(encryptedToken)) {
			return decryptResult;
		}
		LocalDataProtection ldptTool = new LocalDataProtection();
		decryptResult = ldptTool.decrypt_base64(encryptedToken);
		return decryptResult;
	}
	//login token save method -- end
	//login token -- end

}
