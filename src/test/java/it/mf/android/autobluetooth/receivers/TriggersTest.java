/*
 * Drives the app's triggers end to end under Robolectric: each test stores a trigger (timer, Wi-Fi
 * network, charging or call) or sets a preference, then delivers the system broadcast or fires the
 * scheduled alarm that a receiver answers, and checks whether Bluetooth ended up on. Stored
 * triggers and preferences live under the shared app context, so their order matters: a timer
 * stored before the boot broadcast gets its alarms at boot, while one stored afterwards waits for
 * the reschedule alarm. Later steps in a test rely on the state earlier steps left behind.
 */
package it.mf.android.autobluetooth.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import it.mf.android.autobluetooth.AppTestCase;
import it.mf.android.autobluetooth.data.BatteryCharge;
import it.mf.android.autobluetooth.data.Call;
import it.mf.android.autobluetooth.data.Preferences;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.utils.Prefs;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The triggers the phone fires: manifest receivers, alarms and system events. */
public class TriggersTest extends AppTestCase {

	/**
	 * Most tests store their timer first and then call this, so the boot broadcast finds it
	 * already stored.
	 */
	private void boot() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
	}

	@Test
	public void timerTurnsBluetoothOnAtItsStartAndOffAtItsStop() throws Exception {
		boot();
		storeTimer(11, 13, Timer.MODE_NORMAL);
		// Storing a timer after boot schedules no alarm on its own; firing the reschedule alarm
		// next is what makes the start alarm exist.
		assertTrue(alarms(BTOnBroadcastReceiver.INTENT).isEmpty());
		fireAlarm(RescheduleReceiver.INTENT);

		fireAlarm(BTOnBroadcastReceiver.INTENT);
		assertTrue(bluetoothOn());
		fireAlarm(BTOffBroadcastReceiver.INTENT);
		assertFalse(bluetoothOn());
	}

	@Test
	public void timerStopLeavesBluetoothOnWhileAnotherTriggerOrAConnectedDeviceHoldsIt() throws Exception {
		storeTimer(11, 13, Timer.MODE_NORMAL);
		BatteryCharge charge = new BatteryCharge();
		// 127 sets all seven day bits (Monday is 1 up to Sunday is 64), so the charging trigger
		// applies on any day the test runs.
		charge.days = 127;
		charge.store(app);
		boot();
		fireAlarm(BTOnBroadcastReceiver.INTENT);
		broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		fireAlarm(BTOffBroadcastReceiver.INTENT);
		assertTrue("charging still holds it", bluetoothOn());

		// Once power is disconnected, charging no longer holds Bluetooth, so only this preference
		// plus the connected device can keep it on.
		Preferences.setBoolean(app, "preferences_bluetooth_leave_on_if_connected", true);
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertTrue("a device is connected", bluetoothOn());
	}

	@Test
	public void inactiveTriggersNeverTurnBluetoothOn() throws Exception {
		// With timers switched off, the stored timer's alarm still fires but must not turn
		// Bluetooth on.
		Prefs.setBooleanPreference(app, "preference_timers_active", false);
		storeTimer(11, 13, Timer.MODE_NORMAL);
		boot();
		fireAlarm(BTOnBroadcastReceiver.INTENT);
		assertFalse(bluetoothOn());
	}

	@Test
	public void samplingTimerCyclesBluetoothInsideItsWindow() throws Exception {
		storeTimer(11, 13, Timer.MODE_SAMPLING);
		boot();
		fireAlarm(BTOnBroadcastReceiver.INTENT);
		assertTrue(bluetoothOn());
		fireAlarm(StopSamplingReceiver.INTENT);
		assertFalse(bluetoothOn());
		long nextStart = alarms(StartSamplingReceiver.INTENT).get(0).triggerAtTime - System.currentTimeMillis();
		// The lower bound of 4 minutes leaves room for the time that passes between scheduling the
		// alarm and reading the clock here.
		assertTrue("the default sampling interval is 5 minutes", nextStart > 4 * 60000 && nextStart <= 5 * 60000);
		fireAlarm(StartSamplingReceiver.INTENT);
		assertTrue(bluetoothOn());
	}

	@Test
	public void timerToScheduleIsTodaysNextUnfinishedOne() throws Exception {
		storeTimer(8, 9, Timer.MODE_NORMAL);
		Timer notToday = storeTimer(14, 15, Timer.MODE_NORMAL);
		notToday.delete(app);
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and adding 5 mod 7 moves it to the
		// bit order, e.g. Monday 2 gives 0 and Sunday 1 gives 6.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Clears only today's bit from all seven, e.g. on Wednesday 127 & ~4 leaves 123, so the
		// timer runs every day except today.
		notToday.days = 127 & ~(1 << today);
		notToday.store(app);
		assertNull(Timer.getTimerToSchedule(app));

		Timer later = storeTimer(16, 17, Timer.MODE_NORMAL);
		assertEquals(later, Timer.getTimerToSchedule(app));
	}

	@Test
	public void dayBitsSetClearAndOverlap() {
		Timer a = new Timer();
		assertTrue(a.isNoDays());
		a.setMonday(true);
		a.setSunday(true);
		a.setWednesday(true);
		a.setWednesday(false);
		// Wednesday was set and then cleared, so only Monday (1) and Sunday (64) remain.
		assertEquals(1 | 64, a.days);
		assertTrue(a.getSunday());
		assertFalse(a.getWednesday());
		Timer b = new Timer();
		b.days = 2 | 4;
		// b holds Tuesday (2) and Wednesday (4), which shares no bit with a's 65; adding Sunday
		// makes them share 64.
		assertFalse(a.overlapsDays(b));
		b.setSunday(true);
		assertTrue(a.overlapsDays(b));
		b.days = 127;
		assertTrue(b.isFullWeek());
		// A full week is planned for today whatever weekday the test runs on.
		assertTrue(b.isPlannedForToday());
	}

	@Test
	public void storedWifiTurnsBluetoothOnWhenThePhoneConnectsToIt() {
		WiFi wifi = new WiFi();
		wifi.SSID = "home";
		wifi.BSSID = "00:11:22:33:44:55";
		wifi.days = 127;
		wifi.store(app);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The broadcast carries no BSSID, so the stored network can only be matched through this
		// connection info, and it must be set before the broadcast.
		shadowOf(info).setBSSID(wifi.BSSID);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		assertTrue(bluetoothOn());
	}

	@Test
	public void chargingHoldsBluetoothOnWhilePluggedIn() {
		BatteryCharge charge = new BatteryCharge();
		charge.days = 127;
		charge.store(app);
		broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		assertTrue(bluetoothOn());
		broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertFalse(bluetoothOn());
	}

	@Test
	public void callHoldsBluetoothOnFromRingingToIdle() {
		Call call = new Call();
		call.days = 127;
		call.store(app);
		// Bluetooth changes only after the later call-state changes, so this broadcast has to come
		// first.
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(bluetoothOn());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(bluetoothOn());
	}

	@Test
	public void deviceDisconnectSchedulesTheShutdownAfterTheReconnectWait() throws Exception {
		BluetoothAdapter.getDefaultAdapter().enable();
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
		// With no reconnect wait set, a disconnect schedules no shutdown at all.
		assertTrue("no wait set: nothing scheduled", alarms(TimedBTShutdownReceiver.INTENT).isEmpty());

		// The wait is stored as a string, and the check below shows it counts in minutes: "5" puts
		// the alarm 4 to 5 minutes ahead.
		Prefs.setStringPreference(app, "preferences_bluetooth_reconnect_time", "5");
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
		long wait = alarms(TimedBTShutdownReceiver.INTENT).get(0).triggerAtTime - System.currentTimeMillis();
		assertTrue(wait > 4 * 60000 && wait <= 5 * 60000);
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
		assertTrue("reconnected in time: no shutdown", alarms(TimedBTShutdownReceiver.INTENT).isEmpty());
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
		// After a disconnect, Bluetooth stays on until the shutdown alarm actually fires.
		assertTrue(bluetoothOn());
		fireAlarm(TimedBTShutdownReceiver.INTENT);
		assertFalse(bluetoothOn());
	}

	@Test
	public void phoneShutdownTurnsBluetoothOff() {
		// Bluetooth is switched on first so that the assertion checks a real switch-off.
		BluetoothAdapter.getDefaultAdapter().enable();
		broadcast(new Intent(Intent.ACTION_SHUTDOWN));
		assertFalse(bluetoothOn());
	}
}
