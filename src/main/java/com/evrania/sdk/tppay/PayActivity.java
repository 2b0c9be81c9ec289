/*
 * Hosts a payment web page and reports one result code and message to a PayCallback held in a
 * static field. pay stores the callback and starts the activity with the URL and title as extras.
 * onCreate builds the title bar, progress bar and WebView in setupViews, then loads the URL. The
 * page reports a result through the JavaScript-exposed callback method; the close icon, or the
 * back key with no history left, reports cancellation. Both go through doCallback, which notifies
 * and finishes. Once the completion page finishes loading, the back key is ignored and the title
 * bar is hidden.
 */
package com.evrania.sdk.tppay;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.tppay.callback.PayCallback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.DimensionUtil;
import com.evrania.sdk.common.utils.ResourceIdUtil;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Show webview for R2CodaPay
 *
 */
public class PayActivity extends Activity {

	private static final String LOG_TAG = "r2_sdk";
	private static final String PAYMENT_TYPE = "paymenttype";
	private static final String PAYMENT_URL = "paymenturl";
	/**
	 * Shared by every instance and set by pay before the activity starts, so a later pay call
	 * replaces the callback an open activity will report to.
	 */
	private static PayCallback cb;

	private RelativeLayout titlePanel;
	private ImageView cancelIv;
	private ImageView deleteIv;
	private LinearLayout mainLayout;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView titleTv;
	/**
	 * Only set in onPageFinished; once true, onBackPressed does nothing.
	 */
	private boolean isPendingOrCompleted;

	public static void pay(final Context con, String url, String payway, PayCallback callback) {
		R2Logger.d("PayActivity pay() called");
		cb = callback;
		Intent intent = new Intent(con, PayActivity.class);
		intent.putExtra(PAYMENT_URL, url);
		intent.putExtra(PAYMENT_TYPE, payway);
		// Required because con may be a non-Activity context; R2TPPayAPI passes the application
		// context here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(LOG_TAG, "PayActivity - onCreate() called");
		mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		Intent startIntent = this.getIntent();
		// With no intent the activity finishes without notifying the callback.
		if (startIntent == null) {
			finish();
		} else {
			String title = startIntent.getStringExtra(PAYMENT_TYPE);
			String requestUrl = startIntent.getStringExtra(PAYMENT_URL);
			// Must run before loadUrl because it creates mWebView. The title extra must be
			// non-null because setupViews uppercases it.
			setupViews(title);
			setContentView(mainLayout);
			/*
			 * request url
			 */
			Log.e(LOG_TAG, "PayActivity - requestUrl = " + requestUrl);
			mWebView.loadUrl(requestUrl);
		}
	}

