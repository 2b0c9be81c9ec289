/*
 * Adds a cancellable loading dialog to R2AsyncTask: it is shown in onPreExecute and dismissed
 * after the result is delivered. If the user cancels the dialog, the listener calls
 * onCancelExecute, which cancels the task and reports onCancel through the shared once-only flag.
 */
package com.evrania.sdk.tppay.execute;

import android.app.Activity;
import android.content.DialogInterface;

import com.evrania.sdk.tppay.widget.LoadingView;

/**
 * AsyncTask robust with loding animation for user waiting
 */
public class R2LoadingAsyncTask<T> extends R2AsyncTask<T>{
	
	private LoadingView mLoadingView;
	
	
	public R2LoadingAsyncTask(Activity act) {
		initLoadingView(act);
	}
	
	/**
	 * 初始化Loading动画
	 * @param act
	 */
	private void initLoadingView(Activity act) {
		mLoadingView = new LoadingView(act, true);
		setOnUserCancelListener();
	}

	/**
	 * 显示loading动画
	 */
	private void showLoadingView() {
		if (mLoadingView != null && mLoadingView.canShow()) {
			mLoadingView.show();
		}
	}

	/**
	 * 关闭loading动画，释放对象
	 */
	private void dismissLoadingView() {
		if (mLoadingView != null && mLoadingView.isShowing()) {
			mLoadingView.dismiss();
			// Clearing the reference here and in the cancel listener means later show or dismiss
			// calls see null and do nothing.
			mLoadingView = null;
		}
	}

	/**
	 * 处理用户desired取消Loading动画，顺便取消AsyncAtsk
	 */
	private void setOnUserCancelListener() {
		mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				//首先调用原生回调，结束AsyncTask
				onCancelExecute();
				
				//释放对象
				mLoadingView = null;
			}
		});
	}

	//下面的方法是AsyncTask原生提供的，重写一下
	//AsyncTask开始执行任务前的准备工作
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showLoadingView();
	}

	//AsyncTask任务执行结束后的工作
	@Override
	protected void onPostExecute(T result) {
		// The parent runs first, so the callback receives the result before the dialog closes.
		super.onPostExecute(result);
		dismissLoadingView();
	}

}
