/*
 * Exposes the SDK's build number and display name as constants.
 */
package com.evrania.sdk.facebook.config;

public class Version {
	
	public static final int code = 330;   // v3.3.0
	public static final String name = "r2_facebook_sdk_v3.3.0";

}
