/*
 * Permission listener: onGranted receives the granted permission names, and onDenied carries
 * nothing.
 */
package com.evrania.sdk.callbacks;

public interface R2RequestPermissionCallback {
    void onGranted(String[] givenPermissions);
    void onDenied();
}
