/*
 * Runs a two-pane screen: MainPageFragment sits in the list pane, and the detail pane holds either
 * NOSelectionFragment or the edit fragment of one trigger. Creation shows the optional dialogs,
 * binds the billing service through CheckPurchase until onDestroy, and checks the launch intent
 * for an NFC tag. createNew and triggerSelected follow a fixed order: release the old detail, set
 * the kind's static currently edited trigger, then build and show the edit fragment. unselect
 * reverses this and refreshes the list.
 */
package it.mf.android.autobluetooth.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import it.mf.android.autobluetooth.billing.CheckPurchase;
import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.BatteryCharge;
import it.mf.android.autobluetooth.data.Call;
import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.data.GeoFence;
import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Triggered;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.dialogs.NoticeFragment;
import it.mf.android.autobluetooth.fragments.EditBatteryChargeFragment;
import it.mf.android.autobluetooth.fragments.EditCallFragment;
import it.mf.android.autobluetooth.fragments.EditDrivingFragment;
import it.mf.android.autobluetooth.fragments.EditGeofenceFragment;
import it.mf.android.autobluetooth.fragments.EditNFCFragment;
import it.mf.android.autobluetooth.fragments.EditTimerFragment;
import it.mf.android.autobluetooth.fragments.EditWifiFragment;
import it.mf.android.autobluetooth.fragments.MainPageFragment;
import it.mf.android.autobluetooth.fragments.NOSelectionFragment;
import it.mf.android.autobluetooth.fragments.WhatsNewFragment;
import it.mf.android.autobluetooth.fragments.common.ActivityRecognitionUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;
import it.mf.android.autobluetooth.interfaces.ITrigger;
import it.mf.android.utils.Prefs;

/**
 * The list of triggers beside the detail pane, which holds the help page
 * while nothing is selected and the edit screen of the selected trigger.
 */
public class MainActivity extends FragmentActivity implements ISelection {

