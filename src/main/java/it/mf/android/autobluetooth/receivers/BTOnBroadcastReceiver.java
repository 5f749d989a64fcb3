/*
 * Handles the timer-start broadcast. When the timers preference is on (default true) and a current
 * Timer exists, it marks that timer as triggered in the shared Triggered singleton and cancels any
 * pending timed shutdown. In sampling mode it also schedules the stop-sampling alarm, which starts
 * the on/off sampling cycle run by the two sampling receivers.
 */
package it.mf.android.autobluetooth.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.utils.Prefs;

public class BTOnBroadcastReceiver extends BroadcastReceiver {
	public static final String INTENT="it.mf.android.autobluetooth.receivers.BTOnBroadcastReceiver";
	protected static final long SECOND=1000;
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("BT","Received Timer start");
        // Any exception is swallowed, so a failure skips the remaining steps without crashing the
        // receiver.
        try {
        	boolean start=Prefs.getBooleanPreference(context,"preference_timers_active",true);
	    	if (start==true) {
				Timer timer=Timer.getCurrentTimer(context);
				if (timer!=null) {
					Triggered triggered=Triggered.getInstance();
					triggered.setTriggered(context, timer);
					// A triggered timer keeps Bluetooth in use, so a shutdown scheduled by an
					// earlier disconnection is dropped.
					TimerUtil.removeTimedShutdownTimer(context);
					if (Timer.MODE_SAMPLING.equals(timer.mode)) {///if timer is in sampling mode
			    		PendingIntent pstopintent=TimerUtil.getStopSamplingPIntent(context);
			    		AlarmManager manager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			    		// The stop alarm fires sampling_wait after the current moment, ending the
			    		// first sampling window.
			    		manager.set(AlarmManager.RTC_WAKEUP,TimerUtil.getMoment()+timer.sampling_wait,pstopintent);
			    	}
				}
			}
        } catch (Exception ex) {}
    }
}
