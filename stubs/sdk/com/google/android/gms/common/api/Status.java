// Stand-in for Google Play services (a sign-in service, not rebuilt here): the status of a sign-in,
// 0 for success, 12501 for a sign-in the user cancelled.
package com.google.android.gms.common.api;

public final class Status {

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}
}
