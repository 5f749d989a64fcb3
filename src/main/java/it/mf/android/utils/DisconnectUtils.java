/*
 * Allows a disconnect only while the shared Triggered instance reports no triggers.
 */
package it.mf.android.utils;

import android.content.Context;

import it.mf.android.autobluetooth.data.Triggered;

public class DisconnectUtils {

	public static boolean canDisconnect(Context con) {
		
		return !Triggered.getInstance().hasTriggers();
	}
}
