/*
 * Logs in against R2RequestURL.LOGIN with either the stored login token or a locally kept
 * temporary id, which is reused or created as a UUID and then saved. The request runs on
 * R2SdkAsyncTask while an optional cancellable loading dialog is shown. doLogin picks the path:
 * isLoginInGame first deletes the token and temp-id files and then does a temp login; otherwise a
 * stored token selects token login. Results are posted to a main-looper handler and reported
 * through onSuccess, onError or onCancel. isCancelled and cancelledWithQuit link the dialog to the
 * quit methods so a closed dialog is not reported twice.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.R2NewTempLoginUtil;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.common.utils.UUIDFactory;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.widget.R2LoadingView;

import java.io.File;

public class R2LoginWithNewTemp {

	private R2Login r2Login;
	private R2LoadingView dialog;
	public Activity mainActivity;
	public R2Callback<ResponseLoginData> loginCallback;
	/**
	 * Set by the dialog's cancel listener, possibly while the request runs; once true,
	 * handleResponse and every quit method do nothing.
	 */
	private volatile boolean isCancelled = false;
	/**
	 * Decides whether a dialog cancel also reports onCancel; quit methods clear it first so
	 * closing the dialog after a result stays silent.
	 */
	private volatile boolean cancelledWithQuit = true;
	private String r2LoginToken;
	private Handler handler;
	private R2Error r2Error;
	/**
	 * When false, no dialog is shown, so isCancelled is never set and a request cannot be aborted
	 * from here.
	 */
	private boolean isProgressDialogUsed = true;
	private String requestThridPartyUidType;
	/**
	 * Defaults to false, so the two-argument constructor never saves the returned token.
	 */
	private boolean isSaveLoginToken;
	private boolean isLoginInGame;

	public R2LoginWithNewTemp(final Activity act, R2Callback<ResponseLoginData> callback) {
		mainActivity = act;
		loginCallback = callback;
		requestThridPartyUidType =  "5";
		// Bound to the Activity's main looper so callbacks and dialog changes run on the UI
		// thread.
		handler = new Handler(act.getMainLooper());
		r2Error = new R2Error();
	}

	public R2LoginWithNewTemp(Activity act,boolean isSaveLoginToken,boolean isLoginInGame,R2Callback<ResponseLoginData> callback) {
		this(act,isSaveLoginToken,callback);
		this.isLoginInGame = isLoginInGame;
	}

	public R2LoginWithNewTemp(Activity act,boolean isSaveLoginToken,R2Callback<ResponseLoginData> callback) {
		this(act,callback);
		this.isSaveLoginToken = isSaveLoginToken;
	}

	public boolean isProgressDialogUsed() {
		return isProgressDialogUsed;
	}

	public void setProgressDialogUsed(boolean isProgressDialogUsed) {
		this.isProgressDialogUsed = isProgressDialogUsed;
	}

	private void showSystemDefaultProgressDialog() {
		if (this.isProgressDialogUsed) {
			if (dialog != null) {
				// Clearing the flag before replacing an old dialog stops that cancel from
				// reporting onCancel to the caller.
				cancelledWithQuit = false;
				dialog.cancel();
				dialog = null;
			}
			dialog = new R2LoadingView(mainActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isCancelled = true;	// stop the network requests
					R2Logger.e("progressDialog is cancelled,now isCancelled = true");
					if (cancelledWithQuit) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								loginCallback.onCancel();
							}
						});
					}
				}
			});
			// Reset after any old dialog is cancelled, so the new attempt starts uncancelled and a
			// later user cancel reports onCancel.
			isCancelled = false;
			cancelledWithQuit = true;
			dialog.show();
		}
	}

	private void cancelSystemDefaultProgressDialog() {
		if (isProgressDialogUsed) {
			if (dialog != null) {
				dialog.cancel();
			}
		}
	}

	public void doLogin() {
		// show progress dialog
		showSystemDefaultProgressDialog();
		if (!isCancelled) {
			r2Login = new R2Login(mainActivity.getApplicationContext(), null);
			if(isLoginInGame){
				// Both files are removed at both of their storage locations before the temp login,
				// so no earlier token is reused.
				deleteLoginToken();
				deleteTempLoginId();
				doTempLogin();
			}else {
				r2LoginToken = R2LoginTokenUtil.getLoginToken(mainActivity.getApplicationContext());
				if (!TextUtils.isEmpty(r2LoginToken)) {
					doTokenLogin();
				} else {
					doTempLogin();
				}
			}
		}
	}

	private void doTempLogin() {
		String tempLoginId = getTempLoginId();
		R2Logger.e("doNewTempLogin() is called");
		r2Login.initThirdPartyUidLoginData(tempLoginId,requestThridPartyUidType);
		r2Login.setRequestUrl(getNewLoginRequestURL());
		doRequest();
	}

	private void doTokenLogin() {
		R2Logger.d("doTokenLogin is called");
		r2Login.initTokenLoginData(r2LoginToken,"","");
		r2Login.setRequestUrl(getNewLoginRequestURL());
		doRequest();
	}

	R2SdkAsyncTask<ResponseLoginData> loginWithR2SdkAsyncTask = null;
	private void doRequest() {
		// Cancels any earlier task so only the newest request can reach handleResponse.
		if(loginWithR2SdkAsyncTask!= null) {
			loginWithR2SdkAsyncTask.cancel(true);
			loginWithR2SdkAsyncTask = null;
		}
		if (!isCancelled) {
			loginWithR2SdkAsyncTask = new R2SdkAsyncTask<ResponseLoginData>() {
				@Override
				public Activity getOwnerActivity() {
					return mainActivity;
				}

				@Override
				protected ResponseLoginData doInBackground() {
					// A null r2Login yields null here, which handleResponse reports as the "-404"
					// network error.
					return r2Login != null ? (ResponseLoginData) r2Login.executeSync() : null;
				}

				@Override
				protected void onPostExecute(ResponseLoginData responseLoginData) {
					handleResponse(responseLoginData);
				}

				@Override
				protected void onCancelled() {
				}
			};
			loginWithR2SdkAsyncTask.execute();
		}
	}

	private ResponseLoginData responseLoginData = null;
	private void handleResponse(ResponseLoginData loginData) {
		if (!isCancelled) {

			responseLoginData = loginData;

			if (null == responseLoginData) {
				R2Logger.e("Login Failed [network problems]");
				r2Error.setCode("-404");
				r2Error.setDesc("network problems");
				quitOnError();
			} else {
				R2Logger.e("Login Succeeded - " + responseLoginData.toString());
				String code = responseLoginData.getCode();
				String msg = responseLoginData.getMsg();
				// Null code and msg become empty strings so a failure never puts null into
				// r2Error.
				if (code == null) code = "";
				if (msg == null) msg = "";
				if (R2Constants.RESPONSE_OK.equals(code)) {
					try {
						R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
						R2Logger.i("fb uid = " + responseLoginData.getFBUid());
						R2Logger.i("gp uid = " + responseLoginData.getGPUid());
						R2Logger.i("bound r2 account = " + responseLoginData.getBoundR2Account());
						R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
						R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());
                        if(isSaveLoginToken) {
                            R2Logger.i("Login Successfully,get the valid token and save or update it now");
                            R2LoginTokenUtil.saveOrUpdateLoginToken(mainActivity.getApplicationContext(), responseLoginData.getToken());
                        }
						quitOnSuccess();
					} catch (Exception e) {
						e.printStackTrace();
						quitOnCancel();
					}
				} else {
					r2Error.setCode(code);
					r2Error.setDesc(msg);
					quitOnError();
				}
			}
		}
	}

	private void quitOnSuccess() {
		if (!isCancelled) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Cleared before the dialog is closed, so its cancel listener sets isCancelled
					// but does not post a second, onCancel outcome.
					cancelledWithQuit = false;
					// close progress dialog
					cancelSystemDefaultProgressDialog();
					loginCallback.onSuccess(responseLoginData);
				}
			});
		}
	}

	private void quitOnError() {
		if (!isCancelled) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					cancelledWithQuit = false;
					cancelSystemDefaultProgressDialog();
					loginCallback.onError(r2Error);
				}
			});
		}
	}

	private void quitOnCancel() {
		if (!isCancelled) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					cancelledWithQuit = false;
					cancelSystemDefaultProgressDialog();
					loginCallback.onCancel();
				}
			});
		}
	}

	/**
	 * Reuses the stored id or makes a new UUID, and saves it back in both cases, so later temp
	 * logins send the same id.
	 */
	private String getTempLoginId() {
		String tempLoginId = R2NewTempLoginUtil.getTempLoginId(mainActivity.getApplicationContext());
		if (TextUtils.isEmpty(tempLoginId)) {
			tempLoginId = generateTempLoginId();
		}
		R2NewTempLoginUtil.saveTempLoginId(mainActivity.getApplicationContext(),tempLoginId);
		return tempLoginId;
	}

	private void deleteLoginToken(){
		// The token file is deleted both at the path from R2Constants and under the app's files
		// directory.
		String appFilePath = mainActivity.getApplicationContext().getFilesDir().getAbsolutePath();
		String newTokenSaveSDCardPath = R2Constants.getNewTokenSavePath(mainActivity.getApplicationContext());
		String newTokenSaveAppFilePath = appFilePath + File.separator + R2Constants.getNewTokenSaveName();
		R2Logger.e("newTokenSaveSDCardPath = " + newTokenSaveSDCardPath);
		R2Logger.e("newTokenSaveAppFilePath = "+newTokenSaveAppFilePath);
		deleteFile(newTokenSaveSDCardPath);
		deleteFile(newTokenSaveAppFilePath);
	}

	private void deleteTempLoginId(){
		String appFilePath = mainActivity.getApplicationContext().getFilesDir().getAbsolutePath();
		String tempLoginIdSDCardPath = R2Constants.getUnEncryptedNewTempLoginIdSavePath(mainActivity.getApplicationContext());
		String tempLoginIdAppFilePath = appFilePath + File.separator + R2Constants.getUnEncryptedNewTempLoginIdSaveName();
		R2Logger.e("tempLoginIdSDCardPath = "+tempLoginIdSDCardPath);
		R2Logger.e("tempLoginIdAppFilePath = "+tempLoginIdAppFilePath);
		deleteFile(tempLoginIdSDCardPath);
		deleteFile(tempLoginIdAppFilePath);
	}

	/**
	 * Empty paths and missing files are skipped; exceptions are logged and swallowed, so a failed
	 * delete never stops the login.
	 */
	private void deleteFile(String path){
		if(!TextUtils.isEmpty(path)) {
			try {
				File file = new File(path);
				if (file.exists()) {
					boolean result = file.delete();
					R2Logger.e("delete file, path = " + path + "----- result :" + result);
				}
			} catch (Exception e) {
				R2Logger.e("deleteFile failed()");
				e.printStackTrace();
			}
		}
	}

	private String generateTempLoginId() {
		return UUIDFactory.generateUUID();
	}

	private String getNewLoginRequestURL() {
		return R2RequestURL.LOGIN.getUrl();
	}
}
