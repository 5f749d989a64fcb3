/*
 * Stand-in for Google Play services' GooglePlayServicesClient (the old LocationClient-era SDK is not served by
 * any registry): the callbacks a client answers its connect() with.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	public interface ConnectionCallbacks {
		public void onConnected(Bundle connectionHint);

		public void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		public void onConnectionFailed(ConnectionResult result);
	}

	public void connect();

	public void disconnect();
}
