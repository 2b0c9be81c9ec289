/*
 * Writes a string into a private file as UTF-8 and reads it back whole. A null context, empty name
 * or I/O failure gives false or null instead of an exception.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plain files in the app's private folder, getFilesDir()/name.
 */
public class AppFileHelper {

	public static boolean saveContent(Context context, String fileName, String content) {
		if (context == null || R2Checker.isStringNullOrEmpty(fileName) || content == null) {
			return false;
		}
		// MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
		try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getContent(Context context, String fileName) {
		if (context == null || R2Checker.isStringNullOrEmpty(fileName)) {
			return null;
		}
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			// read() may return fewer bytes than asked, so it loops. If the file shrank meanwhile,
			// -1 ends the loop and only the bytes read are decoded.
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(bytes, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
