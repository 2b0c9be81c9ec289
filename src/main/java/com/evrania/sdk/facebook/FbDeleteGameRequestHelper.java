/*
 * Deletes one game request through a Graph API DELETE on /<id> and reports the outcome to an
 * FbICallback<FbDeleteGameRequestResult>. The public deleteGameRequests overloads build or accept
 * the combined id and call delete, which runs the request on a new thread with one retry on an
 * empty reply. handleResult stores the raw reply and a success flag in the shared deleteResult,
 * then posts a message. The Handler built in the constructor then calls onSuccess or onError on
 * the thread that created the helper.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.HttpMethod;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.utils.FbGraphRequestUtil;
import com.evrania.sdk.facebook.utils.FbLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FbDeleteGameRequestHelper {

	private static final int CB_SUCCEEDED=3001;
	private static final int CB_FAILED=3002;
	
	private Context mContext = null;
	
	private FbICallback<FbDeleteGameRequestResult> callback = null;
	/**
	 * Reused across calls; each reply overwrites its raw JSON and success flag, and the success
	 * callback passes this same object.
	 */
	FbDeleteGameRequestResult deleteResult = new FbDeleteGameRequestResult();
	private final Handler handler;
	
	public FbDeleteGameRequestHelper(Context context, FbICallback<FbDeleteGameRequestResult> cb){
		
		this.mContext = context;
		this.callback = cb;
		
		FacebookSdk.sdkInitialize(mContext);
		
		// Bound to the constructing thread's Looper, so the constructor must run on a thread that
		// has one; callbacks are delivered there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CB_SUCCEEDED:
					doSucceededCallback();
					break;
				case CB_FAILED:
					doFailedCallback();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void doSucceededCallback(){
		
		FbLogger.e("THREAD["+Thread.currentThread().getId()+"] Return Requests List");
		
		if(callback != null){
			callback.onSuccess(deleteResult);
		}
	}
	
	private void doFailedCallback(){
		
		FbLogger.e("Failed");
		
		if(callback != null){
			// Every failure reaches the caller as the same code -1 error: an empty reply, a reply
			// whose success is false, or text that is not valid JSON.
			callback.onError(new FbError(-1,"DELETE FAILED"));
		}
	}
	
	private void handleResult(String rst){
		
		if(rst == null || "".equals(rst)){
			
			Message msg = handler.obtainMessage(CB_FAILED);
			msg.sendToTarget();
			
			return;
		}
		
		FbLogger.e("Delete Request Result:"+rst);
		
		// Stored before parsing, so the raw text is kept even when parsing fails.
		deleteResult.setOriginalJsonResult(rst);
		
		try {
			
			JSONObject jsonObject = new JSONObject(rst);
			// A reply without a true success field counts as failure, e.g. {"success":true}
			// succeeds while {"error":{...}} fails.
			boolean isSuccess = jsonObject.optBoolean("success",false);
			
			if(isSuccess){
				
				deleteResult.setSuccess(true);
				
				Message msg = handler.obtainMessage(CB_SUCCEEDED);
				msg.sendToTarget();
			}else{
				
				deleteResult.setSuccess(false);
				
				Message msg = handler.obtainMessage(CB_FAILED);
				msg.sendToTarget();
			}
			
		} catch (JSONException e) {
			
			deleteResult.setSuccess(false);
			
			Message msg = handler.obtainMessage(CB_FAILED);
			msg.sendToTarget();
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 在子线程的一个方法
	 */
	public void delete(final String uniqueRequestId) {
		new Thread() {

			@Override
			public void run() {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				// The id becomes the whole path, e.g. 123_456 gives /123_456.
				String graphPath = "/"+uniqueRequestId;
				Bundle parameters = null;

				String rst = FbGraphRequestUtil.doGraphRequest(accessToken, graphPath, parameters, HttpMethod.DELETE);

				// If the second DELETE is also empty, handleResult posts CB_FAILED.
				if (TextUtils.isEmpty(rst)) {
					//第一次返回值为空时，重新请求一次DELETE
					FbLogger.e("Times out On Delete My Game Request,do it again");
					rst = FbGraphRequestUtil.doGraphRequest(AccessToken.getCurrentAccessToken(),graphPath, parameters,HttpMethod.DELETE);
				}
				
				handleResult(rst);
			}

		}.start();

	}
	
	/**
	 *  
	 * @param requestId  原始的Game Request ID
	 * @param uid  接收App Request的用户ID
	 */
	public void deleteGameRequests(String requestId, String uid){
		
		// Joins the two ids with an underscore, e.g. request 123 and user 456 give 123_456; this
		// overload calls delete without the token check that the single-argument overload does.
		String uniqueRequestId = requestId + "_" + uid;

		delete(uniqueRequestId);
	}
	
	//异步调用
	/**
	 * 
	 * @param uniqueRequestId : 组合好的唯一Request Id
	 */
	public void deleteGameRequests(String uniqueRequestId){
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		
		// With a missing or expired token nothing is sent, and onError is called directly on the
		// caller's thread.
		if(accessToken!=null && !accessToken.isExpired()){

			    delete(uniqueRequestId);
		}else{
			FbLogger.e("TRY TO GET FRIENDS WITHOUT A VALID ACCESSTOKEN");
			callback.onError(new FbError(-1,"INVALID FB ACCESS TOKEN"));
		}
	}	
}
