/*
 * Turns a data object holding country, currency and a prices array of {id, price} entries into a
 * map from product id to ProductInfo. parseData stores country and currency first because
 * parseProductsJSON copies them into every ProductInfo. getProductsInfo returns null when data or
 * the prices array is absent.
 */
package com.evrania.sdk.tppay.entity.response;

import android.text.TextUtils;

import com.evrania.sdk.tppay.entity.ProductInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 本地监测请求响应 */
public class GetAffordableProductsResponse extends BaseResponse {

	private static final String _COUNTRY = "country";
	private static final String _CURRENCY = "currency";
	private static final String _PRODUCTS = "prices";
	private static final String _ID = "id";
	private static final String _PRICE = "price";

	private String country;
	private String currency;
	private Map<String, ProductInfo> productsInfo;

	public GetAffordableProductsResponse(String response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {

		this.country = dataJSON.optString(_COUNTRY, "");
		this.currency = dataJSON.optString(_CURRENCY, "");

		JSONArray productsJSON = dataJSON.optJSONArray(_PRODUCTS);
		if (productsJSON != null) {
			this.parseProductsJSON(productsJSON);
		}
	}

	private void parseProductsJSON(JSONArray productsJSON) {
		this.productsInfo = new HashMap<String, ProductInfo>();

		for (int i = 0; i < productsJSON.length(); i++) {
			try {
				JSONObject productInfoJSON = (JSONObject) productsJSON.get(i);
				String productId = productInfoJSON.optString(_ID, "");
				String price = productInfoJSON.optString(_PRICE, "");

				// Entries with a missing or empty id are dropped. A repeated id keeps the last
				// entry because put replaces it: [{id:a, price:1}, {id:a, price:2}] leaves a at
				// price 2.
				if (!TextUtils.isEmpty(productId)) {
					ProductInfo productInfo = new ProductInfo(productId,
							this.country, this.currency, price);
					productsInfo.put(productId, productInfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Map<String, ProductInfo> getProductsInfo() {
		return productsInfo;
	}
}
