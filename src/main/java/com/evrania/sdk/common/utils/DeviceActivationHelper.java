/*
 * Reports a one-time device activation to the server and records locally that the report was made.
 * sendActivationFlagToSdkServerIfHasNotYet works on a new thread. It looks for a saved marker
 * through getActivationFlag, and only when none is found does it build a flag with DeviceUtil and
 * send it synchronously through R2DeviceActivation. On RESPONSE_OK it stores
 * R2Constants.ACTIVATION_FLAG. The marker is kept as two encrypted Base64 copies, one in an app
 * file and one on external storage. Each read copies a found value into the other place, so either
 * copy can restore both.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.R2DeviceActivation;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.sec.LocalDataProtection;

public class DeviceActivationHelper {

    /**
     * Returns at once, because the network call and the file I/O run off the caller's thread. Any
     * exception, including one from the request or its response, is printed and ends the thread
     * without storing the marker.
     */
    public static void sendActivationFlagToSdkServerIfHasNotYet(final Context context) {
        if (context == null) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    //check the locally saved flag to determine if the activation flag has been sent
                    String savedActivationFlag = getActivationFlag(context);
                    // Any non-empty decrypted value counts as already sent; the value stored after
                    // success is the constant marker, not the generated flag.
                    if (savedActivationFlag == null || "".equals(savedActivationFlag)) {//activation flag never sent
                        String activationFlag = DeviceUtil.generateActivationFlag(context);
                        // No callback is given; the result is taken from executeSync's return
                        // value on this worker thread.
                        R2DeviceActivation activation = new R2DeviceActivation(context, activationFlag, null);
                        ResponseData responseResult = activation.executeSync();
                        //check response
                        String code = responseResult.getCode();
                        // A null code or msg becomes an empty string, so the comparison and the
                        // log line never see null.
                        if (code == null) code = "";
                        String msg = responseResult.getMsg();
                        if (msg == null) msg = "";
                        if (R2Constants.RESPONSE_OK.equals(code)) {
                            //on success
                            R2Logger.i("successfully sent the activation flag");
                            // Only a RESPONSE_OK reply stores the marker, so after any other reply
                            // the next call sends the flag again.
                            saveActivationFlag(context, R2Constants.ACTIVATION_FLAG);
                        } else {
                            R2Logger.e("error=[code=" + code + ",msg=" + msg + "] when sending the activation flag");
                        }
                    } else {
                        R2Logger.i("the activation flag is already sent to the sdk server,no need to send again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 获取激活标识
     */
    private static String getActivationFlag(Context context) {
        R2Logger.i("getActivationFlag() called");
        String activationFlag = null;
        try {
            // The app file is checked first; when a value is found, it is also written to external
            // storage so that copy is restored if it was lost.
            activationFlag = getActivationFlagFromAppFile(context);
            if (activationFlag != null && !"".equals(activationFlag)) {
                //find activationFlag in the app file
                R2Logger.i("find the activation flag in the app file");
                saveActivationFlagToExSdCard(context, activationFlag);
            } else {
                //cannot find activationFlag in the app file
                R2Logger.i("cannot find the activation flag in the app file");
                // This is the fallback to the external copy, and a value found there is written
                // back into the app file.
                activationFlag = getActivationFlagFromExSdCard(context);
                if (activationFlag != null && !"".equals(activationFlag)) {
                    //find activationFlag in the built-in sdcard file
                    R2Logger.i("find the activation flag in the built-in sdcard file");
                    saveActivationFlagToAppFile(context, activationFlag);
                } else {
                    //cannot find activationFlag in the built-in sdcard file
                    R2Logger.i("cannot find the activation flag in the built-in sdcard file");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reads as "no flag", which leads the caller to send the activation again.
            activationFlag = null;
        }
        return activationFlag;
    }


    /**
     * 存储激活标识
     */
    private static void saveActivationFlag(Context context, String activationFlag) {
        R2Logger.i("saveActivationFlag() called");
        //save in app file
        if (saveActivationFlagToAppFile(context, activationFlag)) {
        	R2Logger.i("ActivationFlag is saved in the app file");
        }
        //save in built-in sdcard file
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) && saveActivationFlagToExSdCard(context, activationFlag)) {
        	R2Logger.i("ActivationFlag is saved in the built-in sdcard file");
        }
    }


    private static boolean saveActivationFlagToAppFile(Context context, String activationFlag) {
        boolean saveContent = false;
        if (R2Checker.isStringNotNullAndEmpty(activationFlag)) {
            R2Logger.i("save the activation flag in the app file");
            // Stored as the Base64 text from encrypt_base64, under the name from
            // R2Constants.getActivationFlagSaveName().
            saveContent = AppFileHelper.saveContent(context, R2Constants.getActivationFlagSaveName(), encryptActivationFlag(activationFlag));
        }
        return saveContent;
    }


    private static String getActivationFlagFromAppFile(Context context) {
        return decryptActivationFlag(AppFileHelper.getContent(context, R2Constants.getActivationFlagSaveName()));
    }


    private static boolean saveActivationFlagToExSdCard(Context context, String activationFlag) {
        // Returns false without the permission, for an empty flag, or when the write throws.
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
            if (R2Checker.isStringNotNullAndEmpty(activationFlag)) {
                try {
                    R2Logger.i("save the activation flag in the built-in sdcard file");
                    return FileHelper.saveStringToFile(context, encryptActivationFlag(activationFlag), R2Constants.getActivationFlagSavePath(context));//encrypted, Base64
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
        	R2Logger.e("no permission for accessing the external storage");
        }
        return false;
    }


    private static String getActivationFlagFromExSdCard(Context context) {
        String content = null;
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
            try {
                // The file holds Base64 ciphertext, which is decrypted only when non-empty.
                content = FileHelper.getStringFromFile(context, R2Constants.getActivationFlagSavePath(context));//still encrypted, Base64
                if (content != null && !"".equals(content)) {
                    content = decryptActivationFlag(content);
                }
            } catch (Exception e) {
                // The result is null without the permission or when the file is missing, and an
                // empty string on an exception; getActivationFlag treats both as no flag.
                content = "";
                e.printStackTrace();
            }
        } else {
            R2Logger.e("no permission for accessing the external storage");
        }
        return content;
    }


    //it will return Base64
    private static String encryptActivationFlag(String activationFlag) {
        // Null or empty input gives null instead of ciphertext. decryptActivationFlag does the
        // same, so a missing app file reads as null.
        return (activationFlag == null || "".equals(activationFlag)) ? null : new LocalDataProtection().encrypt_base64(activationFlag);

    }

    private static String decryptActivationFlag(String encryptedActivationFlag) {
        return (encryptedActivationFlag == null || "".equals(encryptedActivationFlag)) ? null : new LocalDataProtection().decrypt_base64(encryptedActivationFlag);
    }


}//end of the class
