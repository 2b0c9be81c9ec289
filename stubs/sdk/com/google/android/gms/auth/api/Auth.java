// Stand-in for Google Play services (a sign-in service, not rebuilt here). The sign-in intent goes to the
// host, which answers it the way the account picker would: extras "id", "displayName" and "statusCode"
// (0 success, 12501 cancelled); a result with no data gives no sign-in result.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_DISPLAY_NAME = "displayName";
	public static final String EXTRA_STATUS_CODE = "statusCode";

	public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();

	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

	public static final class GoogleSignInApi {

		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent(ACTION_SIGN_IN);
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			if (data == null) {
				return null;
			}
			int statusCode = data.getIntExtra(EXTRA_STATUS_CODE, 0);
			String id = data.getStringExtra(EXTRA_ID);
			if (statusCode == 0 && id != null) {
				return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME)), new Status(0, "success"));
			}
			return new GoogleSignInResult(null, new Status(statusCode == 0 ? 8 : statusCode, "sign in failed"));
		}
	}
}
