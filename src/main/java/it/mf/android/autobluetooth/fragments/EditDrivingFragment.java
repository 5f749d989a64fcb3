/*
 * Edit screen for a Driving trigger. Each day checkbox listener writes its change straight into
 * the shared Driving.getCurrentlyEdited() object, which holds the edit state for the whole screen.
 * If nothing is being edited when the view is built, startNew creates an object before
 * initCheckboxes sets the boxes from it. The save button stores that object and calls
 * selection.unselect, so setSelectionInterface must be called before it is pressed.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.androidquery.AQuery;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.fragments.common.TimerFragmentUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;

@SuppressLint("NewApi")
public class EditDrivingFragment extends Fragment {

	protected ISelection	selection;
	protected int			layoutId	= R.layout.add_driving;
	protected ViewGroup		layout;

	public void setSelectionInterface(ISelection sel) {
		this.selection = sel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (ViewGroup) inflater.inflate(layoutId, null);
		AQuery aq = new AQuery(layout);

		// The save button keeps the id setGeoFenceButton in this layout.
		aq.id(R.id.setGeoFenceButton).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDriving();
			}
		});

		CheckBox[] daysCheckbox = TimerFragmentUtility.getCheckboxes(layout);
		for (int i = 0; i < daysCheckbox.length; i++) {
			// Each listener captures its own index: 0 is Monday and 6 is Sunday, in the order
			// returned by getCheckboxes.
			final int j = i;
			CheckBox chk = daysCheckbox[j];
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Looks up the shared object at change time instead of capturing it when the
					// listener is attached.
					Driving driving = Driving.getCurrentlyEdited();
					switch (j) {
						case 0:
							driving.setMonday(isChecked);
							break;
						case 1:
							driving.setTuesday(isChecked);
							break;
						case 2:
							driving.setWednesday(isChecked);
							break;
						case 3:
							driving.setThursday(isChecked);
							break;
						case 4:
							driving.setFriday(isChecked);
							break;
						case 5:
							driving.setSaturday(isChecked);
							break;
						case 6:
							driving.setSunday(isChecked);
							break;
					}
				}
			});
		}

		// Creates an object when none is being edited, so the checkboxes and the save step have
		// one to use.
		Driving driving = Driving.getCurrentlyEdited();
		if (driving == null) {
			Driving.startNew();
			driving = Driving.getCurrentlyEdited();
		}
		TimerFragmentUtility.initCheckboxes(layout, driving);
		return layout;
	}

	/**
	 * Relies on onCreateView having made a currently edited object exist, because it stores that
	 * object without a null check.
	 */
	private void setDriving() {
		Driving ce = Driving.getCurrentlyEdited();
		ce.store(getActivity());
		selection.unselect();
	}
}
