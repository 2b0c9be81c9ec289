/*
 * A full-screen translucent dialog that shows only a centered, tinted indeterminate progress
 * spinner. Tapping outside does not dismiss it, but cancelability is never changed, so the back
 * key still cancels it.
 */
package com.evrania.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class R2LoadingView extends Dialog {

	public R2LoadingView(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The views use the application context, while the dialog window belongs to the activity
		// passed to super.
		initView(activity.getApplicationContext());
	}

	private void initView(Context context) {
		// Only outside touches are blocked; setCancelable is never called, so the Dialog default
		// of cancelable stays in effect.
		setCanceledOnTouchOutside(false);
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#DE3F05"), PorterDuff.Mode.SRC_IN);//自定义加载框颜色
		layout.addView(progressBar, lp);
		setContentView(layout);
	}

}
