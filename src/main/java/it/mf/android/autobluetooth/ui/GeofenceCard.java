/*
 * Card for a geofence trigger. Its description is the street, then whether it acts on entering or
 * exiting, then whether it enables or disables Bluetooth.
 */
package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.GeoFence;

public class GeofenceCard extends BaseCard {

	public GeofenceCard(GeoFence fence, FragmentManager fragMan) {
		super(fence, R.string.card_geofence_title);
	}

	@Override
	protected String getDescription(Context context) {
		GeoFence fence = (GeoFence) trigger;
		return fence.street + ": " + context.getString(fence.whenEnters ? R.string.on_enter : R.string.on_exit)
				+ ", " + context.getString(fence.doEnable ? R.string.enable_bt : R.string.disable_bt);
	}
}
