/*
 * Re-installs all scheduled timers through TimerUtil whenever its action broadcast arrives,
 * logging the event under the TIMERS tag.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.utils.TimerUtil;

public class RescheduleReceiver extends BroadcastReceiver {
    public static final String INTENT="it.mf.android.autobluetooth.receivers.RescheduleReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TIMERS","Rescheduling");
        TimerUtil.installTimers(context);
    }
}
