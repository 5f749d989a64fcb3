/*
 * Keeps one shared list of triggers that currently want Bluetooth on, enabling the adapter as
 * triggers arrive and possibly disabling it once the list is empty. setTriggered adds a trigger
 * only on a day it is planned for, and enables Bluetooth when the timers preference is on. Each
 * remove method prunes the list and then runs prepareDisconnection, which may disable Bluetooth
 * and then reinstalls the timers. All list changes happen while holding the list's lock, and count
 * mirrors the list size so hasTriggers can read it without locking.
 */
package it.mf.android.autobluetooth.data;

import android.content.Context;
import android.util.Log;

import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.bluetooth.BluetoothUtil;
import it.mf.android.utils.Prefs;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton representing a list of triggers currently set to enable
 * Bluetooth.<br />
 * <br />
 * As long as this list has at least one element, the Bluetooth adapter
 * will stay up
 *
 */
public class Triggered
{
    protected final static Triggered instance = new Triggered();
    protected ArrayList<Trigger> triggers = new ArrayList<Trigger>();
    /**
     * Copy of triggers.size(), refreshed after every change; hasTriggers reads it without taking
     * the lock.
     */
    protected int count = 0;


    public static Triggered getInstance() {
        return instance;
    }


    public void setTriggered(Context context,
                             Trigger trigger) {
        synchronized (triggers) {
            if(trigger.isPlannedForToday()) {
                // contains relies on Trigger.equals, so a trigger whose id is already listed is
                // not added a second time.
                if(!triggers.contains(trigger)) {
                    triggers.add(trigger);
                }

                // A missing preference counts as true, the same default that prepareDisconnection
                // uses.
                if(Prefs.getBooleanPreference(
                            context,
                            "preference_timers_active",
                            true))
                {
                    BluetoothUtil.enable();
                }
            }
            count = triggers.size();
        }
    }


    public void removeTriggered(Context context,
                                Trigger trigger) {
        synchronized (triggers) {
            triggers.remove(trigger);
            count = triggers.size();
            // Runs after count is refreshed and while the lock is still held, so the emptiness
            // check sees this removal.
            prepareDisconnection(context);
        }
    }


    public void removeTimers(Context context) {
        synchronized (triggers) {
            for(Iterator<Trigger> it = triggers.iterator(); it.hasNext(); ) {
                if(it.next() instanceof Timer) {
                    it.remove();
                }
            }
            count = triggers.size();
            prepareDisconnection(context);
        }
    }


    public void removeDriving(Context context) {
        synchronized (triggers) {
            for(Iterator<Trigger> it = triggers.iterator(); it.hasNext(); ) {
                if(it.next() instanceof Driving) {
                    it.remove();
                }
            }
            count = triggers.size();
            prepareDisconnection(context);
        }
    }


    public boolean hasTriggers() {
        return count > 0;
    }


    protected void prepareDisconnection(Context context)
    {
        Log.i("Triggers", "There are " + count + " triggers");

        // Do we disable bluetooth after all condition are removed ?
        if(!instance.hasTriggers()
            && Prefs.getBooleanPreference(
                context,
                "preference_timers_active",
                true))
        {
            // Check if bluetooth should stay on while a device is connected
            boolean should_stay_on =
                Preferences.getBoolean(
                    context,
                    "preferences_bluetooth_leave_on_if_connected");

            // Bluetooth is left on only when the leave-on preference is set and a device is
            // connected; in every other case it is disabled.
            if(!should_stay_on || !BluetoothUtil.isConnected(context)) {
                BluetoothUtil.disable();
            }
        }

        // Timers are reinstalled on every call, whether or not Bluetooth was turned off.
        TimerUtil.installTimers(context);
    }


    public void removeWifi(Context context) {
        synchronized (triggers) {
            for(Iterator<Trigger> it = triggers.iterator(); it.hasNext(); ) {
                Trigger trigger = it.next();
                // NFC triggers are removed here together with the WiFi ones.
                if(trigger instanceof WiFi || trigger instanceof NFC) {
                    it.remove();
                }
            }
            count = triggers.size();
            prepareDisconnection(context);
        }
    }
}
