/*
 * Payment error: a numeric code and a message, set once in the constructor and then only read.
 */
package com.evrania.sdk.tppay.entity;

public class PayError {

	private int code;
	private String msg;

	public PayError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
