/*
 * Derives the network AES key from the hex value MessageDigestHelper.MD5_DIGEST_HEX returns for
 * the API key, keeping its first 16 characters in lower case, which gives 16 ASCII bytes. If that
 * value is empty or shorter than 16, an empty string is returned.
 */
package com.evrania.sdk.sec;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.common.utils.R2Checker;

import java.util.Locale;

public class NetworkDataProtectionKey
{
	public static String getOriginalApiKey()
	{
		return "YOUR_API_KEY";
	}
	
	public static String get()
	{
		String keyForEncryption = "";
		String temp = MessageDigestHelper.MD5_DIGEST_HEX(getOriginalApiKey());
		if (R2Checker.isStringNotNullAndEmpty(temp))
		{
			// Lower-casing with Locale.US keeps the key the same whatever the device locale.
			if (temp.length() >= 16)
				keyForEncryption  = temp.substring(0, 16).toLowerCase(Locale.US);
		}
		return keyForEncryption;
	}
}
