/*
 * Holds fixed SDK settings and builds the names and locations of files the SDK persists. Each file
 * name is the MD5 hex digest of a fixed string, so it is the same on every run and device. Path
 * getters place such a name under the external storage root in android/data/rt/<package name>/.
 * They return an empty string unless both read and write storage permissions are granted, so
 * callers must handle "" before using a path. getAccountFilePath differs in layout and omits the
 * package folder.
 */
package com.evrania.sdk.config;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.common.utils.R2PermissionUtil;

import java.io.File;

/**
 * 
 * R2SDK的常量存储类，如请求路径，请求码，配置等
 * 
 */
public final class R2Constants {
	/**
	 * NAME and NUMBER are separate literals; neither is derived from the other, so both must be
	 * changed together.
	 */
	public static final class VERSION {
		/**
		 * SDK版本名
		 */
		public static final String NAME = "v6.4.0";
		
		/**
		 * SDK版本号
		 */
		public static final int NUMBER = 400;
	}
	
	public static final class DEBUGGER {
		public static final String SDK_TAG = "r2_sdk";
	}
	
	public static final class PATH {
		/**
		 * This is relative to the external storage root, and the path getters join its parts with
		 * File.separator.
		 */
		public static final String R2_SD_FILE_PATH = "android/data/rt";
	}
	
	/**
	 * R2_ACCOUNT_PREF_FILE_NAME and R2_ACCOUNT_SD_FILE_NAME share the value "r2ac"; only the
	 * latter is used for a file path, in getAccountFilePath.
	 */
	public static final class ACCOUNT {
		/**
		 * SharedPreferences对应的存储路径
		 */
		public static final String R2_ACCOUNT_PREF_FILE_NAME = "r2ac";
		
		/**
		 * SharedPreferences对应的存储key
		 */
		public static final String R2_ACCOUNT_PREF_KEY_NAME = "nacct";
		
		/**
		 * 老的临时账号的存储路径
		 */
		public static final String R2_OLD_TEMP_ACCOUNT_PREF_FILE_NAME = "UserInfoR2";
		
		/**
		 * 老的临时账号存储的key
		 */
		public static final String R2_OLD_TEMP_ACCOUNT_PREF_KEY_NAME = "account";
		
		/**
		 * SD卡中账号存储的文件名
		 */
		public static final String R2_ACCOUNT_SD_FILE_NAME = "r2ac";
	}
	
	/**
	 * Each value here is the key string itself, not the data stored under it.
	 */
	public static final class GAME_META_DATA {
		public static final String R2_USER_TERMS_URL = "R2_USER_TERMS_URL";
		
		public static final String R2_GAME_ID = "R2_GAME_ID";
		
		public static final String R2_CHANNEL_ID = "R2_CHANNEL_ID";
		
		public static final String R2_OP_PLATFORM = "R2_OP_PLATFORM";
		
		public static final String GOOOGLE_IAB_PUBLIC_KEY = "GOOGLE_IAB_PUBLIC_KEY";
		
	}
	
	public static final class NETWORK {
		/**
		 * 网络连接超时时间
		 */
		public static final int CONNECTION_TIMEOUT = 30000;
		
		/**
		 * 网络请求超时时间
		 */
		public static final int SOCKET_TIMEOUT = 30000;
		
		/**
		 * 网络请求次数
		 */
		public static final int REQUEST_TIME = 2;
	
	}
	
	public static final class SP {
		/**
		 * facebook的token
		 */
		public static final String FACEBOOK_TOKEN = "R2_FACEBOOK_TOKEN";
	}
	
	/**
	 *请求返回的状态码
	 */
	public static final String RESPONSE_OK = "0";
	
	/**
	 * 存储R2账号用户会话token的文件名
	 */
	public static final String getTokenSaveName(){
		// The digest is recomputed on every call, and the input is fixed, so it always names the
		// same file.
		return MessageDigestHelper.MD5_DIGEST_HEX("r2tokensavename");
		
	}
	
	/**
	 * 新的存储R2账号用户会话token的文件名
	 */
	public static final String getNewTokenSaveName() {
		// This differs from getTokenSaveName only in the hashed string, so the old and new token
		// files get distinct names.
		return MessageDigestHelper.MD5_DIGEST_HEX("r2newtokensavename");
	}
	
