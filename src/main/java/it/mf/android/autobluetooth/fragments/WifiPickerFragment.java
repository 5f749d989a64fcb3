/*
 * Builds a dialog listing the networks from the last Wi-Fi scan; picking one copies its SSID and
 * BSSID into the WiFi trigger currently being edited and hands that trigger to the IWifiResponse
 * callback. The displayed names and the ScanResult list are filled together, so a row index maps
 * straight to its scan entry. An instance rebuilt by the system has no callback and dismisses
 * itself in onCreate.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.interfaces.IWifiResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class WifiPickerFragment extends DialogFragment {
	// Set only by the one-argument constructor; null means the system rebuilt the fragment.
	private IWifiResponse callback;

	/**
	 * The system's, when it makes the activity again: MainActivity then shows the list, not the edit screen
	 * this picker answered, so onCreate lets it go
	 */
	public WifiPickerFragment() {
	}

	public WifiPickerFragment(IWifiResponse callback){
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (callback == null) {
			dismiss();
		}
	}
	
	@SuppressLint("ParserError")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// When the service or the scan list is missing, the dialog is still built, with no rows.
		WifiManager man = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		ArrayList<String> stringNetworks = new ArrayList<String>();
		final ArrayList<ScanResult> filteredResults = new ArrayList<ScanResult>();

		if (man != null) {
			// Returns the results of the latest scan and does not start a new one.
			List<ScanResult> scanResult = man.getScanResults();
			if (scanResult != null) {
				ScanResult results[] = scanResult.toArray(new ScanResult[]{});
				// Both lists get every result in the same order; two access points of one network
				// give two rows with the same name but different BSSIDs.
				for (int i=0; i<results.length; i++) {
					stringNetworks.add(results[i].SSID);
					filteredResults.add(results[i]);
				}
			}
		}

		final String filteredList[] = stringNetworks.toArray(new String[] {});
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.choose_wifi_title)
		.setItems(filteredList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row, valid as an index because of the parallel filling
				// above.
				ScanResult network = filteredResults.get(which);
				// The trigger returned here is changed in place and then passed on; this needs an
				// edit in progress.
				WiFi wifi = WiFi.getCurrentlyEdited();
				wifi.SSID = network.SSID;
				wifi.BSSID = network.BSSID;
				callback.setWifiNetwork(wifi);
			}
		});

		return builder.create();
	}

	// Scans every stored WiFi trigger for an exact, case-sensitive match on both SSID and BSSID;
	// with none stored it returns false.
	protected boolean isPresent(String ssid, String bssid) {
		boolean found = false;
		WiFi[] all_wifi = WiFi.loadAll(getActivity());
		for (WiFi wifi : all_wifi) {
			if (wifi.SSID.equals(ssid) && wifi.BSSID.equals(bssid)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
