package com.evrania.sdk.common.utils;

import com.evrania.sdk.sec.NetworkDataProtectionKey;

public class FlagUtil {

    /**
     * MD5 hex of (MD5 hex of the data + the original api key)
     *
     * @param base64EncodedEncryptedData Base64 encoded encrypted data
     * @return the flag, or an empty string for null or empty input
     */
    public static String generateFlag(String base64EncodedEncryptedData) {
        String flag = "";
        if(R2Checker.isStringNotNullAndEmpty(base64EncodedEncryptedData)){
            flag = MessageDigestHelper.MD5_DIGEST_HEX(MessageDigestHelper.MD5_DIGEST_HEX(base64EncodedEncryptedData) + NetworkDataProtectionKey.getOriginalApiKey());
        }
        return flag;
    }

}
