/*
 * POST request for the prices of specific products. On top of the shared device fields, it sends
 * payment_country and productIds, where productIds is the id list joined with commas.
 */
package com.evrania.sdk.tppay.entity.request;

import android.content.Context;

import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.tppay.utils.RequestParamsMap;

import java.util.List;

/** 获取指定产品信息请求 */
public class GetProductsInfoRequest extends BaseRequest {

	/**
	 * Must be non-null when parameters are built, because buildProductIds iterates it without a
	 * check.
	 */
	private List<String> productIds;
	private String paymentCountry;

	private static final String _PAYMENT_COUNTRY = "payment_country";
	private static final String _PRODUCT_IDS = "productIds";

	public GetProductsInfoRequest(Context context, List<String> productIds,
			String paymentCountry) {
		super(context);

		this.productIds = productIds;
		this.paymentCountry = paymentCountry;
	}

	@Override
	public String getRequestUrl() {
		return R2RequestURL.onServer("https://www.paystore.example/mstore/?ct=product&ac=localInfo");
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	protected RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		paramsMap.put(_PAYMENT_COUNTRY, paymentCountry);
		paramsMap.put(_PRODUCT_IDS, this.buildProductIds());

		return paramsMap;
	}

	/* 将产品ID列表转换为字符"product1,product2,product3,..." */
	private String buildProductIds() {
		// Appends each id followed by a comma, then removes the final comma: [a, b] gives "a,b,"
		// and then "a,b". An empty list skips the removal and yields an empty string.
		StringBuilder sb = new StringBuilder();
		for (String productId : productIds) {
			sb.append(productId + ",");
		}
		if (sb.length() > 0) {
			sb = sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
