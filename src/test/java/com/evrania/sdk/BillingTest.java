/*
 * Tests the Google Play billing path: product lookup, the purchase screen GoogleIabAct, orders on
 * the SDK server, reporting, consumption and Adjust tracking, and recovery of purchases and
 * results left unreported. IabHelper's billingAvailable, paymentSheet and SKU_DETAILS, and
 * Adjust.TRACKED_EVENTS, are static, so they are shared by every test and reset after each one.
 * The pay helper waits for the SDK to either fail the order or start its purchase screen, and runs
 * that screen when it is started.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evrania.sdk.google.iab.CnoDbHelper;
import com.evrania.sdk.google.iab.GoogleIabAct;
import com.evrania.sdk.google.iab.GoogleIabOrdersHandler;
import com.evrania.sdk.google.iab.PayResultDbHelper;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.GooglePayLoad;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.gutils.IabHelper;
import com.evrania.sdk.google.iab.gutils.SkuDetails;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BillingTest extends SdkTest {

	@After
	public void resetBilling() {
		// Static settings would otherwise carry from one test into the next.
		IabHelper.billingAvailable = true;
		IabHelper.paymentSheet = null;
		IabHelper.SKU_DETAILS.clear();
		Adjust.TRACKED_EVENTS.clear();
	}

	/** Places the order and runs the purchase screen the SDK starts. */
	private Result<GoogleIabResult> pay(boolean internalTrack, String transactionId) throws Exception {
		Result<GoogleIabResult> result = new Result<>();
		if (internalTrack) {
			R2GoogleIabApi.doIabPayInternalTrack(activity(), "gem", "s1", "u1", "r1", transactionId, "adj-token", 0.99, result);
		} else {
			R2GoogleIabApi.doIabPayExternalTrack(activity(), "gem", "s1", "u1", "r1", transactionId, "adj-token", 0.99, result);
		}
		// The wait ends on either outcome: an order error, or an activity the SDK started.
		await(() -> result.iabError != null || shadowOf(app).peekNextStartedActivity() != null);
		if (result.iabError == null) {
			// The purchase screen only runs when the test builds it from the intent the SDK
			// started; after an order error no screen exists.
			Robolectric.buildActivity(GoogleIabAct.class, shadowOf(app).getNextStartedActivity()).setup();
		}
		return result.await();
	}

	@Test
	public void listsTheProductsGooglePlayKnows() throws Exception {
		// Only "gem" has details, so asking for "gem" and "unknown" yields a map with one entry.
		IabHelper.SKU_DETAILS.put("gem", new SkuDetails(
				"{\"productId\":\"gem\",\"type\":\"inapp\",\"price\":\"$0.99\",\"title\":\"Gem\",\"price_currency_code\":\"USD\"}"));
		Result<HashMap<String, GoogleIabProduct>> products = new Result<>();
		R2GoogleIabApi.getIabProducts(app, new ArrayList<>(Arrays.asList("gem", "unknown")), products);
		GoogleIabProduct gem = products.await().success.get("gem");
		assertEquals(1, products.success.size());
		assertEquals("inapp", gem.getType());
		assertEquals("USD", gem.getPriceCurrencyCode());

		// With billing unavailable, the lookup fails with IabHelper's own unavailable code.
		IabHelper.billingAvailable = false;
		Result<HashMap<String, GoogleIabProduct>> unavailable = new Result<>();
		R2GoogleIabApi.getIabProducts(app, new ArrayList<>(Arrays.asList("gem")), unavailable);
		assertEquals(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, unavailable.await().iabError.getCode());
	}

	@Test
	public void anUnpaidPurchaseIsCancelledAndOrderErrorsReachTheGame() throws Exception {
		// With no paymentSheet set, neither purchase is paid and both end cancelled, yet each
		// placed an order, hence two orders.
		assertTrue(pay(true, "t1").cancelled);
		assertTrue(pay(false, "t2").cancelled);
		assertEquals(2, server.orders.size());
		// Placing a purchase with transaction id "t1" a second time fails with order error code 3.
		assertEquals(3, pay(true, "t1").iabError.getCode());

		// An order server that says yes but gives no order number.
		HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Bound to loopback on port 0, so the system picks a free port. It answers every path with
		// a success code but no data, and the test relies on the SDK reading r2sdk.server to reach
		// it.
		noData.createContext("/", exchange -> {
			byte[] body = "{\"code\":0}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		noData.start();
		System.setProperty("r2sdk.server", "http://127.0.0.1:" + noData.getAddress().getPort());
		Result<GoogleIabResult> noOrder = new Result<>();
		R2GoogleIabApi.doIabPayInternalTrack(activity(), "gem", "s1", "u1", "r1", "t4", "adj-token", 0.99, noOrder);
		assertEquals(-2001, noOrder.await().iabError.getCode());
		noData.stop(0);

		useSilentServer();
		Result<GoogleIabResult> cancelled = new Result<>();
		R2GoogleIabApi.doIabPayInternalTrack(activity(), "gem", "s1", "u1", "r1", "t3", "adj-token", 0.99, cancelled);
		// Cancelling the latest dialog the pay call shows ends that purchase as cancelled.
		ShadowDialog.getLatestDialog().cancel();
		assertTrue(cancelled.await().cancelled);
	}

	/** The tests' one paid purchase: the stand-in's payment sheet is set to pay here alone. */
	@Test
	public void aPaidPurchaseIsReportedConsumedAndTrackedAndALeftOneIsRecovered() throws Exception {
		// Approves the payment for any product, so this purchase goes through as paid.
		IabHelper.paymentSheet = sku -> true;
		Result<GoogleIabResult> paid = pay(true, "t10");
		String cno = paid.success.getCno();
		assertEquals("gem", paid.success.getProductId());
		// The order JSON reported to the server carries a developerPayload whose cno is the one
		// the game received.
		assertEquals(cno, new GooglePayLoad(new JSONObject(server.reportedOrders.get(cno).get("order_json")).getString("developerPayload")).getCno());
		AdjustEvent event = Adjust.TRACKED_EVENTS.get(0);
		assertEquals("adj-token", event.eventToken);
		assertEquals(0.99, event.revenue, 0);
		assertEquals("u1", event.callbackParameters.get("uid"));
		// After reporting, the purchase is consumed, so Google Play lists nothing owned.
		assertTrue(ownedPurchases().isEmpty());

		// A purchase whose app stopped before it was reported and consumed.
		Map<String, String> order = new HashMap<>();
		// The server knows order C77 and the local database holds its cno. The purchase is
		// launched straight through IabHelper, so the SDK never reports it until init finds it.
		server.orders.put("C77", order);
		new CnoDbHelper(app).insertCno("C77");
		IabHelper helper = new IabHelper(app);
		helper.startSetup(r -> { });
		helper.launchPurchaseFlow(activity(), "gem", 1, (r, p) -> { }, GooglePayLoad.toJSONStr("u1", "C77"));
		R2GoogleIabApi.init(app);
		await(() -> server.reportedOrders.containsKey("C77"));
		// A purchase recovered this way is reported with "missed" set to "y".
		assertEquals("y", server.reportedOrders.get("C77").get("missed"));
		await(() -> ownedPurchases().isEmpty());
	}

	private java.util.List<com.evrania.sdk.google.iab.gutils.Purchase> ownedPurchases() {
		java.util.List<com.evrania.sdk.google.iab.gutils.Purchase> owned = new ArrayList<>();
		// The list is read as soon as queryInventoryAsync returns, so it holds only what the
		// callback has added by then.
		new IabHelper(app).queryInventoryAsync((r, inventory) -> owned.addAll(inventory.getAllPurchases()));
		return owned;
	}

	private R2PayResult storedResult(String cno) {
		// JSONObject.quote turns the payload, itself JSON, into an escaped string value inside the
		// order JSON.
		String json = "{\"productId\":\"gem\",\"orderId\":\"GPA.1\",\"developerPayload\":" + JSONObject.quote(GooglePayLoad.toJSONStr("u1", cno)) + "}";
		return new R2PayResult(app, "gem", "u1", "", cno, "GPA.1", json, "", "", "n");
	}

	@Test
	public void storedResultsAreResentUntilTheServerAnswers() throws Exception {
		server.orders.put("C88", new HashMap<>());
		PayResultDbHelper results = new PayResultDbHelper(app);
		results.insertNewPayResult(storedResult("C88"));
		// Pointed at port 1 on loopback, where nothing is expected to answer, the first run cannot
		// report, so the stored result is still there a second later.
		System.setProperty("r2sdk.server", "http://127.0.0.1:1");
		GoogleIabOrdersHandler.start(app);
		Thread.sleep(1000);
		assertEquals(1, results.getAllPayResults().size());

		System.setProperty("r2sdk.server", server.url());
		// Once the address points back at the real test server, the handler reports the result and
		// deletes it.
		GoogleIabOrdersHandler.start(app);
		await(() -> results.getAllPayResults().isEmpty());
		assertNotNull(server.reportedOrders.get("C88"));
	}

	@Test
	public void apiInitActivatesTheDeviceOnceAndStartsTheBilling() throws Exception {
		server.orders.put("C99", new HashMap<>());
		new PayResultDbHelper(app).insertNewPayResult(storedResult("C99"));
		R2SDKAPI.getInstance(app).init();
		// One init both resends the stored result and activates the device; the second init, after
		// the pause, adds no further "active" request.
		await(() -> server.reportedOrders.containsKey("C99") && server.activatedDevices.size() == 1);
		Thread.sleep(300);
		R2SDKAPI.getInstance(app).init();
		Thread.sleep(300);
		assertEquals(1, java.util.Collections.frequency(server.requests, "active"));
	}
}
