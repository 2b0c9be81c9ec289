/*
 * Runs one account login on a background task, optionally shows a loading view while it runs, and
 * reports the result on the main thread through the caller's callback. A subclass's doLogin calls
 * doTempLoginUidLogin or doTokenLogin. Each shows the view, builds an R2Login and calls doRequest,
 * whose task result goes through handleResponse to quitOnCompleted. The loading view's cancel
 * listener and the result path share isCancelled and cancelledWithQuit. A cancel the helper does
 * not mark reports OPERATION_CANCEL and blocks the later result, while a cancel the helper marks
 * itself reports nothing.
 */
package com.evrania.sdk.r2api.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.R2Login;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.config.ResponseCode;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;
import com.evrania.sdk.r2api.util.R2APINewTempLoginUtil;
import com.evrania.sdk.widget.R2LoadingView;

public abstract class R2LoginHelper {
	protected Activity mMainAct;

	private Handler mHandler;

	// if task cancelled,loading progress will be dismissed,but here will not
	// call back to upper layer.
	private volatile boolean isCancelled = false;
	/**
	 * When true, a cancel of the current loading view is reported to the caller as
	 * OPERATION_CANCEL; the helper clears it before each cancel it makes itself.
	 */
	private volatile boolean cancelledWithQuit = true;

	private R2Login mR2Login;

	// the loading progress dialog
	private R2LoadingView dialog = null;

	// if user is using progress dialog
	private boolean isProgressDialogUsed = true;
	private boolean isTempLogin;
	R2SdkAsyncTask<ResponseLoginData> loginWithR2SdkAsyncTask = null;

	private ResponseLoginData responseLoginData = null;
	private R2APICallback<ResponseLoginData> mLoginCallback;

	public R2LoginHelper(Activity act, R2APICallback<ResponseLoginData> callback) {
		this.mMainAct = act;
		this.mLoginCallback = callback;
		// Bound to the main looper, so the callback and the dismissal of the view run on the main
		// thread whichever thread posts them.
		this.mHandler = new Handler(Looper.getMainLooper());
		
	}

	public boolean isProgressDialogUsed() {
		return isProgressDialogUsed;
	}

	public void setProgressDialogUsed(boolean isProgressDialogUsed) {
		this.isProgressDialogUsed = isProgressDialogUsed;
	}

