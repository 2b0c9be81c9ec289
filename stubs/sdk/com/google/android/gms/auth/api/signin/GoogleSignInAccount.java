// Stand-in for Google Play services (a sign-in service, not rebuilt here): the signed-in account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

	private final String id;
	private final String displayName;

	public GoogleSignInAccount(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
