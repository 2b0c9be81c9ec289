/*
 * POST request that places an order. It appends the seven PayData fields to the shared device
 * parameters under keys spelled exactly like the PayData field names. It targets a different host
 * from the product requests.
 */
package com.evrania.sdk.tppay.entity.request;

import android.content.Context;

import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.tppay.entity.PayData;
import com.evrania.sdk.tppay.utils.RequestParamsMap;

/** 请求下单 */
public class PlaceOrderRequest extends BaseRequest {

	/**
	 * Read only when parameters are built. It must be non-null by then, and any change made to
	 * this PayData after construction still shows up in the request.
	 */
	private PayData paydata;

	private static final String _USER_ID = "userid";
	private static final String _ROLE = "role";
	private static final String _SERVER = "server";
	private static final String _PAYMENT_TYPE = "payment_type";
	private static final String _PRODUCT_ID = "productId";
	private static final String _MOBILE_TRANSID = "mobile_transid";
	private static final String _PAYMENT_COUNTRY = "payment_country";

	public PlaceOrderRequest(Context context, PayData paydata) {

		super(context);
		this.paydata = paydata;
	}

	@Override
	public String getRequestUrl() {
		return R2RequestURL.onServer("https://pay.paystore.example/payment/sdkcheck/");
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	protected RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = super.buildRequestParams();
		paramsMap.put(_USER_ID, paydata.userid);
		paramsMap.put(_ROLE, paydata.role);
		paramsMap.put(_SERVER, paydata.server);
		paramsMap.put(_PAYMENT_TYPE, paydata.payment_type);
		paramsMap.put(_PRODUCT_ID, paydata.productId);
		paramsMap.put(_MOBILE_TRANSID, paydata.mobile_transid);
		paramsMap.put(_PAYMENT_COUNTRY, paydata.payment_country);

		return paramsMap;
	}
}
