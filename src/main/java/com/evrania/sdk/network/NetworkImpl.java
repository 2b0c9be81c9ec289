/*
 * HTTP helpers over the Apache HttpClient; each one builds a new client with the connect and
 * socket timeouts from R2Constants.NETWORK. doHttpGet and doHttpPost send one request and return
 * the UTF-8 body only on status 200, an empty string on other statuses or caught exceptions, and
 * null for a null or empty url. doHttpGetRequest and doHttpPostRequest repeat those calls up to
 * REQUEST_TIME times until a non-empty body comes back. request posts the string from
 * toBase64EncodedEncryptedData with a flag derived from it, and request_with_times retries
 * request.
 */
package com.evrania.sdk.network;

import com.evrania.sdk.common.utils.FlagUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.request.RequestData;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetworkImpl {
	/**
	 * Unlike the other helpers it returns the body for any status code. It returns null when the
	 * client or request object is null or execute gives no response, and an empty string when the
	 * body is absent or an exception is caught.
	 */
	public static String simpleHttpGetRequest(String url){
		String responseStr = "";
		HttpClient httpClient = getHttpClient();
		HttpGet httpGet = RequestFactory.getHttpGet(url, null);
		
		if(httpClient!=null&&httpGet!=null){
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if(httpResponse==null){
					return null;
				}
				
				HttpEntity httpEntity = httpResponse.getEntity();
				if(httpEntity!=null){
					responseStr = EntityUtils.toString(httpEntity, "UTF-8");
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			responseStr = null;
		}
		
		return responseStr;
	}
	
	public static HttpClient getHttpClient(HttpParams params) {
		return new DefaultHttpClient(params);
	}
	
	/**
	 * HttpConnectionParams takes both timeouts in milliseconds.
	 */
	private static HttpParams getDefaultHttpParams(){
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, R2Constants.NETWORK.CONNECTION_TIMEOUT);//连接超时
		HttpConnectionParams.setSoTimeout(params, R2Constants.NETWORK.SOCKET_TIMEOUT);//socket读数据超时
		return params;
	}
	
	public static HttpClient getHttpClient(){
		return getHttpClient(getDefaultHttpParams());
	}
	
	public static String doHttpPostRequest(String url,ArrayList<NameValuePair> nameValuePairs){
		String response = null;
		// If this count is zero or less the loop never runs, and a non-empty url yields an empty
		// string.
		int resendCount = R2Constants.NETWORK.REQUEST_TIME;
		
		if(!R2Checker.isStringNullOrEmpty(url)){
			response = "";
			// A null or empty body leads to another attempt with no delay between them; with a
			// count of 3 and every attempt failing, the post is sent three times and the last
			// empty string is returned.
			for(int i=0;i<resendCount;i++){
				response = doHttpPost(url , nameValuePairs);
				if(R2Checker.isStringNotNullAndEmpty(response)){
					break;
				}else{
					continue;
				}
			}
		}
		
		return response;
	}
	
	public static String doHttpPost(String url,ArrayList<NameValuePair> nameValuePairs){
		String responseStr = null;
		
		if(!R2Checker.isStringNullOrEmpty(url)){
			HttpClient httpClient = NetworkImpl.getHttpClient();
			HttpPost httpPost = RequestFactory.getHttpPost(url, nameValuePairs);
			responseStr = "";
			try {
				HttpResponse response = httpClient.execute(httpPost);
				// Non-200 statuses leave the empty string, so callers cannot tell a failed status
				// from an empty body.
				if(response!=null&&response.getStatusLine()!=null&&response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					//如果状态码为200，则表示请求成功。
					HttpEntity httpEntity = response.getEntity();
					if(httpEntity!=null){
						responseStr = EntityUtils.toString(httpEntity,"UTF-8");
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return responseStr;
	}
	
	public static String doHttpGet(String url,ArrayList<NameValuePair> nameValuePairs){
		String responseStr = null;
		
		if(!R2Checker.isStringNullOrEmpty(url)){
			HttpGet httpGet = RequestFactory.getHttpGet(url, nameValuePairs);
			HttpClient httpClient = NetworkImpl.getHttpClient();
			responseStr = "";
			
			try{
				HttpResponse response = httpClient.execute(httpGet);
				
				if(response!=null&&response.getStatusLine()!=null&&response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					//如果状态码为200，则表示请求成功
					HttpEntity httpEntity = response.getEntity();
					if(httpEntity!=null){
						responseStr = EntityUtils.toString(httpEntity,"UTF-8");
					}
				}
			}catch(Exception e){
				R2Logger.e("exception when doHttpGet() is called");
				e.printStackTrace();
			}
		
		}
		
		return responseStr;
	}
	
	/**
	 * get方式先序列号参数，字符串拼接的方式发送请求
	 * @param url
	 * @param nameValuePairs
	 * @return
	 */
	public static String doHttpGetRequest(String url,ArrayList<NameValuePair> nameValuePairs){
		String responseStr = null;
		
		final String reqUrl = url;
		final ArrayList<NameValuePair> reqData = nameValuePairs;
		int resendCount = R2Constants.NETWORK.REQUEST_TIME;
		
		if(!R2Checker.isStringNullOrEmpty(reqUrl)){
			responseStr = "";
			// Stops at the first non-empty body; an exception thrown out of doHttpGet ends the
			// retries at once and keeps the previous response.
			for(int i=0;i<resendCount;i++){
				try{
					responseStr = doHttpGet(reqUrl, reqData);
					if(R2Checker.isStringNullOrEmpty(responseStr)){
						continue;
					}else{
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
					break;
				}
			}
		}
		
		return responseStr;
	}
	
	/**
	 * Returns null for null requestData, for a null or empty url, or when building the fields
	 * throws; otherwise it returns whatever doHttpPost gives, which may be empty.
	 */
	public static String request(RequestData requestData,String requestUrl){
		String plainResponseStr = null;
		
		if(requestData!=null && requestUrl!=null && !"".equals(requestUrl)){
			try {
				String requestJsonString = requestData.toBase64EncodedEncryptedData();
				// The flag is computed from the exact string sent as the data field, so both
				// fields must come from the same value.
				String flag = FlagUtil.generateFlag(requestJsonString);
				
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("data", requestJsonString));
				nameValuePairs.add(new BasicNameValuePair("flag", flag));
				
				plainResponseStr = doHttpPost(requestUrl, nameValuePairs);
				
				R2Logger.i("[network] plain response str="+ (plainResponseStr==null?"null":plainResponseStr));
			}catch(Exception e){
				e.printStackTrace();
				plainResponseStr = null;
			}
		}
		
		return plainResponseStr;
	}
	
	public static String request_with_times(RequestData requestData,String requestUrl,int retryTimes){
		String plainResponseStr=null;
		
		if(requestData!=null && requestUrl!=null && !"".equals(requestUrl)){
			// Zero or less is raised to one so the request is sent at least once; retryTimes -2,
			// for example, gives a single attempt.
			if(retryTimes<=0){
				retryTimes=1;
			}
			R2Logger.i("[network] api request url="+requestUrl);
			R2Logger.i("[network] plain request data="+requestData.toString());
			plainResponseStr="";
			// request returns null when it catches an exception; null and empty both count as
			// failure and start the next try.
			for(int i=0;i<retryTimes;i++){
				plainResponseStr=request(requestData, requestUrl);
				if(R2Checker.isStringNotNullAndEmpty(plainResponseStr)){
					break;
				}else{
					continue;
				}
			}
		}
		return plainResponseStr;
	}
}
