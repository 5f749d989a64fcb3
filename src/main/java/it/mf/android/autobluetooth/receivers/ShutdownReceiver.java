/*
 * Turns Bluetooth off through BluetoothUtil on any broadcast it receives, without checking the
 * intent's action or extras.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.mf.android.bluetooth.BluetoothUtil;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	BluetoothUtil.disable();
    }
}
