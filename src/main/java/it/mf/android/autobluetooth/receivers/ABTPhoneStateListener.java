/*
 * Marks the first saved Call trigger as triggered when the phone rings and clears it when the line
 * goes idle, through the shared Triggered singleton.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import it.mf.android.autobluetooth.data.Call;
import it.mf.android.autobluetooth.data.Triggered;

public class ABTPhoneStateListener extends PhoneStateListener {
	/**
	 * Context kept from construction, used on every callback to load Call triggers and update
	 * Triggered.
	 */
	protected Context context;
	
	public ABTPhoneStateListener(Context con) {
		context=con;
	}
	@Override
    public void onCallStateChanged(int state, String incomingNumber) {
    	super.onCallStateChanged(state, incomingNumber);
    	Triggered triggered=Triggered.getInstance();
    	// Calls are reloaded on each state change and only index 0 is consulted, and only on a day
    	// it is planned for.
    	Call[] calls=Call.loadAll(context);
    	if (calls.length>0 && calls[0].isPlannedForToday()) {
	    	switch (state) {
	    		// An answered call (off-hook) matches neither case, so the trigger stays set until
	    		// the call ends and the state returns to idle.
	    		case TelephonyManager.CALL_STATE_IDLE: triggered.removeTriggered(context, calls[0]); break;
	    		case TelephonyManager.CALL_STATE_RINGING: triggered.setTriggered(context, calls[0]); break;
	    	}
    	}
    }
}