	/**
	 * 显示系统默认的 Progress Dialog
	 */
	private void showSystemDefaultProgressDialog() {
		if (isProgressDialogUsed) {
			if (dialog != null) {
				// Cleared before the old view is cancelled, so its cancel, if the listener accepts
				// it, is not reported to the caller.
				cancelledWithQuit = false;
				dialog.cancel();
				dialog = null;
			}

			dialog = new R2LoadingView(mMainAct);
			dialog.setCancelable(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// A loading view that a newer attempt replaced cancels nothing.
					if (dialog != R2LoginHelper.this.dialog) {
						return;
					}
					// Once set, handleResponse and quitOnCompleted report nothing more, so the
					// cancel report below is the attempt's only result.
					isCancelled = true;
					R2Logger.e("progressDialog is cancelled,now isCancelled = true");
					if (cancelledWithQuit) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (mLoginCallback != null) {
									mLoginCallback.onCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
								}
							}
						});
					}
				}
			});

			// Both flags are reset only when the view is in use; with the view off, isCancelled
			// keeps its value from any earlier attempt and can block this one.
			isCancelled = false;
			cancelledWithQuit = true;
			// The flags are reset even when the activity is finishing and the view is not shown,
			// so the request still goes ahead.
			if (!mMainAct.isFinishing()) {
				dialog.show();
			}
		}

	}

	/**
	 * 取消系统默认的 Progress Dialog
	 */
	private void cancelSystemDefaultProgressDialog() {
		// The guards skip a view that is off, gone, never shown, or owned by a finishing activity.
		if (isProgressDialogUsed && !mMainAct.isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	
	public abstract void doLogin();

	/**
	 * 临时Uid登录
	 */
	protected void doTempLoginUidLogin() {
		isTempLogin = true;
		// progress dialog is used,show it in time
		showSystemDefaultProgressDialog();
		if (!isCancelled) {

			R2Logger.i("doTempLoginUidLogin() is called");

			// No callback is passed because doRequest takes the result from executeSync.
			mR2Login = new R2Login(mMainAct.getApplicationContext(), null);
			mR2Login.setRequestUrl(getNewLoginRequestURL());

			doRequest();
		}
	}

	/**
	 * Token登录
	 */
	protected void doTokenLogin(final String token) {
		isTempLogin = false;

		// progress dialog is used,show it in time
		showSystemDefaultProgressDialog();
		if (!isCancelled) {
			R2Logger.d("doTokenLogin() is called");
			mR2Login = new R2Login(mMainAct.getApplicationContext(), null);
			mR2Login.initTokenLoginData(token, "", "");
			mR2Login.setRequestUrl(getNewLoginRequestURL());
			doRequest();
		}
	}

	/**
	 * 登录时使用的URL
	 */
	private String getNewLoginRequestURL() {
		String logUrl = R2RequestURL.LOGIN.getUrl();

		return logUrl;
	}

	/**
	 * 执行请求
	 */
	private void doRequest() {

		// Any earlier task is cancelled and dropped first, so the helper holds at most one login
		// task at a time.
		if (loginWithR2SdkAsyncTask != null) {
			loginWithR2SdkAsyncTask.cancel(true);
			loginWithR2SdkAsyncTask = null;
		}
		if (!isCancelled) {
			loginWithR2SdkAsyncTask = new R2SdkAsyncTask<ResponseLoginData>() {

				@Override
				public Activity getOwnerActivity() {
					return mMainAct;
				}

				@Override
				protected ResponseLoginData doInBackground() {
					ResponseLoginData responseLoginDataTemp = null;
					if (mR2Login != null) {
						if (isTempLogin) {
							String uuid = R2APINewTempLoginUtil.getTempLoginId(mMainAct.getApplicationContext());
							// The temp login id is read on the background thread and sent as a
							// third-party uid of type "5".
							mR2Login.initThirdPartyUidLoginData(uuid, "5");
						}
						// A null return here reaches handleResponse and is reported as a network
						// problem.
						responseLoginDataTemp = (ResponseLoginData) mR2Login.executeSync();
					}
					return responseLoginDataTemp;
				}

				@Override
				protected void onPostExecute(ResponseLoginData result) {
					handleResponse(result);
				}

				@Override
				protected void onCancelled() {
				}
			};
			loginWithR2SdkAsyncTask.execute();
		}

	}

	/**
	 * 处理网络返回的登录信息
	 */
	protected void handleResponse(final ResponseLoginData loginData) {
		if (!isCancelled) {
			responseLoginData = loginData;
			if (responseLoginData == null) {
				// Login failed
				R2Logger.e("Login Failed [network problems]");
				quitOnCompleted(ResponseCode.NETWORK_PROPLEM_CODE, ResponseCode.NETWORK_PROPLEM_MSG, null);
			} else {
				R2Logger.e("Login Succeeded - " + responseLoginData.toString());

				String code = responseLoginData.getCode();
				String msg = responseLoginData.getMsg();

				// Null code and message become empty strings; an empty code is not RESPONSE_OK and
				// fails parseInt. Example: code "1002" with message "bad" gives onCompleted(1002,
				// "bad", null), and a code of "" gives UNKNOWN_ERROR.
				if (code == null) {
					code = "";
				}

				if (msg == null) {
					msg = "";
				}

				if (R2Constants.RESPONSE_OK.equals(code)) {
					// Login Successfully
					try {
						R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
						R2Logger.i("login token received");
						R2Logger.i("fb uid = " + responseLoginData.getFBUid());
						R2Logger.i("gp uid = " + responseLoginData.getGPUid());
						R2Logger.i("bound r2 account = " + responseLoginData.getBoundR2Account());
						R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
						R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());

						// 保存或更新token
						R2Logger.i("Login Successfully,get the valid token and save or update it now");
						R2APILoginTokenHelper.saveOrUpdateLoginToken(mMainAct.getApplicationContext(), responseLoginData.getToken());

						quitOnCompleted(ResponseCode.SUCCESS_CODE, ResponseCode.SUCCESS_MSG, responseLoginData);
					} catch (Exception e) {
						e.printStackTrace();
						quitOnCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
					}
				} else {
					int codeInt = ResponseCode.UNKNOWN_ERROR;
					try {
						codeInt = Integer.parseInt(code);
					} catch (Exception e) {
						e.printStackTrace();
					}
					quitOnCompleted(codeInt, msg, null);
				}
			}
		}
	}

	private void quitOnCompleted(final int code, final String msg, final ResponseLoginData loginData) {
		// The check runs when posting; the posted block then clears cancelledWithQuit before
		// closing the view, so the cancel listener adds no second report.
		if (!isCancelled) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					cancelledWithQuit = false;
					cancelSystemDefaultProgressDialog();
					if (mLoginCallback != null) {
						mLoginCallback.onCompleted(code, msg, loginData);
					}
				}
			});
		}
	}

}
