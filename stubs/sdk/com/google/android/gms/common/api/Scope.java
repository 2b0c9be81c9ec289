// Stand-in for Google Play services (a sign-in service, not rebuilt here): an OAuth scope; the stand-in
// sign-in grants every scope.
package com.google.android.gms.common.api;

public final class Scope {

	public Scope(String uri) {
	}
}
