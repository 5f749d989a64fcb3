/*
 * Stand-in for Google Play services' ConnectionResult (the old LocationClient-era SDK is not served by any
 * registry): the failure a client reports; the stand-in clients never fail, so it carries nothing.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
