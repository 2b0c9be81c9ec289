/*
 * Represents one ad image that is fetched over HTTP, cached in the app's private files directory,
 * and shown at most once a day. The constructor splits the URL's last path segment into a full
 * name, a base name and an extension. needToShowIt combines the public showingIt flag with a
 * stored per-image timestamp. loadImageAndSaveLocallyIfNeeded uses the prefixed full name as the
 * cache file name: it reuses that file if it exists, otherwise it wipes every prefixed file,
 * downloads the image on the calling thread and writes it. The result is left in localSavedPath.
 */
package com.evrania.sdk.r2api.ad;

import android.content.Context;
import android.util.Log;

import com.evrania.sdk.config.R2Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class R2AdImage {
	/**
	 * 3600 * 24 = 86400. needToShowIt compares it with the difference of two R2AdUtils timestamps,
	 * so those timestamps must be in the same unit.
	 */
	public final static int AD_IMAGE_BETWEEN_TIMESTAMP = 3600 * 24;
	/**
	 * Marks files owned by this cache; clearCacheAdImagesIfNeeded deletes every file in the files
	 * directory whose name starts with it.
	 */
	public final static String AD_IMAGE_PREFIX = "rtsdkadigdv_";

	private Context mContext = null;
	
	public String localSavedPath = null;
	public String imageHttpPath = null;
	public String linkUrl = null;
	public String originalImageFullName = null;
	public String originalImageName = null;
	public String imageType = null;
	public int width = 1000;
	public int height = 1000;
	/**
	 * Public and never set in this class; needToShowIt returns false while it is false.
	 */
	public boolean showingIt = false;
	
	public R2AdImage(Context context, String path) {
		mContext = context;
		
		// A null or empty path leaves every name field null, so isCached returns false and
		// loadImageAndSaveLocallyIfNeeded does nothing.
		if (null == path || path.length() <= 0) {
			return;
		}
		
		imageHttpPath = path;
		
		Log.i(R2Constants.DEBUGGER.SDK_TAG, "ad image http path -> " + imageHttpPath);
		
		try {
			// For a path ending in "/ads/banner.png", the full name is "banner.png", the name is
			// "banner" and the type is "png".
			String name = getImageFullName();
			if (isImageNameValid(name)) {
				originalImageFullName = name;
				Log.i(R2Constants.DEBUGGER.SDK_TAG, "ad image full name -> " + originalImageFullName);
				// lastIndexOf splits at the last dot, so "a.b.png" gives name "a.b" and type
				// "png".
				int index = name.lastIndexOf(".");
				originalImageName = name.substring(0, index);
				imageType = name.substring(index + 1);
				
				Log.i(R2Constants.DEBUGGER.SDK_TAG, "ad image name -> " + originalImageName);
				Log.i(R2Constants.DEBUGGER.SDK_TAG, "ad image type -> " + imageType);
			}
		}
		catch(Exception e) {
			originalImageName = null;
			imageType = null;
			e.printStackTrace();
		}
	}

	private boolean isImageNameValid(String name) {
		if (null == name || name.length() <= 0)
			return false;

		int len = name.length();
		int last = len - 1;

		int index = name.lastIndexOf(".");
		// Rejects a missing dot (-1), a leading dot as in ".png" (0) and a trailing dot as in
		// "banner.", so both halves are non-empty.
		if (index <= 0 || index == last)
			return false;

		return true;
	}

	private String getImageFullName() {
		String fullName = null;
		
		try {
			if (null == imageHttpPath || imageHttpPath.length() <= 0)
				return null;
			
			int index = imageHttpPath.lastIndexOf("/");
			// Needs a slash after position 0 with at least one character after it; a path ending
			// in "/" or lacking any slash yields null.
			if (index > 0 && (index + 1) < imageHttpPath.length()) {
				fullName = imageHttpPath.substring(index + 1);
			}
		}
		catch(Exception e) {
			fullName = null;
			e.printStackTrace();
		}
		
		return fullName;
	}
	
	public boolean needToShowIt() {
		Log.e(R2Constants.DEBUGGER.SDK_TAG, "needToShowIt is called, showintIt = " + showingIt);
		
		if (!showingIt) {
			Log.e(R2Constants.DEBUGGER.SDK_TAG, "sdk server do not let the ad image show");
			return false;
		}

		long timestamp1 = R2AdUtils.getNowTimestamp();
		// Keyed by the base name without extension, so "banner.png" and "banner.jpg" share one
		// timer.
		long timestamp2 = R2AdUtils.getLatestTimestampForShowingAdImage(mContext, originalImageName);

		// Example: now 100000 and last shown 20000 gives 80000, which is at most 86400, so the
		// image is not shown.
		if ((timestamp1 - timestamp2) <= AD_IMAGE_BETWEEN_TIMESTAMP) {
			Log.e(R2Constants.DEBUGGER.SDK_TAG, "palyer decided that the ad image is showed once in the last 24 hours");
			return false;
		}

		return true;
	}
	
	public boolean isCached() {
		if (null != originalImageFullName && !"".equals(originalImageFullName)) {
			String name = AD_IMAGE_PREFIX + originalImageFullName;
			// Checks the same prefixed file name that loadImageAndSaveLocallyIfNeeded writes.
			File f = mContext.getFilesDir();
			f = new File(f, name);
			if (!f.exists()) {
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	public void loadImageAndSaveLocallyIfNeeded() {
		// Reset first so a skipped or failed run leaves null rather than a stale path.
		localSavedPath = null;

		if (null == originalImageFullName || "".equals(originalImageFullName))
			return;

		String name = AD_IMAGE_PREFIX + originalImageFullName;
		File f = mContext.getFilesDir();
		f = new File(f, name);

		if (f.exists()) {
			localSavedPath = f.getAbsolutePath();
			Log.i(R2Constants.DEBUGGER.SDK_TAG, "found locally saved image at " + localSavedPath);
		} else {
			// Runs before the download, so at most one prefixed image remains, and the old one is
			// gone even if the download fails.
			clearCacheAdImagesIfNeeded();
			
			byte[] b = getImageInBytes();

			if (null == b || b.length <= 0)
				return;

			FileOutputStream fos = null;
			try {
				// openFileOutput writes into getFilesDir, the directory f points into, so f's
				// absolute path is where the bytes land.
				fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);
				fos.write(b);
				fos.flush();
				fos.close();
				localSavedPath = f.getAbsolutePath();
				Log.i(R2Constants.DEBUGGER.SDK_TAG, "image is saved to " + localSavedPath);
			} catch (Exception e) {
				localSavedPath = null;
				e.printStackTrace();
				// A partly written image would be taken as saved on the next call.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				f.delete();
			}
		}
	}
	
	private void clearCacheAdImagesIfNeeded() {
		File file = mContext.getFilesDir();
		try {
			if (file.isDirectory()) {
				// listFiles can return null, for example on an I/O error, hence the check below.
				File[] files = file.listFiles();
				if (null != files && 0 != files.length) {
					for (int i = 0; i < files.length; ++i) {
						File f = files[i];
						String name = f.getName();
						if (null != name
								&& name.startsWith(AD_IMAGE_PREFIX)) {
							Log.e(R2Constants.DEBUGGER.SDK_TAG, "found r2 ad image name -> " + name);
							f.delete();
						}
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	private byte[] getImageInBytes() {

		byte[] b = null;

		if (null == imageHttpPath)
			return b;

		URL url = null;
		try {
			url = new URL(imageHttpPath);
		} catch (MalformedURLException e1) {
			url = null;
			Log.e(R2Constants.DEBUGGER.SDK_TAG, "getImageInBytes exception - malformed image http path");
			e1.printStackTrace();
		}

		if (null == url)
			return b;

		HttpURLConnection conn = null;
		boolean connIsBuilt = false;
		InputStream inStream = null;
		boolean inStreamIsBuilt = false;

		try {
			conn = (HttpURLConnection) url.openConnection();
			connIsBuilt = true;
			// Five-second connect timeout; no read timeout is set here.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			inStreamIsBuilt = true;
		} catch (Exception e1) {
			if (inStreamIsBuilt) {
				try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connIsBuilt) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			conn = null;
			inStream = null;
			Log.e(R2Constants.DEBUGGER.SDK_TAG, "getImageInBytes exception - failed to build the connection");
			e1.printStackTrace();
		}

		// Every failure returns null, which the caller treats as nothing to save.
		if (null == conn || null == inStream)
			return b;

		try {
			
			final int buffer_size = 1024 * 10;
			
			// A non-200 response leaves b null without reading the body; the finally block still
			// closes the stream and connection.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();

				// Reads in 10 KB chunks until read returns -1, holding the whole image in memory.
				byte[] buffer = new byte[buffer_size];
				int len;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}

				outStream.close();
				inStream.close();
				conn.disconnect();

				Log.e(R2Constants.DEBUGGER.SDK_TAG, "successfully download the ad image...");
				b = outStream.toByteArray();
			}
		} catch (IOException e) {
			Log.e(R2Constants.DEBUGGER.SDK_TAG, "getImageInBytes exception - failed to load the image bytes");
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}

		return b;
	}
}
