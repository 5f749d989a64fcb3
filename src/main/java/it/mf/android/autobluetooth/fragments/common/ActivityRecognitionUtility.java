/*
 * Turns periodic activity-recognition updates to ActivityRecognitionIntentService on or off
 * through one shared callback object and static state. connect and unregister each build a new
 * client, set shallRequest to say which action is wanted, and start connecting. onConnected then
 * requests or removes updates, disconnects and drops the client. While a connection is pending,
 * isConnecting makes both entry points ignore further calls rather than queue them. Both also do
 * nothing when Driving.loadAll returns no entries.
 */
package it.mf.android.autobluetooth.fragments.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.ActivityRecognitionClient;

import it.mf.android.autobluetooth.ActivityRecognitionIntentService;
import it.mf.android.autobluetooth.data.Driving;

public class ActivityRecognitionUtility implements
GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Update interval in milliseconds: 1000 * 30 = 30,000.
	 */
	protected static final int ACTIVITY_RECOGNITION_INTERVAL = 1000 * 30; // 30 seconds

	
	
	/**
	 * This single instance is the connection and failure listener for every client created here.
	 */
	protected static final  ActivityRecognitionUtility instance = new ActivityRecognitionUtility();

	protected static boolean isConnecting = false;
	protected static ActivityRecognitionClient activityRecognitionClient=null;
	
	/**
	 * Only the first context passed in is kept, and it is later used to build the PendingIntent.
	 */
	protected static Context con = null;
	
	protected static boolean shallRequest = true;
	
	/**
	 * Built once and reused, so removing updates targets the same PendingIntent that was used to
	 * request them.
	 */
	protected static PendingIntent mActivityRecognitionPendingIntent = null;

	public static void unregister(Context context){
		if (con == null) {
			con = context;
		}
		if (!isConnecting) {
			if (Driving.loadAll(context).length > 0) {
				// False means that onConnected removes updates instead of requesting them.
				shallRequest = false;
				activityRecognitionClient = new ActivityRecognitionClient(context, instance, instance);
				activityRecognitionClient.connect();
				isConnecting = true;
			}
		}
	}
	public static void connect(Context context){
		if (con == null) {
			con = context;
		}
		if (!isConnecting) {
			if (Driving.loadAll(context).length > 0) {
				shallRequest = true;
				activityRecognitionClient = new ActivityRecognitionClient(context, instance, instance);
				
				activityRecognitionClient.connect();
				isConnecting = true;
			}
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
		isConnecting = false;
	}
	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			if (mActivityRecognitionPendingIntent == null) {
				Intent intent = new Intent(con, ActivityRecognitionIntentService.class);

				mActivityRecognitionPendingIntent = PendingIntent.getService(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// Holds the choice made by whichever entry point last started a connection.
			if (shallRequest) {
				activityRecognitionClient.requestActivityUpdates(ACTIVITY_RECOGNITION_INTERVAL, mActivityRecognitionPendingIntent);
			} else {
				activityRecognitionClient.removeActivityUpdates(mActivityRecognitionPendingIntent);
			}
			activityRecognitionClient.disconnect();
			activityRecognitionClient = null;
		} finally {
			// Runs even if the request throws, so a later call can connect again.
			isConnecting = false;
		}

	}
	@Override
	public void onDisconnected() {
		isConnecting = false;
	}

}
