/*
 * Finds seven checkboxes in a layout and sets each one from a trigger's weekday flags.
 * getCheckboxes returns them in a fixed order, and initCheckboxes relies on that order: index 0
 * gets getMonday and index 6 gets getSunday.
 */
package it.mf.android.autobluetooth.fragments.common;

import android.view.ViewGroup;
import android.widget.CheckBox;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Trigger;

public class CommonUtility {
	
	public static CheckBox[] getCheckboxes (ViewGroup layout) {
		CheckBox[] daysCheckbox = new CheckBox[] {
				(CheckBox) layout.findViewById(R.id.lunCHK),
				(CheckBox) layout.findViewById(R.id.marCHK),
				(CheckBox) layout.findViewById(R.id.merCHK),
				(CheckBox) layout.findViewById(R.id.gioCHK),
				(CheckBox) layout.findViewById(R.id.venCHK),
				(CheckBox) layout.findViewById(R.id.sabCHK),
				(CheckBox) layout.findViewById(R.id.domCHK),
		};
		return daysCheckbox;

	}
	public static void initCheckboxes(ViewGroup layout, Trigger trigger) {
		try {
			CheckBox daysCheckbox[] = getCheckboxes (layout);

			daysCheckbox[0].setChecked(trigger.getMonday());
			daysCheckbox[1].setChecked(trigger.getTuesday());
			daysCheckbox[2].setChecked(trigger.getWednesday());
			daysCheckbox[3].setChecked(trigger.getThursday());
			daysCheckbox[4].setChecked(trigger.getFriday());
			daysCheckbox[5].setChecked(trigger.getSaturday());
			daysCheckbox[6].setChecked(trigger.getSunday());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
