/*
 * Maps charger plug and unplug broadcasts onto the first saved BatteryCharge trigger: plugging in
 * marks it triggered and unplugging clears it, only on days it is planned for.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.BatteryCharge;
import it.mf.android.autobluetooth.data.Triggered;

public class PowerConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("BATTERY CHARGE","##########################");
    	// Reloaded on each broadcast; only bc[0] is used, so any further saved entries have no
    	// effect here.
    	BatteryCharge[] bc=BatteryCharge.loadAll(context);
    	Log.i("BATTERY CHARGE","BC LEN="+bc.length);
    	if (bc.length>0 && bc[0].isPlannedForToday()) {
	    	Triggered triggered=Triggered.getInstance();
			String action = intent.getAction();
			// Other actions match neither branch and change nothing; the action must be non-null
			// because equals is called on it.
			if(action.equals(Intent.ACTION_POWER_CONNECTED)) {
				triggered.setTriggered(context, bc[0]);
			} else if(action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
				triggered.removeTriggered(context, bc[0]);
			}
    	} else Log.i("BATTERY CHARGE","NO BC FOR TODAY");
    }
}
