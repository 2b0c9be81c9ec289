/*
 * Computes MD5 and SHA-1 digests of a byte range or a UTF-8 string and can render them as
 * lower-case hex. Every public entry point goes through DIGEST, which first validates the range
 * with checkInputs. Each failure, whether a bad range, empty input or a missing algorithm, comes
 * back as null rather than as an exception, and toHexString passes that null on.
 */
package com.evrania.sdk.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestHelper {

  private final static String HASH_TYPE_MD5 = "MD5";
  private final static String HASH_TYPE_SHA1 = "SHA1";

  private final static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
      'b', 'c', 'd', 'e', 'f' };

  /**
   * Writes two hex characters per byte, high nibble first. Null or empty input returns null.
   */
  private static String toHexString(byte[] input) {

    String rst = null;

    if (input != null && input.length > 0) {

      int len = input.length;
      StringBuilder sb = new StringBuilder(len * 2);

      for (int i = 0; i < len; i++) {

        // Widening to int sign-extends the byte, but the masks drop the extra bits. For example,
        // byte 0xAB (-85) gives (0xFFFFFFAB & 0xf0) >>> 4 = 10, which is 'a', and & 0xf = 11,
        // which is 'b'.
        int temp = input[i];
        sb.append(HEX_CHARS[(temp & 0xf0) >>> 4]);
        sb.append(HEX_CHARS[temp & 0xf]);
      }

      rst = sb.toString();
    }

    return rst;
  }

  /**
   * The range is accepted only if len is at least 1 and both offset and the last index
   * offset+len-1 lie inside the array. For a 10-byte array, offset 8 with len 2 passes (last index
   * 9), while len 3 fails.
   */
  public static boolean checkInputs(byte[] input, int offset, int len) {

    boolean result = false;

    if (input != null && offset >= 0 && len >= 1) {

      int inputLength = input.length;

      if (inputLength >= 1) {

        int lastIndex = inputLength - 1;

        if (offset <= lastIndex && ((offset + len - 1) <= lastIndex)) {
          result = true;
        }
      }
    }

    return result;
  }

  private static byte[] DIGEST(byte[] input, int offset, int len, String hashType) {

    byte[] digest = null;

    boolean isValid = checkInputs(input, offset, len);

    if (!isValid) {
      return digest;
    }

    try {
      // MD5 yields 16 bytes (32 hex characters) and SHA-1 yields 20 bytes (40 hex characters).
      MessageDigest md = MessageDigest.getInstance(hashType);
      md.update(input, offset, len);
      digest = md.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      digest = null;
    }

    return digest;
  }

  // MD5
  public static byte[] MD5_DIGEST(byte[] input, int offset, int len) {
    return DIGEST(input, offset, len, HASH_TYPE_MD5);
  }

  public static String MD5_DIGEST_HEX(byte[] input, int offset, int len) {
    return toHexString(MD5_DIGEST(input, offset, len));
  }

  public static String MD5_DIGEST_HEX(String input) {

    String result = null;
    // A null or empty string returns null without hashing; otherwise the string is hashed as UTF-8
    // bytes.
    if (input != null && !"".equals(input)) {
      try {
        byte[] inputBytes = input.getBytes("utf-8");
        result = MD5_DIGEST_HEX(inputBytes, 0, inputBytes.length);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  // SHA1
  public static byte[] SHA1_DIGEST(byte[] input, int offset, int len) {
    return DIGEST(input, offset, len, HASH_TYPE_SHA1);
  }

  public static String SHA1_DIGEST_HEX(byte[] input, int offset, int len) {
    return toHexString(SHA1_DIGEST(input, offset, len));
  }

  public static String SHA1_DIGEST_HEX(String input) {

    String result = null;

    if (input != null && !"".equals(input)) {
      try {
        byte[] inputBytes = input.getBytes("utf-8");
        result = SHA1_DIGEST_HEX(inputBytes, 0, inputBytes.length);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }
}
