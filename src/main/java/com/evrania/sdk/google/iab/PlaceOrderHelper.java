/*
 * Asks the SDK server for an order cno for one R2PlaceOrder. It shows a cancellable loading view,
 * posts the order on a new thread and hands the reply to a Handler bound to the looper of the
 * thread that built this helper. That handler dismisses the view and turns the reply into
 * onSuccess(cno) or onError. Cancelling the view calls onCancel at once and sets a flag; the
 * worker checks the flag only after the request returns, and replies marked as cancelled are
 * dropped.
 */
package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.R2PlaceOrder;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.network.NetworkImpl;
import com.evrania.sdk.widget.R2LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderHelper {

	/**
	 * Message.what values: FINISH_FLAG replies are parsed, while CANCEL_FLAG replies are ignored
	 * by handleMessage.
	 */
	private static final int FINISH_FLAG = 1;
	private static final int CANCEL_FLAG = -1;
	private final String PLACE_ORDER_URL = "https://pay.gamevendor.example/payment/androidCheck";
	private Activity mAct;
	private R2PlaceOrder mPlaceOrder;
	private R2LoadingView mR2LoadingView;
	/**
	 * volatile because the cancel listener writes it on the UI thread and the worker thread reads
	 * it.
	 */
	private volatile boolean isLoadingViewCancelled;
	private InternalHandler mInternalHandler;
	private GoogleIabCallback<String> mPlaceOrderCallback;

	public PlaceOrderHelper(Activity act, R2PlaceOrder r2PlaceOrder) {
		super();
		this.mPlaceOrder = r2PlaceOrder;
		// The no-argument Handler binds to the current thread's Looper, so the constructor must
		// run on a thread that has one.
		this.mInternalHandler = new InternalHandler();
		this.mAct = act;
	}


	/**
	 * 向SDK服务器提交订单
	 * @param placeOrderCallback 提交订单回调
	 */
	public void placeOrderToSDKServer(GoogleIabCallback<String> placeOrderCallback){
		R2Logger.d("PlaceOrderHelper placeOrderToSDKServer(placeOrderCallback) is called");
		//显示“加载中”页面
		showLoading();
		mPlaceOrderCallback = placeOrderCallback;
		mInternalHandler.setPlaceOrderCallback(mPlaceOrderCallback);
		mInternalHandler.setR2LoadingView(mR2LoadingView);
		new Thread(new Runnable(){
			@Override
			public void run() {
				String response = NetworkImpl.doHttpPostRequest(R2RequestURL.onServer(PLACE_ORDER_URL), mPlaceOrder.toHttpParams());
				R2Logger.d("PlaceOrderHelper response : " + response);
				Message message = new Message();
				message.obj = response;
				//检查用户是否取消提交订单
				if (isLoadingViewCancelled) {
					R2Logger.d("user canceled placeorder");
					message.what = CANCEL_FLAG;
				} else {
					R2Logger.d("user finished placeorder");
					message.what = FINISH_FLAG;
				}
				mInternalHandler.sendMessage(message);
			}
		}).start();
	}



	/**
	 * 显示加载中页面
	 */
	private void showLoading(){
		mR2LoadingView = new R2LoadingView(mAct);
		mR2LoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isLoadingViewCancelled = true;
				if (mPlaceOrderCallback != null) {
					mPlaceOrderCallback.onCancel();
				}
			}
		});
		mR2LoadingView.show();
		// Reset after each show, so a new request on the same instance clears an earlier
		// cancellation.
		isLoadingViewCancelled = false;
	}




	/**
	 * 内部线程处理类
	 */
	private static class InternalHandler extends Handler{

		/**
		 * Being static, the handler holds no reference to the outer helper, so the callback and
		 * view are copied in before each request.
		 */
		private GoogleIabCallback<String> placeOrderCallback;
		private R2LoadingView r2LoadingView;

		public InternalHandler() {
			super();
		}

		public void setPlaceOrderCallback(GoogleIabCallback<String> placeOrderCallback) {
			this.placeOrderCallback = placeOrderCallback;
		}

		public void setR2LoadingView(R2LoadingView r2LoadingView) {
			this.r2LoadingView = r2LoadingView;
		}

		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			int flag = msg.what;
			//判断用户是否取消提交订单...
			if (FINISH_FLAG == flag) {
				handleResponse(response);
			}
		}

		/**
		 * 处理response,若为正常response则取出cno，异常则解析错误信息
		 * @param response 向SDK服务器获取cno返回的response
		 */
		private void handleResponse(String response) {
			//关闭"加载中"页面
			dismissLoading();
			// The loading view has just been dismissed, so it closes on every outcome below,
			// including a JSON failure.
			try {
				if (TextUtils.isEmpty(response)) {
					R2Logger.e("place order failed, response is null");
					if (placeOrderCallback != null) {
						placeOrderCallback.onError(new GoogleIabError(-2000, "response of placing order is null"));
					}
				} else {
					JSONObject responseJSON = new JSONObject(response);
					// -2222 marks a response with no "code"; it goes to onError with the
					// response's "msg". Other local error codes: -2000 for an empty response and
					// -2001 for unparsable JSON or a code 0 without "data".
					int code = responseJSON.optInt("code", -2222);
					//code 为 0 时表明提交订单操作完成
					if (code == 0) {
						JSONObject cnoJSON = responseJSON.getJSONObject("data");
						// optString returns an empty string when "data" has no "cno", and
						// onSuccess then receives that empty string.
						String cno = cnoJSON.optString("cno");
						R2Logger.d("place order success, cno : " + cno);
						//请求成功,返回cno
						if (placeOrderCallback != null) {
							placeOrderCallback.onSuccess(cno);
						}
					} else {
						//解析错误返回的错误信息。
						String msg = responseJSON.optString("msg");
						R2Logger.d("place order error, msg : " + msg);
						if (placeOrderCallback != null) {
							placeOrderCallback.onError(new GoogleIabError(code, msg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				R2Logger.e("parse response of placing order occurs the exception, msg : " + e.getLocalizedMessage());
				if (placeOrderCallback != null) {
					placeOrderCallback.onError(new GoogleIabError(-2001, e.getLocalizedMessage()));
				}
			}
		}

		/**
		 * 关闭“加载中”页面
		 */
		private void dismissLoading() {
			// Null only when no request has set a view on this handler.
			if (r2LoadingView != null) {
				r2LoadingView.dismiss();
			}
		}
	}

}
