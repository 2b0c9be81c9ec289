/*
 * Fragment screen where a user enters a registered email to ask for a password reset mail. A
 * submit tap checks the network first, then the email. It then starts an R2SdkAsyncTask whose
 * doInBackground runs FindPwdByEmailRequest, while a spinning image replaces the submit label. The
 * JSON result, with its boolean state, becomes a message dialog or a toast through the owning
 * R2LoginActivity. Only one task is held at a time: starting a new one cancels the old, and
 * onDestroy cancels it and resets the views.
 */
package com.evrania.sdk.r2login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.common.utils.ResourceIdUtil;
import com.evrania.sdk.r2login.dialogs.MessageDialog;

import org.json.JSONObject;

public class R2ForgetPasswordFrag extends Fragment implements View.OnClickListener {
    View myView;
    int myViewId = 0;
    R2LoginActivity ownerActivity = null;
    Context mContext = null;

    private int backImgViewId, emailEtId, submitLayoutId, submitTvId, progressImgViewId;
    private ImageView backImgView;
    private EditText emailEt;
    private RelativeLayout submitLayout;
    private TextView sumbitTv;
    private ImageView progressImgView;
    private String registerdEmail = "";
    private RotateAnimation anim = null;
    private boolean isDoingSubmitting = false;

    @Override
    public void onAttach(Activity activity) {
        R2Logger.i("R2ForgetPasswordFrag onAttach() called");
        // The host must be an R2LoginActivity. Any other activity makes this cast throw
        // ClassCastException.
        ownerActivity = (R2LoginActivity) activity;
        mContext = ownerActivity.getBaseContext().getApplicationContext();
        // The layout is looked up from its name string here and inflated later in onCreateView.
        myViewId = ResourceIdUtil.getLayoutId(mContext, "r2_login_forget_password_view");

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        R2Logger.i("R2ForgetPasswordFrag onDetach() called");
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        myView = inflater.inflate(myViewId, container, false);
        initView();
        return myView;
    }

    private void initView() {
        backImgViewId = ResourceIdUtil.getId(mContext, "r2_forget_back_iv");
        backImgView = (ImageView) myView.findViewById(backImgViewId);
        backImgView.setClickable(true);
        backImgView.setOnClickListener(this);

        emailEtId = ResourceIdUtil.getId(mContext, "r2_forget_registered_email");
        emailEt = (EditText) myView.findViewById(emailEtId);

        submitLayoutId = ResourceIdUtil.getId(mContext, "r2_forget_submit_layout");
        submitLayout = (RelativeLayout) myView.findViewById(submitLayoutId);
        submitLayout.setOnClickListener(this);

        submitTvId = ResourceIdUtil.getId(mContext, "r2_forget_sumbit_txt");
        sumbitTv = (TextView) myView.findViewById(submitTvId);

        progressImgViewId = ResourceIdUtil.getId(mContext, "r2_forget_progress_iv");
        progressImgView = (ImageView) myView.findViewById(progressImgViewId);
    }

