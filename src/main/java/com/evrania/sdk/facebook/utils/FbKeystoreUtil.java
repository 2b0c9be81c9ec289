/*
 * Reads the app's own package signatures and hashes each with SHA. It Base64-encodes each digest
 * and logs it, returning the last one.
 */
package com.evrania.sdk.facebook.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.evrania.sdk.config.R2Constants;

import java.security.MessageDigest;

public class FbKeystoreUtil {

    /**
     * Returns null for a null context or null package info, and the caught exception's message on
     * failure. Otherwise it returns the hash of the last signature, because each loop pass
     * overwrites rst; an empty signature array leaves "". Base64.DEFAULT ends the text with a
     * newline.
     */
    public static String getKeyHashes(Context ctx){
        String rst = "";
        // 这里通过PackageManager可以获取签名信息
        if (ctx == null) {
            return null;
        }

        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info == null) {
                return null;
            }
            // 通过Signature生成Hash值
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                rst = sign;
                // Calls Log.e directly rather than FbLogger, so each hash is logged whatever the
                // debug flag says.
                Log.e(R2Constants.DEBUGGER.SDK_TAG,"keyhashes:" + rst);
            }
        } catch (Exception e) {
            rst = e.getLocalizedMessage();
            e.printStackTrace();
        }
        return rst;
    }

}
