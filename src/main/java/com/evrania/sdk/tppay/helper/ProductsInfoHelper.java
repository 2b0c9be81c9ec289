/*
 * Looks up ID and price information for a given list of product IDs in a payment country, either
 * synchronously or through an R2AsyncTask. Both paths send a GetProductsInfoRequest via
 * NetworkUtil.doRequest and parse the string into a GetProductsInfoResponse. The synchronous path
 * returns a map, and the asynchronous one reports to a ProductsInfoCallback on the main thread.
 */
package com.evrania.sdk.tppay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.tppay.callback.ProductsInfoCallback;
import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.ProductInfo;
import com.evrania.sdk.tppay.entity.request.GetProductsInfoRequest;
import com.evrania.sdk.tppay.entity.response.GetProductsInfoResponse;
import com.evrania.sdk.tppay.execute.R2AsyncTask;
import com.evrania.sdk.tppay.execute.R2ExecuteCallback;
import com.evrania.sdk.tppay.execute.R2Runnable;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.tppay.utils.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取同步的商品ID及价格
 */
public class ProductsInfoHelper {
	
	/**
	 * 同步方式获取同步的商品ID和价格列表
	 * @param context
	 * @param productIds
	 * @param paymentCountry
	 * @return
	 */
	public static Map<String, ProductInfo> getProductsInfoSync(final Context context, final List<String> productIds, final String paymentCountry) {
		final GetProductsInfoRequest getProductsInfoRequest = new GetProductsInfoRequest(context, productIds, paymentCountry);
		String response = NetworkUtil.doRequest(getProductsInfoRequest);
		// Runs the request on the calling thread and returns only after the response is parsed.
		return handleResponseSync(response);
	}
	
	/**
	 * 异步方式获取同步的商品ID和价格列表
	 * @param context
	 * @param productIds
	 * @param paymentCountry
	 * @param callback
	 */
	public static void getProductsInfo(final Context context, final List<String> productIds, final String paymentCountry, final ProductsInfoCallback callback) {
		final GetProductsInfoRequest getProductsInfoRequest = new GetProductsInfoRequest(context, productIds, paymentCountry);
		
		new R2AsyncTask<String>().start(new R2Runnable<String>() {
			
			@Override
			public String run() {
				// Executed on the background thread; handleResponse then runs on the main thread
				// with this string.
				return NetworkUtil.doRequest(getProductsInfoRequest);
			}
		}, new R2ExecuteCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				handleResponse(result, callback);
			}

			// Empty, so a cancelled lookup sends nothing to the caller.
			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 同步方式，处理获取同步商品ID和价格的请求结果
	 * @param result
	 * @return
	 */
	private static Map<String, ProductInfo> handleResponseSync(String result) {
		
		R2Logger.d("handleResponseSync() called");
		Map<String, ProductInfo> productInfos = new HashMap<>();
		
		if (!TextUtils.isEmpty(result)) {
			GetProductsInfoResponse getProductsInfoResponse = new GetProductsInfoResponse(result);
			final int code = getProductsInfoResponse.getCode();
			
			// Only code 0 replaces the empty default map; a null or empty body or any other code
			// returns the empty map.
			if (code == 0) {
				productInfos = getProductsInfoResponse.getProductsInfo();
			}
		} 
		
		return productInfos;
	}
	
	/**
	 * 异步方式，处理获取同步商品ID和价格的请求结果
	 * @param result
	 * @param callback
	 */
	private static void handleResponse(String result, ProductsInfoCallback callback) {
		
		R2Logger.d("handleResponse() called");
		
		if (TextUtils.isEmpty(result)) {
			// A null or empty body is reported as error -304 with a fixed message; a nonzero code
			// forwards the server's code and message.
			callback.onError(new PayError(-304, "response is null"));
		} else {
			GetProductsInfoResponse getProductsInfoResponse = new GetProductsInfoResponse(result);
			
			final int code = getProductsInfoResponse.getCode();
			if (code == 0) {
				// Code 0 passes whatever map the response parsed straight to the caller.
				callback.onSuccess(getProductsInfoResponse.getProductsInfo());
			} else {
				callback.onError(new PayError(getProductsInfoResponse.getCode(), getProductsInfoResponse.getMsg()));
			}
		}
	}
}
