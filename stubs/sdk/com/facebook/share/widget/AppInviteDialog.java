// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the app invite dialog; see
// FacebookDialogBase for how the host answers it.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteDialog.Result> {

	public static final String ACTION = "com.facebook.APP_INVITE";

	public AppInviteDialog(Activity activity) {
		super(activity, ACTION, 64213);
	}

	public static boolean canShow() {
		return true;
	}

	public void show(AppInviteContent content) {
		showContent(content.toBundle());
	}

	@Override
	Result toResult(Bundle extras) {
		return new Result(extras);
	}

	public static final class Result {

		private final Bundle data;

		Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}
}
