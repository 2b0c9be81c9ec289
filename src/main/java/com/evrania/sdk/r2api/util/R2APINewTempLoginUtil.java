/*
 * Supplies a temporary login id for the device. getTempLoginId asks R2NewTempLoginUtil for a
 * stored id and generates one when it is empty. The private helpers use their own R2Constants name
 * and path: they read the app file first and then external storage, and they write to both places.
 */
package com.evrania.sdk.r2api.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.evrania.sdk.common.utils.AppFileHelper;
import com.evrania.sdk.common.utils.FileHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewTempLoginUtil;
import com.evrania.sdk.common.utils.R2PermissionUtil;
import com.evrania.sdk.common.utils.UUIDFactory;
import com.evrania.sdk.config.R2Constants;

public class R2APINewTempLoginUtil {

	public static String getTempLoginId(Context context) {

		// A stored id wins. The advertising id is only looked up when nothing usable is stored.
		String tempLoginId = R2NewTempLoginUtil.getTempLoginId(context);
		if (TextUtils.isEmpty(tempLoginId)) {
			R2Logger.i("temploginid is generated");

			tempLoginId = generateTempLoginId(context);
		}
		// The id is saved again even when it was already stored. This is what keeps a freshly
		// generated id stable for later calls.
		R2NewTempLoginUtil.saveTempLoginId(context, tempLoginId);
		return tempLoginId;
	}

	// Uses the Google advertising id, falling back to a random UUID. The all-zero id of a user who
	// opted out of ad personalization is shared by many devices, so it counts as none.
	private static String generateTempLoginId(Context context) {
		String tempLoginId = "";
		try {
			// On the main thread the advertising id lookup throws IllegalStateException. That
			// lands in the catch below, and the UUID fallback is used.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(context);
			tempLoginId = adInfo.getId();

			R2Logger.i("get the google ad id success, id = " + tempLoginId);
		} catch (Exception e) {
			e.printStackTrace();
			tempLoginId = "";
		}

		// The empty check also covers a null getId() result.
		if (TextUtils.isEmpty(tempLoginId) || "00000000-0000-0000-0000-000000000000".equals(tempLoginId)) {
			tempLoginId = UUIDFactory.generateUUID();
		}

		return tempLoginId;
	}


	/**
	 * Get the tempLoginId, first read from the app file, if fail, then read from the
	 * built-in sdcard
	 * @param context
	 * @return
	 */
	private static String getTempLoginIdFromLocal(Context context) {

		R2Logger.i("getTempLoginId() called");
		String tempLoginId = null;
		// The app file takes priority over external storage. Any exception from either read turns
		// into null, so callers get a value or null.
		try {
			tempLoginId = getTempLoginIdFromAppFile(context);
			if (TextUtils.isEmpty(tempLoginId)) {

				R2Logger.i("cannot find tempLoginId in the app file");

				tempLoginId = getTempLoginIdFromExSdCard(context);
				if (TextUtils.isEmpty(tempLoginId)) {

					R2Logger.i("cannot find tempLoginId in the built-in sdcard file");

				} else {
					R2Logger.i("find login tempLoginId in the built-in sdcard file");
				}
			} else {
				R2Logger.i("find login tempLoginId in the app file");
			}
		} catch (Exception e) {
			e.printStackTrace();
			tempLoginId = null;
		}

		return tempLoginId;
	}

	/**
	 * Save the tempLoginId to the app file, and built-in sdcard
	 * @param context
	 * @param tempLoginId
	 */
	private static void saveTempLoginId(Context context, String tempLoginId) {

		R2Logger.i("saveTempLoginId() called");

		// Both writes are tried independently, and each outcome is only logged.
		if (saveTempLoginIdToAppFile(context, tempLoginId)) {
			R2Logger.i("tempLoginId is saved in the app new file");
		}

		if (saveTempLoginIdToExSdCard(context, tempLoginId)) {
			R2Logger.i("tempLoginId is saved in the built-in sdcard new file");
		}
	}

	private static boolean saveTempLoginIdToAppFile(Context context,
			String tempLoginId) {
		// A null or empty id is never written, and the result is then false.
		return R2Checker.isStringNotNullAndEmpty(tempLoginId) ? AppFileHelper
				.saveContent(context, R2Constants.getR2APITempLoginIdSaveName(),
						tempLoginId) : false;
	}

	private static boolean saveTempLoginIdToExSdCard(Context context,
			String tempLoginId) {
		boolean result = false;

		// The result is false when permission is missing, when the id is null or empty, or when
		// the write throws.
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) == false) {
			return result;
		}

		if (R2Checker.isStringNotNullAndEmpty(tempLoginId)) {
			try {
				result = FileHelper.saveStringToFile(context, tempLoginId,
						R2Constants.getR2APITempLoginIdSavePath(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	// begin the request tempLoginId
	private static String getTempLoginIdFromAppFile(Context context) {
		return AppFileHelper.getContent(context,
				R2Constants.getR2APITempLoginIdSaveName());
	}

	private static String getTempLoginIdFromExSdCard(Context context) {

		String tempLoginId = null;

		// Without external storage permission the file is not read and null is returned.
		if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) == false) {
			return tempLoginId;
		}

		try {
			tempLoginId = FileHelper.getStringFromFile(context,
					R2Constants.getR2APITempLoginIdSavePath(context));
		} catch (Exception e) {
			tempLoginId = null;
			e.printStackTrace();
		}

		return tempLoginId;
	}
	// end the request tempLoginId
}
