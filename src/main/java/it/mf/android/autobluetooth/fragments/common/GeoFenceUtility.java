/*
 * Queues GeoFence records and registers each one with the Play services location client as a
 * circular geofence that never expires. Its transitions start GeoFenceIntentService. The public
 * add methods append to a static queue and call connect. onConnected then builds one Geofence per
 * queued entry, submits it and clears the queue. Each request id encodes the fence's fields as
 * text joined by underscores, so getFromRequestId can rebuild a GeoFence from that id. Fences
 * added while a connection is pending stay queued until a later connection drains them.
 */
package it.mf.android.autobluetooth.fragments.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import it.mf.android.autobluetooth.GeoFenceIntentService;
import it.mf.android.autobluetooth.data.GeoFence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class GeoFenceUtility implements
GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationClient.OnAddGeofencesResultListener {

	protected static final  GeoFenceUtility gfu = new GeoFenceUtility();

	protected static boolean isConnecting = false;
	protected static LocationClient locationClient=null;
	
	
	/**
	 * Filled by the add methods and emptied only after onConnected has submitted every entry.
	 * Duplicates are not filtered, so calling addAllGeoFences twice queues each stored fence
	 * twice.
	 */
	protected static ArrayList<GeoFence> geoFenceToAdd = new ArrayList<GeoFence>();
	
	protected static Context con = null;

	/**
	 * Adds every stored fence to whatever is already queued; nothing is replaced.
	 */
	public static void addAllGeoFences(Context context) {
		GeoFence[] fences = GeoFence.loadAll(context);
		for (GeoFence fence : fences) {
			geoFenceToAdd.add(fence);
		}
		connect(context);
	}
	
	public static void addGeoFence(Context context, GeoFence fence) {
		geoFenceToAdd.add(fence);
		connect(context);
	}
	
	private static void disconnect(){
		locationClient=null;
		isConnecting = false;
	}
	private static void connect(Context context){
		if (con == null) {
			// Only the first context is kept, stored as its application context, and it is used
			// for every later PendingIntent.
			con = context.getApplicationContext();
		}
		if (!isConnecting) {
				// onConnected leaves its client connected, so the earlier client is disconnected
				// here before it is replaced.
				if (locationClient != null) {
					locationClient.disconnect();
				}
				locationClient = new LocationClient(context, gfu, gfu);
				locationClient.connect();
				isConnecting = true;
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
		isConnecting = false;
	}
	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			// The size is read once before the loop, and clear only runs after every entry has
			// been submitted.
			int count = geoFenceToAdd.size();
			for (int i=0; i < count; i++) {
				GeoFence fence = geoFenceToAdd.get(i);

				PendingIntent transitionPendingIntent = getTransitionPendingIntent(con, fence);

				Geofence.Builder builder = new Geofence.Builder();
				builder.setCircularRegion(fence.lat, fence.lon, (float)fence.radius);
				builder.setExpirationDuration(Geofence.NEVER_EXPIRE);
				// Each geofence watches only one transition: entering if whenEnters is true,
				// otherwise leaving.
				builder.setTransitionTypes(fence.whenEnters?(Geofence.GEOFENCE_TRANSITION_ENTER):(Geofence.GEOFENCE_TRANSITION_EXIT));
				builder.setRequestId(createRequestId(fence));
				locationClient.addGeofences(Arrays.asList(builder.build()), transitionPendingIntent, this);
				
			}
			// If addGeofences throws, this is skipped and the queue keeps its entries, while
			// finally still resets isConnecting.
			geoFenceToAdd.clear();
		} finally {
			isConnecting = false;
		}
		
	}
	
	/**
	 * For example, whenEnters true, doEnable false, days 31, lat 45.5, lon -9.2 and radius 100.0
	 * give "true_false_31_45.5_-9.2_100.0". The street is not included.
	 */
	protected String createRequestId(GeoFence fence) {
		StringBuilder sb = new StringBuilder();
		sb.append(fence.whenEnters);
		sb.append("_");
		sb.append(fence.doEnable);
		sb.append("_");
		sb.append(fence.days);
		sb.append("_");
		sb.append(fence.lat);
		sb.append("_");
		sb.append(fence.lon);
		sb.append("_");
		sb.append(fence.radius);
		return sb.toString();
	}

	/**
	 * Reads tokens in the order createRequestId writes them. An id with fewer than six tokens
	 * throws NoSuchElementException, and a non-numeric field throws NumberFormatException. The
	 * rebuilt fence gets no street from this method.
	 */
	public static GeoFence getFromRequestId(String id){
		StringTokenizer tok = new StringTokenizer(id, "_");
		GeoFence fence = new GeoFence();
		
		fence.whenEnters = tok.nextToken().equals("true");
		fence.doEnable = tok.nextToken().equals("true");
		fence.days = Integer.parseInt(tok.nextToken());
		fence.lat = Double.parseDouble(tok.nextToken());
		fence.lon = Double.parseDouble(tok.nextToken());
		fence.radius = Double.parseDouble(tok.nextToken());
		
		return fence;
	}
	@Override
	public void onDisconnected() {
		isConnecting = false;
	}

    private PendingIntent getTransitionPendingIntent(Context context, GeoFence fence) {
        Intent intent = new Intent(context, GeoFenceIntentService.class);
        // The extras carry the fence's settings, including its street, to the service that
        // receives the transition.
        intent.putExtra("LATITUDE", fence.lat);
        intent.putExtra("LONGITUDE", fence.lon);
        intent.putExtra("DAYS", fence.days);
        intent.putExtra("STREET", fence.street);
        intent.putExtra("WHEN_ENTERS", fence.whenEnters);
        intent.putExtra("DO_ENABLE", fence.doEnable);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    @Override
    public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {

    }

}
