/*
 * Exercises the helpers that other code calls directly, without going through a screen. Each test
 * builds its inputs by hand, calls the helper and compares what comes back. Where the helper's
 * work runs on a background thread, the test waits with the base class's poll. Only the disconnect
 * check touches shared state, through the Triggered singleton that the base class empties before
 * each test.
 */
package it.mf.android.autobluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.androidquery.ExtendedAQuery;

import it.mf.android.autobluetooth.adapters.TimerListAdapter;
import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.fragments.CustomDialogFragment;
import it.mf.android.utils.DisconnectUtils;
import it.mf.android.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The calls other code can make: the list adapter, AQuery's async, the custom dialog and the time helpers. */
public class OtherCodeCallsTest extends AppTestCase {

	/**
	 * A timer from 07:05 to 09:30 on every day (127) and a Wi-Fi trigger named home on days 3. Row
	 * 0 shows the two clock times and hides the calendar icon because the whole week is set. Row 1
	 * shows the network name and shows the icon.
	 */
	@Test
	public void timerListAdapterShowsTimesOrNetworkNameWithTheDayIcons() {
		Timer timer = new Timer();
		timer.start_hours = 7;
		timer.start_minutes = 5;
		timer.stop_hours = 9;
		timer.stop_minutes = 30;
		timer.days = 127;
		WiFi wifi = new WiFi();
		wifi.SSID = "home";
		wifi.days = 3;
		TimerListAdapter adapter = new TimerListAdapter(app, 0);
		adapter.add(timer);
		adapter.add(wifi);

		// No recycled view and no parent are passed, so each row is inflated fresh.
		View row = adapter.getView(0, null, null);
		assertEquals("07:05", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
		assertEquals("09:30", ((TextView) row.findViewById(R.id.TextView02)).getText().toString());
		assertEquals("whole week: no calendar", View.GONE, row.findViewById(R.id.calendarImageView).getVisibility());
		row = adapter.getView(1, null, null);
		assertEquals("home", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.calendarImageView).getVisibility());
	}

	/**
	 * Target for AQuery's async: a public class with a public work method that takes the params
	 * array.
	 */
	public static class Handler {
		/**
		 * volatile because the field is written on the background thread and read on the test
		 * thread.
		 */
		public volatile Object[] received;

		public void work(Object[] params) {
			received = params;
		}
	}

	@Test
	public void wifiTriggerKeepsItsFlagsThroughAParcel() {
		WiFi wifi = new WiFi();
		wifi.SSID = "home";
		wifi.whenConnects = false;
		wifi.doEnable = false;
		Parcel parcel = Parcel.obtain();
		wifi.writeToParcel(parcel, 0);
		// Rewinds the parcel after writing, since createFromParcel reads from the current position
		// and would otherwise start at the end.
		parcel.setDataPosition(0);
		WiFi read = WiFi.CREATOR.createFromParcel(parcel);
		assertEquals("home", read.SSID);
		assertFalse(read.whenConnects);
		assertFalse(read.doEnable);
	}

	@Test
	public void extendedAQueryAsyncCallsTheNamedMethodWithTheParamsInTheBackground() throws Exception {
		final Handler handler = new Handler();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Passes the handler, the method name, a null third argument, then the values. The test
		// expects the values to arrive at work as one Object array in the same order.
		new ExtendedAQuery(activity).async(handler, "work", null, "a", 2);
		// work runs off the main thread, so the test polls until received is set.
		await(() -> handler.received != null);
		assertArrayEquals(new Object[] { "a", 2 }, handler.received);
	}

	@Test
	public void customDialogFragmentShowsTheDialogItIsGiven() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Dialog dialog = new AlertDialog.Builder(activity).setMessage("hello").create();
		CustomDialogFragment fragment = new CustomDialogFragment();
		fragment.setDialog(dialog);
		fragment.show(activity.getSupportFragmentManager(), "custom");
		// Idling lets the show transaction commit. The dialog given through setDialog must be the
		// very instance shown.
		idle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void timeUtilsAndDisconnectUtils() {
		// Hours and minutes are each padded to two digits.
		assertEquals("07:05", TimeUtils.getAsClockFormat(7, 5));
		assertEquals("23:45", TimeUtils.getAsClockFormat(23, 45));
		// With nothing triggered, disconnecting is allowed. Once a Wi-Fi trigger active on every
		// day is marked as triggered, it is not.
		assertTrue(DisconnectUtils.canDisconnect(app));
		WiFi wifi = new WiFi();
		wifi.days = 127;
		Triggered.getInstance().setTriggered(app, wifi);
		assertFalse(DisconnectUtils.canDisconnect(app));
	}
}
