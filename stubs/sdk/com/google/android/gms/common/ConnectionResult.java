// Stand-in for Google Play services (a sign-in service, not rebuilt here): why a client could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}
