// Stand-in for Google Play services' Plus API (a sign-in service, not rebuilt here): only its API handle.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {

	public static final Api<Object> API = new Api<Object>();
}
