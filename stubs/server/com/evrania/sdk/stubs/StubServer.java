// Stand-in for the SDK's servers, which can't be had here: the account server (with its password finder
// and ad image), the Google Play order server and the pay store. One in-process HTTP server on 127.0.0.1
// and a free port, with in-memory state only; the tests and the example start it and set the system
// property r2sdk.server to url(). It checks each request's flag or sign as the SDK makes it and answers
// from its state.
package com.evrania.sdk.stubs;

import com.evrania.sdk.common.utils.FlagUtil;
import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.sec.NetworkDataProtection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Routes every request through one handler: it reads the whole body and parses it as a URL-encoded
 * form, then answers "/ad/" paths with the PNG bytes, "/paypage" with HTML, and all other paths
 * through answer(), always with HTTP status 200. answer() is synchronized, so the maps, lists and
 * the nextId counter change one request at a time; muids and the C or P order numbers all draw on
 * that one counter. Under "/api/", every name but adImage must carry a data field whose flag
 * matches before it is decrypted, recorded and dispatched, and names past bindQuery also need a
 * known muid. A JSONException, including a form that cannot be decoded, becomes recode 1000.
 * start() must run before url() or stop(), since both read the server it creates.
 */
public class StubServer {

	/** One account: its uid, mail and password (when it has them), token and third-party ids by openType. */
	public static class Account {
		public final String muid;
		public String mail;
		public String pwd;
		public String token;
		public final Map<String, String> openIds = new HashMap<String, String>();

		Account(String muid) {
			this.muid = muid;
		}
	}

	private static final String IAB_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	private static final String PAY_SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
	private static final String FINDER_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	/** A 1x1 PNG: the ad image placeholder. */
	private static final byte[] AD_IMAGE_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Paths asked of the account server, in order, with the same index as their request below. */
	public final List<String> requests = new ArrayList<String>();
	/** The decrypted JSON of each account server request, in order. */
	public final List<JSONObject> requestBodies = new ArrayList<JSONObject>();
	public final Set<String> activatedDevices = new HashSet<String>();
	public final List<String> resetMails = new ArrayList<String>();
	/** Order server: the cnos it gave, and those whose purchase has been reported, with the reports. */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	public final Map<String, Map<String, String>> reportedOrders = new LinkedHashMap<String, Map<String, String>>();
	/** Pay store: the price of each product by country, then id. */
	public final Map<String, Map<String, String>> productPrices = new HashMap<String, Map<String, String>>();
	/** Ad image offered by the account server: its link, size and show flag; null for none. */
	public JSONObject adImage = null;

	private HttpServer server;
	private int nextId = 1000;