	private void setupViews(String title){
		titlePanel = new RelativeLayout(this);
		titlePanel.setBackgroundColor(Color.parseColor("#DE3F05"));
		cancelIv = new ImageView(this);
		cancelIv.setBackgroundResource(ResourceIdUtil.getDrawableId(getBaseContext(), "r2_pay_return_arrow"));
		deleteIv = new ImageView(this);
		deleteIv.setBackgroundResource(ResourceIdUtil.getDrawableId(getBaseContext(), "r2_pay_cancel_icon"));
		// Each icon is 20dp square with 10dp margins, which fits the 40dp bar exactly: 10 + 20 +
		// 10.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(getBaseContext(), 20), DimensionUtil.dip2px(getBaseContext(), 20));
		rlp.setMargins(DimensionUtil.dip2px(getBaseContext(), 10), DimensionUtil.dip2px(getBaseContext(), 10), DimensionUtil.dip2px(getBaseContext(), 10), DimensionUtil.dip2px(getBaseContext(), 10));
		cancelIv.setLayoutParams(rlp);
		cancelIv.setClickable(true);
		cancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		RelativeLayout.LayoutParams rlp_delete = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(getBaseContext(), 20), DimensionUtil.dip2px(getBaseContext(), 20));
		// Pins the close icon to the right edge; the back arrow keeps the default top-left
		// position.
		rlp_delete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp_delete.setMargins(DimensionUtil.dip2px(getBaseContext(), 10), DimensionUtil.dip2px(getBaseContext(),10), DimensionUtil.dip2px(getBaseContext(), 10), DimensionUtil.dip2px(getBaseContext(),10));
		deleteIv.setLayoutParams(rlp_delete);
		deleteIv.setClickable(true);
		deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCallback(-404, "cancelled");
			}
		});

		titleTv = new TextView(this);
		RelativeLayout.LayoutParams rlp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTv.setLayoutParams(rlp_title);
		// Locale.US keeps the uppercasing independent of the device locale, where rules such as
		// Turkish dotted i would change letters.
		titleTv.setText(title.toUpperCase(Locale.US));
		titleTv.setTextColor(Color.BLACK);
		TextPaint paint = titleTv.getPaint();
		paint.setFakeBoldText(true);

		titlePanel.addView(cancelIv);
		titlePanel.addView(deleteIv);
		titlePanel.addView(titleTv);

		mainLayout.addView(titlePanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(getBaseContext(),40)));
		// The horizontal style draws a filled bar. A max of 100 matches the 0 to 100 values
		// WebChromeClient passes to onProgressChanged.
		mProgressBar = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		mProgressBar.setBackgroundColor(Color.parseColor("#ffffffff"));

		mainLayout.addView(mProgressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(getBaseContext(),3)));


		mWebView = new WebView(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setAllowFileAccess(false);
		settings.setSupportMultipleWindows(true);
		// Raises the minimum font size 8 points above the WebView default.
		settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);

		mWebView.setWebViewClient(wvClient);
		mWebView.setWebChromeClient(wcClient);
		// Lets page scripts call this activity's @JavascriptInterface methods, here callback,
		// under the given name.
		mWebView.addJavascriptInterface(this, "R2CodaPaySdk");
		mainLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onBackPressed() {
		// Back steps through WebView history first and reports code -404 with "cancelled" only
		// when no history is left.
		if ( !isPendingOrCompleted ){
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			}else{
				doCallback(-404, "cancelled");
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * JS 回调，通知上层支付结果
	 */
	@JavascriptInterface
	public void callback(String resultInJsonFormat) {
		Log.e(LOG_TAG, "R2PaySdk.callback called - " + resultInJsonFormat);

		// These defaults are reported when the string is null or empty, fails to parse, or lacks a
		// key. For example, {"code":0,"msg":"ok"} gives (0, "ok"), while "{}" gives (-505,
		// "unknown").
		int code = -505;
		String msg = "unknown";
		if (resultInJsonFormat != null && !"".equals(resultInJsonFormat)) {
			try {
				JSONObject json = new JSONObject(resultInJsonFormat);
				if (json != null) {
					code = json.optInt("code", -505);
					msg  = json.optString("msg", "unknown");
					Log.i(LOG_TAG, "CodaPay Return Result = [ code = " + code + ",msg = " + msg + "]");
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "R2PaySdk.callback called - " + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		doCallback(code, msg);
	}

	/**
	 * Notifies the callback when one is set, then always finishes, so every exit path through here
	 * closes the activity.
	 */
	public void doCallback(int code, String msg) {
		Log.d(LOG_TAG, "code = " + code + ", msg = " + msg);
		if (cb != null) {
			cb.callback(code, msg);
		}
		finish();
	}

	public WebViewClient wvClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(LOG_TAG, "shouldOverrideUrlLoading, url = " + url);

			boolean result = false;

			// URLs starting with "sms" go to a messaging app via ACTION_SENDTO. Returning true
			// stops the WebView from loading them; any other URL returns false and loads in place.
			if (url.startsWith("sms")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app takes the message, as on a tablet without SMS.
					e.printStackTrace();
				}
				result = true;
			}
			return  result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e(LOG_TAG, "onPageStarted start to load - " + url);
			// The bar is reset to 0 and shown on each page start and hidden again in
			// onPageFinished.
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(0);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e(LOG_TAG, "finish loading - " + url);
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			// A substring test, so the completion page matches on any scheme or query string. The
			// hidden title bar also removes the close icon.
			if ( url.contains("://m.evrania.com/codapay/Complete.php") ){
				isPendingOrCompleted = true;
				titlePanel.setVisibility(View.GONE);
			}
		}

	};

	public WebChromeClient wcClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(newProgress);
			}

			// Only logs; hiding the bar is left to onPageFinished.
			if (newProgress == 100) {
				Log.e(LOG_TAG, "loading progress is done");
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String sourceInfo = consoleMessage.message();
			Log.e(LOG_TAG, "onConsoleMessage = " + sourceInfo);
			// Returning true marks the console message as handled, so the WebView does not log it
			// itself.
			return true;
		}

	};

}
