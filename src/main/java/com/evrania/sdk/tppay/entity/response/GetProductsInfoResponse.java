/*
 * Parses a data object whose prices field maps product id to price, e.g. {"p1":"0.99"}, into
 * ProductInfo entries that share the response-level country and currency. getProductsInfo is null
 * when data or prices is absent.
 */
package com.evrania.sdk.tppay.entity.response;

import com.evrania.sdk.tppay.entity.ProductInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** 获取指定产品信息请求响应 */
public class GetProductsInfoResponse extends BaseResponse {

	private static final String _COUNTRY = "country";
	private static final String _CURRENCY = "currency";
	private static final String _PRICES = "prices";

	private String country;
	private String currency;
	private Map<String, ProductInfo> productsInfo;

	public GetProductsInfoResponse(String response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {

		this.country = dataJSON.optString(_COUNTRY, "");
		this.currency = dataJSON.optString(_CURRENCY, "");

		JSONObject pricesJSON = dataJSON.optJSONObject(_PRICES);
		if (pricesJSON != null) {
			this.parsePricesJSON(pricesJSON);
		}
	}

	private void parsePricesJSON(JSONObject pricesJSON) {

		this.productsInfo = new HashMap<String, ProductInfo>();

		Iterator<String> it = pricesJSON.keys();

		while (it.hasNext()) {

			String productId = it.next();
			// optString turns non-string values into text, so a numeric 0.99 becomes "0.99".
			// Unlike the array form, an entry with an empty key is kept.
			String price = pricesJSON.optString(productId, "");

			ProductInfo productInfo = new ProductInfo(productId, this.country,
					this.currency, price);
			productsInfo.put(productId, productInfo);
		}
	}

	public Map<String, ProductInfo> getProductsInfo() {
		return this.productsInfo;
	}
}
