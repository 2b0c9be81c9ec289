package com.evrania.sdk.google.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Implemented by a host Application that wants the signed-in GoogleApiClient.
 */
public interface R2IApplication {

	void setGoogleApiClient(GoogleApiClient googleApiClient);
}
