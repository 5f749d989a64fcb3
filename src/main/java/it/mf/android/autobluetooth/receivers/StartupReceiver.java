/*
 * Restores background work when its broadcast arrives: it installs timers, re-adds every saved
 * geofence and connects activity recognition, in that order, all with the receiver's context.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.mf.android.autobluetooth.fragments.common.ActivityRecognitionUtility;
import it.mf.android.autobluetooth.fragments.common.GeoFenceUtility;
import it.mf.android.autobluetooth.utils.TimerUtil;

public class StartupReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        TimerUtil.installTimers(context);
        GeoFenceUtility.addAllGeoFences(context);
        ActivityRecognitionUtility.connect(context);
    }
}
