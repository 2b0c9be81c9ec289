package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.Context;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.R2PlaceOrder;
import com.evrania.sdk.common.utils.R2Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * R2平台Google iab支付功能接入类
 * 
 */
public class R2GoogleIabApi {

    public static boolean IS_GOOGLE_IAB_DEBUG_ON = true;

    /**
     * Init iab module
     * 
     * @param context
     *            , Activity or Application
     */
    public static void init(Context context) {
        if (context != null) {
            // do some init
            IS_GOOGLE_IAB_DEBUG_ON = true;
            // resubmit the miss order
            new IabResubmitOrderHelper(context).resubmitOrder();
            // init orders handler
            GoogleIabOrdersHandler.start(context.getApplicationContext());
        }
    }

    /**
     * This method will start a Activity, and activity will auto start do google
     * iab pay, this method do internal adjust track
     * 
     * @param act
     *            , replogin act
     * @param productId
     *            , productId
     * @param serverId
     *            , serverId
     * @param userId
     *            , userId
     * @param roleId
     *            , roleId
     * @param mobileTransId
     *            , mobileTransId
     * @param adjustTrackToken
     *            , adjust_token
     * @param adjustTrackAmount
     *            , adjust_amount
     * @param callback
     *            , the pay result callback
     */
    public static void doIabPayInternalTrack(final Activity act, final String productId, final String serverId,
            final String userId, String roleId, final String mobileTransId, final String adjustTrackToken,
            final double adjustTrackAmount, final GoogleIabCallback<GoogleIabResult> callback) {
        R2Logger.d("doIabPayInternalTrack is called, productId : " + productId + ", serverId : " + serverId
                + ", userId : " + userId + ", roleId : " + roleId + ", mobileTransId : " + mobileTransId
                + ", adjustTrackToken : " + adjustTrackToken + ", adjustTrackAmount : " + adjustTrackAmount);
        if (act != null && callback != null) {
            // place order to sdk server.
            R2PlaceOrder r2PlaceOrder = new R2PlaceOrder(act.getApplicationContext(), productId, userId, serverId,
                    mobileTransId, roleId);
            PlaceOrderHelper placeHelper = new PlaceOrderHelper(act, r2PlaceOrder);
            placeHelper.placeOrderToSDKServer(new GoogleIabCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    R2Logger.d("onsuccess called, cno = " + result + " THREAD = "
                            + Thread.currentThread().getId());
                    doInternalIabPay(act.getApplicationContext(), true, userId, productId, result, adjustTrackToken,
                            adjustTrackAmount, callback);

                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onError(GoogleIabError error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * This method will start a Activity, and activity will auto start do google
     * iab pay, This method use external adjust track.
     * 
     * @param act
     *            , replogin act
     * @param productId
     *            , productId
     * @param serverId
     *            , serverId
     * @param userId
     *            , userId
     * @param roleId
     *            , roleId
     * @param mobileTransId
     *            , mobileTransId
     * @param adjustTrackToken
     *            , adjust_token
     * @param adjustTrackAmount
     *            , adjust_amount
     * @param callback
     *            , the pay result callback
     */
    public static void doIabPayExternalTrack(final Activity act, final String productId, final String serverId,
            final String userId, String roleId, final String mobileTransId, final String adjustTrackToken,
            final double adjustTrackAmount, final GoogleIabCallback<GoogleIabResult> callback) {
        R2Logger.d("doIabPayExternalTrack is called, productId : " + productId + ", serverId : " + serverId
                + ", userId : " + userId + ", roleId : " + roleId + ", mobileTransId : " + mobileTransId
                + ", adjustTrackToken : " + adjustTrackToken + ", adjustTrackAmount : " + adjustTrackAmount);
        if (act != null && callback != null) {
            R2Logger.d("doIabPayExternalTrack called, THREAD = " + Thread.currentThread().getId());
            // place order to sdk server.
            R2PlaceOrder r2PlaceOrder = new R2PlaceOrder(act.getApplicationContext(), productId, userId, serverId,
                    mobileTransId, roleId);
            PlaceOrderHelper placeHelper = new PlaceOrderHelper(act, r2PlaceOrder);
            placeHelper.placeOrderToSDKServer(new GoogleIabCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    R2Logger.d("onsuccess called, cno = " + result + " THREAD = "
                            + Thread.currentThread().getId());
                    doInternalIabPay(act.getApplicationContext(), false, userId, productId, result, adjustTrackToken,
                            adjustTrackAmount, callback);

                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onError(GoogleIabError error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * This method will start a Activity, and activity will auto start do google
     * iab pay
     * 
     * @param context
     *            , Activity or Service
     * @param internalTrack
     *            , whether use internal adjust track
     * @param userId
     *            , userId
     * @param productId
     *            , productId
     * @param cno
     *            , cno
     * @param adjustTrackToken
     *            , adjust_token
     * @param adjustTrackAmount
     *            , adjust_amount
     * @param callback
     *            , the pay result callback
     * 
     */
    private static void doInternalIabPay(Context context, boolean internalTrack, String userId, String productId,
            String cno, String adjustTrackToken, double adjustTrackAmount, final GoogleIabCallback<GoogleIabResult> callback) {
        GoogleIabAct.start(context, internalTrack, userId, productId, cno, adjustTrackToken, adjustTrackAmount,
                callback);
    }

    /**
     * 异步的获取多个商品的详情
     * 
     * @param context
     *            , Activity or Service
     * @param productIDs
     *            , 商品ID
     * @param callback
     */
    public static void getIabProducts(Context context, ArrayList<String> productIDs,
            GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
        if (context != null && callback != null) {
            R2Logger.d("getIabProducts called, THREAD = " + Thread.currentThread().getId());
            GetIabProductsHelper getIabProductsHelper = new GetIabProductsHelper(context, productIDs, callback);
            getIabProductsHelper.execute();
        }
    }
}
