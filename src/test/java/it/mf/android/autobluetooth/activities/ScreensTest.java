/*
 * Runs MainActivity the way a user does. A test starts it, picks a trigger kind from the options
 * menu's list, fills in the edit screen in the detail pane through its buttons, time pickers and
 * day boxes, and saves. It then checks what was stored, which alarms or geofences were registered,
 * and which cards are listed. The controller from the last start lets a test recreate the activity
 * as on rotation. Paid status comes from the billing class's product list, which each start reads.
 * The card helpers rely on the cards view's first child being a column whose first child is not a
 * card.
 */
package it.mf.android.autobluetooth.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.LocationClient;

import it.mf.android.autobluetooth.AppTestCase;
import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.BatteryCharge;
import it.mf.android.autobluetooth.data.Call;
import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.data.GeoFence;
import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.data.NoAdsPurchase;
import it.mf.android.autobluetooth.data.Preferences;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.fragments.EditGeofenceFragment;
import it.mf.android.autobluetooth.fragments.EditTimerFragment;
import it.mf.android.autobluetooth.fragments.NOSelectionFragment;
import it.mf.android.autobluetooth.receivers.BTOffBroadcastReceiver;
import it.mf.android.autobluetooth.receivers.BTOnBroadcastReceiver;
import it.mf.android.utils.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The app's screens, started from MainActivity and used as a user does. */
public class ScreensTest extends AppTestCase {

	/**
	 * The product id the billing check looks for. Adding it to the purchased list makes the next
	 * start treat the user as paid.
	 */
	private static final String PRO = "it.mf.android.autobluetooth.adsremoval";

	/**
	 * Controller of the most recent start, the one rotate recreates.
	 */
	private ActivityController<MainActivity> controller;

	/**
	 * setup drives the activity through creation to resume, and idling then lets fragment
	 * transactions and posted work settle.
	 */
	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	/** The phone turns: the activity is made again from its saved state. */
	private MainActivity rotate() {
		// recreate destroys the activity and builds a new one from its saved instance state, the
		// path the picker-open rotation checks go through.
		controller.recreate();
		idle();
		return controller.get();
	}

