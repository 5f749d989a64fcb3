/*
 * Edit screen for a GeoFence trigger. The constructor picks the mode: if a fence is already being
 * edited, it keeps that original in toDelete and edits a clone; otherwise it starts a new fence.
 * The view shows the street and a map image for the fence's coordinates, along with day checkboxes
 * and two radio pairs, and every control writes into the shared currently edited fence. Saving
 * removes the original, stores the edited fence, registers it with GeoFenceUtility and unselects.
 * onDestroy empties the shared slot, so the next screen starts fresh unless something sets a fence
 * first.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.androidquery.AQuery;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.GeoFence;
import it.mf.android.autobluetooth.fragments.asyncs.GeoCoderAsynch;
import it.mf.android.autobluetooth.fragments.common.CommonUtility;
import it.mf.android.autobluetooth.fragments.common.GeoFenceUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;

@SuppressLint("NewApi")
public class EditGeofenceFragment extends Fragment {

	protected ISelection	selection;
	protected int			layoutId	= R.layout.add_geofence;
	protected ViewGroup		layout;
	/**
	 * The fence as it was before editing; it is non-null only in editing mode and is deleted when
	 * the edit is saved.
	 */
	protected GeoFence		toDelete	= null;
	protected boolean		editingMode	= false;

	public EditGeofenceFragment() {
		super();
		toDelete = GeoFence.getCurrentlyEdited();
		if (toDelete != null) {
			// Edits go to a clone, so leaving without saving keeps the stored original unchanged.
			GeoFence.setCurrentlyEdited((GeoFence) toDelete.clone());
			editingMode = true;
		}
		else {
			GeoFence.startNew();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the slot keeps a leftover fence from making the next screen open in editing
		// mode.
		GeoFence.setCurrentlyEdited(null);
	}

	public void setSelectionInterface(ISelection sel) {
		this.selection = sel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (ViewGroup) inflater.inflate(layoutId, null);
		GeoFence ce = GeoFence.getCurrentlyEdited();

		AQuery aq = new AQuery(layout);

		// A new fence gets its street looked up in the background from lat and lon; an existing
		// fence reuses its saved street text.
		if (!editingMode) {
			GeoCoderAsynch geocoder = new GeoCoderAsynch(getActivity(), layout);
			geocoder.execute(ce.lat, ce.lon);
		}
		else {
			aq.id(R.id.streetTextView).text(ce.street);
		}

		// The static map is centred on the fence's lat and lon at zoom 18, with a red marker at
		// the same point, so setLastKnownLocation has to run before this view is built for the map
		// to show the device position.
		aq.id(R.id.mapImgView)
				.image("http://maps.googleapis.com/maps/api/staticmap?center=" + ce.lat + "," + ce.lon + "&zoom=18&size=1200x1200&sensor=true&markers=color:red|" + ce.lat + "," + ce.lon);

		aq.id(R.id.setGeoFenceButton).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGeoFence();
			}
		});

		// Unlike the other edit screens, the boxes are filled here before their listeners are
		// attached.
		CommonUtility.initCheckboxes(layout, ce);
		CheckBox[] daysCheckbox = CommonUtility.getCheckboxes(layout);
		for (int i = 0; i < daysCheckbox.length; i++) {
			final int j = i;
			CheckBox chk = daysCheckbox[j];
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					GeoFence fence = GeoFence.getCurrentlyEdited();
					switch (j) {
						case 0:
							fence.setMonday(isChecked);
							break;
						case 1:
							fence.setTuesday(isChecked);
							break;
						case 2:
							fence.setWednesday(isChecked);
							break;
						case 3:
							fence.setThursday(isChecked);
							break;
						case 4:
							fence.setFriday(isChecked);
							break;
						case 5:
							fence.setSaturday(isChecked);
							break;
						case 6:
							fence.setSunday(isChecked);
							break;
					}
				}
			});
		}

		// Only the enter item has a listener, and whenEnters follows its checked state.
		RadioButton radioButton = (RadioButton) layout.findViewById(R.id.enterRadioItem);
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GeoFence fence = GeoFence.getCurrentlyEdited();
				fence.whenEnters = isChecked;
			}
		});
		// The exit item is checked only when the fence exists and whenEnters is false; in every
		// other case the enter item is checked.
		if (ce != null && !ce.whenEnters) {
			radioButton = (RadioButton) layout.findViewById(R.id.exitRadioItem);
		}
		radioButton.setChecked(true);

		// Only the enable item has a listener, and doEnable follows its checked state.
		RadioButton btRadioButton = (RadioButton) layout.findViewById(R.id.enableBTRadioItem);
		btRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GeoFence fence = GeoFence.getCurrentlyEdited();
				fence.doEnable = isChecked;
			}
		});
		// The disable item is checked only when the fence exists and doEnable is false; otherwise
		// the enable item is checked.
		if (ce != null && !ce.doEnable) {
			btRadioButton = (RadioButton) layout.findViewById(R.id.disableBTRadioItem);
		}
		btRadioButton.setChecked(true);
		return layout;
	}

	private void setGeoFence() {
		// Deleting the original first lets the edited clone replace it instead of being stored
		// next to it; for a new fence nothing is deleted.
		if (toDelete != null) {
			toDelete.delete(getActivity());
		}
		GeoFence ce = GeoFence.getCurrentlyEdited();
		ce.store(getActivity());
		// After storing, the fence is also registered through GeoFenceUtility.addGeoFence.
		GeoFenceUtility.addGeoFence(getActivity(), ce);
		selection.unselect();
	}

	/**
	 * Copies the location's coordinates into the current fence; a null location leaves the
	 * existing lat and lon unchanged.
	 */
	public void setLastKnownLocation(Location lastLocation) {
		GeoFence ce = GeoFence.getCurrentlyEdited();
		if (lastLocation != null) {
			ce.lat = lastLocation.getLatitude();
			ce.lon = lastLocation.getLongitude();
		}
	}
}
