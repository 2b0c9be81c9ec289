/*
 * Runs an R2Task off the UI thread while a progress view is showing, then passes the result to an
 * R2TCallback. If the view is dismissed before the task completes, the task is cancelled and the
 * callback gets onCancel, not onCompleted.
 */
package com.evrania.sdk.r2api.executor;

import android.os.AsyncTask;

public class R2AsyncTask<T> extends AsyncTask<Void, Void, T> {
	
	private R2Task<T> mTask;
	private R2ProgressView mR2ProgressView;
	private R2TCallback<T> mTCallback;
	private boolean isCompleted;
	
	public R2AsyncTask(R2Task<T> task, R2ProgressView r2ProgressView, R2TCallback<T> callback) {
		mTask = task;
		mR2ProgressView = r2ProgressView;
		mTCallback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		mR2ProgressView.setOnDismissListener(new R2ProgressView.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(!R2AsyncTask.this.isCompleted()) {
					R2AsyncTask.this.cancel(true);
					R2AsyncTask.this.mTCallback.onCancel();
				}
			}
		});
		mR2ProgressView.show();
	}

	@Override
	protected T doInBackground(Void... params) {

		return mTask.execute();
	}

	@Override
	protected void onPostExecute(T result) {
		if(!isCancelled()) {
			// Set before dismiss() so the dismiss listener does not treat this finish as a cancel.
			isCompleted = true;
			mR2ProgressView.dismiss();
			mTCallback.onCompleted(result);
		}
	}

	public boolean isCompleted() {
		return isCompleted;
	}
}
