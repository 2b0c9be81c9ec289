// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). The Graph API is answered from an
// in-memory graph that the stand-in's starter fills with putEdge: a GET of an edge ("/me/apprequests")
// gives {"data":[...]}, a DELETE of "/<id>" removes that item from every edge and gives {"success":..}.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private static final Map<String, JSONArray> EDGES = new HashMap<String, JSONArray>();

	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
	}

	public static synchronized void putEdge(String graphPath, JSONArray items) {
		EDGES.put(graphPath, items);
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		GraphRequest request = new GraphRequest(accessToken, graphPath, null, HttpMethod.GET);
		request.callback = callback;
		return request;
	}

	/**
	 * Parameters are dropped here, and the constructor ignores its Bundle too, unlike the Facebook
	 * SDK, which sends them with the request.
	 */
	public void setParameters(Bundle parameters) {
	}

	public GraphResponse executeAndWait() {
		if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
			return new GraphResponse(null, new FacebookRequestError("Error validating access token"));
		}
		try {
			synchronized (GraphRequest.class) {
				return httpMethod == HttpMethod.DELETE ? delete(graphPath.substring(1)) : get();
			}
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
		}
	}

	/**
	 * Returns nothing, unlike the Facebook SDK, whose executeAsync returns the task it started.
	 */
	public void executeAsync() {
		new Thread() {
			@Override
			public void run() {
				final GraphResponse response = executeAndWait();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onCompleted(response);
						}
					}
				});
			}
		}.start();
	}

	private GraphResponse get() throws JSONException {
		JSONArray items = EDGES.get(graphPath);
		if (items == null) {
			return new GraphResponse(null, new FacebookRequestError("Unknown path components: " + graphPath));
		}
		return new GraphResponse(new JSONObject().put("data", new JSONArray(items.toString())), null);
	}

	private GraphResponse delete(String id) throws JSONException {
		boolean removed = false;
		for (JSONArray items : EDGES.values()) {
			for (int i = items.length() - 1; i >= 0; i--) {
				if (id.equals(items.getJSONObject(i).optString("id"))) {
					items.remove(i);
					removed = true;
				}
			}
		}
		return new GraphResponse(new JSONObject().put("success", removed), null);
	}
}
