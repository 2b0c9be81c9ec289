// Stand-in for the Google Play billing helper (a billing service, not rebuilt here): the outcome of a
// billing call, success when the response is 0.
package com.evrania.sdk.google.iab.gutils;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
