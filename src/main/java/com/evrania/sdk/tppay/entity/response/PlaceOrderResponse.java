/*
 * Reads the order number, payment type and url from the data object. Each one is an empty string
 * when its key is missing, and all three stay null when the response has no data object.
 */
package com.evrania.sdk.tppay.entity.response;

import org.json.JSONObject;

/** 请求下单响应 */
public class PlaceOrderResponse extends BaseResponse {

	private static final String _CNO = "cno";
	private static final String _PAYMENT_TYPE = "paymenttype";
	private static final String _PAYMENT_URL = "url";

	protected String cno;
	protected String paymenttype;
	protected String paymenturl;

	public PlaceOrderResponse(String response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		this.cno = dataJSON.optString(_CNO, "");
		this.paymenttype = dataJSON.optString(_PAYMENT_TYPE, "");
		this.paymenturl = dataJSON.optString(_PAYMENT_URL, "");
	}

	/** 生成的订单号 */
	public String getCno() {
		return this.cno;
	}

	/** 实际使用的支付方式 */
	public String getPaymentType() {
		return this.paymenttype;
	}

	/** 支付跳转地址 */
	public String getPaymentUrl() {
		return this.paymenturl;
	}
}
