/*
 * Wraps a 24-hour TimePickerDialog and reports the chosen time through ITimerGetSet together with
 * a caller-supplied type code, so one callback can tell which time field was set. Unset hours or
 * minutes open the picker at zero, and an instance rebuilt by the system, which has no callback,
 * dismisses itself.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.TimePicker;

import it.mf.android.autobluetooth.interfaces.ITimerGetSet;

@SuppressLint("ValidFragment")
public class TimePickerDialogFragment extends DialogFragment{
	public static final int NOT_SET = -1;
	/**
	 * Returned unchanged to the callback so it knows which time value the user picked.
	 */
	protected int data_type;
	protected int hours=NOT_SET;
	protected int minutes=NOT_SET;
	protected ViewGroup layout;
	protected ITimerGetSet callback;
	
	/**
	 * The system's, when it makes the activity again: MainActivity then shows the list, not the edit screen
	 * this picker answered, so onCreate lets it go
	 */
	public TimePickerDialogFragment() {
	}
	
	public TimePickerDialogFragment(int type, int pick_hours, int pick_minutes, ITimerGetSet callback) {
		this.callback=callback;
		data_type=type;
		hours=pick_hours;
		minutes=pick_minutes;
		// Example: (type, NOT_SET, 30) opens the picker at 00:30.
		if (hours == NOT_SET) {
			hours = 0;
		}
		if (minutes == NOT_SET) {
			minutes = 0;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, pressing set would call setTime on a null callback.
		if (callback == null) {
			dismiss();
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		// The final true selects 24-hour display.
		return new TimePickerDialog(getActivity(), new SetButtonOnClickListener(), hours, minutes, true);
	}
	
	class SetButtonOnClickListener implements TimePickerDialog.OnTimeSetListener{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			callback.setTime(data_type, hourOfDay, minute);
		}

	}
}
