/*
 * Binds a Facebook uid to the current uid and, when the server refuses the bind, offers to log in
 * with that Facebook uid instead. doConnect shows a loading dialog and starts an asynchronous bind
 * with type "2". mBindCallback turns success into onBindSuccess, codes 1008, 1009 and 1010 into a
 * confirm dialog, and other errors into onError. Confirming runs an R2Login in an R2SdkAsyncTask
 * whose result handleResponse maps to onSwitchSuccess or onError; declining reports onCancel. The
 * flags isCancelled and cancelledWithQuit, shared by the dialog's cancel listener and the
 * callbacks, decide whether a closed loading dialog counts as the user quitting.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.widget.R2LoadingView;

public class R2ConnectFacebook {
	
	private Activity mAct = null;
	private Context mCtx = null;
	private String mFbUid = "";
	private String mR2Uid = "";
	/**
	 * Set by the loading dialog's cancel listener and checked before each switch dialog, login
	 * request and response handling, so those steps are skipped while it is true.
	 */
	private volatile boolean isCancelled = false;//default value
	/**
	 * Tells the cancel listener whether a dialog close should reach mCallback.onCancel. Code that
	 * closes the dialog itself clears this flag first, so only a close it did not clear counts as
	 * quitting.
	 */
	private volatile boolean cancelledWithQuit = true;//default value
	private R2ConnectFbCallback mCallback = null;
	private R2LoadingView dialog = null;
	private boolean isProgressDialogUsed = true;
	
	
	public R2ConnectFacebook(Activity act, String r2Uid, String fbUid, R2ConnectFbCallback callback){
		
		mAct = act;
		mCtx = act.getApplicationContext();
		
		mR2Uid = r2Uid;
		mFbUid = fbUid;
		
		mCallback = callback;
	}
	
	
	public boolean isProgressDialogUsed() {
		return isProgressDialogUsed;
	}

	public void setProgressDialogUsed(boolean isProgressDialogUsed) {
		this.isProgressDialogUsed = isProgressDialogUsed;
	}
	
	
	private void showSystemDefaultProgressDialog() {
		
		if(isProgressDialogUsed){
			
			if(dialog != null){
				
				// Cleared before the old dialog is cancelled, so replacing it does not report
				// onCancel to the caller.
				cancelledWithQuit = false;
				dialog.cancel();
				dialog = null;
			}
			
			dialog = new R2LoadingView(mAct);
			
			dialog.setCanceledOnTouchOutside(false);
			
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
				@Override
				public void onCancel(DialogInterface dialog) {
					isCancelled = true;
					
					R2Logger.e("progressDialog is cancelled,now isCancelled = true");
					
					if(cancelledWithQuit){
					
						mCallback.onCancel();
					}
					
	
				}
			});
			
			// Reset while the new dialog is set up, so a fresh dialog starts uncancelled and a
			// back press on it counts as quitting.
			isCancelled = false;
			cancelledWithQuit = true;
			
			dialog.show();
		}




	}
	
	
	private void cancelSystemDefaultProgressDialog() {
		
		// Does nothing when dialogs are disabled or none has been shown.
		if(isProgressDialogUsed && dialog != null){
			dialog.cancel();
		}
	}
	
	
	
	public void doConnect(){
		
		showSystemDefaultProgressDialog();

		// "2" is the same third-party type the Facebook login classes pass. The outcome arrives on
		// mBindCallback, posted to the thread that called doConnect.
		new R2ThirdPartyUidBind(mCtx, mR2Uid, mFbUid, "2", mBindCallback).executeAsync();
		
	}
	
	
	/**
	 * 1009 and 1010 show the same switch hint and 1008 shows the create hint; all three do nothing
	 * once the user has cancelled the loading dialog.
	 */
	private void handle1010Error() {
		
		if(!isCancelled){
			
			showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_fb_account_hint"));
			
		}

	}


	private void handle1009Error() {
		
		if(!isCancelled){
			
			showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_fb_account_hint"));
			
		}

	}
	

	private void handle1008Error() {
		
		if(!isCancelled){
			
			showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_create_fb_account_hint"));
			
		}

	}


	private void showAccountSwitchDialog(int resId){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		
		builder.setMessage(resId);
		
		
		builder.setCancelable(false);//make it not be cancelled by back key
		
		builder.setPositiveButton(getStringId(mCtx, "r2_as_dialog_confirm"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
				R2Logger.e("user switches or creates the another r2Uid");
				
				// The callback is null because this login runs through executeSync inside
				// doRequest, which delivers the result to handleResponse directly.
				R2Login r2Login = new R2Login(mCtx, null);
				
				r2Login.initThirdPartyUidLoginData(mFbUid, "2");
				r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
				

				// When dialogs are in use, this also resets isCancelled to false, which doRequest
				// checks before it starts the login.
				showSystemDefaultProgressDialog();
				doRequest(r2Login);

			}
			
			
			
		});
		
		
		builder.setNegativeButton(getStringId(mCtx, "r2_as_dialog_cancel"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				R2Logger.e("user cancels to switch or create the another r2Uid, so connecting with facebook is considered to be a cancel operation");
				mCallback.onCancel();
				
			}
		});
		
		
		final  AlertDialog alertDialog = builder.create();
		
		alertDialog.show();
		
	}
	
	
 
	
	R2SdkAsyncTask<ResponseLoginData> loginWithR2SdkAsyncTask = null;
	
	private void doRequest(final R2Login r2Login){
		
		// Any earlier login task is cancelled and dropped, so only the latest task can deliver a
		// result.
		if(loginWithR2SdkAsyncTask != null){
			
			loginWithR2SdkAsyncTask.cancel(true);
			loginWithR2SdkAsyncTask = null;
			
		}
		
		if(!isCancelled){

			loginWithR2SdkAsyncTask = new R2SdkAsyncTask<ResponseLoginData>(){

				@Override
				public Activity getOwnerActivity() {
					return mAct;
				}

				@Override
				protected ResponseLoginData doInBackground() {
					
					ResponseLoginData responseLoginData = null;
					
					if(r2Login != null){
						
						responseLoginData = (ResponseLoginData) r2Login.executeSync();
					}
					
					return responseLoginData;
				}

				@Override
				protected void onPostExecute(ResponseLoginData responseLoginData) {
					
					// Cleared before hiding the dialog, so closing it here is not reported as a
					// user cancel.
					cancelledWithQuit = false;
					cancelSystemDefaultProgressDialog();
					handleResponse(responseLoginData);
				}

				@Override
				protected void onCancelled() {
					
				}

			};
			
			loginWithR2SdkAsyncTask.execute();
		}
		
	}
	
	
	private void handleResponse(ResponseLoginData loginData){
		
		if(!isCancelled){
			
			ResponseLoginData responseLoginData = loginData;
	
			R2Error r2Error = new R2Error();
			
			// A null result (no reply, or an empty one) is reported as code -404.
			if(responseLoginData == null){
				
				R2Logger.e("Login Failed [network problems]");
				
				r2Error.setCode("-404");
				r2Error.setDesc("network problems");
				
				mCallback.onError(r2Error);
				
				
			}else{
				
				R2Logger.e("Login Succeeded - " + responseLoginData.toString());
				
				String code = responseLoginData.getCode(), msg = responseLoginData.getMsg();
				
				
				if(code == null ){
					code = "";
				}
				
				if(msg == null){
					msg = "";
				}
				
				if(R2Constants.RESPONSE_OK.equals(code)){
					
					try {
						
						
						R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
						R2Logger.i("fb uid = " + responseLoginData.getFBUid());
						R2Logger.i("gp uid = " + responseLoginData.getGPUid());
						R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
						R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());
						
						
						// The flag and token are stored only when R2Checker accepts the token; a
						// success without one still reaches onSwitchSuccess.
						if(R2Checker.isStringNotNullAndEmpty(responseLoginData.getToken())){
							
							R2Logger.i("Login Successfully,get the valid token and save or update it now");

							SharedPreferenceUtil.putBoolean(mAct.getApplicationContext(), R2Constants.SP.FACEBOOK_TOKEN, true);
							R2LoginTokenUtil.saveOrUpdateLoginToken(mAct, responseLoginData.getToken());
						}
	
						mCallback.onSwitchSuccess(responseLoginData);
						
					} catch (Exception e) {
						
						e.printStackTrace();
						
						mCallback.onCancel();
					}
					
					
				}else{
					
					r2Error.setCode(code);
					r2Error.setDesc(msg);
					
					
					mCallback.onError(r2Error);
					
				}
			}
		}

		
	}
	

	
	
	/**
	 * bind the current r2Uid and the fb account
	 * if the fb account switches to the new one, and the new one has bound the another r2Uid, this api will return error
	 *
	 */
	private	R2Callback<ResponseBindThirdPartyUidData> mBindCallback = new R2Callback<ResponseBindThirdPartyUidData>() {

		@Override
		public void onSuccess(ResponseBindThirdPartyUidData result) {
			
			R2Logger.e("bind r2Uid and fbUid success, so bind Facebook success with current r2Uid");
			
			// The caller hears of the bind before the loading dialog closes.
			mCallback.onBindSuccess(result);
			
			cancelledWithQuit = false;
			cancelSystemDefaultProgressDialog();

		}

		@Override
		public void onError(R2Error error) {
			
			R2Logger.e("bind r2Uid and fbUid error");
			
			if(error != null){
				
				String code = error.getCode();
				
				// Codes are compared as strings. Any other code goes straight to
				// mCallback.onError, and so does a null error.
				if("1008".equals(code)){
					
					handle1008Error();
					
				}else if("1009".equals(code)){
					
					handle1009Error();
					
				}else if("1010".equals(code)){
					
					handle1010Error();
					
				}else{
					
					mCallback.onError(error);
				}
				
			}else{
				
				mCallback.onError(error);
				
			}
			
			// Runs after any switch dialog has been shown, so the loading dialog closes beneath it
			// without reporting onCancel.
			cancelledWithQuit = false;
			cancelSystemDefaultProgressDialog();
		
		}

		@Override
		public void onCancel() {
			
			R2Logger.e("bind r2Uid and fbUid cancel");
			
			mCallback.onCancel();
			
			cancelledWithQuit = false;
			cancelSystemDefaultProgressDialog();
		}
	};
	
	
	
	/**
	 * Looks the string up by resource name in the app's package; an unknown name yields 0.
	 */
	private int getStringId(Context context, String params) {
		return context.getResources().getIdentifier(params, "string",
				context.getPackageName());
	}

}
