/*
 * Opens one sampling window. If the current timer is in sampling mode, it enables Bluetooth (not
 * in airplane mode, and only if it is off) and schedules the stop alarm sampling_wait after now.
 * The stop receiver then schedules the next start, so the two alternate until the timer is gone or
 * leaves sampling mode.
 */
package it.mf.android.autobluetooth.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.utils.ConnStateUtil;
import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.bluetooth.BluetoothUtil;

public class StartSamplingReceiver extends BroadcastReceiver {
	public static final String INTENT="it.mf.android.autobluetooth.receivers.StartSamplingReceiver";
	
	@Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SAMPLING","Received START SAMPLING");
        Timer timer=Timer.getCurrentTimer(context);
    	// With no current sampling timer nothing is rescheduled, which ends the cycle.
    	if (timer!=null && Timer.MODE_SAMPLING.equals(timer.mode)) {
    		if (!ConnStateUtil.isAirplaneModeOn(context) && !BluetoothUtil.isEnabled()) BluetoothUtil.enable();
    		PendingIntent pstopintent=TimerUtil.getStopSamplingPIntent(context);
    		AlarmManager manager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    		manager.set(AlarmManager.RTC_WAKEUP,TimerUtil.getMoment()+timer.sampling_wait,pstopintent);
    	}
    }
}
