/*
 * Runs doInBackground on a new thread started by execute, then posts either onCancelled or
 * onPostExecute to the owner activity's UI thread, depending on the cancel flag at that moment.
 */
package com.evrania.sdk.common.utils;

import android.app.Activity;

/**
 * 在后台线程执行任务，并在所属Activity的UI线程上回调结果
 *
 * @param <T>
 */
public abstract class R2SdkAsyncTask<T> {
	/**
	 * volatile so that a cancel set from another thread is seen by the worker; the worker reads it
	 * only after doInBackground returns, so cancelling does not stop the work itself.
	 */
	private volatile boolean isCancelled = false;
	
	public void cancel(boolean cancle) {
		this.isCancelled = cancle;
	}
	
	private Thread thread = null;
	/**
	 * Each call starts a fresh thread and replaces the stored reference.
	 */
	public void execute() {
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
			    final T obj = doInBackground();
			    
			    // When getOwnerActivity returns null, neither callback runs.
			    if (getOwnerActivity() != null) {
			    	if (isCancelled) {
			        	getOwnerActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								onCancelled();
							}
						});
			        } else {
			        	getOwnerActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								onPostExecute(obj);
							}
						});
			        }
				}
			            
			}
		});
		
		thread.start();
	}
	
	protected abstract void onCancelled();
	protected abstract T doInBackground();
    protected abstract void onPostExecute(T obj);
    public abstract Activity getOwnerActivity();
}
