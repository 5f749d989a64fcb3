/*
 * Static helpers that read and switch the device's default Bluetooth adapter; with no adapter,
 * isEnabled reports false and enable, disable and toggleStatus do nothing. Connection status comes
 * from a stored preference, not from the adapter.
 */
package it.mf.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import it.mf.android.autobluetooth.data.Preferences;

public class BluetoothUtil {

	public static boolean isEnabled() {
		boolean res = false;
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null) {
			res = bt.isEnabled();
		}
		return res;
	}
	
	public static void enable() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null && !bt.isEnabled()) {
			bt.enable();
		}
	}

	public static void disable() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt != null && bt.isEnabled()) {
			// A discovery scan that is still running is stopped before the adapter is turned off.
			if (bt.isDiscovering()) {
				bt.cancelDiscovery();
			}
			bt.disable();
		}
	}
	
	public static boolean isConnected(Context con) {
		return Preferences.getBoolean(con, "bluetooth_connected");
	}

	public static void toggleStatus() {
		if (isEnabled()) {
			disable();
		} else {
			enable();
		}
	}
}
