/*
 * Tracks ACL connect and disconnect broadcasts, recording the state in the bluetooth_connected
 * preference and managing one delayed shutdown alarm. A connection cancels any pending shutdown. A
 * disconnection schedules one after the configured reconnect time, unless the Triggered singleton
 * still holds triggers. Exceptions are swallowed.
 */
package it.mf.android.autobluetooth.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.Preferences;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.utils.TimerUtil;

public class BluetoothStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action=intent.getAction();
    	try {
    		Timer timer=Timer.getCurrentTimer(context);
    		boolean in_timer=timer!=null;
    		if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                manageDisconnection(context,timer,in_timer);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                manageConnection(context,timer,in_timer);
            }
    	} catch (Exception ex) {}
    }
    
    private void manageConnection(Context context,Timer timer,boolean in_timer) {
        Preferences.setBoolean(context,"bluetooth_connected",true);
        TimerUtil.removeTimedShutdownTimer(context);
        Log.i("BTstateChange","Connected to device");
    }
    
    protected void manageDisconnection(Context context,Timer timer,boolean in_timer) {
    	Preferences.setBoolean(context,"bluetooth_connected",false);
    	Log.i("BTstateChange","Disconnected from device");
    	// The timer-start receiver in this package adds timers to this shared singleton, so an
    	// active timer suppresses the shutdown.
    	boolean triggered=Triggered.getInstance().hasTriggers();
    	if (!triggered) {//do not schedule shutdown if something is still triggered
	    	PendingIntent pintent=TimerUtil.getTimedShutdownPIntent(context);
	        int minutes=Preferences.getInteger(context,"preferences_bluetooth_reconnect_time");
	        // A negative reconnect time disables the delayed shutdown, and zero schedules it for
	        // the current moment.
	        if (minutes>=0) {
				// Minutes become milliseconds, e.g. 5 gives 5*60*1000 = 300000 added to now; the
				// product is int, so it holds up to 35791 minutes.
				long waitTime=minutes*60*1000+TimerUtil.getMoment();
	        	AlarmManager manager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	            // Cancelling first leaves only one shutdown pending, so each new disconnection
	            // restarts the countdown.
	            manager.cancel(pintent);
				manager.set(AlarmManager.RTC_WAKEUP,waitTime,pintent);
	        }
    	}
    }
}