	/**
	 * 新的存储开放API用户会话token的文件名
	 */
	public static final String getR2APITokenSaveName() {
		return MessageDigestHelper.MD5_DIGEST_HEX("r2apitokensavename");
	}
	
	
	/**
	 * 新的R2账号会话token保存的路径
	 */
	public static final String getNewTokenSavePath(Context context) {
		String saveTokenSavePath = "";
		
		// The permission check comes before Environment is used, so no external-storage path is
		// produced without both permissions.
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// Example: with permission the result is <external storage
			// root>/android/data/rt/<package name>/<digest of "r2newtokensavename">; without
			// permission the method returns "".
			saveTokenSavePath = Environment.getExternalStorageDirectory() + File.separator + PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getNewTokenSaveName();
		} 
		return saveTokenSavePath;
	}
	
	/**
	 * 存储R2账号用户会话token的保存路径
	 */
	public static final String getTokenSavePath(Context context){
		String saveTokenSavePath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// Same layout as getNewTokenSavePath, only the file name differs, so old and new token
			// files share one package folder.
			saveTokenSavePath = Environment.getExternalStorageDirectory() + File.separator +  PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getTokenSaveName();
		} 
		return saveTokenSavePath;
	}
	
	/**
	 * 新的开放API用户会话token的保存路径
	 */
	public static final String getR2APITokenSavePath(Context context) {
		String saveTokenSavePath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// This token file also sits in the per-package folder, so different apps never share
			// it.
			saveTokenSavePath = Environment.getExternalStorageDirectory() + File.separator + PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getR2APITokenSaveName();
		} 
		return saveTokenSavePath;
	}
	
	/**
	 * 存储最后登录的R2账号信息的文件名
	 */
	public static final String getLastLoginAccountSaveName(){
		return MessageDigestHelper.MD5_DIGEST_HEX("r2lastloginaccountsavename");
		
	}
	
	/**
	 * 存储最后登录的R2账号信息保存路径
	 * @param context
	 * @return
	 */
	public static final String getLastLoginAccountSavePath(Context context){
		String saveNewAccountSavePath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// This is built exactly like the token paths, with the digest of
			// "r2lastloginaccountsavename" as the last segment.
			saveNewAccountSavePath = Environment.getExternalStorageDirectory() + File.separator +  PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getLastLoginAccountSaveName();
		}
		return saveNewAccountSavePath;
	}
	
	
	/**
	 * 激活请求的标识
	 */
	public static final String ACTIVATION_FLAG = "ActivationFlagIsSent";
	
	/**
	 * 是否已发送激活请求的标识文件名
	 */
	public static final String getActivationFlagSaveName(){
		return MessageDigestHelper.MD5_DIGEST_HEX("r2activationflagsavename");
		
	}
	
	/**
	 * 存储激活请求标识的保存路径
	 * @param context
	 * @return
	 */
	public static final String getActivationFlagSavePath(Context context){
		String activationFlagSavePath = "";

		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// Returns "" without permission, so a caller checking the flag file must treat the
			// empty path as no file.
			activationFlagSavePath = Environment.getExternalStorageDirectory() + File.separator +  PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getActivationFlagSaveName();
		}
		
		return activationFlagSavePath;
	}
	
	public static final String R2UID = "r2uid";
	
	/**
	 * 获取加密的临时登录账号的文件名
	 */
	public static final String getNewTempLoginIdSaveName(){
		// Names the encrypted temp-ID file that R2NewTempLoginUtil reads and decrypts.
		return MessageDigestHelper.MD5_DIGEST_HEX("r2newtemploginidsavename");
	}
	
	/**
	 * 获取加密的临时登录账号的保存路径
	 */
	public static final String getNewTempLoginIdSavePath(Context context){
		String saveTempLoginIdSavePath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// The external copy uses the same digest name as the app-internal file; only the
			// directory differs.
			saveTempLoginIdSavePath = Environment.getExternalStorageDirectory() + File.separator + PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getNewTempLoginIdSaveName();
		} 
		return saveTempLoginIdSavePath;
	}
	
	/**
	 * 未加密临时登录账号的文件名
	 */
	public static final String getUnEncryptedNewTempLoginIdSaveName(){
		// Names the unencrypted temp-ID copy; the same name is used for the app-internal file and
		// as the last segment of the external path below.
		return MessageDigestHelper.MD5_DIGEST_HEX("r2UnEncryptednewtemploginidsavename");
	}
	
	/**
	 * 未加密临时登录账号的保存路径
	 */
	public static final String getUnEncryptedNewTempLoginIdSavePath(Context context){
		String saveTempLoginIdSavePath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// This is the same directory as the encrypted copy, so both temp-ID files sit side by
			// side under the package folder.
			saveTempLoginIdSavePath = Environment.getExternalStorageDirectory() + File.separator + PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getUnEncryptedNewTempLoginIdSaveName();
		} 
		return saveTempLoginIdSavePath;
	}
	
	/**
	 * 开放API-临时登录账号存储文件名
	 * @return
	 */
	public static final String getR2APITempLoginIdSaveName() {
		return MessageDigestHelper.MD5_DIGEST_HEX("r2apitemploginidsavename");
	}
	
	/***
	 * 开放API-临时登录ID存储路径
	 * @param context
	 * @return
	 */
	public static final String getR2APITempLoginIdSavePath(Context context) {
		String tempLoginIdPath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			// Its name comes from a different hashed string than the temp-login files, so it never
			// overwrites them.
			tempLoginIdPath = Environment.getExternalStorageDirectory() + File.separator + PATH.R2_SD_FILE_PATH + File.separator + context.getPackageName() + File.separator + R2Constants.getR2APITempLoginIdSaveName();
		}
		
		return tempLoginIdPath;
	}
	
	/**
	 * 获取R2账号登录账号的文件路径
	 */
	public static final String getAccountFilePath(Context c) {
		String saveFilePath = "";
		
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(c)) {
			// Unlike every other path here there is no package-name segment, so all apps using
			// this layout resolve to the same file, android/data/rt/r2ac.
			saveFilePath = Environment.getExternalStorageDirectory() + File.separator + PATH.R2_SD_FILE_PATH + File.separator + ACCOUNT.R2_ACCOUNT_SD_FILE_NAME;
		}
		
		return saveFilePath;
	}
	
}
