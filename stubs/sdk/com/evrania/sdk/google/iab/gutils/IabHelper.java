// Stand-in for the Google Play billing helper (a billing service, not rebuilt here). Its store is in memory:
// the products whose details its starter puts in SKU_DETAILS, and the purchases not yet consumed. It
// answers unpaid: a purchase flow ends cancelled, with no purchase, unless a paymentSheet has been set
// that pays it. A paid purchase carries the developer payload it was launched with.
package com.evrania.sdk.google.iab.gutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/** The products Google Play knows, by sku. */
	public static final Map<String, SkuDetails> SKU_DETAILS = new ConcurrentHashMap<String, SkuDetails>();

	/** Whether billing is available on this device. */
	public static volatile boolean billingAvailable = true;

	/** The screen where the user pays; unset, nothing is paid. */
	public static volatile PaymentSheet paymentSheet = null;

	private static final List<Purchase> OWNED = new ArrayList<Purchase>();

	public interface PaymentSheet {
		boolean pay(String sku);
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final String packageName;
	private boolean setupDone;

	public IabHelper(Context context) {
		packageName = context.getPackageName();
	}

	/**
	 * Does nothing, where Google's billing sample helper turns its debug logging on or off.
	 */
	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = billingAvailable;
		listener.onIabSetupFinished(setupDone ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
				: new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Calls the listener before returning, on the caller's thread, where Google's billing sample
	 * helper queries on a background thread and posts the answer.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		synchronized (OWNED) {
			for (Purchase purchase : OWNED) {
				inventory.addPurchase(purchase);
			}
		}
		if (querySkuDetails && skus != null) {
			for (String sku : skus) {
				SkuDetails details = SKU_DETAILS.get(sku);
				if (details != null) {
					inventory.addSkuDetails(details);
				}
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	/**
	 * Starts no Google Play screen and ignores act and requestCode; the listener hears the outcome
	 * before this returns.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (!setupDone) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up."), null);
			return;
		}
		PaymentSheet sheet = paymentSheet;
		if (sheet == null || !sheet.pay(sku)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return;
		}
		try {
			JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", extraData).put("purchaseToken", UUID.randomUUID().toString());
			// The signature is empty, where Google Play signs each purchase.
			Purchase purchase = new Purchase(json.toString(), "");
			synchronized (OWNED) {
				OWNED.add(purchase);
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, e.getMessage()), null);
		}
	}

	/** The stand-in shows no Google Play screen, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Consumes on the caller's thread before returning, unlike the sample helper's background
	 * consume.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, consume(purchase));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(consume(purchase));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	private IabResult consume(Purchase purchase) {
		synchronized (OWNED) {
			for (int i = 0; i < OWNED.size(); i++) {
				if (OWNED.get(i).getToken().equals(purchase.getToken())) {
					OWNED.remove(i);
					return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
				}
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
	}

	public void dispose() {
		setupDone = false;
	}
}
