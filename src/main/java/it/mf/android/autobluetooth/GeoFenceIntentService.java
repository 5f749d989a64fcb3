package it.mf.android.autobluetooth;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import it.mf.android.autobluetooth.data.GeoFence;
import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.fragments.common.GeoFenceUtility;

import java.util.Arrays;
import java.util.List;

/**
 * Receives the transitions of the geofences registered by GeoFenceUtility
 */
public class GeoFenceIntentService extends IntentService {

	/**
	 * IntentService handles each intent on its own worker thread and stops itself when the queue
	 * is empty. The name only labels that thread.
	 */
	public GeoFenceIntentService() {
		super("GeoFenceIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Loaded on every intent, so a place deleted after its geofence was registered is no
		// longer in this list, and its transitions are ignored.
		List<GeoFence> stored = Arrays.asList(GeoFence.loadAll(this));
		Triggered triggered = Triggered.getInstance();
		List<Geofence> geofences = LocationClient.getTriggeringGeofences(intent);
		if (geofences == null) {
			// an error intent (location switched off, say) names no fence
			return;
		}
		for (Geofence geofence : geofences) {
			// the intent's own extras are shared by all fences: the request id tells which one it is
			GeoFence fence = GeoFenceUtility.getFromRequestId(geofence.getRequestId());
			// Only transitions of places still stored act. A deleted place does nothing even
			// though its geofence may still fire.
			if (stored.contains(fence)) {
				if (fence.doEnable) {
					triggered.setTriggered(this, fence);
				} else {
					// a "disable" place lets go of every place holding Bluetooth
					for (GeoFence place : stored) {
						// Only places are released here. A timer that holds Bluetooth keeps it on.
						triggered.removeTriggered(this, place);
					}
				}
			}
		}
	}
}
