/*
 * Enables a button only when a WiFi has both an SSID and a BSSID, replaces a stored WiFi record,
 * and deletes a trigger. saveWifi opens one writable database and deletes the old record before
 * storing the new one. It then clears any selection and calls WifiUtil, and it closes the database
 * in finally even when a step throws.
 */
package it.mf.android.autobluetooth.fragments.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.Button;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Trigger;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.interfaces.ISelection;
import it.mf.android.autobluetooth.utils.WifiUtil;
import it.mf.android.db.DBUtil;

public class WifiFragmentUtility extends  CommonUtility{

	public static void checkWifi(ViewGroup layout, WiFi wifi) {
		Button but = (Button)layout.findViewById(R.id.setGeoFenceButton);

		if ((wifi != null) && (wifi.SSID != null) && (wifi.BSSID != null)) {
			but.setEnabled(true);
		} else {
			but.setEnabled(false);
		}
	}
	public static void saveWifi(Context context, WiFi oldwifi, WiFi wifi, ISelection selection) {
		SQLiteDatabase db = null;

		try {
			db = DBUtil.getWriteableDB(context);
			// Either WiFi argument may be null, so the same call can add, replace or only remove a
			// record.
			if (oldwifi != null) {
				oldwifi.delete(db);
			}
			if (wifi != null) {
				wifi.store(db);
			}
			if (selection != null) {
				selection.unselect();
			}
			WifiUtil.startWifiIfAlreadyConnected(context);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	public static void deleteWifi(Context context, Trigger trigger) {
		trigger.delete(context);
	}

}
