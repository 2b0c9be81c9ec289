/*
 * Reads, writes and deletes files at absolute paths on external storage, with optional encryption
 * through LocalDataProtection. Every public method first needs R2PermissionUtil to report storage
 * access, and most also need the storage state to be mounted. Most failures are caught and come
 * back as false or null. The string writers convert text to UTF-8 and pass it to saveBytesToFile,
 * and both string readers read through getBytesFromFile. Files written by
 * saveStringToFileWithEncryption must be read back with getStringFromFileWithDecription, because
 * the plain readers do not decrypt.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.sec.LocalDataProtection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileHelper {

    public static boolean deleteFileIfExists(Context context, String fpath) {
        boolean deleted = false;
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) && !R2Checker.isStringNullOrEmpty(fpath)) {
            try {
                // "mounted" is the value of Environment.MEDIA_MOUNTED, and in any other state
                // nothing is deleted. The method also returns false when the file does not exist.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File file = new File(fpath);
                    if (file.exists()) {
                        deleted = file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deleted;
    }


    public static boolean saveStringToFile(Context context, String content, String fpath) {
        boolean saved = false;
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) && !R2Checker.isStringNullOrEmpty(content) && !R2Checker.isStringNullOrEmpty(fpath)) {
            try {
                // Empty content is refused by the check above, so an empty string is never written
                // and the result is false.
                byte[] bytes = content.getBytes("utf-8");
                saved = saveBytesToFile(context, bytes, fpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }


    public static boolean saveBytesToFile(Context context, byte[] bytes, String fpath) {
        boolean saved = false;
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) && !R2Checker.isStringNullOrEmpty(fpath)) {
            File file = null;
            FileOutputStream writer = null;
            try {
                if (bytes != null && bytes.length > 0) {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        file = new File(fpath);
                        // Missing parent directories are created, and an existing file is deleted
                        // first so the new bytes fully replace it.
                        File parent = file.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        writer = new FileOutputStream(file);
                        writer.write(bytes);
                        writer.flush();
                        writer.close();
                        // saved becomes true only after the write, flush and close have all
                        // succeeded.
                        saved = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the stream is closed and the possibly partial file is deleted before
                // false is returned.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
        return saved;
    }


    public static boolean saveStringToFileWithEncryption(Context context, String content, String fpath) {
        boolean saved = false;
        if (R2PermissionUtil.isAccessExternalStoragePermissionGranted(context) && !R2Checker.isStringNullOrEmpty(content) && !R2Checker.isStringNullOrEmpty(fpath)) {
            try {
                byte[] plain_bytes = content.getBytes("utf-8");
                // The encrypted bytes are written raw, not as Base64, and an encryption result
                // that is null or empty is not written at all.
                byte[] encrypted_bytes = new LocalDataProtection().encrypt(plain_bytes);
                if (encrypted_bytes != null && encrypted_bytes.length > 0) {
                    saved = saveBytesToFile(context, encrypted_bytes, fpath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }


    public static String getStringFromFile(Context context, String fpath) {
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
            return null;
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }
        if (R2Checker.isStringNullOrEmpty(fpath)) return null;
        byte[] bytes = getBytesFromFile(context, fpath);
        if (bytes != null && bytes.length > 0) {
            try {
                return new String(bytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] getBytesFromFile(Context context, String fpath) {
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
            return null;
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }
        File f = new File(fpath);
        if (!f.exists()) {
            return null;
        }
        byte[] ret = null;
        // The file is read in 2048-byte chunks; for example, a 5000-byte file takes reads of 2048,
        // 2048 and 904 bytes before read returns -1.
        byte[] buf = new byte[2048];
        int count = 0;
        ByteArrayOutputStream baos = null;
        FileInputStream input = null;
        try {
            baos = new ByteArrayOutputStream();
            input = new FileInputStream(f);
            while ((count = input.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, count);
            }
            baos.flush();
            // An empty file gives a zero-length array, which getStringFromFile turns into null.
            ret = baos.toByteArray();
            input.close();
            baos.close();
        } catch (Exception e) {
            // A read error discards any partial data, closes both streams and returns null.
            ret = null;
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return ret;
    }


    public static String getStringFromFileWithDecription(Context context, String fpath) {
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
            return null;
        }
        byte[] plain_bytes = null;
        String rst_str = null;
        byte[] encrypted_bytes = getBytesFromFile(context, fpath);
        if (encrypted_bytes != null && encrypted_bytes.length > 0) {
            // The whole file is decrypted as one block, and a plaintext that is null or empty
            // gives null.
            plain_bytes = new LocalDataProtection().decrypt(encrypted_bytes, 0, encrypted_bytes.length);
            if (plain_bytes != null && plain_bytes.length > 0) {
                try {
                    rst_str = new String(plain_bytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    rst_str = null;
                }
            }
        }
        return rst_str;
    }


}
