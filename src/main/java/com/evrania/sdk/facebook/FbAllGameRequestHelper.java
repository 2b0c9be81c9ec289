/*
 * Fetches the current user's game requests from the Graph API path /me/apprequests in one call
 * with no paging and reports them to an FbICallback. getAllGameRequests checks the access token.
 * getData then runs the GET on a new background thread, and handleResult parses the reply into the
 * shared requests list. The worker posts a message to the Handler built in the constructor, so
 * onSuccess and onError run on the thread that created the helper. The requests field is written
 * on the worker before the message is posted.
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
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.utils.FbGraphRequestUtil;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

/**
 * 描述:用來獲取所有的Game Requests，沒有分頁
 */
public class FbAllGameRequestHelper {

	/**
	 * Message what-values the worker thread posts; handleMessage maps each to the success or
	 * failure callback.
	 */
	private static final int CB_SUCCEEDED=2001;
	private static final int CB_FAILED=2002;
	
	private Context mContext = null;
	
	private FbICallback<ArrayList<FbGameRequest>> callback = null;
	private ArrayList<FbGameRequest> requests = new ArrayList<FbGameRequest>();
	private Handler handler = null;
	
	public FbAllGameRequestHelper(Context context, FbICallback<ArrayList<FbGameRequest>> cb){
		
		this.mContext = context;
		this.callback = cb;
		
		// Initializes the Facebook SDK before any AccessToken or Graph call this helper makes
		// later.
		FacebookSdk.sdkInitialize(mContext);
		
		// A Handler made with no Looper argument binds to the constructing thread's Looper, so the
		// helper must be built on a thread that has one, and the callbacks run there.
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
			callback.onSuccess(requests);
		}
	}
	
	private void doFailedCallback(){
		
		FbLogger.e("Failed");
		
		if(callback != null){
			callback.onError(new FbError(-1,"GETTING DATA FAILED"));
		}
	}
	
	private void handleResult(String rst){
		
		// Null or empty text is reported as a failure with code -1, as when both tries in getData
		// return nothing.
		if(rst == null || "".equals(rst)){

			FbLogger.e("NO DATA RETURNED WHEN GETTING ALL GAME REQUESTS");
			
			Message msg = handler.obtainMessage(CB_FAILED);
			msg.sendToTarget();
			
			return;
		}
		
		FbLogger.e("game requests="+rst);
		
		// Replaces the list before posting, so doSucceededCallback on the handler thread reads the
		// freshly parsed requests.
		requests = FbGameRequest.getGameRequests(rst);
		Message msg = handler.obtainMessage(CB_SUCCEEDED);
		msg.sendToTarget();
	}
	
	/**
	 * 在子线程的一个方法
	 */
	public void getData() {
		new Thread() {

			@Override
			public void run() {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				String graphPath = "/me/apprequests";
				Bundle parameters = null;

				String rst = FbGraphRequestUtil.doGraphRequest(accessToken, graphPath, parameters, HttpMethod.GET);

				// There is only one retry; if the second GET is also empty, handleResult turns it
				// into CB_FAILED.
				if (TextUtils.isEmpty(rst)) {
					//如果第一次返回值为空，重新请求一次GET
					FbLogger.e("Times out On Get My Game Requests,do it again");
					rst = FbGraphRequestUtil.doGraphRequest(AccessToken.getCurrentAccessToken(),graphPath, parameters,HttpMethod.GET);
				}
				
				handleResult(rst);
			}

		}.start();

	}
	
	//异步调用
	public void getAllGameRequests(){
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		
		// With a missing or expired token no thread is started, and onError is called at once on
		// the caller's thread instead of through the handler.
		if(accessToken!=null && !accessToken.isExpired()){
			
			getData();
		}else{
			FbLogger.e("TRY TO GET FRIENDS WITHOUT A VALID ACCESSTOKEN");
			callback.onError(new FbError(-1,"INVALID FB ACCESS TOKEN"));
		}
	}
}
