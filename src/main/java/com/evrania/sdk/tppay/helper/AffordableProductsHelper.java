/*
 * Fetches the affordable product map for a payment country from the payment server, either on the
 * calling thread or through an R2AsyncTask. Both paths build a GetAffordableProductsRequest, send
 * it with NetworkUtil.doRequest and parse the returned string. The synchronous path falls back to
 * an empty map, while the asynchronous one reports errors to the ProductsInfoCallback.
 */
package com.evrania.sdk.tppay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.tppay.callback.ProductsInfoCallback;
import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.ProductInfo;
import com.evrania.sdk.tppay.entity.request.GetAffordableProductsRequest;
import com.evrania.sdk.tppay.entity.response.GetAffordableProductsResponse;
import com.evrania.sdk.tppay.execute.R2AsyncTask;
import com.evrania.sdk.tppay.execute.R2ExecuteCallback;
import com.evrania.sdk.tppay.execute.R2Runnable;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.tppay.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取异步的商品ID及价格
 */
public class AffordableProductsHelper {

	/**
	 * 同步获取异步的商品ID及价格列表
	 */
	public static Map<String, ProductInfo> getAffordableProductsSync(final Context context, final String paymentCountry) {
		
		final GetAffordableProductsRequest getAffordableProductsRequest = new GetAffordableProductsRequest(context, paymentCountry);
		String response = NetworkUtil.doRequest(getAffordableProductsRequest);
		
		return handleResponseSync(response);
	}

	/**
	 * 异步获取异步的商品ID及价格列表
	 */
	public static void getAffordableProducts(final Context context, final String paymentCountry, final ProductsInfoCallback callback) {
		final GetAffordableProductsRequest getAffordableProductsRequest = new GetAffordableProductsRequest(context, paymentCountry);

		new R2AsyncTask<String>().start(new R2Runnable<String>() {
			
			@Override
			public String run() {
				// Runs on the background thread; the returned string reaches onSuccess on the main
				// thread, so the callback methods are invoked there.
				return NetworkUtil.doRequest(getAffordableProductsRequest);
			}
		}, new R2ExecuteCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				handleResponse(result, callback);
			}

			// Left empty, so a cancellation produces no callback to the caller.
			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 同步方式，处理获取异步商品ID和价格的请求结果
	 */
	private static Map<String, ProductInfo> handleResponseSync(String result) {
		R2Logger.d("handleResponseSync() called");
		
		Map<String, ProductInfo> productInfos = new HashMap<>();
		
		// A null or empty response, a nonzero code or a missing product map all leave the empty
		// HashMap, so callers never get null from this path.
		if (! TextUtils.isEmpty(result)) {
			GetAffordableProductsResponse getAffordableProductsResponse = new GetAffordableProductsResponse(result);
			final int code = getAffordableProductsResponse.getCode();
			
			if (code == 0 && getAffordableProductsResponse.getProductsInfo() != null) {
				productInfos = getAffordableProductsResponse.getProductsInfo();
			}
		} 
		
		return productInfos;
	}
	
	/**
	 * 异步方式，处理获取异步商品ID和价格的请求结果
	 */
	private static void handleResponse(String result, ProductsInfoCallback callback) {
		R2Logger.d("handleResponse() called");
		
		if (TextUtils.isEmpty(result)) {
			// A null or empty body is reported as error -304; a nonzero server code is passed on
			// with the server's message.
			callback.onError(new PayError(-304, "response is null"));
		} else {
			GetAffordableProductsResponse getAffordableProductsResponse = new GetAffordableProductsResponse(result);
			
			final int code = getAffordableProductsResponse.getCode();
			if (code == 0) {
				// Unlike the synchronous path, a null product map is passed on as is when the code
				// is 0.
				callback.onSuccess(getAffordableProductsResponse.getProductsInfo());
			} else {
				callback.onError(new PayError(getAffordableProductsResponse.getCode(), getAffordableProductsResponse.getMsg()));
			}
		}
	}

}
