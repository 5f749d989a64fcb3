/*
 * Widget receiver that flips the Bluetooth state, but only for users who have the no-ads purchase;
 * everyone else gets a long toast instead.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.NoAdsPurchase;
import it.mf.android.bluetooth.BluetoothUtil;

public class BTToggleFromWidget extends BroadcastReceiver {
	public static final String INTENT="it.mf.android.autobluetooth.receivers.BTToggleFromWidget";
    @Override
    public void onReceive(Context context, Intent intent) {
    	// When the purchase check fails, nothing is toggled and the toast text comes from the
    	// common module's string resources.
    	if (NoAdsPurchase.hasPurchased(context)==true) {
	    	BluetoothUtil.toggleStatus();
        } else Toast.makeText(context,context.getString(R.string.widget_no_PRO),Toast.LENGTH_LONG).show();
    }
}
