/*
 * Asks the user for one runtime permission and reports the outcome to a callback. launchActivity
 * stores the callback in a static field and starts this activity in a new task with the permission
 * as an extra; onCreate makes the request, choosing flag from the rationale state and a saved
 * preference. onRequestPermissionsResult either finishes or shows an explanation dialog that asks
 * again or opens the app's settings screen, whose result onActivityResult checks. Every path
 * records its outcome in mCallbackType, and onDestroy reports it: 1 calls onGranted, -1 calls
 * onDenied, and 0 reports nothing. The callback and permission are static, so a second launch
 * replaces what the first stored.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.evrania.sdk.callbacks.R2RequestPermissionCallback;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;

import java.util.Arrays;

public class R2RequestPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Request code for the app settings screen, checked in onActivityResult.
     */
    private static final int REQUEST_APP_SETTINGS = 7001;
    /**
     * The three flag values record which path led to the current request and so decide how a
     * denial is handled.
     */
    private static final int REQUEST_FIRST_TIME = 1;
    private static final int REQUEST_AFTER_CHOOSE_ALWAYS_DENIED = 2;
    private static final int REQUEST_AFTER_DENIED_NOT_ALWAYS = 3;
    private static final int REQUEST_PERMISSION = 5555;
    /**
     * Both keys are joined with the permission name, so each permission keeps its own saved flags.
     */
    private static final String ALWAYS_DENIED_CHOOSED = "always_denied_choosed";
    private static final String IS_SHOWING_SETTING = "is_showing_setting";
    private int flag;
    /**
     * Stays 0 unless a path sets it, and 0 makes onDestroy report nothing.
     */
    private int mCallbackType;
    /**
     * Static so launchActivity can set it before the activity exists.
     */
    private static R2RequestPermissionCallback mCallback;
    /**
     * Static and read again by the dialog listeners and onActivityResult.
     */
    private static String mPermission;
    private String[] mPermissions;

    private static String PERMISSION = "permission";

    public static void launchActivity(Context context, String permission, R2RequestPermissionCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(context, R2RequestPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PERMISSION, permission);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(R2Constants.DEBUGGER.SDK_TAG, "R2RequestPermissionActivity onCreate() called");
        Intent intent = getIntent();
        mPermission = intent.getStringExtra(PERMISSION);

        requestPermission(mPermission);
    }

    private void requestPermission(String permission) {
        // Rationale is true after a plain denial. When it is false, the pref tells a first request
        // apart from a permission denied for good. The permission's own pref is set before its
        // first request is made.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,permission);
        if (shouldShowRationale) {
            Log.i(R2Constants.DEBUGGER.SDK_TAG, "denied not always");
            flag = REQUEST_AFTER_DENIED_NOT_ALWAYS;
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        } else {
            Log.i(R2Constants.DEBUGGER.SDK_TAG, "shouldShowRequestPermissionRationale is false, request the permission");
            boolean isChooseAlwaysDenied = SharedPreferenceUtil.getBoolean(getApplicationContext(), ALWAYS_DENIED_CHOOSED + permission);
            // For example, on the first call the pref is false, so flag becomes REQUEST_FIRST_TIME
            // and the pref is set; a later call with no rationale finds it true and takes the
            // always-denied path.
            if (!isChooseAlwaysDenied) {
                flag = REQUEST_FIRST_TIME;
                SharedPreferenceUtil.putBoolean(getApplicationContext(), ALWAYS_DENIED_CHOOSED + permission, true);
            } else {
                flag = REQUEST_AFTER_CHOOSE_ALWAYS_DENIED;
            }
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        Log.e(R2Constants.DEBUGGER.SDK_TAG, "onRequestPermissionsResult() called");
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the first result is read because one permission is requested; an empty
                // result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(R2Constants.DEBUGGER.SDK_TAG, "permissions = " + Arrays.toString(permissions) + ", granted");
                    mCallbackType = 1;
                    mPermissions = permissions;
                    finish();
                } else {
                    // After a first denial, a dialog that can't be dismissed explains the need;
                    // confirming asks again with flag REQUEST_AFTER_DENIED_NOT_ALWAYS, so a second
                    // denial finishes as denied.
                    if (REQUEST_FIRST_TIME == flag) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getStringId(getApplicationContext(), "r2_request_permission_explanation"));
                        builder.setPositiveButton(getStringId(getApplicationContext(), "r2_as_dialog_confirm"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.i(R2Constants.DEBUGGER.SDK_TAG, "after first explanation, users choose to show the second google permission dialog");
                                // Set before asking again so the next result falls into the
                                // plain-denial branch.
                                flag = REQUEST_AFTER_DENIED_NOT_ALWAYS;
                                ActivityCompat.requestPermissions(R2RequestPermissionActivity.this, new String[]{mPermission}, REQUEST_PERMISSION);
                            }
                        });
                        builder.setNegativeButton(getStringId(getApplicationContext(), "r2_as_dialog_cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.i(R2Constants.DEBUGGER.SDK_TAG, "at first explanation, user denied to show the second google permission dialog");
                                mCallbackType = -1;
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else if (REQUEST_AFTER_CHOOSE_ALWAYS_DENIED == flag) {
                        //check the showing sign
                        boolean isShowedSetting = SharedPreferenceUtil.getBoolean(getApplicationContext(), IS_SHOWING_SETTING + mPermission);
                        // The settings prompt is shown only once per permission while its pref
                        // stays set. After that, a denial finishes at once.
                        if (!isShowedSetting) {
                            SharedPreferenceUtil.putBoolean(getApplicationContext(), IS_SHOWING_SETTING + mPermission, true);
                        } else {
                            mCallbackType = -1;
                            finish();
                            return;
                        }

                        // This dialog has only a confirm button and can't be cancelled, so the
                        // only way out is the settings screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getStringId(getApplicationContext(), "r2_request_permission_explanation"));
                        builder.setPositiveButton(getStringId(getApplicationContext(), "r2_as_dialog_confirm"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.i(R2Constants.DEBUGGER.SDK_TAG, "after always denied, show the user the app setting");
                                Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else if (REQUEST_AFTER_DENIED_NOT_ALWAYS == flag) {
                        mCallbackType = -1;
                        finish();
                    }
                }
        }
    }

    /**
     * we check if the permission is granted or not after the setting Activity finish
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_SETTINGS) {
            // The settings screen's result code is not used; the permission's current state
            // decides the outcome.
            int granted = ContextCompat.checkSelfPermission(getApplicationContext(), mPermission);
            if (granted == PackageManager.PERMISSION_GRANTED) {
                Log.i(R2Constants.DEBUGGER.SDK_TAG, "onActivityResult is called, permission granted, permission = " + mPermission);
                mPermissions = new String[] {mPermission};
                mCallbackType = 1;
            } else {
                Log.i(R2Constants.DEBUGGER.SDK_TAG, "onActivityResult is called, permission denied");
                mCallbackType = -1;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(R2Constants.DEBUGGER.SDK_TAG, "R2RequestPermissionActivity onDestory() called");
        // Reporting happens here, so the callback runs only as the activity is destroyed, and only
        // for the outcome recorded last.
        if (mCallbackType == -1 && mCallback != null) {
            mCallback.onDenied();
        } else if (mCallbackType == 1 && mCallback != null) {
            mCallback.onGranted(mPermissions);
        }
    }

    /**
     * Looks up a string resource by name in the app's package at run time; getIdentifier returns 0
     * when the name is not found.
     */
    private int getStringId(Context context, String params) {
        return context.getResources().getIdentifier(params, "string",
                context.getPackageName());
    }
}
