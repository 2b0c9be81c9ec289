/*
 * Shows the login form and, when its arguments carry a uid, binds the entered account to that uid
 * instead of logging in. onAttach resolves the context and layout. onCreateView inflates the
 * layout, and initView looks up each view by resource name, registers this fragment as the click
 * listener and, in plain mode, prefills saved credentials. On submit it checks the network, cleans
 * the input, starts the spinner and calls the SDK. The shared isDoingLogin flag guards both
 * against double submits and against callbacks that arrive after progress was stopped. Results go
 * back to the host activity, which finishes, or end in a toast chosen from the error code.
 */
package com.evrania.sdk.r2login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.ResourceIdUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Account;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseLoginData;

public class R2LoginFrag extends Fragment implements OnClickListener {
    private String getR2Uid() {
        // getString yields null when the key is absent, which both callers treat as plain login
        // mode via TextUtils.isEmpty.
        return this.getArguments().getString(R2Constants.R2UID);
    }

    View myView;
    int myViewId = 0;
    R2LoginActivity ownerActivity = null;
    Context mContext = null;

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be R2LoginActivity; any other host throws
        // ClassCastException here.
        ownerActivity = (R2LoginActivity) activity;
        // The application context is kept for resource lookups and the saved-account read.
        mContext = ownerActivity.getBaseContext().getApplicationContext();
        myViewId = ResourceIdUtil.getLayoutId(mContext, "r2_login_login_view");

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        myView = inflater.inflate(myViewId, container, false);

        initView();

