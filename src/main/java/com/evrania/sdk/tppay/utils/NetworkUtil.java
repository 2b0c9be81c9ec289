/*
 * Sends an HTTP request described by a BaseRequest and returns the response body as a string, or
 * an empty string when nothing usable came back. The public entry point picks the GET or POST path
 * from the request's method string. Each path repeats a single-attempt helper until it gets a
 * non-empty result or runs out of attempts. Both helpers set up an HttpURLConnection with the
 * shared timeouts and form content type, then pass it to getResponse, which reads the body only on
 * status 200. Exceptions are printed and swallowed, so callers see any failure only as an empty
 * result.
 */
package com.evrania.sdk.tppay.utils;

import android.text.TextUtils;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.tppay.entity.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责发起网络请求的工具类
 * */
public class NetworkUtil {
	/**
	 * Makes exactly one attempt, with no retries.
	 */
	public static String doRequest(BaseRequest reqData){
		return doRequest(reqData, 1);
	}
	
	/**
	 * 外部调用此方法发送网络请求
	 * 
	 * @param reqData
	 *            请求数据包装对象
	 * @param requestTimes 请求次数
	 * @return 反回的响应数据
	 * */
	public static String doRequest(BaseRequest reqData, int requestTimes) {
		// Stays empty when the method is neither "POST" nor "GET"; the comparison is
		// case-sensitive, so "post" also returns "".
		String result = "";

		String requestMethod = reqData.getRequestMethod();
		if("POST".equals(requestMethod)) {
			result = doPostRequest(reqData, requestTimes);
		} else if("GET".equals(requestMethod)) {
			result = doGetRequest(reqData, requestTimes);
		}

		return result;
	}
	
	/**
	 * 发送post请求
	 * */
	private static String doPostRequest(BaseRequest reqData, int requestTimes) {
		String result = "";
		
		// requestTimes is the total number of attempts, not the number of retries: 3 means at most
		// three calls, and zero or a negative value makes no call and returns "". There is no
		// pause between attempts.
		for(int i = 0; i < requestTimes; i ++) {
			result = doPostRequest(reqData);
			// An empty string stands for an exception, a non-200 status or an empty body, so each
			// of these leads to another attempt.
			if (!TextUtils.isEmpty(result)) {
				break;
			}
		}
	
		return result;
	}
	
	/**
	 * 发送get请求
	 * */
	private static String doGetRequest(BaseRequest reqData, int requestTimes) {
		String result = "";
		
		// Same attempt loop as the POST path, with the same meaning of requestTimes.
		for(int i = 0; i < requestTimes; i ++) {
			result = doGetRequest(reqData);
			if (!TextUtils.isEmpty(result)) {
				break;
			}
		}
	
		return result;
	}
	
	/**
	 * 
	 * 发送get请求
	 */
	private static String doGetRequest(BaseRequest reqData) {
		String requestUrl = reqData.getRequestUrl();
		String requestParm = reqData.getRequestParams();
		
		R2Logger.d("requestUrl : " + requestUrl);
		R2Logger.d("requestParams : " + requestParm);
		
		HttpURLConnection conn = null;
		
		String result = "";
		
		try {
			// Parameters go into the query string exactly as given, with no encoding here; the "?"
			// is added even when the parameter string is empty.
			URL url = new URL(requestUrl + "?" + requestParm);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false); // a GET has no body; output would turn it into a POST
			
			conn.setConnectTimeout(R2Constants.NETWORK.CONNECTION_TIMEOUT); // 设置连接超时
			conn.setReadTimeout(R2Constants.NETWORK.SOCKET_TIMEOUT); // 设置读取超时
			
			conn.setRequestMethod("GET"); // 设置请求方式    GET

			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 设置http请求头信息
			
			// getResponse is what actually sends the request, so every setter above must run
			// before it.
			result = getResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return result;
	}
	
	/**
	 * 发送post请求
	 * */
	private static String doPostRequest(BaseRequest reqData) {
		String requestUrl = reqData.getRequestUrl();
		String requestParm = reqData.getRequestParams();
		
		R2Logger.d("requestUrl : " + requestUrl);
		R2Logger.d("requestParams : " + requestParm);
		
		HttpURLConnection conn = null;
		
		OutputStream os = null;
		DataOutputStream dos = null;
		
		String result = "";
		
		try {
			// Unlike GET, the URL is used as is and the parameters travel in the body.
			URL url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			
			conn.setConnectTimeout(R2Constants.NETWORK.CONNECTION_TIMEOUT); // 设置连接超时
			conn.setReadTimeout(R2Constants.NETWORK.SOCKET_TIMEOUT); // 设置读取超时
			
			conn.setRequestMethod("POST"); // 设置请求方式    POST

			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 设置http请求头信息
			
			// Getting the output stream opens the connection, so the method, timeouts and headers
			// must already be set.
			os = conn.getOutputStream(); // 获取http连接的输出流

			dos = new DataOutputStream(os);
			// getBytes() with no charset encodes the body with the platform default charset, while
			// the response is decoded as UTF-8.
			dos.write(requestParm.getBytes());   
			dos.flush();
			
			// The body is written and flushed first, because getResponseCode completes the request
			// and waits for the reply.
			result = getResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeStream(os);
			IoUtil.closeStream(dos);
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return result;
	}
	
	/**
	 * 获取响应数据
	 */
	private static String getResponse(HttpURLConnection conn) {
		String result = "";

		InputStream in = null;
		ByteArrayOutputStream bao = null;

		try {
			// Sends the request if it has not been sent yet and blocks for at most the read
			// timeout.
			int code = conn.getResponseCode();

			R2Logger.d("HttpURLConnection responseCode : " + code);

			// Any other status, including other 2xx codes such as 201, returns "" and the error
			// body is never read.
			if (code == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				bao = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];

				int i = 0;
				// Reads in 1024-byte chunks until read returns -1 at end of stream.
				while ((i = in.read(buffer)) > 0) {
					bao.write(buffer, 0, i);
				}

				// Decoding happens only after all chunks are collected, so a multi-byte UTF-8
				// character split across two chunks still decodes intact.
				result = new String(bao.toByteArray(), "utf-8");

				R2Logger.d("response : [" + result + "]");

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeStream(in);
			IoUtil.closeStream(bao);
		}

		return result;
	}
}
