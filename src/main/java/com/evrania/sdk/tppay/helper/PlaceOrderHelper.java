/*
 * Places an order on the payment server for the given PayData while a cancellable loading dialog
 * covers the activity. The public overload wraps the data in a PlaceOrderRequest built with the
 * application context. The private one runs that request on an R2LoadingAsyncTask. The response
 * string is parsed into a PlaceOrderResponse and routed to the InternalCallback as success, error
 * or cancel.
 */
package com.evrania.sdk.tppay.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.tppay.callback.InternalCallback;
import com.evrania.sdk.tppay.entity.PayData;
import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.request.BaseRequest;
import com.evrania.sdk.tppay.entity.request.PlaceOrderRequest;
import com.evrania.sdk.tppay.entity.response.PlaceOrderResponse;
import com.evrania.sdk.tppay.execute.R2ExecuteCallback;
import com.evrania.sdk.tppay.execute.R2LoadingAsyncTask;
import com.evrania.sdk.tppay.execute.R2Runnable;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.tppay.utils.NetworkUtil;

/**
 * 支付服务器下单
 */
public class PlaceOrderHelper {

	/**
	 * 在R2支付服务器下单
	 * 
	 * @param act
	 * @param payData
	 * @param callback
	 */
	public static void placeOrder(Activity act, PayData payData, InternalCallback<PlaceOrderResponse> callback) {
		PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest(act.getApplicationContext(), payData);
		placeOrder(act, placeOrderRequest, callback);
	}

	/**
	 * 在R2支付服务器下单
	 * 
	 * @param act
	 * @param request
	 * @param callback
	 */
	private static void placeOrder(Activity act, final BaseRequest request, final InternalCallback<PlaceOrderResponse> callback) {

		R2LoadingAsyncTask<String> r2loadingAsyncTask = new R2LoadingAsyncTask<>(act);

		r2loadingAsyncTask.start(new R2Runnable<String>() {

			@Override
			public String run() {
				return NetworkUtil.doRequest(request);
			}
		}, new R2ExecuteCallback<String>() {

			@Override
			public void onSuccess(String result) {
				handleResponse(result, callback);
			}

			@Override
			public void onCancel() {
				// Reached when the user dismisses the loading dialog; the task is cancelled and no
				// result is delivered afterwards.
				callback.onCancel();
			}
		});
	}

	/**
	 * 异步方式，处理支付服务器请求下单回应结果
	 * @param result
	 * @param callback
	 */
	private static void handleResponse(String result, InternalCallback<PlaceOrderResponse> callback) {
		R2Logger.d("handleResponse() called");

		if (TextUtils.isEmpty(result)) {
			// A null or empty body becomes error -304. A nonzero code carries the server's code
			// and message, and code 0 passes the whole parsed response.
			callback.onError(new PayError(-304, "response is null"));
		} else {
			PlaceOrderResponse placeOrderResponse = new PlaceOrderResponse(result);

			final int code = placeOrderResponse.getCode();
			if (code == 0) {
				callback.onSuccess(placeOrderResponse);
			} else {
				callback.onError(new PayError(placeOrderResponse.getCode(), placeOrderResponse.getMsg()));
			}
		}
	}
	
}
