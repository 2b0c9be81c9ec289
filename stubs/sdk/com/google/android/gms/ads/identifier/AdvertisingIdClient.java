// Stand-in for Google Play services' advertising id (an ad service, not rebuilt here). There is no Play
// services process to ask, so the id it gives is empty, unless a test sets deviceId; the SDK then falls
// back to a UUID of its own.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

	static String deviceId = null;

	public static Info getAdvertisingIdInfo(Context context) {
		return new Info(deviceId);
	}

	public static final class Info {

		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
