/*
 * Fetches Google Play details for a list of SKUs in a single pass. The constructor copies the SKU
 * list and creates an IabHelper. execute() runs startSetup, and on success queryInventoryAsync
 * hands the inventory to mGotInventoryListener, which maps each SKU that has details to a
 * GoogleIabProduct. Each path ends in quitOnSuccess or quitOnError, which dispose the IabHelper
 * before calling the callback. After that mHelper is null, so calling execute() again only reports
 * the "IAB HELPER IS NULL" error.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.gutils.IabHelper;
import com.evrania.sdk.google.iab.gutils.IabResult;
import com.evrania.sdk.google.iab.gutils.Inventory;
import com.evrania.sdk.google.iab.gutils.SkuDetails;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoggerHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * a simple helper class to fetch info of google iab products( must be available on google play ),after fetching from the iab server, this helper will quit it self automatically
 */
public class GetIabProductsHelper {

	/**
	 * Package-private map filled by the query listener and passed to the callback as the same
	 * object; it is never cleared.
	 */
	HashMap<String, GoogleIabProduct> products = new HashMap<String, GoogleIabProduct>();

	private GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback = null;
	private ArrayList<String> skus = null;

	private IabHelper mHelper;
	private Context mAppContext = null;

	public GetIabProductsHelper(Context context, ArrayList<String> googleProductIDs, GoogleIabCallback<HashMap<String, GoogleIabProduct>> cb) {
		// With a null callback or context the fields stay null, and execute() then returns without
		// calling anything back.
		if (cb == null || context == null) {
			return;
		}
		this.mAppContext = context.getApplicationContext();
		this.callback = cb;

		// The SKUs are copied so that later changes to the caller's list do not affect the query;
		// a null or empty list leaves skus null, and execute() then reports "NO PRODUCT IDS".
		if (googleProductIDs != null && googleProductIDs.size() > 0) {
			skus = new ArrayList<String>();
			skus.addAll(googleProductIDs);

		}
		mHelper = new IabHelper(mAppContext);
		// IabHelper debug output follows the common SDK logger's flag, not the Google Games one.
		mHelper.enableDebugLogging(R2LoggerHelper.getInstance().isDebugOn());
	}

	public void execute() {
		if (callback == null || mAppContext == null) {
			return;
		}

		// Local precondition failures use code -1; Google setup and query failures pass on the
		// response code from IabResult.
		if (skus == null || skus.size() <= 0) {
			quitOnError(new GoogleIabError(-1, "NO PRODUCT IDS"));
		} else {
			if (mHelper == null) {
				quitOnError(new GoogleIabError(-1, "IAB HELPER IS NULL"));
			} else {
				try {
					mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
						public void onIabSetupFinished(IabResult result) {
							if (!result.isSuccess()) {
								R2Logger.e("---iab setup failed---");
								quitOnError(new GoogleIabError(result.getResponse(), result.getMessage()));
							} else {

								// setup 成功，开始查询给定物品id的详细信息
								R2Logger.e("---iab setup succeeded,now start to query---");
								// The query runs asynchronously and reports back only through
								// mGotInventoryListener.
								mHelper.queryInventoryAsync(true, skus, mGotInventoryListener);
							}
						}
					});
				} catch (Exception e) {
					// An exception thrown while setup is being started is reported as code -1
					// instead of being passed on to the caller.
					e.printStackTrace();

					quitOnError(new GoogleIabError(-1, "exception when setup"));
				}
			}
		}
	}

	/**
	 * the iab query callback, collects the details of the queried skus as GoogleIabProduct objects
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Is it a failure?
			if (!result.isSuccess()) {
				R2Logger.e("---google iab query failed---");
				quitOnError(new GoogleIabError(result.getResponse(), result.getMessage()));
			} else {
				// 如果查询成功，统计Product对象。
				if (inventory == null || products == null || skus == null) {
					// Code -2 covers a successful result that comes with no inventory.
					quitOnError(new GoogleIabError(-2, "UNKNOWN ERROR"));
				} else {
					SkuDetails detail = null;
					int len = skus.size();
					String sku = null;
					// SKUs with no details are skipped without an error; for skus [a, b] where
					// only a has details, the callback still succeeds, with a map holding just a,
					// and the map may even be empty.
					for (int i = 0; i < len; i++) {
						sku = skus.get(i);
						detail = inventory.getSkuDetails(sku);
						if (detail != null) {
							products.put(sku, new GoogleIabProduct(detail));
						}
					}

					quitOnSuccess();
				}
			}
		}
	};

	/**
	 * Clearing mHelper makes a repeated dispose a no-op and makes any later execute() fail with
	 * the null-helper error.
	 */
	private void doDispose() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	private void quitOnSuccess() {
		// The callback runs on the thread that delivers the IabHelper result, and that thread id
		// is logged here.
		R2Logger.e("GetIabProductsHelper quitOnSuccess() called in thread "+Thread.currentThread().getId());

		doDispose();
		if (callback != null) {
			callback.onSuccess(products);
		}
	}

	private void quitOnError(GoogleIabError errorInfo) {
		R2Logger.e("GetIabProductsHelper quitOnError() called in thread "+Thread.currentThread().getId());

		// Disposing before the callback means the callback never sees a live IabHelper.
		doDispose();
		if (callback != null) {
			callback.onError(errorInfo);
		}
	}
}
