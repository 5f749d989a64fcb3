/*
 * Stand-in for Google Play services' ActivityRecognitionClient (the old SDK is not served by any registry): the
 * phone's activity recognition, plainly. It keeps the PendingIntent that updates are requested for, and
 * detectActivity() plays the phone's part: it fires that PendingIntent with a result of the given kind.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient;

public class ActivityRecognitionClient extends StandInClient {

	/** Where the phone's service sends its results; null while no updates are requested. */
	public static PendingIntent requestedUpdates = null;

	public ActivityRecognitionClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		super(callbacks);
	}

	public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
		requestedUpdates = callbackIntent;
	}

	public void removeActivityUpdates(PendingIntent callbackIntent) {
		requestedUpdates = null;
	}

	/** The phone's part: it recognizes what the user is doing. */
	public static void detectActivity(Context context, int activityType) throws PendingIntent.CanceledException {
		requestedUpdates.send(context, 0, new Intent().putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_TYPE, activityType));
	}
}