        return myView;
    }

    private int backImgViewId;
    private ImageView backImgView;
    private int usernameEtId;
    private EditText usernameEt;
    private int deleteImgViewId;
    private ImageView deleteImgView;
    private int passwordEtId;
    private EditText passwordEt;
    private int submitLayoutId;
    private RelativeLayout submitLayout;
    private int progressImgViewId;
    private ImageView progressImgView;
    private int loginTvId;
    private TextView loginTv;
    private int forgetPasswordTvId;
    private TextView forgetPasswordTv;
    private int regBtnId;
    private Button regBtn;

    private void initView() {
        backImgViewId = ResourceIdUtil.getId(mContext, "r2_login_back_iv");
        backImgView = (ImageView) myView.findViewById(backImgViewId);
        backImgView.setClickable(true);
        backImgView.setOnClickListener(this);

        usernameEtId = ResourceIdUtil.getId(mContext, "r2_login_username_et");
        usernameEt = (EditText) myView.findViewById(usernameEtId);

        deleteImgViewId = ResourceIdUtil.getId(mContext, "r2_login_delete_iv");
        deleteImgView = (ImageView) myView.findViewById(deleteImgViewId);
        deleteImgView.setOnClickListener(this);

        passwordEtId = ResourceIdUtil.getId(mContext, "r2_login_password_et");
        passwordEt = (EditText) myView.findViewById(passwordEtId);

        submitLayoutId = ResourceIdUtil.getId(mContext, "r2_login_submit_layout");
        submitLayout = (RelativeLayout) myView.findViewById(submitLayoutId);
        submitLayout.setOnClickListener(this);

        progressImgViewId = ResourceIdUtil.getId(mContext, "r2_login_progress_iv");
        progressImgView = (ImageView) myView.findViewById(progressImgViewId);

        loginTvId = ResourceIdUtil.getId(mContext, "r2_login_login_txt");
        loginTv = (TextView) myView.findViewById(loginTvId);

        forgetPasswordTvId = ResourceIdUtil.getId(mContext, "r2_login_forget_txt");
        forgetPasswordTv = (TextView) myView.findViewById(forgetPasswordTvId);
        forgetPasswordTv.setOnClickListener(this);

        regBtnId = ResourceIdUtil.getId(mContext, "r2_login_reg_bt");
        regBtn = (Button) myView.findViewById(regBtnId);
        regBtn.setOnClickListener(this);

        // Prefill happens only in plain login mode; in bind mode the fields start as the layout
        // leaves them.
        if (TextUtils.isEmpty(getR2Uid())) {
            populateUsernameAndPassword();
        }
    }

    private void populateUsernameAndPassword() {
        // 已经输入了账号密码
        String username = usernameEt.getText().toString();
        String password = passwordEt.getText().toString();

        // Saved values are loaded only when at least one field is empty, and only if the stored
        // account reports complete data, so text already typed into both fields is kept.
        if (R2Checker.isStringNullOrEmpty(username) || R2Checker.isStringNullOrEmpty(password)) {

            // 尝试读取最后一次登录的账号密码
            R2Account r2Account = R2Account.getLastLoginAccount(mContext);
            if (r2Account != null && r2Account.isDataComplete()) {
                usernameEt.setText(r2Account.getAccount());
                passwordEt.setText(r2Account.getPassword());
            }
        }
    }

    /**
     * The back image is not toggled, so the user can still cancel while a request is running.
     */
    private void enableViews(boolean enabled) {
        usernameEt.setEnabled(enabled);
        deleteImgView.setClickable(enabled);
        passwordEt.setEnabled(enabled);
        submitLayout.setClickable(enabled);
        forgetPasswordTv.setClickable(enabled);
        regBtn.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name at runtime, so they are compared with if/else instead of a
        // switch on constants.
        int vid = v.getId();
        if (vid == backImgViewId) {
            if (TextUtils.isEmpty(getR2Uid())) {
                ownerActivity.quitOnCancel();
            } else {
                ownerActivity.quitOnBindingCancel();
            }
        } else if (vid == deleteImgViewId) {
            if (usernameEt != null) {
                usernameEt.setText("");
            }
        } else if (vid == submitLayoutId) {
            // Submit proceeds only when DeviceUtil.canDoing() returns true and no request is in
            // flight, which prevents duplicate requests from repeated taps.
            if (DeviceUtil.canDoing()) {
                if (!isDoingLogin) {
                    if (TextUtils.isEmpty(getR2Uid())) {
                        doLogin();
                    } else {
                        doBindR2Account(getR2Uid());
                    }
                }
            }
        } else if (vid == forgetPasswordTvId) {
            ownerActivity.showForgetPasswordFragment();
        } else if (vid == regBtnId) {
            ownerActivity.showRegisterFragment();
        }
    }

    /**
     * Set by startProgress and cleared by stopProgress; callbacks act only while it is true, so
     * stopping progress, including in onDestroy, makes late results be ignored. volatile makes the
     * write visible to callbacks running on other threads.
     */
    private volatile boolean isDoingLogin = false;

    /**
     * Holds the cleaned credentials from the last processUsernameAndPassword call; loginCallback
     * later reads them to save the account on success.
     */
    private String loginUsername = "";
    private String loginPassword = "";

    private boolean processUsernameAndPassword() {

        boolean readyToGo = false;
        String username = usernameEt.getText().toString();
        // 去掉两端空白符
        if (username != null) {
            // trim removes the outer whitespace and replace removes inner spaces, e.g. "  john
            // doe\t" becomes "john doe" and then "johndoe"; inner tabs would survive.
            loginUsername = username.trim().replace(" ", "");
        }

        String password = passwordEt.getText().toString();
        if (password != null) {
            loginPassword = password.trim().replace(" ", "");
        }

        // The account is checked first, so when both fields are empty only the account toast
        // appears.
        if (R2Checker.isStringNullOrEmpty(loginUsername)) {
            ownerActivity.showToastMessage(R2LoginStringFactory.getEmptyAccountError(mContext));
        } else if (R2Checker.isStringNullOrEmpty(loginPassword)) {
            ownerActivity.showToastMessage(R2LoginStringFactory.getEmptyPasswordError(mContext));
        } else {
            readyToGo = true;
        }
        return readyToGo;
    }

    private RotateAnimation anim = null;

    private RotateAnimation getRotateAniamtion() {

        if (anim == null) {
            // Pivots at the image centre and turns one full circle every 1500 ms at constant
            // speed, repeating forever; it is built once and reused for every request.
            anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1500);

            anim.setInterpolator(new LinearInterpolator());
            anim.setStartOffset(-1);
            anim.setRepeatMode(Animation.RESTART);
            anim.setRepeatCount(Animation.INFINITE);
        }
        return anim;
    }

    private void startProgress() {
        this.enableViews(false);
        loginTv.setVisibility(View.GONE);
        progressImgView.setVisibility(View.VISIBLE);
        progressImgView.startAnimation(getRotateAniamtion());

        // The flag is set last, just before the caller issues the SDK request.
        isDoingLogin = true;
    }

    /**
     * Restores the form and clears the flag; it runs on errors, on cancel and from onDestroy.
     */
    private void stopProgress() {
        this.enableViews(true);

        progressImgView.clearAnimation();
        progressImgView.setVisibility(View.GONE);
        loginTv.setVisibility(View.VISIBLE);

        isDoingLogin = false;
    }

    private void doLogin() {

        // Connectivity is checked before the input, so offline users see the network toast even
        // with empty fields.
        if (!R2Checker.isNetworkConnected(mContext)) {
            ownerActivity.showToastMessage(R2LoginStringFactory.getNoActiveNetworkError(mContext));
        } else {
            boolean isReadyToGo = this.processUsernameAndPassword();
            if (isReadyToGo) {
                // Only the username is logged; the password is not.
                R2Logger.i("doLogin() called with [" + loginUsername + "]");
                startProgress();

                R2SDK.getInstance(ownerActivity.getApplicationContext()).loginWithAccountPassword(
                        loginUsername, loginPassword, loginCallback);
            }
        }

    }

    private void doBindR2Account(final String r2Uid) {
        if (!R2Checker.isNetworkConnected(mContext)) {
            ownerActivity.showToastMessage(R2LoginStringFactory.getNoActiveNetworkError(mContext));
        } else {
            boolean isReadyToGo = this.processUsernameAndPassword();
            if (isReadyToGo) {
                R2Logger.i("doBindR2Account() called with [" + r2Uid + ", " + loginUsername + "]");
                startProgress();

                R2SDK.getInstance(ownerActivity.getApplicationContext()).bindR2Account(r2Uid,
                        loginUsername, loginPassword, new R2Callback<ResponseBindR2AccountData>() {

                            @Override
                            public void onSuccess(ResponseBindR2AccountData result) {
                                // Progress is not stopped here because the activity finishes right
                                // after notifying the bind callback.
                                if (isDoingLogin) {
                                    ownerActivity.quitOnBindingSuccess();
                                }
                            }

                            @Override
                            public void onError(R2Error error) {
                                if (isDoingLogin) {
                                    stopProgress();

                                    // In bind mode each listed code gets its own toast, 1013
                                    // finishes the flow as a bind success, and any other code,
                                    // including a null one (equalsIgnoreCase returns false), shows
                                    // the unknown-error message.
                                    String errorCode = error.getCode();
                                    if ("306".equalsIgnoreCase(errorCode)) {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getCurrentR2AccountNotExists(mContext));
                                    } else if ("400".equalsIgnoreCase(errorCode)) {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getPasswordError(mContext));
                                    } else if ("301".equalsIgnoreCase(errorCode)) {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getEmailFormatError(mContext));
                                    } else if ("1002".equalsIgnoreCase(errorCode)) {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getUsernameOrPasswordNull(mContext));
                                    } else if ("1006".equalsIgnoreCase(errorCode)) {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getCurrentGameAccountLinkAnotherR2Account(mContext));
                                    } else if ("1007".equalsIgnoreCase(errorCode)) {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getCurrentR2AccountLinkAnotherGameAccount(mContext));
                                    } else if ("1013".equalsIgnoreCase(errorCode)) {
                                        // Progress has already been stopped above before the
                                        // activity reports success and finishes.
                                        ownerActivity.quitOnBindingSuccess();
                                    } else {
                                        ownerActivity.showToastMessage(R2LoginStringFactory
                                                .getUnknownError(mContext));
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled request is reported to the user as a network error,
                                // and the form is unlocked for another try.
                                if (isDoingLogin) {
                                    stopProgress();
                                    ownerActivity.showToastMessage(R2LoginStringFactory
                                            .getNetworkError(mContext));
                                }
                            }
                        });
            }
        }
    }

    /**
     * One instance is created with the fragment and reused for every login attempt it makes.
     */
    private R2Callback<ResponseLoginData> loginCallback = new R2Callback<ResponseLoginData>() {

        @Override
        public void onSuccess(ResponseLoginData result) {
            if (isDoingLogin) {
                // The activity saves these credentials, notifies its callback and finishes, so
                // progress is left running.
                ownerActivity.quitOnSuccess(loginUsername, loginPassword, result);
            }
        }

        @Override
        public void onError(R2Error error) {

            if (isDoingLogin) {
                stopProgress();

                String errorCode = error.getCode();
                // In login mode codes 306 and 400 share one combined username-or-password message,
                // while bind mode shows separate messages for them.
                if ("306".equalsIgnoreCase(errorCode) || "400".equalsIgnoreCase(errorCode)) {

                    ownerActivity.showToastMessage(R2LoginStringFactory
                            .getUsernameOrPasswordError(mContext));
                } else {
                    ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(mContext));
                }
            }
        }

        @Override
        public void onCancel() {
            if (isDoingLogin) {
                stopProgress();
                ownerActivity.showToastMessage(R2LoginStringFactory.getNetworkError(mContext));
            }
        }
    };

    @Override
    public void onDestroy() {
        R2Logger.i("LoginFragment - onDestroy()called");
        // Clearing isDoingLogin here makes any SDK callback that arrives after destruction a
        // no-op.
        stopProgress();
        super.onDestroy();
    }

}
