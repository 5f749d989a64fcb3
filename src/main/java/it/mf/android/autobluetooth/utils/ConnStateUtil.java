/*
 * Reads airplane mode from the global settings; any nonzero value means on, and a missing setting
 * means off.
 */
package it.mf.android.autobluetooth.utils;

import android.content.Context;
import android.provider.Settings;

public class ConnStateUtil {

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