	public StubServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer;
				String type = "application/json";
				byte[] body = readAll(exchange.getRequestBody());
				try {
					String path = exchange.getRequestURI().getPath();
					Map<String, String> form = parseForm(new String(body, "UTF-8"));
					if (path.startsWith("/ad/")) {
						reply(exchange, "image/png", AD_IMAGE_PNG);
						return;
					} else if (path.equals("/paypage")) {
						type = "text/html";
						answer = payPage();
					} else {
						answer = answer(path, exchange.getRequestURI().getQuery(), form);
					}
				} catch (JSONException e) {
					answer = "{\"recode\":1000,\"msg\":\"bad request\"}";
				}
				reply(exchange, type, answer.getBytes("UTF-8"));
			}
		});
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The scheme and host to set as r2sdk.server. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized Account account(String muid) {
		return accounts.get(muid);
	}

	public synchronized Account addAccount(String mail, String pwd) {
		Account account = newAccount();
		account.mail = mail;
		account.pwd = pwd;
		return account;
	}

	public synchronized void putProduct(String country, String id, String price) {
		if (!productPrices.containsKey(country)) {
			productPrices.put(country, new LinkedHashMap<String, String>());
		}
		productPrices.get(country).put(id, price);
	}

	private synchronized String answer(String path, String query, Map<String, String> form) throws JSONException {
		if (path.startsWith("/api/")) {
			String name = path.substring("/api/".length());
			if (name.equals("adImage")) {
				return adImage == null ? error(1011, "no ad") : ok(new JSONObject(adImage.toString())
						.put("image", url() + "/ad/r2ad.png"));
			}
			String data = form.get("data");
			if (data == null || !FlagUtil.generateFlag(data).equals(form.get("flag"))) {
				return error(1000, "bad flag");
			}
			JSONObject request = new JSONObject(NetworkDataProtection.getInstance().decrypt_base64(data));
			requests.add(name);
			requestBodies.add(request);
			return account(name, request);
		} else if (path.equals("/payment/androidCheck")) {
			return signedBy(form, IAB_SIGN_KEY) ? placeIabOrder(form) : payError(-9, "bad sign");
		} else if (path.equals("/payment/androidresponse")) {
			return signedBy(form, IAB_SIGN_KEY) ? iabPurchaseReport(form) : payError(-9, "bad sign");
		} else if (path.equals("/payment/sdkcheck/")) {
			return signedBy(form, PAY_SIGN_SALT) ? placePayOrder(form) : payError(-9, "bad sign");
		} else if (path.equals("/mstore/") && "ct=product&ac=localInfo".equals(query)) {
			return signedBy(form, PAY_SIGN_SALT) ? productPrices(form) : payError(-9, "bad sign");
		} else if (path.equals("/") && "ct=api&ac=mobile".equals(query)) {
			return findPassword(form);
		}
		return error(404, "unknown path " + path);
	}

	// ---------------------------------------------------------------- account server

	private String account(String name, JSONObject request) throws JSONException {
		String muid = request.optString("muid");
		String mail = request.optString("mail");
		String pwd = request.optString("pwd");
		String openid = request.optString("openid");
		String openType = request.optString("openType");
		if (name.equals("login")) {
			return login(request);
		} else if (name.equals("signup")) {
			if (accountByMail(mail) != null) {
				return error(302, "already registered");
			}
			return loggedIn(addAccount(mail, pwd));
		} else if (name.equals("resetPwd")) {
			if (accountByMail(mail) == null) {
				return error(306, "account does not exist");
			}
			resetMails.add(mail);
			return ok(new JSONObject());
		} else if (name.equals("active")) {
			activatedDevices.add(request.optString("deviceid"));
			return ok(new JSONObject());
		} else if (name.equals("batchBindQuery")) {
			JSONArray openids = request.optJSONArray("openid");
			JSONObject data = new JSONObject();
			for (int i = 0; openids != null && i < openids.length(); i++) {
				Account bound = accountByOpenId(openids.getString(i), openType);
				if (bound != null) {
					data.put(openids.getString(i), bound.muid);
				}
			}
			return ok(data);
		} else if (name.equals("bindQuery")) {
			Account account = muid.length() > 0 ? accounts.get(muid) : accountByOpenId(openid, openType);
			return account == null ? error(1011, "not bound") : ok(accountData(account));
		}
		Account account = accounts.get(muid);
		if (account == null) {
			return error(1003, "unknown account");
		}
		if (name.equals("bind")) {
			Account bound = accountByOpenId(openid, openType);
			if (bound != null && bound != account) {
				return error(1009, "the id is bound to another account");
			}
			String current = account.openIds.get(openType);
			if (current != null && !current.equals(openid)) {
				return error(1008, "the account is bound to another id");
			}
			account.openIds.put(openType, openid);
			return ok(new JSONObject().put("muid", new JSONObject().put("muid", muid).put("openid", openid))
					.put("openid", new JSONObject().put("openid", openid).put("muid", muid)));
		} else if (name.equals("unbind")) {
			account.openIds.remove(openType);
			return "{\"recode\":0,\"msg\":\"success\",\"data\":\"\"}";
		} else if (name.equals("bindUser")) {
			Account r2Account = accountByMail(mail);
			if (r2Account == null) {
				return error(306, "account does not exist");
			} else if (!r2Account.pwd.equals(pwd)) {
				return error(400, "wrong password");
			} else if (r2Account == account) {
				return error(1013, "already bound");
			} else if (account.mail != null) {
				return error(1006, "the game account is bound to another account");
			} else if (!r2Account.openIds.isEmpty()) {
				return error(1007, "the account is bound to another game account");
			}
			accounts.remove(r2Account.muid);
			account.mail = mail;
			account.pwd = pwd;
			return ok(accountData(account));
		} else if (name.equals("resetUser")) {
			if (accountByMail(mail) != null) {
				return error(302, "already registered");
			} else if (account.mail != null) {
				return error(310, "already bound to a mail");
			}
			account.mail = mail;
			account.pwd = pwd;
			return ok(accountData(account));
		}
		return error(404, "unknown path " + name);
	}

	private String login(JSONObject request) throws JSONException {
		String type = request.optString("type");
		if (type.equals("token")) {
			for (Account account : accounts.values()) {
				if (account.token != null && account.token.equals(request.optString("token"))) {
					return loggedIn(account);
				}
			}
			return error(1003, "invalid token");
		} else if (type.equals("open")) {
			String openid = request.optString("openid");
			String openType = request.optString("openType");
			if (openid.length() == 0) {
				return error(1002, "no openid");
			}
			Account account = accountByOpenId(openid, openType);
			if (account == null) {
				account = newAccount();
				account.openIds.put(openType, openid);
			}
			return loggedIn(account);
		} else if (type.equals("r2")) {
			Account account = accountByMail(request.optString("mail"));
			if (account == null || !account.pwd.equals(request.optString("pwd"))) {
				return error(306, "wrong username or password");
			}
			return loggedIn(account);
		} else if (type.equals("tmp")) {
			return loggedIn(newAccount());
		}
		return error(1002, "unknown login type");
	}

	private Account newAccount() {
		Account account = new Account(String.valueOf(nextId++));
		accounts.put(account.muid, account);
		return account;
	}

	private Account accountByMail(String mail) {
		for (Account account : accounts.values()) {
			if (mail.equals(account.mail)) {
				return account;
			}
		}
		return null;
	}

	private Account accountByOpenId(String openid, String openType) {
		for (Account account : accounts.values()) {
			if (openid.equals(account.openIds.get(openType))) {
				return account;
			}
		}
		return null;
	}

	private String loggedIn(Account account) throws JSONException {
		account.token = UUID.randomUUID().toString();
		return ok(accountData(account).put("token", account.token));
	}

	private JSONObject accountData(Account account) throws JSONException {
		JSONObject data = new JSONObject().put("muid", account.muid);
		data.putOpt("fbid", account.openIds.get("2"));
		data.putOpt("gpid", account.openIds.get("3"));
		data.putOpt("r2", account.mail);
		data.putOpt("username", account.mail);
		return data.put("boundR2Account", account.mail != null);
	}

	private static String ok(JSONObject data) throws JSONException {
		return new JSONObject().put("recode", 0).put("msg", "success").put("data", data).toString();
	}

	private static String error(int code, String msg) throws JSONException {
		return new JSONObject().put("recode", code).put("msg", msg).toString();
	}

	/** The password finder: a signed plain form; the state is true when the mail belongs to an account. */
	private String findPassword(Map<String, String> form) throws JSONException {
		TreeMap<String, String> signed = new TreeMap<String, String>(form);
		String sign = signed.remove("sign");
		signed.put("key", FINDER_SIGN_KEY);
		StringBuilder source = new StringBuilder();
		for (Map.Entry<String, String> entry : signed.entrySet()) {
			source.append(source.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue()));
		}
		boolean known = MessageDigestHelper.MD5_DIGEST_HEX(source.toString()).equals(sign)
				&& "findPwdByMail".equals(form.get("method")) && accountByMail(String.valueOf(form.get("account"))) != null;
		if (known) {
			resetMails.add(form.get("account"));
		}
		return new JSONObject().put("state", known).toString();
	}

	// ---------------------------------------------------------------- order server and pay store

	/** A new cno for the order; a game transaction already placed gets code 3. */
	private String placeIabOrder(Map<String, String> form) throws JSONException {
		if (transactionPlaced(form)) {
			return payError(3, "transaction already placed");
		}
		String cno = "C" + (nextId++);
		orders.put(cno, form);
		return new JSONObject().put("code", 0).put("msg", "success").put("data", new JSONObject().put("cno", cno)).toString();
	}

	/** 0 for a known, new cno in the purchase's developer payload, 1 when already reported, -1 otherwise. */
	private String iabPurchaseReport(Map<String, String> form) throws JSONException {
		JSONObject purchase = new JSONObject(form.get("order_json"));
		String cno = new JSONObject(purchase.optString("developerPayload", "{}")).optString("cno");
		int code = !orders.containsKey(cno) ? -1 : reportedOrders.containsKey(cno) ? 1 : 0;
		if (code == 0) {
			reportedOrders.put(cno, form);
		}
		return new JSONObject().put("code", code).toString();
	}

	private boolean transactionPlaced(Map<String, String> form) {
		for (Map<String, String> order : orders.values()) {
			if (order.get("mobile_transid") != null && order.get("mobile_transid").equals(form.get("mobile_transid"))) {
				return true;
			}
		}
		return false;
	}

	/** A new cno, the payment type and the pay page's url; a game transaction already placed gets code 3. */
	private String placePayOrder(Map<String, String> form) throws JSONException {
		if (transactionPlaced(form)) {
			return payError(3, "transaction already placed");
		}
		String cno = "P" + (nextId++);
		orders.put(cno, form);
		return new JSONObject().put("code", 0).put("msg", "success").put("data", new JSONObject().put("cno", cno)
				.put("paymenttype", form.get("payment_type")).put("url", url() + "/paypage?cno=" + cno)).toString();
	}

	/** Every product of the country as [{id, price}], or just those in productIds as {id: price}. */
	private String productPrices(Map<String, String> form) throws JSONException {
		String country = form.get("payment_country");
		Map<String, String> prices = productPrices.get(country);
		if (prices == null) {
			return payError(2, "no products for " + country);
		}
		Object data;
		if (form.containsKey("productIds")) {
			JSONObject asked = new JSONObject();
			for (String id : form.get("productIds").split(",")) {
				asked.putOpt(id, prices.get(id));
			}
			data = asked;
		} else {
			JSONArray all = new JSONArray();
			for (Map.Entry<String, String> price : prices.entrySet()) {
				all.put(new JSONObject().put("id", price.getKey()).put("price", price.getValue()));
			}
			data = all;
		}
		return new JSONObject().put("code", 0).put("msg", "success").put("data", new JSONObject()
				.put("country", country).put("currency", "USD").put("prices", data)).toString();
	}

	/** The pay page: it takes no payment and tells the SDK so. */
	private static String payPage() {
		return "<html><body><script>R2CodaPaySdk.callback(JSON.stringify({code:-1,msg:\"unpaid\"}));</script></body></html>";
	}

	private static String payError(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).toString();
	}

	/** The sign is the MD5 of the other values in key order, then the key. */
	private static boolean signedBy(Map<String, String> form, String key) {
		List<String> keys = new ArrayList<String>(form.keySet());
		keys.remove("sign");
		Collections.sort(keys);
		StringBuilder source = new StringBuilder();
		for (String name : keys) {
			source.append(form.get(name));
		}
		return MessageDigestHelper.MD5_DIGEST_HEX(source + key).equals(form.get("sign"));
	}

	// ---------------------------------------------------------------- HTTP

	private static Map<String, String> parseForm(String body) throws JSONException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		try {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new JSONException(e.getMessage());
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
