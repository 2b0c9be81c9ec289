/*
 * Base for helpers that obtain a third-party uid and then either bind it to a known account uid or
 * switch the session to the account linked to it. A subclass's execute gets the uid and calls
 * bindThirdPartyUid or switchWithThirdPartyUid. These start asynchronous requests whose callbacks
 * end in quitOnBindCompleted or quitOnSwitchCompleted, which forward code, message and data to the
 * caller's callback if it is set. A switch is two steps: a relationship query must return a
 * non-empty account uid before a uid login runs and its token is saved.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.R2IdsRelationshipQuery;
import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2ThirdPartyUidBind;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.config.ResponseCode;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;

public abstract class R2BindOrSwitchHelper {
	protected Activity mAct;
	
	/**
	 * Read only by bindThirdPartyUid, so the switch constructor in the subclass leaves it null.
	 */
	private String mR2Uid;

	/**
	 * Either callback may be null, and the quit methods skip a null one, so a helper built for one
	 * mode reports only through that mode's callback.
	 */
	protected R2APICallback<ResponseBindThirdPartyUidData> mBindCallback;
	protected R2APICallback<ResponseLoginData> mSwitchCallback;	

	public R2BindOrSwitchHelper(Activity act,String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> bindCallback,
			R2APICallback<ResponseLoginData> switchCallback) {
		super();
		this.mAct = act;
		this.mBindCallback = bindCallback;
		this.mSwitchCallback = switchCallback;
		this.mR2Uid=r2Uid;
	}
	public abstract void execute();

	protected void bindThirdPartyUid(final String thirdPartyUid,final String thirdPartyType) {
		R2Logger.i("bindThirdPartyUid() called in the thread = " + Thread.currentThread().getId());

		R2ThirdPartyUidBind bind = new R2ThirdPartyUidBind(mAct.getApplicationContext(), mR2Uid, thirdPartyUid,
				thirdPartyType, new R2Callback<ResponseBindThirdPartyUidData>() {

					@Override
					public void onSuccess(ResponseBindThirdPartyUidData result) {
						quitOnBindCompleted(ResponseCode.SUCCESS_CODE, ResponseCode.SUCCESS_MSG, result);
					}

					@Override
					public void onError(R2Error error) {
						// The third-party session is dropped before the error is reported, and the
						// same order is kept on every error and cancel path below.
						logoutThirdParty();
						quitOnBindCompleted(parseErrorCode(error), error.getDesc(), null);
					}

					@Override
					public void onCancel() {
						logoutThirdParty();
						quitOnBindCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
					}
				});
		bind.executeAsync();
	}

	protected void switchWithThirdPartyUid(final String thirdPartyUid,final String thirdPartyType) {
		R2Logger.i("switchWithThirdPartyUid() called in the thread = " + Thread.currentThread().getId());

		R2IdsRelationshipQuery query = new R2IdsRelationshipQuery(mAct.getApplicationContext(), thirdPartyUid,thirdPartyType,
				new R2Callback<ResponseQueryIdsRelationshipData>() {

					@Override
					public void onSuccess(ResponseQueryIdsRelationshipData result) {
						// A null result or an empty account uid ends the switch with
						// UNKNOWN_ERROR, and no login is attempted; logoutThirdParty is not called
						// on this path.
						if (result == null || TextUtils.isEmpty(result.getR2Uid())) {
							quitOnSwitchCompleted(ResponseCode.UNKNOWN_ERROR, ResponseCode.UNKNOWN_ERROR_MSG, null);
						} else {
							// The login sends the same uid and type as the query; the account uid
							// from the query is only checked for presence and is not passed on.
							loginWithThirdPartyUid(thirdPartyUid,thirdPartyType,new R2Callback<ResponseLoginData>() {

								@Override
								public void onSuccess(ResponseLoginData responseLoginData) {
									// Login Successfully
									R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
									R2Logger.i("login token received");
									R2Logger.i("fb uid = " + responseLoginData.getFBUid());
									R2Logger.i("gp uid = " + responseLoginData.getGPUid());
									R2Logger.i("bound r2 account = " + responseLoginData.getBoundR2Account());
									R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
									R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());

									// 保存或更新token
									R2Logger.i("Login Successfully,get the valid token and save or update it now");
									// The token is saved before the caller hears of success, so a
									// later R2TempLogin.doLogin finds it and takes the token login
									// path.
									R2APILoginTokenHelper.saveOrUpdateLoginToken(mAct.getApplicationContext(),
											responseLoginData.getToken());
									quitOnSwitchCompleted(ResponseCode.SUCCESS_CODE, ResponseCode.SUCCESS_MSG, responseLoginData);

								}

								@Override
								public void onCancel() {
									logoutThirdParty();
									quitOnSwitchCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
								}

								@Override
								public void onError(R2Error error) {
									logoutThirdParty();
									quitOnSwitchCompleted(parseErrorCode(error), error.getDesc(), null);
								}
							});
						}
					}

					@Override
					public void onError(R2Error error) {
						logoutThirdParty();
						quitOnSwitchCompleted(parseErrorCode(error), error.getDesc(), null);
					}

					@Override
					public void onCancel() {
						logoutThirdParty();
						quitOnSwitchCompleted(ResponseCode.OPERATION_CANCEL_CODE, ResponseCode.OPERATION_CANCEL_MSG, null);
					}
				});
		query.executeAsync();
	}

	/**
	 * 第三方Uid登录
	 */
	private void loginWithThirdPartyUid(String thirdPartyUid,String thirdPartyType, R2Callback<ResponseLoginData> callback) {
		R2Logger.i("loginWithThirdPartyUid() called in the thread = " + Thread.currentThread().getId());

		// The caller's callback is handed straight to R2Login, so the login result arrives in the
		// inner callback of switchWithThirdPartyUid.
		R2Login r2Login = new R2Login(mAct.getApplicationContext(), callback);
		r2Login.initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
		r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		r2Login.executeAsync();
	}
	
	
	
	/**
	 * Subclasses sign out of their third-party service here, and it must be safe to call more than
	 * once per attempt, since execute may sign out first as well.
	 */
	protected abstract void logoutThirdParty();
	
	
	
	protected void quitOnBindCompleted(int code, String msg, ResponseBindThirdPartyUidData bindData) {
		if (mBindCallback != null) {
			mBindCallback.onCompleted(code, msg, bindData);
		}
	}

	protected void quitOnSwitchCompleted(int code, String msg, ResponseLoginData switchData) {
		if (mSwitchCallback != null) {
			mSwitchCallback.onCompleted(code, msg, switchData);
		}
	}
	
	/**
	 * 解析错误码
	 */
	private int parseErrorCode(R2Error error){
		// Example: code "1005" gives 1005; a code of "abc" or null makes parseInt throw
		// NumberFormatException, which is caught, so UNKNOWN_ERROR is returned.
		int code=ResponseCode.UNKNOWN_ERROR;
		String codeStr=error.getCode();
		try {
			code=Integer.parseInt(codeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return code;
		
	}
	
	
}
