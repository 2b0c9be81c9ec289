/*
 * Builds and sends the signed POST that asks the server to email a password reset. Parameters live
 * in a TreeMap seeded with time, method and account. exec calls toHttpParams, which calls
 * buildSign to add a sign entry and then turns the map into name-value pairs for
 * NetworkImpl.doHttpPost.
 */
package com.evrania.sdk.r2login;

import android.util.Log;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.network.NetworkImpl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPwdByEmailRequest
{
	private static final String FIND_URL = "https://www.sdk-vendor.example/?ct=api&ac=mobile"; //$NON-NLS-1$

	private static final String FIND_METHOD_NAME = "findPwdByMail"; //$NON-NLS-1$

	private static final String _TIME_ = "time"; //$NON-NLS-1$
	private static final String _SIGN_ = "sign"; //$NON-NLS-1$
	private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER"; //$NON-NLS-1$
	private static final String _KEY_ = "key"; //$NON-NLS-1$
	private static final String _METHOD_ = "method"; //$NON-NLS-1$
	private static final String _REGISTERED_EMAIL_ = "account"; //$NON-NLS-1$

	private String registeredEmail = ""; //$NON-NLS-1$

	/**
	 * The TreeMap keeps keys in natural order, so both the signed string and the posted pairs come
	 * out sorted by key. For example: account, key, method, time.
	 */
	private TreeMap<String, String> httpPostParams = null;

	public FindPwdByEmailRequest(String registeredEmail)
	{
		this.registeredEmail = registeredEmail;
		httpPostParams = new TreeMap<String, String>();
		// time is milliseconds since the epoch, written as a decimal string.
		setKeyValuePair(_TIME_, System.currentTimeMillis() + ""); //$NON-NLS-1$
		setKeyValuePair(_METHOD_, FIND_METHOD_NAME);
		setKeyValuePair(_REGISTERED_EMAIL_, this.registeredEmail);
	}

	public void setKeyValuePair(String key, String value)
	{
		// Null or empty keys are dropped and null values are stored as empty strings, so the map
		// never holds nulls for URLEncoder.
		if (httpPostParams != null && (key != null && !"".equals(key))) { //$NON-NLS-1$
			if (value == null) {
				value = ""; //$NON-NLS-1$
			}
			httpPostParams.put(key, value);
		}
	}

	public void removeKeyValuePair(String key)
	{
		if (httpPostParams != null && (key != null && !"".equals(key))) { //$NON-NLS-1$
			httpPostParams.remove(key);
		}
	}

	public String exec()
	{
		Log.i(R2Constants.DEBUGGER.SDK_TAG, "request url -> " + FIND_URL); //$NON-NLS-1$ //$NON-NLS-2$
		return NetworkImpl.doHttpPost(R2RequestURL.onServer(FIND_URL), toHttpParams());
	}

	/**
	 * Lowercase MD5 of the sorted, URL-encoded params joined with the sign key.
	 * 
	 * @return
	 */
	public String buildSign()
	{
		// The key entry exists only for the digest and is removed at the end, so it is never
		// posted. Sorted by name, it falls between account and method.
		setKeyValuePair(_KEY_, SIGN_KEY);

		Set<Map.Entry<String, String>> entries = httpPostParams.entrySet();
		Iterator<Map.Entry<String, String>> its = entries.iterator();
		StringBuffer sb = new StringBuffer();
		while (its != null && its.hasNext()) {
			Map.Entry<String, String> entry = its.next();
			// Only values are encoded. The one-argument encode uses the platform's default
			// charset.
			sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue())); //$NON-NLS-1$
			if (its.hasNext()) {
				sb.append("&"); //$NON-NLS-1$
			}
		}

		String sign = MessageDigestHelper.MD5_DIGEST_HEX(sb.toString());

		// The null check passes a null digest result through unchanged.
		if (sign != null) {
			sign = sign.toLowerCase();
		}

		removeKeyValuePair(_KEY_);

		return sign;
	}

	/**
	 * Adds the sign and converts the params to post pairs.
	 * 
	 * @return
	 */
	public ArrayList<NameValuePair> toHttpParams()
	{
		// sign is added only after buildSign has finished, so on the first call it is not part of
		// its own digest.
		String sign = buildSign();
		setKeyValuePair(_SIGN_, sign);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<Map.Entry<String, String>> entries = httpPostParams.entrySet();
		Iterator<Map.Entry<String, String>> its = entries.iterator();

		StringBuffer sb = new StringBuffer();

		while (its != null && its.hasNext()) {
			Map.Entry<String, String> entry = its.next();
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			// The logged string uses raw values, so it can differ from the encoded string that was
			// signed.
			sb.append(entry.getKey() + "=" + entry.getValue()); //$NON-NLS-1$
			if (its.hasNext()) {
				sb.append("&"); //$NON-NLS-1$
			}
		}

		Log.i(R2Constants.DEBUGGER.SDK_TAG, "request data -> " + sb.toString()); //$NON-NLS-1$ //$NON-NLS-2$

		return params;
	}
}
