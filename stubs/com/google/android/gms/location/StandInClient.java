/*
 * Part of the stand-in for Google Play services (the old LocationClient-era SDK is not served by any registry):
 * what the location clients share. connect() answers onConnected on the main thread, as the phone's service
 * answers once bound.
 */
package com.google.android.gms.location;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

abstract class StandInClient implements GooglePlayServicesClient {

	protected final GooglePlayServicesClient.ConnectionCallbacks callbacks;

	StandInClient(GooglePlayServicesClient.ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
	}
}
