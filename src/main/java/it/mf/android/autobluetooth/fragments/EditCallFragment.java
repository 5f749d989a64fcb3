/*
 * Edit screen for a Call trigger. Each day checkbox listener writes its change into the shared
 * Call.getCurrentlyEdited() object, so the edit state lives there. If nothing is being edited when
 * the view is built, startNew creates an object, and initCheckboxes then sets the boxes from it.
 * The save button stores the current object and calls selection.unselect, which requires
 * setSelectionInterface to have been called first.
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
import it.mf.android.autobluetooth.data.Call;
import it.mf.android.autobluetooth.fragments.common.TimerFragmentUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;

@SuppressLint("NewApi")
public class EditCallFragment extends Fragment {

	protected ISelection	selection;
	protected int			layoutId	= R.layout.add_call;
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
				setCall();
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
					// Reads the shared Call on every change, so edits go to whatever object is
					// current when the box is toggled.
					Call call = Call.getCurrentlyEdited();
					switch (j) {
						case 0:
							call.setMonday(isChecked);
							break;
						case 1:
							call.setTuesday(isChecked);
							break;
						case 2:
							call.setWednesday(isChecked);
							break;
						case 3:
							call.setThursday(isChecked);
							break;
						case 4:
							call.setFriday(isChecked);
							break;
						case 5:
							call.setSaturday(isChecked);
							break;
						case 6:
							call.setSunday(isChecked);
							break;
					}
				}
			});
		}

		// Creates an object when none is being edited, so the checkbox setup and later saves have
		// one to work on.
		Call call = Call.getCurrentlyEdited();
		if (call == null) {
			Call.startNew();
			call = Call.getCurrentlyEdited();
		}
		TimerFragmentUtility.initCheckboxes(layout, call);
		return layout;
	}

	private void setCall() {
		Call ce = Call.getCurrentlyEdited();
		// Falls back to a fresh Call if the shared slot was emptied after the view was built, so
		// store always gets an object.
		if (ce == null) {
			ce = new Call();
		}
		ce.store(getActivity());
		selection.unselect();
	}
}
