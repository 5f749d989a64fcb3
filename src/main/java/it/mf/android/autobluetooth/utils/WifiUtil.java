package it.mf.android.autobluetooth.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.utils.Prefs;

public class WifiUtil {

	/**
	 * Acts as the connect event would for a Wi-Fi trigger saved while the phone is
	 * already connected to its network.
	 */
	public static void startWifiIfAlreadyConnected(Context context) {
		if (Prefs.getBooleanPreference(context, "preference_timers_active", true)) {
			WifiManager man = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String bssid = man.getConnectionInfo().getBSSID();
			WiFi wifi = WiFi.isAvailable(context, bssid, NetworkInfo.State.CONNECTED);
			if (wifi != null && wifi.doEnable) {
				Triggered.getInstance().setTriggered(context, wifi);
			}
		}
	}
}
