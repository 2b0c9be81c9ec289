/*
 * Runs a login that starts with a subclass's own third-party sign-in and ends with a request to
 * the login endpoint. doLogin must be called first on a thread with a looper, because it makes the
 * Handler that every later result is posted through; it then calls doThirdPartyLogin. The subclass
 * calls onThirdPartyLoginFinished, which shows the loading view and builds either a token login or
 * a third-party uid login in r2Login. doRequest runs that on an R2SdkAsyncTask, and handleResponse
 * turns the reply into exactly one posted success, error or cancel callback. The isCancelled and
 * cancelledWithQuit flags, shared by all these steps, stop the flow and keep a dismissal from
 * being reported as a cancel.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.widget.R2LoadingView;

/**
 * 可处理绑定和未绑定第三方账号的新登录流程情况
 */
public abstract class R2NewLoginWithThirdPartyUidBindedHelper {

    /**
     * Set when the current loading view is cancelled and reset only when a new view is shown;
     * every request and quit step checks it first, so after a cancel no further request, token
     * save or result callback happens.
     */
    private volatile boolean isCancelled = false;
    /**
     * True means a cancel of the loading view is reported to the callback as onCancel; each quit
     * step clears it before it cancels the view, so a dismissal after a result doesn't report a
     * second outcome.
     */
    private volatile boolean cancelledWithQuit = true;
    private R2LoadingView dialog = null;
    private boolean isProgressDialogUsed = true;
    public Activity mainActivity = null;
    private Handler handler = null;
    /**
     * Sent with the uid in the third-party uid login request.
     */
    private String requestThridPartyUidType = "";
    public R2Callback<ResponseLoginData> loginCallback = null;
    /**
     * One instance reused for every error; its code and desc are overwritten just before each
     * error report.
     */
    R2Error r2Error = null;
    R2Login r2Login = null;
    /**
     * The request in flight; doRequest cancels it before starting another one.
     */
    R2SdkAsyncTask<ResponseLoginData> loginWithR2SdkAsyncTask = null;
    /**
     * Kept in a field so the runnable posted by quitOnSuccess can pass it to the callback later.
     */
    private ResponseLoginData responseLoginData = null;

    /**
     * @param act                   activity hosting the login
     * @param type                  type of third party uid
     * @param loginWithCallback 登录结果回调
     */
    public R2NewLoginWithThirdPartyUidBindedHelper(Activity act, String type, R2Callback<ResponseLoginData> loginWithCallback) {
        mainActivity = act;
        requestThridPartyUidType = type;
        loginCallback = loginWithCallback;
        r2Error = new R2Error();
    }

    public boolean isProgressDialogUsed() {
        return isProgressDialogUsed;
    }

    public void setProgressDialogUsed(boolean progressDialogUsed) {
        this.isProgressDialogUsed = progressDialogUsed;
    }

    /**
     * Shows nothing when the activity is null or finishing or the loading view is turned off, and
     * in that case isCancelled keeps whatever value it had.
     */
    private void showSystemDefaultProgressDialog() {
        if (mainActivity != null && !mainActivity.isFinishing() && isProgressDialogUsed) {
            if (dialog != null) {
                // Cleared so cancelling the older view doesn't report onCancel; its listener also
                // ignores it once dialog refers to the new view.
                cancelledWithQuit = false;
                dialog.cancel();
                dialog = null;
            }
            dialog = new R2LoadingView(mainActivity);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // A loading view that a newer attempt replaced cancels nothing.
                    if (dialogInterface != dialog) {
                        return;
                    }
                    // A user cancel stops every pending step, since each one checks isCancelled.
                    isCancelled = true;
                    R2Logger.e("progressDialog is cancelled,now isCancelled = true");
                    // Only a cancel that no quit step caused reaches the callback, and it goes
                    // through the handler made in doLogin.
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
            // Each new view starts a fresh attempt: not cancelled, and a user cancel of it is
            // reported.
            isCancelled = false;
            cancelledWithQuit = true;
            dialog.show();
        }
    }

