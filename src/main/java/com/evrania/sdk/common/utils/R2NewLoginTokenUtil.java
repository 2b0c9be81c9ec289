package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;

public class R2NewLoginTokenUtil {

	//login token retrieve method -- start
	/**
	 * @param context
	 * @return null or "" when no login token can be found;
     * first from the app new file,
     * then from the ex sd card new file
	 */
	public static String getLoginToken(final Context context) {
		R2Logger.i("R2NewLoginTokenUtil getLoginToken() called");

    String loginTokenSess = null;
    try {
      //1. try to read the current token from app file
      loginTokenSess = getTokenFromAppFile(context);

      if (loginTokenSess == null || "".equals(loginTokenSess)) {
        //not found in the app file
        R2Logger.i("cannot find login token in the app new file");

        //try to find it in the built-in sdcard
        loginTokenSess = getTokenFromExSdCard(context);
        if (loginTokenSess == null || "".equals(loginTokenSess)) {
          //not found it in the sdcard
          R2Logger.i("cannot find login token in the built-in sdcard new file");
        } else {
          //find in the ex sd card file
          R2Logger.i("find login token in the built-in sdcard new file");
        }
      } else {
        //find in the app file
        R2Logger.i("find login token in the app new file");
      }
    } catch (Exception e) {
      e.printStackTrace();
      loginTokenSess = null;
    }

    //save the token to as many place as we can if it can be found
    if (loginTokenSess != null && !"".equals(loginTokenSess)) {
      saveOrUpdateLoginToken(context, loginTokenSess);
    }

		return loginTokenSess;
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

	private static void saveLoginToken(//保存到app文件和外部存储空间
      final Context context, final String base64EncodedEncryptedToken) {
		R2Logger.i("R2NewLoginTokenUtil saveLoginToken() called");

    //save the token to the app file
    boolean isSaved2AppFileSuccess = saveTokenToAppFile(context, base64EncodedEncryptedToken);
    if (isSaved2AppFileSuccess) {
      R2Logger.i("login token is saved in the app new file");
    }

    //save the token to the built-in sdcard file
    boolean isSave2ExSdCardSuccess = saveTokenToExSdCard(context, base64EncodedEncryptedToken);
    if (isSave2ExSdCardSuccess) {
      R2Logger.i("login token is saved in the built-in sdcard new file");
    }
	}

	private static String getTokenFromAppFile(final  Context context) {
		return AppFileHelper.getContent(context, R2Constants.getNewTokenSaveName());
	}

	private static boolean saveTokenToAppFile(
			final Context context,
			final String base64EncodedEncryptedToken) {
		boolean isSaved = false;
		if (R2Checker.isStringNotNullAndEmpty(base64EncodedEncryptedToken)) {
			isSaved = AppFileHelper.saveContent(context, R2Constants.getNewTokenSaveName(), base64EncodedEncryptedToken);
		}
		return isSaved;
	}


  private static boolean saveTokenToExSdCard(final Context context, final String token) {
    boolean saved = false;
    if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
      return saved;
    }
    if (R2Checker.isStringNotNullAndEmpty(token)) {
      try {
        saved = FileHelper.saveStringToFileWithEncryption(context, token, R2Constants.getNewTokenSavePath(context));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return saved;
  }

  private static String getTokenFromExSdCard(final Context context) {
    if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
      return null;
    }
    String sess = null;
    try {
      sess = FileHelper.getStringFromFileWithDecription(context, R2Constants.getNewTokenSavePath(context));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sess;
  }
}
