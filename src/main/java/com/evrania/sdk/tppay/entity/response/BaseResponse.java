/*
 * Parses a JSON envelope of code, msg and data. The constructor reads all three, then calls the
 * subclass's parseData only when data is a JSON object.
 */
package com.evrania.sdk.tppay.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/** 基本响应 */
public abstract class BaseResponse {

	private static final String _CODE = "code";
	private static final String _MSG = "msg";
	private static final String _DATA = "data";

	/** 状态码 */
	private int code = -1;

	/** 响应信息或错误描述 */
	private String msg = "Unknown Error";

	/** 具体的结果数据，JSONObject形式 */
	private JSONObject dataJSON;

	/**
	 * parseData runs inside this constructor, before subclass field initialisers. The subclasses
	 * here give their fields no initialisers, so values set in parseData survive. Unparseable text
	 * leaves code at -1 and msg at "Unknown Error".
	 */
	public BaseResponse(String response) {
		try {
			JSONObject responseJSON = new JSONObject(response);
			this.code = responseJSON.optInt(_CODE, -1);
			this.msg = responseJSON.optString(_MSG, "Unknown Error");
			this.dataJSON = responseJSON.optJSONObject(_DATA);

			// 有数据时再解析
			if (dataJSON != null) {
				this.parseData(dataJSON);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected abstract void parseData(JSONObject dataJSON);

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public JSONObject getData() {
		return dataJSON;
	}

}
