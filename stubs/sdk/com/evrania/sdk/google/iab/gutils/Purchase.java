// Stand-in for the Google Play billing helper (a billing service, not rebuilt here): a purchase as Google
// Play gives it, read from its JSON.
package com.evrania.sdk.google.iab.gutils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String originalJson;
	private final String signature;
	private final JSONObject purchase;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		this.purchase = new JSONObject(originalJson);
	}

	public String getOrderId() {
		return purchase.optString("orderId");
	}

	public String getSku() {
		return purchase.optString("productId");
	}

	public String getDeveloperPayload() {
		return purchase.optString("developerPayload");
	}

	public String getToken() {
		return purchase.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
