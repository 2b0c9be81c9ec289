/*
 * Wraps android.util.Base64 with DEFAULT flags, so encoded text contains line breaks. toString
 * maps null or empty input to an empty string. toBytes maps null, empty or undecodable text to
 * null.
 */
package com.evrania.sdk.common.utils;

import android.util.Base64;

public class DefaultBase64Helper {

    public static String toString(byte[] input) {
        String rst = "";
        if (input != null && input.length > 0) {
            rst = Base64.encodeToString(input, Base64.DEFAULT);
        }
        return rst;
    }

    public static byte[] toBytes(String base64EncodedString) {
        byte[] bytes = null;
        if (base64EncodedString != null && base64EncodedString.length() > 0) {
            try {
                bytes = Base64.decode(base64EncodedString, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            }
        }
        return bytes;
    }

}
