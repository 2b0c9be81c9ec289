// Stand-in for the Google Play billing helper (a billing service, not rebuilt here): a product's details as
// Google Play gives them, read from their JSON.
package com.evrania.sdk.google.iab.gutils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	private final String json;
	private final JSONObject details;

	public SkuDetails(String json) throws JSONException {
		this.json = json;
		this.details = new JSONObject(json);
	}

	public String getSku() {
		return details.optString("productId");
	}

	public String getType() {
		return details.optString("type");
	}

	public String getPrice() {
		return details.optString("price");
	}

	public String getTitle() {
		return details.optString("title");
	}

	public String getDescription() {
		return details.optString("description");
	}

	public String getJson() {
		return json;
	}
}
