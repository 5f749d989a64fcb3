/*
 * Registers a call-state listener with the TelephonyManager the first time a broadcast arrives
 * while at least one Call trigger is saved.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import it.mf.android.autobluetooth.data.Call;

public class CallReceiver extends BroadcastReceiver {
	/**
	 * The flag is static, so registration happens once per process; a new process starts at false
	 * and registers again on its next broadcast.
	 */
	protected static boolean setup=false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no saved Call triggers nothing is registered and the flag stays false, so a later
        // broadcast retries.
        if (setup==false && Call.loadAll(context).length>0) {
            ABTPhoneStateListener phoneListener=new ABTPhoneStateListener(context);
            TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
            setup=true;
        }
    }
}
