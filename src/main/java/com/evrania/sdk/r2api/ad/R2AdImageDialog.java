/*
 * Loads an ad image off the main thread and shows it in a dialog over the calling activity.
 * showWithCallback runs loadAdImage on a new thread, then posts back to the UI thread. There it
 * either shows the dialog or calls callback.onCancel() at once. Both the back-key cancel and the
 * close button end in close(), which stores the show time through R2AdUtils before reporting
 * onCancel.
 */
package com.evrania.sdk.r2api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrania.sdk.common.utils.DimensionUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.network.NetworkImpl;

import org.json.JSONObject;

/**
 * The ad image the SDK server offers: {"recode":0,"data":{"image":url,"link":url,"width":..,"height":..,
 * "show":true}}. It shows when the server lets it and it was not shown in the last 24 hours; tapping it
 * opens the link. Closing it, or having nothing to show, calls callback.onCancel().
 */
public class R2AdImageDialog extends Dialog {

	private final R2AdImage mAdImage;
	private final R2AdCallback mCallback;

	private R2AdImageDialog(Activity act, R2AdImage adImage, R2AdCallback callback) {
		super(act, android.R.style.Theme_Translucent_NoTitleBar);
		mAdImage = adImage;
		mCallback = callback;
		// buildView reads mAdImage, so the fields must be set before the view is built.
		setContentView(buildView(act));
		// Only cancel(), such as the back key, reaches this listener; dismiss() from the close
		// button does not, so close() runs once per closing.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				close();
			}
		});
	}

	public static void showWithCallback(final Activity act, final R2AdCallback callback) {
		final Context appContext = act.getApplicationContext();
		// The network request and the download stay off the main thread; only the finished result
		// is handed to runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				final R2AdImage adImage = loadAdImage(appContext);
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null ad and a finishing activity both end in onCancel, so the caller
						// hears back once whichever way it goes.
						if (adImage == null || act.isFinishing()) {
							callback.onCancel();
						} else {
							new R2AdImageDialog(act, adImage, callback).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The ad image to show, downloaded, or null.
	 */
	private static R2AdImage loadAdImage(Context context) {
		// Any exception from the request, the JSON parsing or the download becomes null, so the
		// caller reports cancel.
		try {
			String response = NetworkImpl.simpleHttpGetRequest(R2RequestURL.AD_IMAGE.getUrl());
			// An empty response, or JSON whose "data" is missing or not an object, means no ad;
			// for example {"recode":1} gives null.
			JSONObject data = R2Checker.isStringNullOrEmpty(response) ? null : new JSONObject(response).optJSONObject("data");
			if (data == null) {
				return null;
			}
			R2AdImage adImage = new R2AdImage(context, data.optString("image"));
			adImage.linkUrl = data.optString("link");
			// A missing width or height keeps the value R2AdImage already holds; a missing "show"
			// counts as false.
			adImage.width = data.optInt("width", adImage.width);
			adImage.height = data.optInt("height", adImage.height);
			adImage.showingIt = data.optBoolean("show", false);
			if (!adImage.needToShowIt()) {
				return null;
			}
			adImage.loadImageAndSaveLocallyIfNeeded();
			// Without a saved local file buildView would have nothing to decode, so the ad is
			// dropped.
			return adImage.localSavedPath == null ? null : adImage;
		} catch (Exception e) {
			R2Logger.e("failed to get the ad image: " + e);
			return null;
		}
	}

	private View buildView(final Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(BitmapFactory.decodeFile(mAdImage.localSavedPath));
		imageView.setAdjustViewBounds(true);
		int maxWidth = DimensionUtil.getScreenWidth(context);
		imageView.setMaxWidth(maxWidth);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (R2Checker.isStringNotNullAndEmpty(mAdImage.linkUrl)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdImage.linkUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		// The image is as wide as the server says but no wider than the screen: a width of 1200 on
		// a 1080 screen gives 1080, and 600 gives 600. adjustViewBounds keeps the aspect ratio for
		// the wrapped height.
		root.addView(imageView, new LinearLayout.LayoutParams(Math.min(maxWidth, mAdImage.width), ViewGroup.LayoutParams.WRAP_CONTENT));

		Button closeButton = new Button(context);
		closeButton.setText("X");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				close();
			}
		});
		root.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/**
	 * Remembers the showing, so the image does not show again within 24 hours.
	 */
	private void close() {
		// The key is the image's original name, and the time is in seconds since the epoch, as
		// getNowTimestamp gives it.
		R2AdUtils.saveLatestTimestampForShowingAdImage(getContext(), mAdImage.originalImageName, R2AdUtils.getNowTimestamp());
		mCallback.onCancel();
	}
}