    private void enableViews(boolean enabled) {
        emailEt.setEnabled(enabled);
        // Only the submit layout's clickability is toggled, which stops a second submit while one
        // is running. The back arrow stays active.
        submitLayout.setClickable(enabled);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == backImgViewId) {
            ownerActivity.showLoginFragment();
        } else if (vid == submitLayoutId) {
            if (DeviceUtil.canDoing()) {
                doFind();
            }
        }
    }

    private boolean  processEmail() {
        String email = emailEt.getText().toString();
        if (email != null) {
            // Leading and trailing whitespace is trimmed and every inner space is removed, so " a
            // b " becomes "ab". The cleaned value is what the request sends.
            registerdEmail = email.trim().replace(" ", ""); //$NON-NLS-2$
        }

        boolean flag = false;
        // Empty input and a bad format each show their own toast and return false. Only a passing
        // email lets doFind go on.
        if (R2Checker.isStringNullOrEmpty(registerdEmail)) {
            final String err = R2LoginStringFactory.getEmptyEmailError(mContext);
            ownerActivity.showToastMessage(err);
        } else if (false == R2Checker.isEmailValid(registerdEmail)) {
            final String err = R2LoginStringFactory.getEmailFormatError(mContext);
            ownerActivity.showToastMessage(err);
        } else {
            flag = true;
        }
        return flag;
    }

    private RotateAnimation getRotateAniamtion() {
        if (anim == null) {
            // Built once and reused: a full 1.5 second linear turn around the image's center,
            // repeating until stopProgress calls clearAnimation.
            anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1500);
            anim.setInterpolator(new LinearInterpolator());
            anim.setStartOffset(-1);
            anim.setRepeatMode(RotateAnimation.RESTART);
            anim.setRepeatCount(RotateAnimation.INFINITE);
        }
        return anim;
    }

    private void startProgress() {
        enableViews(false);

        sumbitTv.setVisibility(View.GONE);
        progressImgView.setVisibility(View.VISIBLE);
        progressImgView.startAnimation(getRotateAniamtion());

        isDoingSubmitting = true;
    }

    private void stopProgress() {
        enableViews(true);

        progressImgView.clearAnimation();
        progressImgView.setVisibility(View.GONE);
        sumbitTv.setVisibility(View.VISIBLE);

        isDoingSubmitting = false;
    }

    private R2SdkAsyncTask<String> syncTask = null;

    private void sendRuquest() {
        // The previous task is cancelled and dropped before a new one is built, so the field
        // always refers to the latest request.
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        syncTask = new R2SdkAsyncTask<String>() {
            @Override
            public Activity getOwnerActivity() {
                return ownerActivity;
            }

            @Override
            protected String doInBackground() {
                // registerdEmail is read when the task runs, after processEmail has already
                // cleaned and checked it.
                FindPwdByEmailRequest request = new FindPwdByEmailRequest(registerdEmail);
                String result = request.exec();
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Progress stops before any outcome is shown, so the form is usable again whether
                // the call worked or failed.
                stopProgress();

                // A null or empty response counts as a network error. A response with a state that
                // is not true, or one that fails to parse, gives the unknown-error toast.
                if (result != null && !"".equals(result)) { //$NON-NLS-1$
                    R2Logger.i("result -> " + result); //$NON-NLS-1$
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult != null) {
                            // state falls back to false when the field is missing or cannot be
                            // read as a boolean.
                            boolean state = jsonResult.optBoolean("state", false); //$NON-NLS-1$
                            if (state) {
                                String successfulHint = R2LoginStringFactory.getEmailSentHint(mContext);
                                MessageDialog dialog = new MessageDialog(ownerActivity,
                                        new String[] { successfulHint });
                                dialog.show();

                            } else {
                                ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(mContext));
                            }
                        }
                    } catch (Exception e) {
                        R2Logger.e("exception when parsing data");
                        ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(mContext));
                    }
                } else {
                    ownerActivity.showToastMessage(R2LoginStringFactory.getNetworkError(mContext));
                }
            }

            @Override
            protected void onCancelled() {
                stopProgress();
            }
        };
        // startProgress runs before execute, so the controls are locked before the task can
        // finish.
        startProgress();
        syncTask.execute();
    }

    private void doFind() {
        // The network is checked before the email, so an offline user sees only the network toast.
        if (!R2Checker.isNetworkConnected(mContext)) {
            final String err = R2LoginStringFactory.getNoActiveNetworkError(mContext);
            ownerActivity.showToastMessage(err);
            return;
        }

        boolean isReadyToGo = processEmail();
        if (isReadyToGo) {
            R2Logger.i("doRegister() called with [" + registerdEmail + "]");

            sendRuquest();
        }
    }

    @Override
    public void onDestroy() {
        R2Logger.i("RegisterFragment - onDestroy()called");
        // The pending task is cancelled and the field cleared. stopProgress then puts the submit
        // label and controls back.
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }

        stopProgress();
        super.onDestroy();
    }
}
