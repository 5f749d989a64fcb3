package it.mf.android.autobluetooth.data;

import android.content.Context;

import it.mf.android.utils.Prefs;

/**
 * The settings and states the Bluetooth logic reads. Integer settings come from
 * the settings screen's lists, which store them as text.
 */
public class Preferences {

	public static boolean getBoolean(Context context, String key) {
		return Prefs.getBooleanPreference(context, key, false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		Prefs.setBooleanPreference(context, key, value);
	}

	public static int getInteger(Context context, String key) {
		return getInteger(context, key, -1);
	}

	public static int getInteger(Context context, String key, int defValue) {
		return Integer.parseInt(Prefs.getStringPreference(context, key, String.valueOf(defValue)));
	}
}
