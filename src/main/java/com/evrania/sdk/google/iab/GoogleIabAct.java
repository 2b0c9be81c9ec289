/*
 * The callback goes into a static field and the order details into Intent extras. onCreate records
 * the cno, and with internal tracking also the adjust data, then sets up IabHelper and launches
 * the purchase. A successful purchase is reported to the order server on a worker thread, then
 * consumed on the UI thread. The cno record is deleted once consumption finishes. Each ending path
 * calls one of the three quit methods, which call the game back and finish.
 */
package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoggerHelper;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.GooglePayLoad;
import com.evrania.sdk.google.iab.entity.NotifyResult;
import com.evrania.sdk.google.iab.entity.R2AdjustData;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.gutils.IabHelper;
import com.evrania.sdk.google.iab.gutils.IabResult;
import com.evrania.sdk.google.iab.gutils.Purchase;
import com.evrania.sdk.tppay.utils.DeviceInfoUtil;

/**
 * Runs one Google Play purchase for an order (cno) of the order server: buys the product, reports the
 * purchase to the order server, consumes it and calls the game back, then finishes. The cno is stored
 * first, so that a purchase left unconsumed is found again by the next R2GoogleIabApi.init.
 */
public class GoogleIabAct extends Activity {

    /**
     * Request code given to launchPurchaseFlow. onActivityResult lets mHelper claim the results
     * that carry it.
     */
    private static final int RC_REQUEST = 10001;
    private static final String EXTRA_INTERNAL_TRACK = "internal_track";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_CNO = "cno";
    private static final String EXTRA_ADJUST_TOKEN = "adjust_token";
    private static final String EXTRA_ADJUST_AMOUNT = "adjust_amount";

    /**
     * Static because it does not travel in the Intent. A second start before this purchase ends
     * replaces it, and the first purchase then reports to the newer callback.
     */
    private static GoogleIabCallback<GoogleIabResult> mCallback;

    private IabHelper mHelper;
    private boolean internalTrack;
    private String userId;
    private String productId;
    private String cno;

    public static void start(Context context, boolean internalTrack, String userId, String productId, String cno,
            String adjustTrackToken, double adjustTrackAmount, GoogleIabCallback<GoogleIabResult> callback) {
        mCallback = callback;
        Intent intent = new Intent(context, GoogleIabAct.class);
        intent.putExtra(EXTRA_INTERNAL_TRACK, internalTrack);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_CNO, cno);
        intent.putExtra(EXTRA_ADJUST_TOKEN, adjustTrackToken);
        intent.putExtra(EXTRA_ADJUST_AMOUNT, adjustTrackAmount);
        // NEW_TASK lets an application context start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        internalTrack = intent.getBooleanExtra(EXTRA_INTERNAL_TRACK, false);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        productId = intent.getStringExtra(EXTRA_PRODUCT_ID);
        cno = intent.getStringExtra(EXTRA_CNO);

        // Written before billing setup begins, so the cno is on record however far the flow gets.
        // consumeAndQuit deletes it.
        new CnoDbHelper(this).insertCno(cno);
        // Adjust data is kept only with internal tracking. The amount falls back to 0 when the
        // extra is missing.
        if (internalTrack) {
            R2AdjustData adjustData = new R2AdjustData();
            adjustData.setProductId(productId);
            adjustData.setTrackToken(intent.getStringExtra(EXTRA_ADJUST_TOKEN));
            adjustData.setTrackAmount(intent.getDoubleExtra(EXTRA_ADJUST_AMOUNT, 0));
            new AdjustDataDbHelper(this).insertNewAdjustData(adjustData);
        }

        mHelper = new IabHelper(this);
        mHelper.enableDebugLogging(R2LoggerHelper.getInstance().isDebugOn());
        // Setup is asynchronous, so the purchase is launched from its listener. A failed setup
        // ends with the setup's response code and message.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    quitOnError(new GoogleIabError(result.getResponse(), result.getMessage()));
                } else {
                    // The payload built by GooglePayLoad.toJSONStr from the user id and cno
                    // travels inside the purchase.
                    mHelper.launchPurchaseFlow(GoogleIabAct.this, productId, RC_REQUEST, mPurchaseFinishedListener,
                            GooglePayLoad.toJSONStr(userId, cno));
                }
            }
        });
    }

    /**
     * A field initialiser, so the listener exists before onCreate's setup callback passes it to
     * launchPurchaseFlow.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            R2Logger.i("purchase finished: " + result.getResponse() + " " + result.getMessage());
            // A success without a Purchase falls through to the error branch. IabHelper's own
            // cancel code and Play's user-cancel response both count as a cancel.
            if (result.isSuccess() && purchase != null) {
                reportPurchase(purchase);
            } else if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED
                    || result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                quitOnCancel();
            } else {
                quitOnError(new GoogleIabError(result.getResponse(), result.getMessage()));
            }
        }
    };

    /**
     * Reports the purchase off the main thread; a report the server did not answer is stored and resent
     * by GoogleIabOrdersHandler. Then the purchase is consumed.
     */
    private void reportPurchase(final Purchase purchase) {
        // The application context is used because the thread may outlive the activity.
        final Context appContext = getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                R2PayResult payResult = new R2PayResult(appContext, purchase.getSku(), userId,
                        DeviceInfoUtil.getGameid(appContext), cno, purchase.getOrderId(), purchase.getOriginalJson(),
                        purchase.getSignature(), DeviceInfoUtil.getAdref(appContext), "n");
                // A network call, hence the worker thread. If the server gave no answer, the
                // result is stored and the resend pass started. If it answered valid and internal
                // tracking is on, adjust is notified. An answered-but-invalid result only changes
                // the final callback.
                final NotifyResult notifyResult = PayResultSender.notifySdkServerFirstTime(payResult, appContext);
                if (!notifyResult.isSuccss()) {
                    new PayResultDbHelper(appContext).insertNewPayResult(payResult);
                    GoogleIabOrdersHandler.start(appContext);
                } else if (internalTrack && notifyResult.isValid()) {
                    PayResultSender.notifyAdjust(productId, userId, appContext);
                }
                // Consumption follows whatever the report's outcome, including when the report was
                // only stored for resending.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        consumeAndQuit(purchase, notifyResult);
                    }
                });
            }
        }.start();
    }

    private void consumeAndQuit(final Purchase purchase, final NotifyResult notifyResult) {
        mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase p, IabResult result) {
                // Runs whatever the consume result is, so the cno record is always removed here
                // and the callback depends only on notifyResult.
                new CnoDbHelper(getApplicationContext()).deleteCno(cno);
                // SUCCESS_BUT_INVALID ends with error -3. Any other result, including an
                // unanswered report, ends as a success.
                if (notifyResult == NotifyResult.SUCCESS_BUT_INVALID) {
                    quitOnError(new GoogleIabError(-3, "the order server found the purchase invalid"));
                } else {
                    quitOnSuccess(new GoogleIabResult(purchase.getSku(), cno, purchase.getOrderId()));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IabHelper sees the result first. Only results it does not claim, or any that arrive
        // after onDestroy set mHelper to null, go to the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after dispose makes onActivityResult skip the helper.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Each quit method accepts a null callback and always finishes the activity.
     */
    private void quitOnSuccess(GoogleIabResult result) {
        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
        finish();
    }

    private void quitOnCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
        finish();
    }

    private void quitOnError(GoogleIabError error) {
        if (mCallback != null) {
            mCallback.onError(error);
        }
        finish();
    }
}
