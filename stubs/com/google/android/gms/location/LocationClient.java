/*
 * Stand-in for Google Play services' LocationClient (the old SDK is not served by any registry): the phone's
 * geofencing service, plainly. It keeps each registered fence with the PendingIntent it fires, reports every
 * registration a success, and crossGeofence() plays the phone's part: it fires that PendingIntent with the
 * fence's request id, which getTriggeringGeofences() reads back (null for an intent that names no fence, as
 * the phone's error intent).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationClient extends StandInClient {

	public interface OnAddGeofencesResultListener {
		public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
	}

	protected static final String EXTRA_REQUEST_IDS = "com.google.android.location.intent.extra.geofence_list";

	/** The fences the phone's service holds, by request id. */
	public static final Map<String, PendingIntent> registeredGeofences = new LinkedHashMap<String, PendingIntent>();

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		// The context and failure listener are ignored, and this stub never fails.
		super(callbacks);
	}

	public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, OnAddGeofencesResultListener listener) {
		String[] ids = new String[geofences.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = geofences.get(i).getRequestId();
			registeredGeofences.put(ids[i], pendingIntent);
		}
		listener.onAddGeofencesResult(0, ids);
	}

	public static List<Geofence> getTriggeringGeofences(Intent intent) {
		ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
		if (ids == null) {
			// an error intent, as the phone sends when location is switched off: no fence list
			return null;
		}
		List<Geofence> fences = new ArrayList<Geofence>();
		for (String id : ids) {
			fences.add(new Geofence.Builder().setRequestId(id).build());
		}
		return fences;
	}

	/** The phone's part: the device crosses a registered fence. */
	public static void crossGeofence(Context context, String requestId) throws PendingIntent.CanceledException {
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(requestId);
		// An id that was never registered gives null here and throws NullPointerException.
		registeredGeofences.get(requestId).send(context, 0, new Intent().putStringArrayListExtra(EXTRA_REQUEST_IDS, ids));
	}
}
