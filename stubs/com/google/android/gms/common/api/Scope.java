// Stand-in for Google Play services' Scope: names an access scope for GoogleApiClient.Builder.addScope
package com.google.android.gms.common.api;

public final class Scope {
}
