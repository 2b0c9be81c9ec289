/*
 * Runs the account login flow as one activity that swaps a login, a register and a forgot-password
 * fragment into a single container. Callers enter through one of two static start methods. One
 * stores a login result callback and clears the uid. The other stores a bind callback and a uid.
 * The static uid is passed to the login and register fragments as an argument, and it decides
 * whether cancelling reports to the login callback or the bind callback. Fragments end the flow
 * through the quit methods, which notify the stored callback on the UI thread and then finish the
 * activity.
 */
package com.evrania.sdk.r2login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrania.sdk.callbacks.R2BindAccountCallback;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.ResourceIdUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Account;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;

public class R2LoginActivity extends FragmentActivity {
    /**
     * Static, so it is shared by every instance; set by start and read by the quit methods, each
     * of which null-checks it and just finishes when none was given.
     */
    public static R2Callback<ResponseLoginData> callback = null;
    public static R2BindAccountCallback bindCallback = null;
    /**
     * Null or empty means plain login mode and non-empty means bind mode; being static, the value
     * from the most recent start call applies to the next activity created.
     */
    private static String R2_UID = null;

    public static void start(final Context context, final R2Callback<ResponseLoginData> cb) {
        callback = cb;
        // Clearing the uid keeps an earlier bind-mode start from leaving a plain login in bind
        // mode.
        R2_UID = null;
        Intent it = new Intent(context, R2LoginActivity.class);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void start(final Context context, final String r2Uid,
                             final R2BindAccountCallback callback) {
        bindCallback = callback;
        R2_UID = r2Uid;
        Intent it = new Intent(context, R2LoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private int activityLayoutId = 0;
    private FragmentManager mgr = null;
    private int contentId = 0;

    private R2LoginFrag loginFrag = null;
    private R2RegisterFrag registerFrag = null;
    private R2ForgetPasswordFrag forgetPasswordrFrag = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request picks the landscape layout; every
        // other requested orientation, including unspecified, falls to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activityLayoutId = ResourceIdUtil.getLayoutId(getBaseContext(),
                    "r2_login_main_act_landscape");
        } else {
            activityLayoutId = ResourceIdUtil.getLayoutId(getBaseContext(),
                    "r2_login_main_act_portrait");
        }
        setContentView(activityLayoutId);

        mgr = this.getSupportFragmentManager();
        // Container view that every show method replaces its fragment into.
        contentId = ResourceIdUtil.getId(getBaseContext(), "r2_login_main_content");

        showLoginFragment();
    }

    /**
     * Created once per activity instance, so the uid is captured into its arguments on first use
     * and later changes to the static uid do not reach it.
     */
    private R2LoginFrag getLoginFragment() {
        if (loginFrag == null) {
            loginFrag = new R2LoginFrag();

            Bundle bundle = new Bundle();
            bundle.putString(R2Constants.R2UID, R2_UID);
            loginFrag.setArguments(bundle);
        }
        return loginFrag;
    }

    public void showLoginFragment() {
        FragmentTransaction trans = mgr.beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace drops whatever fragment is in the container; because the field keeps the
        // instance, returning to login reuses the same fragment object.
        trans.replace(contentId, getLoginFragment(), "login");
        trans.commit();
    }

    private R2RegisterFrag getRegisterFragment() {
        if (registerFrag == null) {
            registerFrag = new R2RegisterFrag();
            Bundle bundle = new Bundle();
            bundle.putString(R2Constants.R2UID, R2_UID);
            registerFrag.setArguments(bundle);
        }
        return registerFrag;
    }

    public void showRegisterFragment() {
        FragmentTransaction trans = mgr.beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trans.replace(contentId, getRegisterFragment(), "register");

        trans.commit();
    }

    private R2ForgetPasswordFrag getForgetPasswordFragment() {
        // Unlike the other two fragments this one gets no arguments, so it never sees the uid.
        if (forgetPasswordrFrag == null) {
            forgetPasswordrFrag = new R2ForgetPasswordFrag();
        }
        return forgetPasswordrFrag;
    }

    public void showForgetPasswordFragment() {
        FragmentTransaction trans = mgr.beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trans.replace(contentId, getForgetPasswordFragment(), "forget");

        trans.commit();
    }

    // exit the login Activity
    public void quitOnCancel() {
        R2Logger.i("quitOnCancel() called");

        // runOnUiThread lets callers on any thread use this, and it runs inline when already on
        // the UI thread; the callback fires before finish.
        runOnUiThread(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
                finish();
            }
        });
    }

    public void quitOnError(final R2Error err) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onError(err);
                }
                finish();
            }
        });
    }

    public void quitOnSuccess(final String username, final String password, final ResponseLoginData rst) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Credentials are saved before the callback, so the next login screen can prefill
                // them.
                R2Account.saveLastLoginAccount(getApplicationContext(), username, password);
                if (callback != null) {
                    callback.onSuccess(rst);
                }
                finish();
            }
        });
    }

    public void quitOnBindingCancel() {
        R2Logger.i("quitOnBindingCancel() called");
        runOnUiThread(new Runnable() {
            public void run() {
                if (bindCallback != null) {
                    bindCallback.onCancel();
                }
                finish();
            }
        });
    }

    public void quitOnBindingSuccess() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (bindCallback != null) {
                    bindCallback.onSuccess();
                }
                finish();
            }
        });
    }

    public void showToastMessage(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press follows the same mode split as the fragment's back button.
        if (TextUtils.isEmpty(R2_UID)) {
            quitOnCancel();
        } else {
            quitOnBindingCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