	/**
	 * Kept so that unselect can refill the card stack after an edit or a deletion.
	 */
	protected MainPageFragment mainPage;
	/**
	 * The same connection object must reach unbindService in onDestroy, because Android matches a
	 * binding by its connection.
	 */
	protected CheckPurchase checkPurchase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainPage = new MainPageFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.listPane, mainPage)
				.replace(R.id.detailPane, new NOSelectionFragment())
				.commit();

		NoticeFragment notice = new NoticeFragment();
		// The notice fragment decides for itself whether to appear.
		if (notice.shouldDisplay(this)) {
			notice.show(getSupportFragmentManager(), "notice");
		}
		// A missing key counts as true, so the dialog appears until something stores false under
		// this key.
		if (Prefs.getBooleanPreference(this, "preference_whatsnew_show_2_2_0", true)) {
			new WhatsNewFragment().show(getSupportFragmentManager(), "whatsnew");
		}

		checkPurchase = new CheckPurchase(this);
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Android 5.0 and later reject bindService with an implicit intent, so the package is set
		// explicitly.
		billing.setPackage("com.android.vending");
		bindService(billing, checkPurchase, Context.BIND_AUTO_CREATE);

		// The launch intent gets the same NFC check as intents that later arrive through
		// onNewIntent.
		onTagDiscovered(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onTagDiscovered(intent);
	}

	/**
	 * A scanned NFC tag turns Bluetooth on inside a stored NFC window
	 */
	protected void onTagDiscovered(Intent intent) {
		// Only tag discoveries count, so an ordinary launch is ignored; a null from
		// getCurrentTimer means no window applies right now, and the tag does nothing.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
			NFC nfc = NFC.getCurrentTimer(this);
			if (nfc != null) {
				Triggered.getInstance().setTriggered(this, nfc);
			}
		}
	}

	@Override
	protected void onDestroy() {
		unbindService(checkPurchase);
		super.onDestroy();
	}

	@Override
	public void createNew(int type) {
		// This has to run before startNew or setCurrentlyEdited, because the old edit fragment's
		// teardown clears its kind's edited trigger and would otherwise wipe the one set here.
		releaseDetail();
		switch (type) {
			case TYPE_TIMER:
				Timer.startNew();
				break;
			case TYPE_WIFI:
				// WiFi and GeoFence only clear the edited trigger here; WiFi.startNew runs later,
				// after the fragment has been created.
				WiFi.setCurrentlyEdited(null);
				break;
			case TYPE_NFC:
				NFC.startNew();
				break;
			case TYPE_GEOFENCE:
				GeoFence.setCurrentlyEdited(null);
				break;
			case TYPE_BATTERY_CHARGE:
				BatteryCharge.startNew();
				break;
			case TYPE_CALL:
				Call.startNew();
				break;
			case TYPE_DRIVING:
				Driving.startNew();
				break;
		}
		Fragment fragment = createEditFragment(type);
		// A new geofence fragment starts from the device's last known location, which may be null.
		if (type == TYPE_WIFI) {
			WiFi.startNew();
		} else if (type == TYPE_GEOFENCE) {
			((EditGeofenceFragment) fragment).setLastKnownLocation(getLastKnownLocation());
		}
		showDetail(fragment);
	}

	@Override
	public void triggerSelected(ITrigger trigg) {
		// The kind is chosen by runtime class; a trigger that matches none of the first six
		// classes is cast to Driving.
		int type;
		releaseDetail();
		if (trigg instanceof Timer) {
			Timer.setCurrentlyEdited((Timer) trigg);
			type = TYPE_TIMER;
		} else if (trigg instanceof WiFi) {
			WiFi.setCurrentlyEdited((WiFi) trigg);
			type = TYPE_WIFI;
		} else if (trigg instanceof NFC) {
			NFC.setCurrentlyEdited((NFC) trigg);
			type = TYPE_NFC;
		} else if (trigg instanceof GeoFence) {
			GeoFence.setCurrentlyEdited((GeoFence) trigg);
			type = TYPE_GEOFENCE;
		} else if (trigg instanceof BatteryCharge) {
			BatteryCharge.setCurrentlyEdited((BatteryCharge) trigg);
			type = TYPE_BATTERY_CHARGE;
		} else if (trigg instanceof Call) {
			Call.setCurrentlyEdited((Call) trigg);
			type = TYPE_CALL;
		} else {
			Driving.setCurrentlyEdited((Driving) trigg);
			type = TYPE_DRIVING;
		}
		showDetail(createEditFragment(type));
	}

	/**
	 * The edit screen of the kind, over its currently edited trigger
	 */
	protected Fragment createEditFragment(int type) {
		// Each fragment gets this activity as its ISelection so it can call back; the default
		// branch covers TYPE_DRIVING and any unknown type value.
		switch (type) {
			case TYPE_TIMER:
				EditTimerFragment timerFragment = new EditTimerFragment();
				timerFragment.setSelectionInterface(this);
				return timerFragment;
			case TYPE_WIFI:
				EditWifiFragment wifiFragment = new EditWifiFragment();
				wifiFragment.setSelectionInterface(this);
				return wifiFragment;
			case TYPE_NFC:
				EditNFCFragment nfcFragment = new EditNFCFragment();
				nfcFragment.setSelectionInterface(this);
				return nfcFragment;
			case TYPE_GEOFENCE:
				EditGeofenceFragment geofenceFragment = new EditGeofenceFragment();
				geofenceFragment.setSelectionInterface(this);
				return geofenceFragment;
			case TYPE_BATTERY_CHARGE:
				EditBatteryChargeFragment chargeFragment = new EditBatteryChargeFragment();
				chargeFragment.setSelectionInterface(this);
				return chargeFragment;
			case TYPE_CALL:
				EditCallFragment callFragment = new EditCallFragment();
				callFragment.setSelectionInterface(this);
				return callFragment;
			default:
				EditDrivingFragment drivingFragment = new EditDrivingFragment();
				drivingFragment.setSelectionInterface(this);
				return drivingFragment;
		}
	}

	/**
	 * Returns the first non-null fix in getProviders(true) order, not necessarily the newest, and
	 * null when no enabled provider has one.
	 */
	protected Location getLastKnownLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	/**
	 * Lets the edit screen in the detail pane go: its onDestroy clears its kind's currently edited trigger
	 */
	protected void releaseDetail() {
		// executePendingTransactions runs the removal immediately rather than later, so the
		// fragment's teardown finishes before the caller sets the new edited trigger.
		getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.detailPane)).commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	protected void showDetail(Fragment fragment) {
		// Not executed immediately; the replacement happens when the fragment manager next runs
		// its pending transactions.
		getSupportFragmentManager().beginTransaction().replace(R.id.detailPane, fragment).commit();
	}

	@Override
	public void unselect() {
		// Refilling the card stack shows the saved or deleted triggers; the application context
		// passed to connect outlives this activity.
		showDetail(new NOSelectionFragment());
		mainPage.fillCardStack();
		ActivityRecognitionUtility.connect(getApplicationContext());
	}

	@Override
	public void showSettings() {
		startActivity(new Intent(this, PreHoneycombSettingsActivity.class));
	}
}
