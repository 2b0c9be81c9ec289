/*
 * Converts dp to pixels and gives the screen size in pixels from DeviceUtil.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving
		// 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return DeviceUtil.getScreenWidthInPixel(context);
	}

	public static int getScreenHeight(Context context) {
		return DeviceUtil.getScreenHeightInPixel(context);
	}
}
