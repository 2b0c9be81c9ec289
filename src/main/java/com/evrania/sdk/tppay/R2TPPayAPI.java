package com.evrania.sdk.tppay;

import android.app.Activity;
import android.content.Context;

import com.evrania.sdk.tppay.callback.InternalCallback;
import com.evrania.sdk.tppay.callback.PayCallback;
import com.evrania.sdk.tppay.callback.ProductsInfoCallback;
import com.evrania.sdk.tppay.entity.PayData;
import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.ProductInfo;
import com.evrania.sdk.tppay.entity.response.PlaceOrderResponse;
import com.evrania.sdk.tppay.helper.AffordableProductsHelper;
import com.evrania.sdk.tppay.helper.PlaceOrderHelper;
import com.evrania.sdk.tppay.helper.ProductsInfoHelper;
import com.evrania.sdk.common.utils.R2Logger;

import java.util.List;
import java.util.Map;

/**
 * Defined API for R2CodaPaySDK.
 * 
 */
public class R2TPPayAPI {

	/**
	 * Pay for the order data.
	 *
	 * Once been called, generally will call the activity {@link com.evrania.sdk.tppay.PayActivity} .
	 * 
	 * @param act
	 * @param payData
	 * 	      The pay information data get from SDK user
	 * @param callback
	 * 		  The callback method which will be invoked when the process is done.
	 */
	public static void pay(final Activity act, PayData payData, final PayCallback callback) {
		R2Logger.d("R2TPPayAPI pay() is called in the thread : " + Thread.currentThread().getId());
		R2Logger.d("PayData : " + payData);
		PlaceOrderHelper.placeOrder(act, payData, new InternalCallback<PlaceOrderResponse>() {
			@Override
			public void onSuccess(PlaceOrderResponse result) {
				String paymentUrl = result.getPaymentUrl();
				String paymentType = result.getPaymentType();
				PayActivity.pay(act.getApplicationContext(), paymentUrl, paymentType, callback);
			}

			@Override
			public void onError(PayError error) {
				callback.callback(error.getCode(), error.getMsg());
			}

			@Override
			public void onCancel() {
				callback.callback(-404, "cancelled");
			}
		});
	}

	/**
	 * Get all affordable Products which user can buy recently.
	 *
	 * @param context
	 * @param paymentCountry The valid country code for the Product list. like US etc.
	 * @param callback
	 * 		  The callback method which will be invoked when the process is done.
	 */
	public static void getAllProducts(Context context, String paymentCountry, final ProductsInfoCallback callback) {
		R2Logger.d("R2TPPayAPI getAllProducts() is called in the thread : " + Thread.currentThread().getId());
		R2Logger.d("paymentCountry : " + paymentCountry);
		AffordableProductsHelper.getAffordableProducts(context, paymentCountry, callback);
	}

	/**
	 * Synchronize method to get all affordable Products which user can buy recently.
	 *
	 * @param context
	 * @param paymentCountry The valid country code for the Product list. like US etc.
	 */
	public static Map<String, ProductInfo> getAllProductsSync(Context context, String paymentCountry) {
		R2Logger.d("R2TPPayAPI getAllProductsSync() is called in the thread : " + Thread.currentThread().getId());
		R2Logger.d("paymentCountry : " + paymentCountry);
		return AffordableProductsHelper.getAffordableProductsSync(context, paymentCountry);
	}

	/**
	 * Get the Products information for the special product Ids.
	 *
	 * @param context
	 * @param paymentCountry The valid country code for the Product list. like US etc.
	 * @param productIds 	 The Product Ids for query.
	 * @param callback
	 * 		  The callback method which will be invoked when the process is done.
	 */
	public static void getProductsInfo(Context context, String paymentCountry, List<String> productIds, final ProductsInfoCallback callback) {
		R2Logger.d("R2TPPayAPI getProductsInfo() is called in the thread : " + Thread.currentThread().getId());
		R2Logger.d("paymentCountry : " + paymentCountry + ", productIds : " + productIds);
		ProductsInfoHelper.getProductsInfo(context, productIds, paymentCountry, callback);
	}

	/**
	 * Synchronize method to get the Products information for the special product Ids.
	 *
	 * @param context
	 * @param paymentCountry The valid country code for the Product list. like US etc.
	 * @param productIds 	 The Product Ids for query.
	 */
	public static Map<String, ProductInfo> getProductsInfoSync(Context context, String paymentCountry, List<String> productIds) {
		R2Logger.d("R2TPPayAPI getProductsInfoSync() is called in the thread : " + Thread.currentThread().getId());
		R2Logger.d("paymentCountry : " + paymentCountry + ", productIds : " + productIds);
		return ProductsInfoHelper.getProductsInfoSync(context, productIds, paymentCountry);
	}
}
