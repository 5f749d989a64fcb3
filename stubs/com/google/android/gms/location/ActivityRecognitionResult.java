/*
 * Stand-in for Google Play services' ActivityRecognitionResult (the old SDK is not served by any registry):
 * the result the phone's service puts into the intent it sends.
 */
package com.google.android.gms.location;

import android.content.Intent;

public class ActivityRecognitionResult {

	static final String EXTRA_ACTIVITY_TYPE = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

	protected final DetectedActivity mostProbable;

	protected ActivityRecognitionResult(DetectedActivity mostProbable) {
		this.mostProbable = mostProbable;
	}

	public static boolean hasResult(Intent intent) {
		return intent != null && intent.hasExtra(EXTRA_ACTIVITY_TYPE);
	}

	public static ActivityRecognitionResult extractResult(Intent intent) {
		return new ActivityRecognitionResult(new DetectedActivity(intent.getIntExtra(EXTRA_ACTIVITY_TYPE, DetectedActivity.UNKNOWN)));
	}

	public DetectedActivity getMostProbableActivity() {
		return mostProbable;
	}
}
