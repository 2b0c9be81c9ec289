/*
 * Listener handed with an activity to the ad image dialog.
 */
package com.evrania.sdk.r2api.ad;

public interface R2AdCallback {

	public void onCancel();
}
