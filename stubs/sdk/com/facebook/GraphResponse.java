// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a Graph answer, its JSON or its error.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

	private final JSONObject jsonObject;
	private final FacebookRequestError error;

	GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
		this.jsonObject = jsonObject;
		this.error = error;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	public String getRawResponse() {
		return jsonObject == null ? null : jsonObject.toString();
	}

	public FacebookRequestError getError() {
		return error;
	}
}
