/*
 * Handles the broadcast that ends a triggered session: if the intent has the isNFC extra it clears
 * the wifi-type triggers, otherwise it clears the timer triggers.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.Triggered;

public class BTOffBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Action name and extra key exposed so senders can build a matching intent.
	 */
	public static final String INTENT="it.mf.android.autobluetooth.receivers.BTOffBroadcastReceiver";
	public static final String IS_NFC="isNFC";
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("BT","Received Timer stop");
        try {
        	Triggered triggered=Triggered.getInstance();
        	// Only the presence of the extra is checked, not its value; any exception raised by
        	// the Triggered update is swallowed.
        	if (intent.hasExtra(IS_NFC)==true) triggered.removeWifi(context);///removes nfc too
    		else triggered.removeTimers(context);
        } catch (Exception ex) {}
    }
}
