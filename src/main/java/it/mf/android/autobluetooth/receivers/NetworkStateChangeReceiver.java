/*
 * Reacts to WiFi state broadcasts while the timers preference is on. On connect it stores the
 * access point BSSID, and on disconnect it reads that stored BSSID back. The apply method then
 * looks up a matching WiFi trigger and either sets it triggered or clears wifi triggers.
 */
package it.mf.android.autobluetooth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.utils.Prefs;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	// A missing preference counts as active.
    	boolean start=Prefs.getBooleanPreference(context,"preference_timers_active",true);
    	if (start==true) {
	    	// The extra is dereferenced without a check, so this expects broadcasts that carry
	    	// network info.
	    	NetworkInfo netInfo=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	    	NetworkInfo.State state=netInfo.getState();
	    	Log.i("STATE",""+state);
	    	WifiManager man=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info=man.getConnectionInfo();
			Log.i("NETWORKINFO",""+info.getBSSID()+" "+info.getSSID());
			// Intermediate states such as connecting are logged but otherwise ignored.
			if (state==State.CONNECTED) {
				String bssid=info.getBSSID();
				// Saved so the disconnect branch can name the network that was just left.
				Prefs.setStringPreference(context,"last_known_network",bssid);
				apply(context,state,bssid);
			} else if (state==NetworkInfo.State.DISCONNECTED) {
				// If no connect was ever recorded, the default value is passed to the lookup.
				String bssid=Prefs.getStringPreference(context,"last_known_network","");
				apply(context,state,bssid);
			}
    	}
    }
    
    /**
     * A trigger acts only when its direction matches the event: with whenConnects true and state
     * CONNECTED, doEnable true sets it triggered, while doEnable false clears wifi triggers. A
     * mismatch, no matching network, or a day it is not planned for does nothing.
     */
    protected void apply(Context context,State state,String bssid) {
    	WiFi wifi=WiFi.isAvailable(context,bssid,state);
		if (wifi!=null && wifi.isPlannedForToday()) {
			State exp_state=wifi.whenConnects?State.CONNECTED:State.DISCONNECTED;
			if (state==exp_state) {
				Triggered triggered=Triggered.getInstance();
				if (wifi.doEnable==true) triggered.setTriggered(context, wifi);
				else triggered.removeWifi(context);
			}
		}
    }
}
