/*
 * Encrypts and decrypts bytes and strings with AES under a key held in the class. Strings are
 * turned into UTF-8 and then Base64 on the way out, and go back the reverse way on the way in. The
 * constructor builds one cipher for each direction, and every call reuses those two Cipher
 * objects. Each failure is printed and returned as null rather than thrown.
 */
package com.evrania.sdk.sec;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LocalDataProtection
{
	private final String key = "PLACEHOLDER_KEY0";
	private SecretKeySpec skeySpec;
	private Cipher encrypt;
	private Cipher decrypt;
	
	public LocalDataProtection()
	{
		init();
	}
	
	/**
	 * If any step fails, the ciphers stay null, so later calls throw NullPointerException inside
	 * their own try blocks and return null.
	 */
	private void init()
	{
		byte[] key_bytes;
		try
		{
			// AES takes a key of only 16, 24 or 32 bytes, so the ASCII bytes of key must have one
			// of these lengths.
			key_bytes = key.getBytes("ASCII");
			skeySpec = new SecretKeySpec(key_bytes, "AES");
			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
			
			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 加密
	 * @param plain_bytes 要加密的内容
	 * @return
	 */
	public byte[] encrypt(byte[] plain_bytes)
	{
		byte[] encrypted_bytes = null;
		try 
		{
			// Null or empty input gives null, not an empty array.
			if (plain_bytes != null && plain_bytes.length > 0)
			{
				encrypted_bytes = encrypt.doFinal(plain_bytes);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return encrypted_bytes;
	}
	
	/**
	 * 解密
	 * @param encrypted_bytes 要解密的内容
	 * @param offset 对encrypted_bytes使用，偏移量
	 * @param len 对encrypted_bytes使用，长度
	 * @return
	 */
	public byte[] decrypt(byte encrypted_bytes[], int offset, int len)
	{
		byte[] decrypted_bytes = null;
		try 
		{
			// An offset or length outside the array makes doFinal throw, and that is caught, so
			// null is returned.
			if (encrypted_bytes != null && len > 0)
				decrypted_bytes = decrypt.doFinal(encrypted_bytes,offset,len);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return decrypted_bytes;
	}
	
	/**
	 * 加密后base64，字符串传入
	 * @param content
	 * @return
	 */
	public String encrypt_base64(String content)
	{
		String encrypted_content = null;
		try
		{
			// An empty string becomes zero bytes, encrypt returns null for them, and so this
			// returns null too.
			if (content != null)
			{
				byte[] plain_bytes = content.getBytes("utf-8");
				byte[] encrypted_bytes = this.encrypt(plain_bytes);
				if (encrypted_bytes != null && encrypted_bytes.length > 0)
				{
					encrypted_content =  Base64.encodeToString(encrypted_bytes, Base64.DEFAULT);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return encrypted_content;
	}
	
	/**
	 * base64解码加解密，字符串返回
	 * @param content
	 * @return
	 */
	public String decrypt_base64(String content)
	{
		String plain_content = null;
		try
		{
			if (content != null)
			{
				// Text that is not valid Base64 makes decode throw IllegalArgumentException, which
				// is caught, so null is returned.
				byte[] encrypted_bytes = Base64.decode(content, Base64.DEFAULT);
				byte[] plain_bytes = this.decrypt(encrypted_bytes, 0, encrypted_bytes.length);
				if (plain_bytes != null && plain_bytes.length > 0)
				{
					plain_content = new String(plain_bytes,"utf-8");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return plain_content;
	}
}
