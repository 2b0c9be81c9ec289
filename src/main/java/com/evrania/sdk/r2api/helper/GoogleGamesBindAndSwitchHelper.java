/*
 * Binds a Google Games account to an r2Uid. If the server refuses the bind with code 1008, 1009 or
 * 1010, it offers to log in with that Google id instead. The bind path signs out, fetches the
 * Google id and sends a bind request; success reports BOUND_SUCCESS. The switch path shows a
 * choice dialog. Confirming runs a login by Google id on a worker thread, then reports
 * SWITCH_TO_NEW_ACCOUNT or SWITCH_TO_OLD_ACCOUNT from the main thread. Failure and cancel paths
 * sign out of Google Games before reporting through quitOnCompleted.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2ThirdPartyUidBind;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callbacks.GoogleGamesBindCallback;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesUidCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesBindError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;
import com.evrania.sdk.google.games.utils.R2GoogleGamesLogger;
import com.evrania.sdk.r2api.callback.GGBindAndSwitchCallback;
import com.evrania.sdk.r2api.config.ResponseCode;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;
import com.evrania.sdk.widget.LoginChoiceDialog;

public class GoogleGamesBindAndSwitchHelper{
	
	private Context mCtx;
	private Activity mAct;
	private GoogleGamesBindCallback mBindCallback;
	/**
	 * Receives the final outcome; nothing is reported if it is null.
	 */
	private GGBindAndSwitchCallback mBindAndSwitchCallback;
	/**
	 * Set once the Google id is fetched. Both the bind request and the later login read the Google
	 * id from it, and successful results return it to the caller.
	 */
	private R2GoogleGamesLoginResult mGoogleGamesLoginResult;
	private String mR2Uid;
	/**
	 * Held so either dialog button can close it; set back to null once a choice is made.
	 */
	private LoginChoiceDialog loginChoiceDialog;
	/**
	 * True after code 1008, false after 1009 or 1010. It decides which switch code a successful
	 * login reports.
	 */
	private boolean isNewR2Uid;

	public GoogleGamesBindAndSwitchHelper(Activity act, String r2Uid) {

		mAct = act;
		mCtx = mAct.getApplicationContext();
		mR2Uid = r2Uid;
	}

	public void bindAndSwitchGoogleGames(GGBindAndSwitchCallback callback) {
		
		R2GoogleGamesLogger.e("bindAndSwitchGoogleGames is called");
		mBindAndSwitchCallback = callback;
		bindGoogleGames(true, new GoogleGamesBindCallback() {

			@Override
			public void onSuccess(R2GoogleGamesLoginResult loginResult,
					ResponseBindThirdPartyUidData bindResult) {
				// A bind success returns the Google login result but no login data.
				quitOnCompleted(ResponseCode.BOUND_SUCCESS, ResponseCode.BOUND_SUCCESS_MSG, loginResult, null);
			}

			@Override
			public void onError(R2GoogleGamesBindError error) {
				
				R2GoogleGamesLogger.e("bind r2Uid and googleGames error, error = " + error);
				if(error != null) {
					// Codes here are the parsed server code from executeBind, -1 if that code was
					// not numeric, or -2001 if the Google id could not be fetched. The last two
					// fall to the default branch.
					switch (error.getCode()) {
						// 1008 shows the create-account hint and leads to SWITCH_TO_NEW_ACCOUNT
						// (2) if the login succeeds.
						case 1008:
							isNewR2Uid = true;
							handle1008Error();
							break;
						// 1009 and 1010 show the same switch-account hint and lead to
						// SWITCH_TO_OLD_ACCOUNT (3) if the login succeeds.
						case 1009:
							isNewR2Uid = false;
							handle1009Error();
							break;
						case 1010:
							isNewR2Uid = false;
							handle1010Error();
							break;
						default:
							R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
							quitOnCompleted(error.getCode(), error.getDescription(), null, null);
							break;
					}
				} else {
					// A null error has no code to pass on, so UNKNOWN_ERROR (-603) is reported.
					R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
					quitOnCompleted(ResponseCode.UNKNOWN_ERROR, ResponseCode.UNKNOWN_ERROR_MSG, null, null);
				}
			}
			
			@Override
			public void onCancel() {
				R2GoogleGamesLogger.e("bind googlegamesUid is cancelled");
				// No sign-out here: the only caller of mBindCallback.onCancel is executeBind,
				// which signs out first.
				quitOnCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null, null);
			}
		});
	}
	
	private void bindGoogleGames(boolean isUsedForSwitch, GoogleGamesBindCallback callback) {

		R2GoogleGamesLogger.e("bindGoogleGames is called, is UsedForSwitch : " + isUsedForSwitch);
		
		// Kept in a field because the uid callback and executeBind report through it after this
		// method has returned.
		mBindCallback = callback;
		// Signs out first, so the uid fetch below starts with no Google Games session.
		R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
		R2GoogleGamesApi.getGoogleGamesUid(mAct, true, new R2GoogleGamesUidCallback() {

			@Override
			public void onSuccess(R2GoogleGamesLoginResult result) {
				R2GoogleGamesLogger.e("obtain the google uid success");
				mGoogleGamesLoginResult = result;
				executeBind();
			}

			@Override
			public void onFailure() {
				R2GoogleGamesLogger.e("obtain the google uid failure");
				R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
				// -2001 is not a switch code. bindAndSwitchGoogleGames therefore signs out again
				// and reports -2001 with this description.
				mBindCallback.onError(new R2GoogleGamesBindError(-2001, "obtain the google uid failure"));
			}
		});
	}
	
	/**
	 * Needs mGoogleGamesLoginResult to be set; it is called only from the uid success callback.
	 */
	private void executeBind() {

		// "3" is the google games login channel
		R2ThirdPartyUidBind bind = new R2ThirdPartyUidBind(mCtx, mR2Uid, mGoogleGamesLoginResult.getGoogleUid(),
				"3",
				new R2Callback<ResponseBindThirdPartyUidData>() {
			
			@Override
			public void onSuccess(ResponseBindThirdPartyUidData bindResult) {

				R2GoogleGamesLogger.e("bind googlegames uid : " + bindResult.getInputTPUid() + ", success");
				mBindCallback.onSuccess(mGoogleGamesLoginResult, bindResult);
			}

			@Override
			public void onError(R2Error error) {
				
				// The server code arrives as a string. For example, "1009" parses to 1009 and
				// opens the switch dialog, while a non-numeric code stays -1 and ends in the
				// generic failure branch.
				int code = -1;
				try {
					code = Integer.parseInt(error.getCode());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String desc = error.getDesc();
				mBindCallback.onError(new R2GoogleGamesBindError(code, desc));
			}
			
			@Override
			public void onCancel() {
				
				// Signs out before passing the cancel on, so the upstream cancel handler does not
				// need to.
				R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
				mBindCallback.onCancel();
			}
		});
		
		// Runs asynchronously; the outcome comes back through the callbacks above.
		bind.executeAsync();
	}
	
	/**
	 * The hint text is the dialog's only entry. Confirm logs in with the Google id; cancel signs
	 * out and reports OPERATION_CANCEL_CODE.
	 */
	private void showAccountSwitchDialog(int resId) {
		String message = mAct.getApplicationContext().getResources().getString(resId);
		loginChoiceDialog = new LoginChoiceDialog(mAct, new String[] {message});
		loginChoiceDialog.setOnChoiceListener(new LoginChoiceDialog.OnChoiceListener() {
			
			@Override
			public void onConfirm() {

				// The dialog is closed and released before the login request starts.
				if(loginChoiceDialog != null) {
					loginChoiceDialog.cancel();
					loginChoiceDialog = null;
				}
				R2GoogleGamesLogger.e("user switches or creates the another r2Uid");
				
				// Builds a login request from the Google id on channel "3", not from mR2Uid.
				R2Login r2Login = new R2Login(mCtx, null);
				r2Login.initThirdPartyUidLoginData(mGoogleGamesLoginResult.getGoogleUid(), "3");
				r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
				
				doRequest(r2Login);
			}

			@Override
			public void onCancel() {

				if(loginChoiceDialog != null) {
					loginChoiceDialog.cancel();
					loginChoiceDialog = null;
				}
				R2GoogleGamesLogger.e("user cancels to switch or create the another r2Uid");
				R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
				quitOnCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null, null);
			}
		});
		loginChoiceDialog.show();
	}
	
	/**
	 * executeSync blocks, so it runs on a new thread. The result is posted to the main looper, so
	 * handleResponse and the callback run on the UI thread.
	 */
	private void doRequest(final R2Login r2Login){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseLoginData tempResponseLoginData;
				if(r2Login != null) {
					// handleResponse treats a null result from executeSync as a network problem.
					tempResponseLoginData = (ResponseLoginData) r2Login.executeSync();
				} else {
					tempResponseLoginData = null;
				}
				
				final ResponseLoginData responseLoginData = tempResponseLoginData;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						
						handleResponse(responseLoginData);
					}
				});
			}
		}).start();
	}
	
	private void handleResponse(ResponseLoginData responseLoginData) {
		
		R2GoogleGamesBindError r2GoogleGamesBindError = new R2GoogleGamesBindError();
		
		if(responseLoginData == null) {
			// network problems
			R2GoogleGamesLogger.e("Login Failed [network problems]");
			
			r2GoogleGamesBindError.setCode(HttpURLConnection.HTTP_NOT_FOUND);
			r2GoogleGamesBindError.setDescription("network problems");
			R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
			// Reported to the caller as NETWORK_PROPLEM_CODE (-601).
			quitOnCompleted(ResponseCode.NETWORK_PROPLEM_CODE, ResponseCode.NETWORK_PROPLEM_MSG, null, null);
			return;
		}
		
		R2GoogleGamesLogger.d("switch Succeeded - " + responseLoginData.toString());
		String code = responseLoginData.getCode();
		String msg = responseLoginData.getMsg();
		
		// Nulls become empty strings so the equals and parseInt calls below never see null; an
		// empty code parses to -1.
		code = code == null ? "" : code;
		msg = msg == null ? "" : msg;
		
		if (R2Constants.RESPONSE_OK.equals(code)) {
			try {
				R2GoogleGamesLogger.i("r2 uid = " + responseLoginData.getR2Uid());
				R2GoogleGamesLogger.i("fb uid = " + responseLoginData.getFBUid());
				R2GoogleGamesLogger.i("gp uid = " + responseLoginData.getGPUid());
				R2GoogleGamesLogger.i("r2 username = " + responseLoginData.getR2UserName());
				R2GoogleGamesLogger.i("r2 email account = " + responseLoginData.getR2EmailAccount());
				// The token is saved only when present. A response with no token still reports a
				// successful switch.
				if (R2Checker.isStringNotNullAndEmpty(responseLoginData.getToken())) {
					R2GoogleGamesLogger.i("Login Successfully, get the valid token and save or update it now");
					R2APILoginTokenHelper.saveOrUpdateLoginToken(mCtx, responseLoginData.getToken());
				}
				// isNewR2Uid was set from the bind error before the dialog appeared, so 1008 gives
				// 2 here and 1009 or 1010 give 3.
				if(isNewR2Uid) {
					quitOnCompleted(ResponseCode.SWITCH_TO_NEW_ACCOUNT, ResponseCode.SWITCH_TO_NEW_ACCOUNT_MSG, mGoogleGamesLoginResult, responseLoginData);
				} else {
					quitOnCompleted(ResponseCode.SWITCH_TO_OLD_ACCOUNT, ResponseCode.SWITCH_TO_OLD_ACCOUNT_MSG, mGoogleGamesLoginResult, responseLoginData);
				}
			} catch (Exception e) {
				e.printStackTrace();
				R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
				quitOnCompleted(ResponseCode.UNKNOWN_ERROR, ResponseCode.UNKNOWN_ERROR_MSG, null, null);
			}

		} else {
			// A non-OK server code becomes the result code; for example, "500" is reported as 500
			// and a non-numeric code as -1.
			int errorCode = -1;
			try {
				errorCode = Integer.parseInt(code);
			} catch (NumberFormatException e) {
				e .printStackTrace();
			}
			
			r2GoogleGamesBindError.setCode(errorCode);
			r2GoogleGamesBindError.setDescription(msg);
			R2GoogleGamesApi.doGoogleGamesSignOut(mAct);
			quitOnCompleted(errorCode, msg, null, null);
		}
	}
	
	private void handle1008Error() {

		R2GoogleGamesLogger.e("handle1008Error called");
		showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_create_account_hint"));
	}

	private void handle1009Error() {

		R2GoogleGamesLogger.e("handle1009Error called");
		showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_account_hint"));
	}

	private void handle1010Error() {
		
		R2GoogleGamesLogger.e("handle1010Error called");
		showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_account_hint"));
	}
	
	/**
	 * Looks up a string resource by name in the app's own package. Resources.getIdentifier returns
	 * 0 when no resource has that name.
	 */
	private int getStringId(Context context, String params) {
		
		return context.getResources().getIdentifier(params, "string", context.getPackageName());
	}
	
	/**
	 * All results reach the caller through this method. The code, message and data go to the
	 * caller unchanged.
	 */
	private void quitOnCompleted(final int code, final String msg, final R2GoogleGamesLoginResult googleGamesLoginResult,
								  final ResponseLoginData loginData) {
		
		if(mBindAndSwitchCallback != null) {
			mBindAndSwitchCallback.onCompleted(code, msg, googleGamesLoginResult, loginData);
		}
	}
}
