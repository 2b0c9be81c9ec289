/*
 * Computes MD5 or SHA1 digests over a byte range or over the UTF-8 bytes of a string, optionally
 * as lowercase hex. Every entry point funnels into DIGEST, which validates the range with
 * checkInputs. Invalid input or an unavailable algorithm yields null, and toHexString passes that
 * through as null.
 */
package com.evrania.sdk.tppay.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestHelper {

	// The acceptable hash types
	private static final String HASH_TYPE_SHA1 = "SHA1";
	private static final String HASH_TYPE_MD5 = "MD5";

	// The conversion table between binary data and the hex digits
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Each byte becomes two hex digits, high nibble first, so the output is twice the input
	 * length. For example, byte -1 masks to 0xF0 and 0x0F and gives "ff". Null or empty input
	 * gives null.
	 */
	private static String toHexString(byte[] input) {
		String rst = null;

		if (input != null && input.length > 0) {
			final int len = input.length;
			StringBuilder sb = new StringBuilder(len * 2);
			int temp;
			for (int i = 0; i < len; i++) {
				temp = input[i];
				sb.append(HEX_CHARS[(temp & 0xF0) >>> 4]);
				sb.append(HEX_CHARS[temp & 0xF]);
			}
			rst = sb.toString();
		}
		return rst;
	}

	/**
	 * Requires a non-null, non-empty array, offset >= 0 and len > 0, with the range inside the
	 * array. For an array of length 10, offset 8 with len 2 ends at index 9 and passes, while len
	 * 3 ends at 10 and fails.
	 */
	public static boolean checkInputs(byte[] input, int offset, int len) {
		boolean rst = false;
		if (input != null && offset >= 0 && len > 0) {
			int input_len = input.length;
			if (input_len > 0) {
				int last_index = input_len - 1;
				if (offset <= last_index && offset + len - 1 <= last_index)
					rst = true;
			}
		}
		return rst;
	}

	private static byte[] DIGEST(byte[] input, int offset, int len, String hashType) {
		byte[] rst = null;
		// The params check
		boolean isValid = checkInputs(input, offset, len);
		if (!isValid) {
			rst = null;
		} else {
			// It is valid
			try {
				// initialize the MessageDigest object
				MessageDigest md = MessageDigest.getInstance(hashType);
				// Run the digest on the given byte array 
				// input - The input array
				// offset - Starts from index offset
				// len - The byte number from offset
				md.update(input, offset, len);
				// Hashes exactly the len bytes starting at offset, giving 16 bytes for MD5 and 20
				// for SHA1.
				rst = md.digest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				rst = null;
			}
		}
		return rst;
	}

	public static byte[] MD5_DIGEST(byte[] input, int offset, int len) {
		return DIGEST(input, offset, len, HASH_TYPE_MD5);
	}

	public static String MD5_DIGEST_HEX(byte[] input, int offset, int len) {
		return toHexString(MD5_DIGEST(input, offset, len));
	}

	public static String MD5_DIGEST_HEX(String input) {
		String rst = null;
		// A null or empty string returns null rather than the digest of no bytes.
		if(input != null && !"".equals(input)){
			try {
				byte[] inputBytes = input.getBytes("utf-8");
				rst = MD5_DIGEST_HEX(inputBytes, 0, inputBytes.length);	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rst;
	}
	
	public static byte[] SHA1_DIGEST(byte[] input, int offset, int len) {
		return DIGEST(input, offset, len, HASH_TYPE_SHA1);
	}
	
	public static String SHA1_DIGEST_HEX(byte[] input, int offset, int len) {
		return toHexString(SHA1_DIGEST(input, offset, len));
	}
	
	public static String SHA1_DIGEST_HEX(String input) {
		String rst = null;
		if(input != null && !"".equals(input)){
			try {
				byte[] inputBytes = input.getBytes("utf-8");
				rst = SHA1_DIGEST_HEX(inputBytes, 0, inputBytes.length);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rst;
	}
}
