/*
 * Manages the device's stored login token. Reading and saving pass straight to
 * R2NewLoginTokenUtil. Clearing deletes the token from two places: a file in the app's private
 * files directory and a path on external storage that R2Constants supplies. The private helpers
 * below the divider read and write under a separate token name and path from R2Constants. They use
 * the same two-place scheme and catch and print storage exceptions instead of throwing them.
 */
package com.evrania.sdk.r2api.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.AppFileHelper;
import com.evrania.sdk.common.utils.FileHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.R2PermissionUtil;
import com.evrania.sdk.config.R2Constants;

import java.io.File;

public class R2APILoginTokenHelper {

    /**
     * Get the login token.
     * 
     * @param context
     * @return
     */
    public static String getLoginToken(Context context) {

        return R2NewLoginTokenUtil.getLoginToken(context);
    }

    /**
     * Clear the login token from the app file and the sdcard file.
     * 
     * @param context
     */
    public static void clearLoginToken(Context context) {
        R2Logger.i("R2APILoginTokenHelper clearLoginToken() called");

        // A null context is ignored. Otherwise both copies are removed, the app file first. A
        // failure on one does not stop the other, because deleteTokenFile catches its own
        // exceptions.
        if (context != null) {
            clearLoginTokenFromLocal(context);

            clearLoginTokenFromSD(context);
        }
    }

    private static void clearLoginTokenFromLocal(Context context) {
        R2Logger.i("R2APILoginTokenHelper clearLoginTokenFromLocal() called");

        String appFilePath = context.getFilesDir().getAbsolutePath();
        // The app copy lives directly in getFilesDir(), under the name that getNewTokenSaveName()
        // returns.
        String tokenAppFilePath = appFilePath + File.separator + R2Constants.getNewTokenSaveName();

        deleteTokenFile(tokenAppFilePath);
    }

    private static void clearLoginTokenFromSD(Context context) {
        R2Logger.i("R2APILoginTokenHelper clearLoginTokenFromSD() called");

        String r2apiTokenSavePath = R2Constants.getNewTokenSavePath(context);
        // A null or empty path means there is no external copy to delete.
        if (!TextUtils.isEmpty(r2apiTokenSavePath)) {
            deleteTokenFile(r2apiTokenSavePath);
        }
    }

    private static void deleteTokenFile(String filePath) {

        R2Logger.e("deleteTokenFile called()");

        if (TextUtils.isEmpty(filePath) == false) {
            try {
                File file = new File(filePath);
                // A missing file is not an error. The delete() result only goes to the log, so
                // callers cannot tell whether the file was removed.
                if (file.exists()) {
                    boolean result = file.delete();
                    R2Logger.e("delete token file, path = " + filePath + "----- result :" + result);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save or update the login token.
     * 
     * @param context
     * @param loginToken
     */
    public static void saveOrUpdateLoginToken(Context context, String loginToken) {

        R2NewLoginTokenUtil.saveOrUpdateLoginToken(context, loginToken);
    }

    /********************************************************************************/
    // begin the request token
    private static String getTokenFromAppFile(Context context) {
        return AppFileHelper.getContent(context, R2Constants.getR2APITokenSaveName());
    }

    private static String getTokenFromExSdCard(Context context) {

        String token = null;

        // Without external storage permission the file is never opened and null is returned. A
        // read that throws also gives null.
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) == false) {
            return token;
        }

        try {
            token = FileHelper.getStringFromFile(context, R2Constants.getR2APITokenSavePath(context));
        }
        catch (Exception e) {
            token = null;
            e.printStackTrace();
        }

        return token;
    }

    private static void saveLoginToken(Context context, String loginToken) {

        R2Logger.i("R2APILoginTokenHelper saveLoginToken() called");

        // The two writes are independent: the external write is still tried when the app file
        // write fails, and neither failure is reported to the caller.
        if (saveTokenToAppFile(context, loginToken)) {
            R2Logger.i("login token is saved in the app new file");
        }

        if (saveTokenToExSdCard(context, loginToken)) {
            R2Logger.i("login token is saved in the built-in sdcard new file");
        }
    }

    private static boolean saveTokenToAppFile(Context context, String token) {
        // A null or empty token is never written, and the result is then false.
        return R2Checker.isStringNotNullAndEmpty(token) ? AppFileHelper.saveContent(context,
                R2Constants.getR2APITokenSaveName(), token) : false;
    }

    private static boolean saveTokenToExSdCard(Context context, String token) {
        boolean result = false;

        // The result is false when permission is missing, when the token is null or empty, or when
        // the write throws.
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) == false) {
            return result;
        }

        if (R2Checker.isStringNotNullAndEmpty(token)) {
            try {
                result = FileHelper.saveStringToFile(context, token, R2Constants.getR2APITokenSavePath(context));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
    /********************************************************************************/
}
