/*
 * Drives the app through what the phone's services deliver rather than through its screens. A boot
 * broadcast is sent after triggers are stored. The tests then fire geofence crossings, detected
 * activities, an NFC tag intent or a widget click. Where a PendingIntent starts an IntentService,
 * the service is run until it stops itself. Each step ends by reading the Bluetooth adapter's
 * state. Timers stored alongside show that a trigger still holding Bluetooth keeps it on after a
 * place lets go.
 */
package it.mf.android.autobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationClient;

import it.mf.android.autobluetooth.activities.MainActivity;
import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.data.GeoFence;
import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.data.NoAdsPurchase;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.receivers.BTOffBroadcastReceiver;
import it.mf.android.autobluetooth.receivers.BTOnBroadcastReceiver;
import it.mf.android.autobluetooth.receivers.BTToggleWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the phone's services fire: geofences, activity recognition, NFC tags and the widget. */
public class PhoneServicesTest extends AppTestCase {

	/**
	 * After boot the stored places show up as registered geofences, which is why tests store their
	 * triggers first and then boot.
	 */
	private void boot() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
	}

	/** The phone starts the service the PendingIntent named; this waits until it is done. */
	private void runStartedService(Class<? extends Service> type) throws Exception {
		// Takes the intent the PendingIntent started, builds the service with it, and runs create
		// and one start command with start id 1. IntentService handles the intent on a worker
		// thread and stops itself once onHandleIntent returns, so the test polls for that stop.
		Intent intent = shadowOf(app).getNextStartedService();
		Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		await(() -> shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Every fence sits at longitude 9.25 and is active on all days. The latitude tells two fences
	 * apart, and doEnable decides whether crossing turns Bluetooth on or lets go of the stored
	 * places.
	 */
	private GeoFence storeFence(double lat, boolean doEnable) {
		GeoFence fence = new GeoFence();
		fence.lat = lat;
		fence.lon = 9.25;
		fence.doEnable = doEnable;
		fence.days = 127;
		fence.store(app);
		return fence;
	}

	/** The phone crosses the fence and starts the service its PendingIntent names. */
	private void cross(String fence) throws Exception {
		LocationClient.crossGeofence(app, fence);
		runStartedService(GeoFenceIntentService.class);
	}

	@Test
	public void placeTransitionTurnsBluetoothOnOrLetsItGoWhileThePlaceIsStored() throws Exception {
		// One enabling place, one disabling place, and a timer from 11:00 to 13:00 that covers the
		// local noon set by the base class.
		GeoFence enable = storeFence(45.5, true);
		storeFence(45.6, false);
		storeTimer(11, 13, Timer.MODE_NORMAL);
		boot();
		// The test relies on the keys coming in storing order: index 0 is the enabling place and
		// index 1 the disabling one.
		List<String> fences = new ArrayList<String>(LocationClient.registeredGeofences.keySet());
		assertEquals(2, fences.size());

		// Bluetooth is switched on by hand so that the error intent can be seen to change nothing.
		BluetoothAdapter.getDefaultAdapter().enable();
		// location switched off: the phone fires the fences' intent with an error and no fence list
		LocationClient.registeredGeofences.get(fences.get(1)).send(app, 0, new Intent());
		// The intent carries no fence list, so the service returns before touching Triggered.
		runStartedService(GeoFenceIntentService.class);
		assertTrue(bluetoothOn());
		// Crossing the disabling place removes every stored place from Triggered, and with nothing
		// else holding it, Bluetooth goes off.
		cross(fences.get(1));
		assertFalse("let go", bluetoothOn());

		// Once deleted, the enabling place is missing from the loaded list, so the service skips
		// its transition. Storing it again makes its crossings count once more.
		enable.delete(app);
		cross(fences.get(0));
		assertFalse("a deleted place does nothing", bluetoothOn());
		enable.store(app);
		cross(fences.get(0));
		assertTrue(bluetoothOn());
		cross(fences.get(1));
		assertFalse("a disable place lets go of the enabling one", bluetoothOn());

		// The timer's on alarm adds the timer to Triggered. The disabling place removes only
		// stored places, so the timer keeps Bluetooth on.
		fireAlarm(BTOnBroadcastReceiver.INTENT);
		cross(fences.get(0));
		cross(fences.get(1));
		assertTrue("the timer still holds it", bluetoothOn());
	}

	@Test
	public void drivingTurnsBluetoothOnInAVehicleAndOffWhenStill() throws Exception {
		Driving driving = new Driving();
		driving.days = 127;
		driving.store(app);
		boot();
		// Each detected activity starts the recognition service, which is run to completion before
		// the check: in a vehicle turns Bluetooth on, still turns it off.
		ActivityRecognitionClient.detectActivity(app, DetectedActivity.IN_VEHICLE);
		runStartedService(ActivityRecognitionIntentService.class);
		assertTrue(bluetoothOn());
		ActivityRecognitionClient.detectActivity(app, DetectedActivity.STILL);
		runStartedService(ActivityRecognitionIntentService.class);
		assertFalse(bluetoothOn());
	}

	/**
	 * An NFC trigger active on every day between two whole hours.
	 */
	private void storeNfcWindow(int startHours, int stopHours) {
		NFC nfc = new NFC();
		nfc.start_hours = startHours;
		nfc.start_minutes = 0;
		nfc.stop_hours = stopHours;
		nfc.stop_minutes = 0;
		nfc.days = 127;
		nfc.store(app);
	}

	/**
	 * A discovered tag reaches the app as the NFC action in the intent that starts MainActivity.
	 */
	private void scanTag() {
		Robolectric.buildActivity(MainActivity.class, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)).setup();
		idle();
	}

	@Test
	public void tagTurnsBluetoothOnOnlyInsideAStoredWindowUntilItsEnd() throws Exception {
		// A window from 14 to 15 does not contain local noon, so the tag does nothing. Once an
		// 11-to-13 window is stored and boot is sent, the tag turns Bluetooth on, and that
		// window's off alarm turns it off again.
		storeNfcWindow(14, 15);
		scanTag();
		assertFalse(bluetoothOn());

		storeNfcWindow(11, 13);
		boot();
		scanTag();
		assertTrue(bluetoothOn());
		fireAlarm(BTOffBroadcastReceiver.INTENT);
		assertFalse(bluetoothOn());
	}

	@Test
	public void widgetButtonTogglesBluetoothOnlyForPro() {
		// The widget is created from its provider and layout, and the button is clicked on the
		// view the manager holds. Without a stored purchase, the app shows the no-PRO toast and
		// leaves Bluetooth off.
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		View widget = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(BTToggleWidgetProvider.class, R.layout.widget));
		widget.findViewById(R.id.widgetToggleButton).performClick();
		idle();
		assertEquals(app.getString(R.string.widget_no_PRO), ShadowToast.getTextOfLatestToast());
		assertFalse(bluetoothOn());

		// A purchase stored locally is enough for the next click to turn Bluetooth on.
		NoAdsPurchase.setPurchased(app, true);
		widget.findViewById(R.id.widgetToggleButton).performClick();
		idle();
		assertTrue(bluetoothOn());
	}
}
