// Stand-in for the Adjust SDK (an ad-attribution service, not rebuilt here): the install-referrer receiver
// that the SDK hands the referrer broadcast to. There is no attribution service to report to.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {

	public AdjustReferrerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
