/*
 * Shows a spinner dialog that blocks the screen. A centered ProgressBar sits in a transparent
 * FrameLayout, which is added to an AlertDialog that ignores touches outside it. The dialog is
 * returned so the caller can dismiss it.
 */
package com.evrania.sdk.r2api.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AlertDialogHelper {

	public static AlertDialog show(Activity act)
	{
		FrameLayout.LayoutParams wrapLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT
		);
		wrapLayoutParams.gravity = Gravity.CENTER;

		FrameLayout frameLayout = new FrameLayout(act.getApplicationContext());
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		frameLayout.setBackground(cd);

		ProgressBar progressBar = new ProgressBar(act.getApplicationContext());
		progressBar.setLayoutParams(wrapLayoutParams);
		frameLayout.addView(progressBar);

		AlertDialog alertDialog = new AlertDialog.Builder(act).create();
		// Only outside touches are blocked. setCancelable is left at its default, so the back key
		// can still cancel the dialog.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		// The frame is added only after show(), once the dialog has built its own content. The -1,
		// -1 params are MATCH_PARENT, so the frame fills the window and its CENTER gravity keeps
		// the spinner in the middle.
		alertDialog.addContentView(frameLayout, new ViewGroup.LayoutParams(-1, -1));

		return alertDialog;
	}

}
