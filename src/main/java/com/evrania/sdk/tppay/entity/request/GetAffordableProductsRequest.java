/*
 * POST request that adds a single payment_country field to the shared device parameters. Its URL
 * goes through R2RequestURL.onServer and is the same literal GetProductsInfoRequest uses; the
 * difference is that no product id list is sent.
 */
package com.evrania.sdk.tppay.entity.request;

import android.content.Context;

import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.tppay.utils.RequestParamsMap;

/** 本地监测请求参数参考 */
public class GetAffordableProductsRequest extends BaseRequest {

	private String paymentCountry;

	private static final String _PAYMENT_COUNTRY = "payment_country";

	public GetAffordableProductsRequest(Context context, String paymentCountry) {
		super(context);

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

		return paramsMap;
	}

}
