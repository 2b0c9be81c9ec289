package com.evrania.sdk.json;

import org.json.JSONObject;

/**
 * 通过包装器、缓冲器将响应的json解析为possie对象
 */
public interface IJsonParsable {
	/**
	 * 解析json
	 */
	public void parseJson(JSONObject obj);
	/**
	 * 构造json对象
	 * @return JSONObject
	 */
	public JSONObject buildJson();
	/**
	 * 获取当前对象名称
	 * @return String
	 */
	public String getMyJsonName();
}
