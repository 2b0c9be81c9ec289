/*
 * Tests the third-party pay API. Each pay call places an order with the stub server, and the SDK
 * then starts PayActivity; the page's result callback or its close icon decides the code and
 * message given to the pay callback. Every pay outcome is appended to results as "code message",
 * so tests read outcomes by position. Product queries are checked in both callback and synchronous
 * forms, by country and by product id.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrania.sdk.tppay.PayActivity;
import com.evrania.sdk.tppay.R2TPPayAPI;
import com.evrania.sdk.tppay.callback.ProductsInfoCallback;
import com.evrania.sdk.tppay.entity.PayData;
import com.evrania.sdk.tppay.entity.PayError;
import com.evrania.sdk.tppay.entity.ProductInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayStoreTest extends SdkTest {

	private final List<String> results = new ArrayList<>();

	/**
	 * Uses a fixed user, the product "gold", card payment and country US, so only the transaction
	 * id differs between orders.
	 */
	private void startPay(String transactionId) {
		PayData data = new PayData();
		data.userid = "u1";
		data.productId = "gold";
		data.payment_type = "card";
		data.payment_country = "US";
		data.mobile_transid = transactionId;
		R2TPPayAPI.pay(activity(), data, (code, message) -> results.add(code + " " + message));
	}

	/** Places the order and opens the pay page the SDK starts. */
	private PayActivity payPage(String transactionId) throws Exception {
		startPay(transactionId);
		// Waits until the SDK has started an activity, then builds PayActivity from that intent.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void paysThroughThePayPage() throws Exception {
		PayActivity page = payPage("t1");
		TextView title = ReflectionHelpers.getField(page, "titleTv");
		// The title shows the payment type in upper case.
		assertEquals("CARD", title.getText().toString());
		WebView web = ReflectionHelpers.getField(page, "mWebView");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/paypage?cno="));
		// A link to send an SMS on a device that has no SMS app.
		shadowOf(app).checkActivities(true);
		assertTrue(page.wvClient.shouldOverrideUrlLoading(web, "sms:12345"));
		shadowOf(app).checkActivities(false);
		// A result of code 0 with message "paid" reaches the callback as "0 paid" and finishes the
		// page.
		page.callback("{\"code\":0,\"msg\":\"paid\"}");
		assertEquals(Arrays.asList("0 paid"), results);
		assertTrue(page.isFinishing());

		PayActivity closed = payPage("t2");
		((View) ReflectionHelpers.getField(closed, "deleteIv")).performClick();
		assertEquals("-404 cancelled", results.get(1));

		// Reusing transaction id t1 yields code 3 from the server without a second page.
		startPay("t1");
		await(() -> results.size() == 3);
		assertEquals("3 transaction already placed", results.get(2));

		// With a silent server, cancelling the latest dialog also reports "-404 cancelled".
		useSilentServer();
		startPay("t3");
		ShadowDialog.getLatestDialog().cancel();
		await(() -> results.size() == 4);
		assertEquals("-404 cancelled", results.get(3));
	}

	/**
	 * Collects either the product map or the error; await polls until one of them is set.
	 */
	static class Products implements ProductsInfoCallback {
		Map<String, ProductInfo> products;
		PayError error;

		@Override
		public void onSuccess(Map<String, ProductInfo> productinfolist) {
			products = productinfolist;
		}

		@Override
		public void onError(PayError e) {
			error = e;
		}

		Products await() throws Exception {
			SdkTest.await(() -> products != null || error != null);
			return this;
		}
	}

	/**
	 * Runs call on a new thread and returns its value after join. An exception is rethrown only
	 * inside the worker, so the result is then null. The synchronous product calls go through here
	 * so that they run off the test thread.
	 */
	private static <T> T offMainThread(java.util.concurrent.Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		Thread worker = new Thread(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		worker.start();
		worker.join();
		return result.get();
	}

	@Test
	public void listsEveryProductOfTheCountry() throws Exception {
		server.putProduct("US", "gold", "0.99");
		server.putProduct("US", "gems", "4.99");
		server.putProduct("TW", "gold", "30");
		Products all = new Products();
		R2TPPayAPI.getAllProducts(app, "US", all);
		// Only US products come back: gems at 4.99 and two entries in all, without TW's gold.
		assertEquals("4.99", all.await().products.get("gems").price);
		assertEquals(2, all.products.size());
		// The synchronous call for TW returns TW's gold at 30.
		Map<String, ProductInfo> sync = offMainThread(() -> R2TPPayAPI.getAllProductsSync(app, "TW"));
		assertEquals("30", sync.get("gold").price);
	}

	@Test
	public void givesJustTheProductsAskedFor() throws Exception {
		server.putProduct("US", "gold", "0.99");
		server.putProduct("US", "gems", "4.99");
		Products asked = new Products();
		R2TPPayAPI.getProductsInfo(app, "US", Arrays.asList("gems"), asked);
		// Asking for gems alone returns a map with one entry.
		assertEquals(1, asked.await().products.size());
		assertEquals("4.99", asked.products.get("gems").price);
		Map<String, ProductInfo> sync = offMainThread(() -> R2TPPayAPI.getProductsInfoSync(app, "US", Arrays.asList("gold")));
		assertEquals("0.99", sync.get("gold").price);

		Products unknownCountry = new Products();
		R2TPPayAPI.getProductsInfo(app, "FR", Arrays.asList("gold"), unknownCountry);
		// A country with no products ends in onError with code 2.
		assertEquals(2, unknownCountry.await().error.getCode());
	}
}
