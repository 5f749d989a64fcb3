/*
 * Edits a WiFi rule: whether it fires on connect or disconnect, whether it enables or disables
 * Bluetooth, which network, and on which weekdays. Radio and checkbox listeners write straight
 * into the shared object from WiFi.getCurrentlyEdited, while the constructor keeps the previous
 * current entry as toDelete and edits a clone. The network is chosen in a WifiPickerFragment that
 * reports back through setWifiNetwork, and checkWifi and saveWifi hand the layout or the entry to
 * WifiFragmentUtility.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.WiFi;
import it.mf.android.autobluetooth.fragments.common.WifiFragmentUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;
import it.mf.android.autobluetooth.interfaces.IWifiResponse;

@SuppressLint("NewApi")
public class EditWifiFragment extends Fragment implements IWifiResponse {
	protected ViewGroup layout = null;
	protected int layoutId = R.layout.add_wifi;
	
	protected ISelection selection;
	protected WiFi toDelete = null;
	
	/**
	 * After this the shared current entry is the clone, and toDelete keeps the original or null.
	 */
	public EditWifiFragment() {
		toDelete=WiFi.getCurrentlyEdited();
		if (toDelete!=null) {
			WiFi.setCurrentlyEdited((WiFi) toDelete.clone());
		}
	}

	public void setSelectionInterface(ISelection sel) {
		selection = sel;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (ViewGroup) inflater.inflate(layoutId,null);        
		
		// May be null for a new rule; the default radio choices and the network label below check
		// for it, and the day listeners start a new entry when none is current.
		WiFi wifi=WiFi.getCurrentlyEdited();
		
		RadioButton radioButton=(RadioButton)layout.findViewById(R.id.enterRadioItem);
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	WiFi wifi = WiFi.getCurrentlyEdited();
		    	wifi.whenConnects=isChecked;
		    }
		});	
		// The enter choice is the default; exit is checked only for an existing entry whose
		// whenConnects is false, and doEnable below picks its radio the same way.
		if (wifi!=null && !wifi.whenConnects) {
			radioButton=(RadioButton)layout.findViewById(R.id.exitRadioItem);
		}
		radioButton.setChecked(true);

		ImageButton networkPicker = (ImageButton)layout.findViewById(R.id.wifiPickerButton);
		networkPicker.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				// Passing this lets the picker report the chosen network back through
				// setWifiNetwork.
				WifiPickerFragment fragment=new WifiPickerFragment(EditWifiFragment.this);
				fragment.show(getActivity().getSupportFragmentManager(), "");
			}
		});		
	
		radioButton=(RadioButton)layout.findViewById(R.id.enableBTRadioItem);
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	WiFi wifi=WiFi.getCurrentlyEdited();
		    	if (wifi!=null) {
		    		wifi.doEnable=isChecked;
		    	}
		    }
		});	
		if (wifi!=null && !wifi.doEnable) {
			radioButton=(RadioButton)layout.findViewById(R.id.disableBTRadioItem);
		}
		radioButton.setChecked(true);
		
		Button setWifiButton = (Button)layout.findViewById(R.id.setGeoFenceButton);
		setWifiButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveWifi();
				}
		});			

		// Boxes are set before any listener is attached, so this setup calls none of the day
		// setters.
		WifiFragmentUtility.initCheckboxes(layout, wifi);
		final CheckBox[] daysCheckbox = WifiFragmentUtility.getCheckboxes(layout);
		for (int i = 0; i < daysCheckbox.length; i++) {
			final int j=i;
			CheckBox chk = daysCheckbox[i];
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {		 
					WiFi wifi=WiFi.getCurrentlyEdited();

					if (wifi==null) {
						WiFi.startNew();
						wifi = WiFi.getCurrentlyEdited();
					}
					switch (j) {
						case 0 :
							wifi.setMonday(checked);
						break;
						case 1 :
							wifi.setTuesday(checked);
						break;
						case 2 :
							wifi.setWednesday(checked);
						break;
						case 3 :
							wifi.setThursday(checked);
						break;
						case 4 :
							wifi.setFriday(checked);
						break;
						case 5 :
							wifi.setSaturday(checked);
						break;
						case 6 :
							wifi.setSunday(checked);
						break;
					}		
				}
			});	
		}
		
		if (wifi!=null) {
			TextView txtView=(TextView) layout.findViewById(R.id.wifiNetworkNameTextView);
			txtView.setText(wifi.SSID);
		}
		
		checkWifi();
		
		
		return layout;
	}
	
	
	public void checkWifi() {
		WifiFragmentUtility.checkWifi(layout, WiFi.getCurrentlyEdited());
	}

	/**
	 * Ignores a null network; otherwise it shows the SSID and reruns checkWifi.
	 */
	@Override
	public void setWifiNetwork(WiFi wifi) {
		if (wifi!=null) {
			TextView txtView=(TextView) layout.findViewById(R.id.wifiNetworkNameTextView);
			txtView.setText(wifi.SSID);
			checkWifi();
		}
	}
	
	/**
	 * toDelete, the edited entry and selection all go to WifiFragmentUtility.saveWifi, so
	 * selection must be set before the save button is pressed.
	 */
	public void saveWifi() {
		WifiFragmentUtility.saveWifi(getActivity(), toDelete, WiFi.getCurrentlyEdited(), selection);
	}	
}