	private static List<View> cards(MainActivity activity) {
		// Child 0 of the column is skipped, so index 0 of the result is the first stored trigger's
		// card.
		ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cardsview)).getChildAt(0);
		List<View> cards = new ArrayList<View>();
		for (int i = 1; i < column.getChildCount(); i++) {
			cards.add(column.getChildAt(i));
		}
		return cards;
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * NOSelectionFragment while nothing is being edited, otherwise the open editor.
	 */
	private static Fragment detail(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.detailPane);
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Add trigger from the options menu, then the kind's row of the choice list. */
	private static void addTrigger(MainActivity activity, int row) {
		// The add item opens a list dialog. As the tests use its rows: 0 timer, 1 Wi-Fi, 2 NFC, 5
		// place, while 3, 4 and 6 cover charging, call and driving.
		shadowOf(activity).clickMenuItem(R.id.addTimerMenuItem);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		idle();
	}

	/**
	 * Opens the picker through its button, sets the time and presses the positive button, so the
	 * screen receives the picker's callback.
	 */
	private static void pickTime(MainActivity activity, int buttonId, int hours, int minutes) {
		click(activity, buttonId);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hours, minutes);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Clicks each of the seven boxes once. An add screen starts with none of them checked, so this
	 * checks them all.
	 */
	private static void checkAllDays(MainActivity activity) {
		for (int id : new int[] { R.id.lunCHK, R.id.marCHK, R.id.merCHK, R.id.gioCHK, R.id.venCHK, R.id.sabCHK, R.id.domCHK }) {
			click(activity, id);
		}
	}

	/**
	 * A horizontal drag from x 10 to x 1000 along one row, with all three events sharing one
	 * timestamp. The cards view takes it as a swipe that removes the card.
	 */
	private static void swipe(View card) {
		long now = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 10, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1000, 10, 0));
	}

	/**
	 * Depth-first search for any TextView whose text starts with the prefix.
	 */
	private static boolean shows(View view, String prefix) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Two timers and a Wi-Fi trigger active on Monday only (days 1) give three cards. A timer card
	 * shows start, stop and mode, and the Wi-Fi card shows its network name first and its day. The
	 * pane starts with nothing selected.
	 */
	@Test
	public void startShowsStoredTriggersAsCardsBesideTheHelpPage() {
		storeTimer(8, 9, Timer.MODE_NORMAL);
		storeTimer(18, 19, Timer.MODE_NORMAL);
		WiFi wifi = new WiFi();
		wifi.SSID = "office";
		wifi.BSSID = "00:11:22:33:44:55";
		wifi.days = 1;
		wifi.store(app);
		MainActivity activity = start();

		List<View> cards = cards(activity);
		assertEquals(3, cards.size());
		assertEquals("08:00 --> 09:00 Normal", text(cards.get(0), R.id.cardDescription));
		assertEquals("Mon", text(cards.get(2), R.id.cardDays));
		assertTrue(text(cards.get(2), R.id.cardDescription).startsWith("office"));
		assertTrue(detail(activity) instanceof NOSelectionFragment);
	}

	/**
	 * The first start shows two dialogs. After both are confirmed, a second start shows none.
	 */
	@Test
	public void firstRunNoticeAndWhatsNewShowOnce() {
		start();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		for (Dialog dialog : shown) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		idle();
		// Empties the record of shown dialogs, so the second start is judged on its own.
		ShadowDialog.reset();
		start();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void billingCheckStoresWhatTheStoreReports() {
		// The local purchase flag is overwritten by what the billing service reports at each
		// start: first nothing, then the PRO id.
		NoAdsPurchase.setPurchased(app, true);
		start();
		assertFalse("the store reports no purchase", NoAdsPurchase.hasPurchased(app));

		IInAppBillingService.Stub.purchasedProductIds.add(PRO);
		start();
		assertTrue(NoAdsPurchase.hasPurchased(app));
	}

	@Test
	public void instantButtonTogglesBluetooth() {
		MainActivity activity = start();
		click(activity, R.id.instantOnButton);
		assertTrue(bluetoothOn());
		assertEquals(app.getString(R.string.toggle_bt_message_on), ShadowToast.getTextOfLatestToast());
		// After turning Bluetooth on, the same button's label switches to the off text.
		assertEquals(app.getString(R.string.button_instant_off), text(activity.getWindow().getDecorView(), R.id.instantOnButton));
		click(activity, R.id.instantOnButton);
		assertFalse(bluetoothOn());
	}

	@Test
	public void optionsMenuOpensSettingsChoiceListHelpAndTogglesBluetooth() {
		MainActivity activity = start();
		// Settings starts the settings activity, about opens the help page through a view intent,
		// the toggle item turns Bluetooth on, and add lists seven trigger kinds.
		shadowOf(activity).clickMenuItem(R.id.settingsMenuItem);
		assertEquals(PreHoneycombSettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.aboutMenuItem);
		assertEquals("http://www.app-help.example/help.html", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.btToglleMenuItem);
		assertTrue(bluetoothOn());
		shadowOf(activity).clickMenuItem(R.id.addTimerMenuItem);
		idle();
		assertEquals(7, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
	}

	@Test
	public void settingsScreenWritesTheKeysTheTriggersRead() {
		// Building the settings screen stores its defaults, so the sampling interval reads 5 while
		// the reconnect time reads -1. Clicking the first row flips preference_timers_active from
		// its default true to false.
		PreferenceActivity settings = Robolectric.buildActivity(PreHoneycombSettingsActivity.class).setup().get();
		assertEquals("defaults stored", 5, Preferences.getInteger(app, "preferences_bluetooth_sampling_every"));
		assertEquals(-1, Preferences.getInteger(app, "preferences_bluetooth_reconnect_time"));
		ListView list = settings.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertFalse(Prefs.getBooleanPreference(app, "preference_timers_active", true));
	}

	@Test
	public void unpaidProKindsRedirectAndPaidOnesOpenTheirScreen() {
		MainActivity activity = start();
		// Without the purchase, row 5 opens the PRO-only dialog and leaves the pane unchanged.
		// With the PRO id in the billing list, a new start sees the purchase and opens the place
		// editor.
		addTrigger(activity, 5);
		assertEquals(app.getString(R.string.pro_only_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(detail(activity) instanceof NOSelectionFragment);

		IInAppBillingService.Stub.purchasedProductIds.add(PRO);
		activity = start();
		addTrigger(activity, 5);
		assertTrue(detail(activity) instanceof EditGeofenceFragment);
	}

	@Test
	public void timerIsSetFromItsScreenAndRefusesStopBeforeStartOrAnOverlap() throws Exception {
		MainActivity activity = start();
		// Rotating while the start picker is open brings back the list, and the picker is not
		// showing again.
		addTrigger(activity, 0);
		click(activity, R.id.startTimePickerButton);
		activity = rotate();
		assertTrue("the list again, without the picker", detail(activity) instanceof NOSelectionFragment);
		assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		addTrigger(activity, 0);
		// 11:00 to 13:00 on all days saves one timer, schedules one on alarm and lists its card,
		// and the pane returns to no selection.
		pickTime(activity, R.id.startTimePickerButton, 11, 0);
		pickTime(activity, R.id.stopTimePickerButton, 13, 0);
		assertEquals("11:00", text(activity.findViewById(R.id.detailPane), R.id.startTimeLabel));
		checkAllDays(activity);
		click(activity, R.id.setTimerButton);
		assertEquals(1, Timer.loadAll(app).length);
		assertEquals(1, alarms(BTOnBroadcastReceiver.INTENT).size());
		assertEquals("11:00 --> 13:00 Normal", text(cards(activity).get(0), R.id.cardDescription));
		assertTrue(detail(activity) instanceof NOSelectionFragment);

		// A second timer in off mode over 12:00 to 14:00 overlaps the first: the overlap message
		// names 11:00 --> 13:00 and the set button is disabled. 15:00 to 14:00 is a stop before
		// the start and still disabled. 15:00 to 16:00 saves, stored as MODE_SAMPLING.
		addTrigger(activity, 0);
		click(activity, R.id.offRadio);
		checkAllDays(activity);
		pickTime(activity, R.id.startTimePickerButton, 12, 0);
		pickTime(activity, R.id.stopTimePickerButton, 14, 0);
		assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.timer_overlaps) + " 11:00 --> 13:00"));
		assertFalse(activity.findViewById(R.id.setTimerButton).isEnabled());
		pickTime(activity, R.id.startTimePickerButton, 15, 0);
		assertFalse("stop before start", activity.findViewById(R.id.setTimerButton).isEnabled());
		pickTime(activity, R.id.stopTimePickerButton, 16, 0);
		click(activity, R.id.setTimerButton);
		assertEquals(Timer.MODE_SAMPLING, Timer.loadAll(app)[1].mode);
	}

	@Test
	public void wifiIsPickedFromTheScanAndTriggersAtOnceWhenAlreadyConnected() {
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The scan lists two networks, and the phone is already connected to the second one's
		// BSSID.
		shadowOf(wifiManager).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("office", "00:11:22:33:44:55", "", -50, 2412),
				ShadowScanResult.newInstance("home", "66:77:88:99:aa:bb", "", -50, 2412)));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("66:77:88:99:aa:bb");
		shadowOf(wifiManager).setConnectionInfo(info);
		MainActivity activity = start();
		addTrigger(activity, 1);
		click(activity, R.id.wifiPickerButton);
		// Rotating with the network picker open brings back the list.
		activity = rotate();
		assertTrue("the list again, without the picker", detail(activity) instanceof NOSelectionFragment);
		addTrigger(activity, 1);
		// The set button stays disabled until a network is picked. Row 1 picks home. Saving stores
		// its BSSID and, because the phone is already on that network, turns Bluetooth on at once.
		assertFalse(activity.findViewById(R.id.setGeoFenceButton).isEnabled());
		click(activity, R.id.wifiPickerButton);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("home", text(activity.findViewById(R.id.detailPane), R.id.wifiNetworkNameTextView));
		checkAllDays(activity);
		click(activity, R.id.setGeoFenceButton);
		assertEquals("66:77:88:99:aa:bb", WiFi.loadAll(app)[0].BSSID);
		assertTrue(bluetoothOn());
	}

	@Test
	public void nfcWindowIsSetFromItsScreen() {
		MainActivity activity = start();
		addTrigger(activity, 2);
		pickTime(activity, R.id.startTimePickerButton, 11, 0);
		pickTime(activity, R.id.stopTimePickerButton, 13, 0);
		checkAllDays(activity);
		click(activity, R.id.setNFCButton);
		// formatDate(false) gives the stop time, 13:00, and the window schedules one off alarm.
		assertEquals("13:00", NFC.loadAll(app)[0].formatDate(false));
		assertEquals(1, alarms(BTOffBroadcastReceiver.INTENT).size());
		assertEquals(app.getString(R.string.card_nfc_title), text(cards(activity).get(0), R.id.cardTitle));
		// A clone with days 96 is stored as a second NFC trigger with the same times. Swiping the
		// first card deletes the everyday one only, so the 96 entry comes first.
		NFC weekend = (NFC) NFC.loadAll(app)[0].clone();
		weekend.days = 96;
		weekend.store(app);
		swipe(cards(activity).get(0));
		assertEquals("the same times on other days stay", 96, NFC.loadAll(app)[0].days);
	}

	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.ITALY);
			address.setAddressLine(0, "Via Roma 1, " + latitude + " " + longitude);
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = StreetGeocoder.class)
	public void placeTakesTheLastKnownLocationAndRegistersItsGeofence() throws Exception {
		// The PRO id unlocks the place kind, and GPS's last known location is 45.5, 9.25. One
		// place is stored before the start.
		IInAppBillingService.Stub.purchasedProductIds.add(PRO);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.5);
		here.setLongitude(9.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		new GeoFence().store(app);
		final MainActivity activity = start();
		// The stored place's editor is opened first, so the new place is added while another
		// place's screen is in the pane.
		assertTrue(cards(activity).get(0).performClick());
		idle();
		addTrigger(activity, 5);
		// The street comes from a geocoder lookup done in the background, hence the poll.
		await(() -> text(activity.findViewById(R.id.detailPane), R.id.streetTextView).equals("Via Roma 1, 45.5 9.25"));
		// Choosing exit is stored as whenEnters false. The new place is stored second, and one
		// geofence ends up registered.
		click(activity, R.id.exitRadioItem);
		checkAllDays(activity);
		click(activity, R.id.setGeoFenceButton);
		GeoFence fence = GeoFence.loadAll(app)[1];
		assertEquals("Via Roma 1, 45.5 9.25", fence.street);
		assertFalse(fence.whenEnters);
		assertEquals(1, LocationClient.registeredGeofences.size());
	}

	@Test
	public void chargingCallAndDrivingStoreTheirDays() {
		// Rows 3, 4 and 6 are each saved with only marCHK checked, and each kind stores that as
		// days 2.
		IInAppBillingService.Stub.purchasedProductIds.add(PRO);
		MainActivity activity = start();
		for (int row : new int[] { 3, 4, 6 }) {
			addTrigger(activity, row);
			click(activity, R.id.marCHK);
			click(activity, R.id.setGeoFenceButton);
		}
		assertEquals(2, BatteryCharge.loadAll(app)[0].days);
		assertEquals(2, Call.loadAll(app)[0].days);
		assertEquals(2, Driving.loadAll(app)[0].days);
		// Driving asks for activity updates as soon as it is saved, with no boot sent.
		assertNotNull("driving is listened for at once", ActivityRecognitionClient.requestedUpdates);
		assertEquals(3, cards(activity).size());
	}

	@Test
	public void cardTapEditsItsTriggerAndSwipeDeletesIt() {
		// Two timers and then two places with only a street set give four cards in storing order.
		storeTimer(8, 9, Timer.MODE_NORMAL);
		storeTimer(18, 19, Timer.MODE_NORMAL);
		for (String street : new String[] { "Home", "Office" }) {
			GeoFence place = new GeoFence();
			place.street = street;
			place.store(app);
		}
		MainActivity activity = start();
		// Tapping the second place while the first one's screen is open shows the second place's
		// street.
		assertTrue(cards(activity).get(2).performClick());
		idle();
		assertTrue(cards(activity).get(3).performClick());
		idle();
		assertEquals("a place's screen over another's", "Office", text(activity.findViewById(R.id.detailPane), R.id.streetTextView));
		// The 18-to-19 timer, edited to stop at 20, replaces the stored one instead of adding a
		// third timer.
		assertTrue(cards(activity).get(1).performClick());
		idle();
		assertTrue(detail(activity) instanceof EditTimerFragment);
		assertEquals("19:00", text(activity.findViewById(R.id.detailPane), R.id.stopTimeLabel));
		pickTime(activity, R.id.stopTimePickerButton, 20, 0);
		click(activity, R.id.setTimerButton);
		assertEquals("the edited timer replaces the old one", 2, Timer.loadAll(app).length);
		assertEquals(20, Timer.loadAll(app)[1].stop_hours);

		// A clone of the first timer with days 96 is stored, then the first card is swiped. Only
		// the everyday timer goes: the clone is listed first, the 18:00 timer second, and four
		// cards remain.
		Timer weekend = (Timer) Timer.loadAll(app)[0].clone();
		weekend.days = 96;
		weekend.store(app);
		swipe(cards(activity).get(0));
		assertEquals("the same times on other days stay", 96, Timer.loadAll(app)[0].days);
		assertEquals(18, Timer.loadAll(app)[1].start_hours);
		assertEquals(4, cards(activity).size());
	}
}
