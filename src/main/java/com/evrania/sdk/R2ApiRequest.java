/*
 * Runs one API call per subclass instance. executeSync sends requestData() to requestUrl() through
 * NetworkImpl, with requestTime() as the times count, and parses the reply with handleResponse.
 * executeAsync does the same on a new thread and posts the outcome back to the thread that called
 * it. A null parse result becomes onCancel, a code equal to R2Constants.RESPONSE_OK becomes
 * onSuccess, and any other code becomes onError with the reply's code and message.
 */
package com.evrania.sdk;

import android.content.Context;
import android.os.Handler;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.request.RequestData;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.network.NetworkImpl;

public abstract class R2ApiRequest<M extends RequestData, T extends ResponseData> {
	
	
	private R2Callback<T> callback = null;
	private Context appContext = null;
	private Handler handler = null;
	/**
	 * One error object serves the whole request and is filled in before each onError, so a later
	 * failure overwrites the object a callback already received.
	 */
	private R2Error r2Error = null;
	private String response = "";
	
	
	public abstract int requestTime() ;
	
	public abstract String requestUrl() ;
	
	public abstract M requestData() ;
	
	public abstract T handleResponse(String response) ;
	
	
	public R2ApiRequest(Context mContext, R2Callback<T> callback){
		setContext(mContext);
		this.callback = callback;
		
		r2Error = new R2Error();
	}
	
	public void setContext(Context context){
		
		// A null context leaves appContext null; otherwise only the application context is kept,
		// not the object that was passed in.
		if(context != null){
			
			appContext = context.getApplicationContext();
		}

	}

	public Context getContext() {
		return appContext;
	}
	
	
	/**
	 * Blocks the calling thread for the whole network call.
	 */
	public T executeSync(){
		
		response = NetworkImpl.request_with_times(requestData(), requestUrl(), requestTime());
		return handleResponse(response);
	}
	
	public void executeAsync(){
		
		try {
			R2Logger.i("Handler in the R2ApiRequest is created in the thread = " + Thread.currentThread().getId());
			// new Handler() binds to the calling thread's Looper and throws on a thread without
			// one; that case is reported as error -1001 and no request is sent.
			handler = new Handler();
		} catch (Exception e) {
			e.printStackTrace();
			
			r2Error.setCode("-1001");
			r2Error.setDesc("failed to create the handler");
			
			if(callback != null){
				
				callback.onError(r2Error);
			}
			
			handler = null;
		}
		
		if(handler != null){
			
			new Thread(){

				@Override
				public void run() {
					final T rst = executeSync();
					
					// A null result, such as from a null or empty reply, is reported as a cancel
					// rather than an error.
					if(rst == null){
						
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								if(callback != null){
									
									callback.onCancel();
								}
								
							}
						});
					}else{
					
						// Null code and message become empty strings, so onError never receives
						// null fields.
						String code = rst.getCode(), msg = rst.getMsg();
						
						if(code == null ){
							code = "";
						}
						
						if(msg == null){
							msg = "";
						}
						
						if(R2Constants.RESPONSE_OK.equals(code)){
							
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									
									if(callback != null){
										
										callback.onSuccess(rst);
									}
									
								}
							});
							
						}else{
							
							r2Error.setCode(code);
							r2Error.setDesc(msg);
							
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									
									if(callback != null){
										
										callback.onError(r2Error);
									}
									
								}
							});
							
						}
					}
					 
				}
				
			}.start();
			
		}
		
	}


}
