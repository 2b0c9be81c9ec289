/*
 * Returns a random UUID as 32 hex characters, i.e. the 36-character standard form with its four
 * hyphens removed, or an empty string if generation throws.
 */
package com.evrania.sdk.common.utils;

import java.util.UUID;

public class UUIDFactory {
	
	public static String generateUUID() {
		String rid = "";
		
		try {
			UUID uuid = UUID.randomUUID();
			if (uuid != null) {
				rid = uuid.toString().replace("-", "");
			}
		} catch (Exception e) {
			rid = "";
			e.printStackTrace();
		}
		
		return rid;
	}

}
