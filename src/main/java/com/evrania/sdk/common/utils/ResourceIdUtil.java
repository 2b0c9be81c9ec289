/*
 * Looks up resource ids by name in the app's package. Layouts, ids, strings and drawables go
 * through the shared ResourceIdHelper, while styles go straight to Resources.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

/**
 * Resource ids by name; 0 when the name is missing.
 */
public class ResourceIdUtil {

	public static int getLayoutId(Context context, String name) {
		return ResourceIdHelper.getInstance(context).getLayoutId(name);
	}

	public static int getId(Context context, String name) {
		return ResourceIdHelper.getInstance(context).getId(name);
	}

	public static int getStringId(Context context, String name) {
		return ResourceIdHelper.getInstance(context).getStringId(name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResourceIdHelper.getInstance(context).getDrawableId(name);
	}

	public static int getStyleId(Context context, String name) {
		// getIdentifier returns 0 when the package has no style of that name.
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
}
