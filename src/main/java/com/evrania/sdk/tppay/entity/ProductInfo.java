/*
 * Plain holder for one product's id, country, currency and price text; both product responses
 * create these, copying country and currency from the response level into each one.
 */
package com.evrania.sdk.tppay.entity;

public class ProductInfo {
	public String productId;
	public String country;
	public String currency;
	public String price;

	public ProductInfo(String productId, String country, String currency,
			String price) {
		this.productId = productId;
		this.country = country;
		this.currency = currency;
		this.price = price;
	}

	@Override
	public String toString() {
		return "ProductInfo [productId=" + productId + ", country=" + country
				+ ", currency=" + currency + ", price=" + price + "]";
	}

}
