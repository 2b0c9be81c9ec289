/*
 * Holds request parameters sorted by key and turns them into a signed, URL-encoded form string.
 * Because the map is a TreeMap, both the signature input and the output string follow key order.
 * getRequestStr first stores a "sign" entry computed from every value, then joins all entries as
 * key=value pairs separated by "&".
 */
package com.evrania.sdk.tppay.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * 封装http请求的参数。
 * 
 * */
public class RequestParamsMap extends TreeMap<String, String>{
	private static final long serialVersionUID = -7665561539811646544L;
	
	@Override
	public String put(String key, String value) {
		// Null or empty values are not stored, and "" is returned instead of the previous value,
		// so URLEncoder never receives a null.
		return TextUtils.isEmpty(value) ? "" : super.put(key, value);
	}
	
	/**
	 * 获取请求字符串
	 * */
	public String getRequestStr() {
		// The signature is stored in the map before the loop, so it is encoded and sent like any
		// other parameter.
		sign();
		
		String requestStr = "";
		StringBuilder requestStringBuilder = new StringBuilder();
		
		Set<Map.Entry<String, String>> entrySet = entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			String key = entry.getKey();
			String value = "";
			try {
				value = URLEncoder.encode(entry.getValue(), "utf-8");
				requestStringBuilder.append(key + "=" + value + "&");
			} catch (UnsupportedEncodingException e) {
				// When encoding fails, the partial string is cleared and the loop stops, so the
				// method returns "".
				requestStringBuilder.delete(0, requestStringBuilder.length());
				e.printStackTrace();
				break;
			}
		}
		
		// Removes the trailing "&": entries a=1 and b=2 build "a=1&b=2&", which becomes "a=1&b=2".
		// An empty map returns "".
		if(requestStringBuilder.length() > 1) {
			requestStringBuilder.deleteCharAt(requestStringBuilder.length() - 1);
			requestStr = requestStringBuilder.toString();
		}
		
		return requestStr;
	}
	
	/**
	 * @Title: sign
	 * @Description: 生成并加入sign
	 * @return void
	 */
	private void sign(){
		StringBuilder sb = new StringBuilder();
		
		Set<Map.Entry<String, String>> entrySet = entrySet();
		// Only the values are concatenated, in key order, with no keys or separators: {a=1, b=2}
		// gives "12".
		for (Map.Entry<String, String> entry : entrySet) {
			String value = entry.getValue();
			sb.append(value);
		}
		
		String signSource = sb.toString();
		// With no stored values, no sign entry is added.
		if (!TextUtils.isEmpty(signSource)) {
			// The MD5 input is the joined values plus a fixed suffix; the hex digest is lowercased
			// with Locale.US so the result does not depend on the device language.
			String sign = MessageDigestHelper.MD5_DIGEST_HEX(signSource+"SIGN_SALT_PLACEHOLDER").toLowerCase(Locale.US);
			put("sign", sign);
		}
		
	}
}
