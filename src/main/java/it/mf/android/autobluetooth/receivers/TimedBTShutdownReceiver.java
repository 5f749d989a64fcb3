/*
 * Turns Bluetooth off when its timed broadcast arrives; any exception from BluetoothUtil.disable
 * is caught and dropped, so a failure never leaves this receiver.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.mf.android.bluetooth.BluetoothUtil;

public class TimedBTShutdownReceiver extends BroadcastReceiver {
	public static final String INTENT="it.mf.android.autobluetooth.receivers.TimedBTShutdownReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
    	try {
	    	BluetoothUtil.disable();
	    } catch (Exception ex) {}
    }
}
