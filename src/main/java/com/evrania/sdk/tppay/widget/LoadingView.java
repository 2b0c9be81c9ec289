/*
 * A full-screen translucent dialog that shows only a centered, tinted indeterminate progress
 * spinner. Whether the back key may cancel it is set at construction, and tapping outside never
 * dismisses it. canShow lets callers check the owning activity before calling show().
 */
package com.evrania.sdk.tppay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingView extends Dialog {

	/**
	 * Used only by canShow; the view tree is built with the application context instead.
	 */
	private Activity mAct;
	
	public LoadingView(Activity activity, boolean isCancelable) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mAct = activity;
		// The views use the application context, while the dialog window itself belongs to the
		// activity passed to super.
		initView(activity.getApplicationContext(), isCancelable);
	}

	public boolean canShow() {
		// Returns false for a null or finishing activity, since showing a dialog over a finishing
		// activity can fail.
		return !(mAct == null || mAct.isFinishing());
	}
	
	private void initView(Context context, boolean isCancelable) {
		setCanceledOnTouchOutside(false);
		// Controls only the back key, because outside touches are already switched off above.
		setCancelable(isCancelable);
		FrameLayout layout = buildLayout(context);
		layout.addView(buildLoadingView(context), buildLayoutParams());
		setContentView(layout);
	}

	private ProgressBar buildLoadingView(Context context) {
		ProgressBar progressBar = new ProgressBar(context);
		// SRC_IN keeps the spinner's shape and replaces its color with the given one.
		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#DE3F05"), PorterDuff.Mode.SRC_IN);//自定义加载框颜色
		return progressBar;
	}

	private FrameLayout.LayoutParams buildLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	private FrameLayout buildLayout(Context context) {
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.TRANSPARENT);
		return layout;
	}

}
