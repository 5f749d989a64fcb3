/*
 * Base for the Robolectric tests. Before each test it takes the application and moves the default
 * time zone so that the local clock reads noon. It then resets, by reflection, the app's static
 * and singleton state and empties the lists of registered geofences, activity updates and
 * purchased ids kept by the location, activity-recognition and billing classes, so that nothing
 * one test stored or registered reaches the next. Subclasses store timers, send broadcasts, fire
 * the alarms the app scheduled and poll for background work, and each of those steps drains the
 * main looper before anything is checked.
 */
package it.mf.android.autobluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.LocationClient;

import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.fragments.common.ActivityRecognitionUtility;
import it.mf.android.autobluetooth.fragments.common.GeoFenceUtility;
import it.mf.android.autobluetooth.receivers.CallReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** Each test is a fresh phone: new app, Bluetooth off, local time about noon. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Milliseconds per hour. The zone offset below is 12 h minus the time elapsed since UTC
	 * midnight: at 08:30 UTC that is 12 − 8.5 = +3.5 h, so local time reads 12:00, and at 20:00
	 * UTC it is −8 h. The largest offset, 12 h, is 43,200,000 ms, which fits in an int.
	 */
	protected static final int HOUR = 60 * 60 * 1000;
	protected Application app;

	@Before
	public void freshPhone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// about 12:00 local time, so that windows around now stay inside one day
		TimeZone.setDefault(new SimpleTimeZone((int) (12L * HOUR - System.currentTimeMillis() % (24L * HOUR)), "Noon"));
		// the app's singletons live as long as its process: a test is a new process
		List<?> triggers = (List<?>) field(Triggered.class, "triggers").get(Triggered.getInstance());
		// The list is emptied through the reference read from the singleton, and its count goes
		// back to zero alongside it.
		triggers.clear();
		field(Triggered.class, "count").set(Triggered.getInstance(), 0);
		// setup is a static field, hence the null target.
		field(CallReceiver.class, "setup").set(null, false);
		// Each utility class's static con and isConnecting fields go back to null and false, as
		// they would be in a fresh process.
		for (Class<?> utility : new Class<?>[] { GeoFenceUtility.class, ActivityRecognitionUtility.class }) {
			field(utility, "con").set(null, null);
			field(utility, "isConnecting").set(null, false);
		}
		field(ActivityRecognitionUtility.class, "mActivityRecognitionPendingIntent").set(null, null);
		// These static collections record what earlier tests registered, requested or bought, and
		// emptying them keeps that state out of this test.
		LocationClient.registeredGeofences.clear();
		ActivityRecognitionClient.requestedUpdates = null;
		IInAppBillingService.Stub.purchasedProductIds.clear();
	}

	/**
	 * Finds a declared field, private ones included, and opens it for reflection. A wrong name
	 * throws NoSuchFieldException, which fails the setup.
	 */
	private static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * The timer runs every day (days = 127, all seven low bits set), from startHours:00 to
	 * stopHours:00, with the given mode.
	 */
	protected Timer storeTimer(int startHours, int stopHours, String mode) {
		Timer timer = new Timer();
		timer.start_hours = startHours;
		timer.start_minutes = 0;
		timer.stop_hours = stopHours;
		timer.stop_minutes = 0;
		timer.days = 127;
		timer.mode = mode;
		timer.store(app);
		return timer;
	}

	protected static boolean bluetoothOn() {
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	/**
	 * Runs every task queued on the main looper, so receivers and posted work finish before the
	 * test checks anything.
	 */
	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * sendBroadcast only queues the delivery, and idling afterwards is what runs the receivers.
	 */
	protected void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	/** The alarms set for the given action, as the phone's AlarmManager holds them. */
	protected List<ScheduledAlarm> alarms(String action) {
		// Walks every alarm held by the shadow AlarmManager and keeps those whose PendingIntent's
		// saved intent carries the action.
		List<ScheduledAlarm> found = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				found.add(alarm);
			}
		}
		return found;
	}

	/** The phone's part when an alarm for the action goes off. */
	protected void fireAlarm(String action) throws Exception {
		List<ScheduledAlarm> found = alarms(action);
		// Fails with the action's name when nothing was scheduled. Otherwise it sends the first
		// matching PendingIntent, as the phone would when the alarm's time comes, and lets the
		// receivers run.
		assertTrue("no alarm for " + action, found.size() > 0);
		found.get(0).operation.send();
		idle();
	}

	/** Waits for what a background thread does. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Polls at most 100 times, 50 ms apart (about five seconds), and idles the main looper
		// between checks so that results posted back from the thread get delivered. The final
		// assert fails if the condition never held.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.call());
	}
}
