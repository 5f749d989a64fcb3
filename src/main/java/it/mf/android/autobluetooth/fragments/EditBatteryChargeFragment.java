/*
 * Edit screen for a BatteryCharge trigger. Each day checkbox listener writes its change straight
 * into the shared BatteryCharge.getCurrentlyEdited() object, so the edit state lives there and not
 * in the fragment. If nothing is being edited when the view is built, startNew creates an object
 * before initCheckboxes fills the boxes from it. The save button calls store and then
 * selection.unselect, so setSelectionInterface must be called before that button is tapped.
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
import it.mf.android.autobluetooth.data.BatteryCharge;
import it.mf.android.autobluetooth.fragments.common.TimerFragmentUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;

@SuppressLint("NewApi")
public class EditBatteryChargeFragment extends Fragment {

	protected ISelection	selection;
	protected int			layoutId	= R.layout.add_battery_charge;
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
				setBatteryCharge();
			}
		});

		CheckBox[] daysCheckbox = TimerFragmentUtility.getCheckboxes(layout);
		for (int i = 0; i < daysCheckbox.length; i++) {
			// The final copy gives each listener its own day index, from 0 for Monday to 6 for
			// Sunday; the order follows getCheckboxes.
			final int j = i;
			CheckBox chk = daysCheckbox[j];
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Reads the shared object on every change instead of capturing it, so the
					// listener follows whichever object is current at that moment.
					BatteryCharge batCh = BatteryCharge.getCurrentlyEdited();
					switch (j) {
						case 0:
							batCh.setMonday(isChecked);
							break;
						case 1:
							batCh.setTuesday(isChecked);
							break;
						case 2:
							batCh.setWednesday(isChecked);
							break;
						case 3:
							batCh.setThursday(isChecked);
							break;
						case 4:
							batCh.setFriday(isChecked);
							break;
						case 5:
							batCh.setSaturday(isChecked);
							break;
						case 6:
							batCh.setSunday(isChecked);
							break;
					}
				}
			});
		}

		// Makes sure a currently edited object exists before the checkboxes are initialised and
		// before saving.
		BatteryCharge bc = BatteryCharge.getCurrentlyEdited();
		if (bc == null) {
			BatteryCharge.startNew();
			bc = BatteryCharge.getCurrentlyEdited();
		}
		TimerFragmentUtility.initCheckboxes(layout, bc);
		return layout;
	}

	/**
	 * Relies on onCreateView having created a currently edited object, because it stores that
	 * object without a null check.
	 */
	private void setBatteryCharge() {
		BatteryCharge ce = BatteryCharge.getCurrentlyEdited();
		ce.store(getActivity());
		selection.unselect();
	}
}
