/*
 * Reacts to activity-recognition results delivered by intent, and only while at least one Driving
 * trigger is stored. A vehicle result marks the first stored Driving as triggered. On-foot,
 * bicycle or still results call Triggered.removeDriving. Any other activity kind, and any intent
 * without a result, changes nothing.
 */
package it.mf.android.autobluetooth;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.data.Triggered;

/**
 * Receives the activity updates requested by ActivityRecognitionUtility
 */
public class ActivityRecognitionIntentService extends IntentService {

	public ActivityRecognitionIntentService() {
		super("ActivityRecognitionIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Driving[] drivings = Driving.loadAll(this);
		if (ActivityRecognitionResult.hasResult(intent) && drivings.length > 0) {
			Triggered triggered = Triggered.getInstance();
			switch (ActivityRecognitionResult.extractResult(intent).getMostProbableActivity().getType()) {
				case DetectedActivity.IN_VEHICLE:
					triggered.setTriggered(this, drivings[0]);
					break;
				case DetectedActivity.ON_FOOT:
				case DetectedActivity.ON_BICYCLE:
				case DetectedActivity.STILL:
					triggered.removeDriving(this);
					break;
			}
		}
	}
}
