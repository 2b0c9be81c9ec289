package com.evrania.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's answer: {"recode":0,"msg":"...","data":{...}}. Bad JSON leaves every field null.
 */
public abstract class ResponseData {

	private String code = null;
	private String msg = null;
	private JSONObject data = null;
	private JSONObject json = null;

	public ResponseData(String originalJsonResponseStr) {
		try {
			json = new JSONObject(originalJsonResponseStr);
			code = json.optString("recode", null);
			msg = json.optString("msg", null);
			data = json.optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public abstract void parseData(JSONObject data);

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public JSONObject getData() {
		return data;
	}

	/**
	 * The whole answer, for the fields that sit beside "data".
	 */
	public JSONObject getJson() {
		return json;
	}
}
