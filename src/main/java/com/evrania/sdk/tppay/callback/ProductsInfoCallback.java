/*
 * Delivers either the product details keyed by product id, or a PayError when the lookup fails.
 */
package com.evrania.sdk.tppay.callback;

import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.ProductInfo;

import java.util.Map;

public interface ProductsInfoCallback {

	/** 返回产品信息列表 @返回一个Map对象。Map<productid, ProductInfo> */
	public void onSuccess(Map<String, ProductInfo> productinfolist);

	public void onError(PayError e);
}