    /**
     * Cancelling goes through the listener above, so callers clear cancelledWithQuit first or the
     * callback also gets onCancel.
     */
    private void cancelSystemDefaultProgressDialog() {
        if (isProgressDialogUsed && dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * 子类实现自身第三方登录，登录成功后应该调用{@link #onThirdPartyLoginFinished}方法
     */
    public abstract void doThirdPartyLogin();

    public void doLogin() {
        R2Logger.i("R2LoginWithThirdPartyUidHelper - doLogin() is called in the thread = " +
                Thread.currentThread().getId());
        // Without an activity or a callback nothing happens and no result is reported.
        if (mainActivity != null && loginCallback != null) {
            try {
                R2Logger.i("R2LoginWithThirdPartyUidHelper - Handler is created in the thread = " +
                        Thread.currentThread().getId());
                // The no-argument Handler binds to the calling thread's looper and throws on a
                // thread without one; that case is caught and reported as error -1001.
                handler = new Handler();
            } catch (Exception e) {
                e.printStackTrace();
                handler = null;
            }
            if (handler == null) {
                r2Error.setCode("-1001");
                r2Error.setDesc("hanlder should be created in the ui thread");
                // There is no handler to post through, so the error is reported here.
                loginCallback.onError(r2Error);
            } else {
                // The subclass takes over here and must call onThirdPartyLoginFinished to
                // continue.
                doThirdPartyLogin();
            }
        }
    }

    public void onThirdPartyLoginFinished(String tp_uid) {
        // The loading view comes up before either request, so a cancel during the request stops
        // it.
        showSystemDefaultProgressDialog();
        // TextUtils.isEmpty treats both null and "" as no uid, so either one takes the token login
        // path.
        if (TextUtils.isEmpty(tp_uid)) {//未绑定时走token登录流程
            doTokenLogin();
        } else {//已绑定时走三方登录流程
            doThirdPartyUidLogin(tp_uid);
        }
    }

    void doTokenLogin() {
        if (!isCancelled) {
            R2Logger.i("doTokenLogin() is called");
            r2Login = new R2Login(mainActivity.getApplicationContext(), null);
            // The token comes from R2NewLoginTokenUtil; the other two login fields are sent as
            // empty strings.
            r2Login.initTokenLoginData(R2NewLoginTokenUtil.getLoginToken(mainActivity.getApplicationContext()), "", "");
            r2Login.setRequestUrl(getNewLoginRequestURL());
            doRequest();
        }
    }

    private void doThirdPartyUidLogin(String tp_uid) {
        if (!isCancelled) {
            R2Logger.i("doThirdPartyUidLogin() is called");
            r2Login = new R2Login(mainActivity.getApplicationContext(), null);
            r2Login.initThirdPartyUidLoginData(tp_uid, requestThridPartyUidType);
            r2Login.setRequestUrl(getNewLoginRequestURL());
            doRequest();
        }
    }

    /**
     * Package-private so both login paths share one endpoint.
     */
    String getNewLoginRequestURL() {
        return R2RequestURL.LOGIN.getUrl();
    }

    void doRequest() {
        // Dropping an earlier task leaves only the latest request able to deliver a result.
        if (loginWithR2SdkAsyncTask != null) {
            loginWithR2SdkAsyncTask.cancel(true);
            loginWithR2SdkAsyncTask = null;
        }
        if(!isCancelled) {
            loginWithR2SdkAsyncTask = new R2SdkAsyncTask<ResponseLoginData>() {

                @Override
                public Activity getOwnerActivity() {
                    return mainActivity;
                }

                @Override
                protected ResponseLoginData doInBackground() {
                    // A null result, from an unset r2Login or from executeSync, is handled as a
                    // network failure.
                    return (r2Login != null) ? r2Login.executeSync() : null;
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

    private void handleResponse(ResponseLoginData loginData) {
        if (!isCancelled) {
            responseLoginData = loginData;
            // No reply is reported as code -404, "network problems".
            if (responseLoginData == null) {
                R2Logger.e("Login Failed [network problems]");
                r2Error.setCode("-404");
                r2Error.setDesc("network problems");
                quitOnError();
            } else {
                R2Logger.e("Login Succeeded - " + responseLoginData.toString());
                String code = responseLoginData.getCode();
                String msg = responseLoginData.getMsg();
                // Null code and msg become "" so the comparison and the error report never see
                // null; for example a reply with a null code fails the check below and is reported
                // with code "".
                code = (code == null) ? "" : code;
                msg = (msg == null) ? "" : msg;
                // Only a code equal to RESPONSE_OK counts as success; any other code and message
                // go to onError as they are.
                if (R2Constants.RESPONSE_OK.equals(code)) {
                    try {
                        R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
                        R2Logger.i("fb uid = " + responseLoginData.getFBUid());
                        R2Logger.i("gp uid = " + responseLoginData.getGPUid());
                        R2Logger.i("bound r2 account = " + responseLoginData.getBoundR2Account());
                        R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
                        R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());
                        R2Logger.i("Login Successfully,get the valid token and save or update it now");

                        // The token is saved before success is posted; if logging or saving
                        // throws, the flow ends with onCancel instead of onSuccess.
                        R2LoginTokenUtil.saveOrUpdateLoginToken(mainActivity.getApplicationContext(), responseLoginData.getToken());

                        //登录成功，结束退出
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

    /**
     * Posts through the handler so the callback runs on the thread that called doLogin;
     * isCancelled is checked only here, before posting.
     */
    private void quitOnSuccess() {
        if (!isCancelled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelledWithQuit = false;
                    cancelSystemDefaultProgressDialog();
                    loginCallback.onSuccess(responseLoginData);
                }
            });
        }
    }

    /**
     * Reports whatever code and desc were last written to r2Error.
     */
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

    /**
     * Used when saving a successful login fails.
     */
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
}
