/*
 * Closes one sampling window and schedules the next. In sampling mode it turns Bluetooth off only
 * when no device is connected, so a connection made during the window keeps it on. Then it sets
 * the start-sampling alarm a configured number of minutes later.
 */
package it.mf.android.autobluetooth.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.Preferences;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.bluetooth.BluetoothUtil;

import java.util.Date;

public class StopSamplingReceiver extends BroadcastReceiver {
	public static final String INTENT="it.mf.android.autobluetooth.receivers.StopSamplingReceiver";
	/**
	 * Milliseconds in one minute.
	 */
	protected static final long MINUTES=1000*60;
	
	@Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SAMPLING","Received STOP SAMPLING");
        Timer timer=Timer.getCurrentTimer(context);
        if (timer!=null && Timer.MODE_SAMPLING.equals(timer.mode)) {
        	if (BluetoothUtil.isEnabled() && !BluetoothUtil.isConnected(context)) {
				BluetoothUtil.disable();
			} ///disconnect
    		PendingIntent pstartpintent=TimerUtil.getStartSamplingPIntent(context);
    		// The interval defaults to 5 minutes, giving 5*60000 = 300000 ms until the next start.
    		long sampling_every=MINUTES*Preferences.getInteger(context,"preferences_bluetooth_sampling_every",5);
    		long shutdownMoment=TimerUtil.getMoment()+sampling_every;
    		Log.i("AUTOBLUETOOTH","SAMPLING-NEXT SHUTDOWN "+new Date(shutdownMoment));
    		AlarmManager manager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    		// This alarm fires the start receiver, which turns Bluetooth on again.
    		manager.set(AlarmManager.RTC_WAKEUP,shutdownMoment,pstartpintent);
    	}
    }
}
