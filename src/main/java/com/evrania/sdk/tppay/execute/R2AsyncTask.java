/*
 * Runs a caller-supplied R2Runnable on the AsyncTask background thread and hands its result, null
 * included, to an R2ExecuteCallback on the main thread. start must be called so both fields are
 * set before execute. Success and cancel share one flag, so the callback fires at most once.
 */
package com.evrania.sdk.tppay.execute;

import android.os.AsyncTask;

/**
 * 封装AsyncTask，使得返回数据可能为null的情况下，AsyncTask也能回调
 * 
 * @Description: R2AsyncTask 封装AsyncTask，主要是限定AsyncTask的onPostExecute()方法会调用
 */
public class R2AsyncTask<T> extends AsyncTask<Void, Void, T> {

	private R2Runnable<T> mTask;
	private R2ExecuteCallback<T> mCallback;
	private boolean isCallbacked;

	public void start(R2Runnable<T> runnable, R2ExecuteCallback<T> callback) {
		mTask = runnable;
		mCallback = callback;

		execute();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected T doInBackground(Void... params) {
		return mTask.run();
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		onSuccessExecute(result);
	}

	protected void onSuccessExecute(T result) {
		if (!isCallbacked) {
			mCallback.onSuccess(result);
			isCallbacked = true;
		}
	}

	protected void onCancelExecute() {
		cancel(true);

		if (!isCallbacked) {
			mCallback.onCancel();
			isCallbacked = true;
		}
	}
	
}
