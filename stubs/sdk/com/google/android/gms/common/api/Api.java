// Stand-in for Google Play services (a sign-in service, not rebuilt here): an API handle that
// GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.common.api;

public final class Api<O> {
}
