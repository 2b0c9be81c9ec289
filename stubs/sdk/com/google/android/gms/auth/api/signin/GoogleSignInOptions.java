// Stand-in for Google Play services (a sign-in service, not rebuilt here): the stand-in sign-in grants
// every scope, so the options hold none.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	public static final class Builder {

		public Builder(GoogleSignInOptions options) {
		}

		public Builder requestScopes(Scope scope, Scope... more) {
			return this;
		}

		public GoogleSignInOptions build() {
			return DEFAULT_SIGN_IN;
		}
	}
}
