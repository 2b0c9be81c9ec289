/*
 * Show and dismiss contract for a progress indicator that reports when it is dismissed.
 */
package com.evrania.sdk.r2api.executor;

public interface R2ProgressView {
	
	public void show();
	public void dismiss();
	void setOnDismissListener(OnDismissListener onDismissListener);

	public interface OnDismissListener {
		public void onDismiss();
	}
}
