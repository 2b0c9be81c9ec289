/*
 * Mutable holder for the order fields that PlaceOrderRequest copies into its parameters; toString
 * prints all seven fields and shows unset ones as null.
 */
package com.evrania.sdk.tppay.entity;

public class PayData {
	public String userid;
	public String role;
	public String server;
	public String payment_type;
	public String productId;
	public String mobile_transid;
	public String payment_country;

	@Override
	public String toString() {
		return "PayData [userid=" + userid + ", role=" + role + ", server="
				+ server + ", payment_type=" + payment_type + ", productId="
				+ productId + ", mobile_transid=" + mobile_transid
				+ ", payment_country=" + payment_country + "]";
	}

}
