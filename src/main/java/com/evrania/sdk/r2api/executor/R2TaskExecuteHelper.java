/*
 * Pairs a task with a progress view. Each execute call builds a new R2AsyncTask, because an
 * AsyncTask instance can run only once.
 */
package com.evrania.sdk.r2api.executor;

public class R2TaskExecuteHelper<T> {
	
	private R2Task<T> mTask;
	private R2AsyncTask<T> mCustomAsyncTask;
	private R2ProgressView mR2ProgressView;

	public R2TaskExecuteHelper(R2Task<T> task, R2ProgressView r2ProgressView) {
		mTask = task;
		mR2ProgressView = r2ProgressView;
	}

	public void execute(R2TCallback<T> callback) {
		mCustomAsyncTask = new R2AsyncTask<T>(mTask, mR2ProgressView, callback);
		mCustomAsyncTask.execute();
	}
}
