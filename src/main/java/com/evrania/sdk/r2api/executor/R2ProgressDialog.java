/*
 * Shows an AlertDialog that holds only a spinner on a transparent background. The dialog's
 * dismissal is passed on to the listener set through setOnDismissListener.
 */
package com.evrania.sdk.r2api.executor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class R2ProgressDialog implements R2ProgressView{
	
	private AlertDialog mAlertDialog;
	private OnDismissListener mOnDismissListener;
	private FrameLayout mFrameLayout;
	
	public R2ProgressDialog(Activity act) {
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its own size in the middle of the
        // full-size frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
        mFrameLayout = new FrameLayout(act . getApplicationContext());
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT); 
        mFrameLayout.setBackground(colorDrawable);
        ProgressBar progressBar = new ProgressBar(act . getApplicationContext());  
        progressBar.setLayoutParams(params);
        mFrameLayout.addView(progressBar);
        
        // The dialog is only created here; the spinner frame is attached in show().
        mAlertDialog = new AlertDialog.Builder(act).create();
	}

	@Override
	public void show() {
		
		// Registered again on every show. It reads mOnDismissListener when the dismiss happens, so
		// a listener set after show() is still called.
		mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mOnDismissListener != null) {
					mOnDismissListener.onDismiss();
				}
			}
		});
		// Outside touches do nothing. That leaves dismiss() or a back-key cancel, and the dialog
		// reports both through the dismiss listener above.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
        // Added after the first show(), once the dialog's window content exists; a dialog shown
        // again still holds it.
        if (mFrameLayout.getParent() == null) {
            mAlertDialog.addContentView(mFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
	}

	@Override
	public void dismiss() {
		// Guarded, so a second dismiss, or one before show(), does nothing.
		if(mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		
		mOnDismissListener = onDismissListener;
	}

}
