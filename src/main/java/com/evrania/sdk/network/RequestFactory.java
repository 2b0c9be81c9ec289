/*
 * Builds Apache HttpClient requests with form parameters encoded as UTF-8, in the body for POST
 * and in the query string for GET.
 */
package com.evrania.sdk.network;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestFactory {

	public static HttpPost getHttpPost(String url, ArrayList<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		// Null params give a POST with no body. If encoding fails, the error is only printed and
		// the body is left unset.
		if (params != null) {
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return httpPost;
	}

	public static HttpGet getHttpGet(String url, ArrayList<NameValuePair> params) {
		if (params != null && !params.isEmpty()) {
			// Appends with & when the url already has a query: p?a=1 with b=2 becomes p?a=1&b=2.
			// Empty or null params leave the url unchanged.
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
		}
		return new HttpGet(url);
	}
}
