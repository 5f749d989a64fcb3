/*
 * Opens a time-picker dialog for the start or stop time of the NFC entry currently being edited. A
 * value of -1 in both hours and minutes means the time is unset. An unset start defaults to the
 * current time, and an unset stop defaults to one hour after the stored start, or after now. A
 * type other than TYPE_START or TYPE_STOP shows nothing.
 */
package it.mf.android.autobluetooth.fragments.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.fragments.TimePickerDialogFragment;
import it.mf.android.autobluetooth.interfaces.ITimerGetSet;
import it.mf.android.utils.TimeUtils;

import java.util.Date;

@SuppressLint("NewApi")
public class NFCFragmentUtility  extends  CommonUtility{

	public static final int TYPE_START=0;
	public static final int TYPE_STOP=1;
	
	
	
	public static void showTimePicker (Activity act, int type, ITimerGetSet callback) {
		// A currently edited NFC entry must exist, or the field reads throw NullPointerException.
		NFC nfc = NFC.getCurrentlyEdited();
		int startHours = nfc.start_hours;
		int startMinutes = nfc.start_minutes;

		int stopHours = nfc.stop_hours;
		int stopMinutes = nfc.stop_minutes;

		Date now = null;

		switch (type) {
		case TYPE_START:
			if ((startHours == -1)&&(startMinutes == -1)) {

				// Set first so that if TimeUtils throws, the catch leaves the picker at 00:00.
				startMinutes = 0;
				try {
					now = new Date();
					startHours = TimeUtils.getHours(now);
					startMinutes = TimeUtils.getMinutes(now);
				} catch (Exception e) {
					startHours = 0;
				}
			}
			showPicker(act, type, startHours, startMinutes, callback);

			break;
		case TYPE_STOP:
			if ((stopHours == -1)&&(stopMinutes == -1)) {

				try {
					now = new Date();
					// This uses the stored start only. For example, start 9:30 gives stop 10:30,
					// and an unset start at 14:05 gives stop 15:05.
					if (startHours > -1) {
						stopHours = startHours + 1;
					} else {
						stopHours = TimeUtils.getHours(now) + 1;
					}
					if (startMinutes > -1) {
						stopMinutes = startMinutes;
					} else {
						stopMinutes = TimeUtils.getMinutes(now);
					}

					//if oltre gli orari
					if (stopHours >= 24) {
						stopHours = TimeUtils.getHours(now);
					}
				} catch (Exception e) {
					stopHours = 0;
					stopMinutes = 0;
				}
			}
			showPicker(act, type, stopHours, stopMinutes, callback);

			break;
		default:
			break;
		}
	}

	
	protected static void showPicker(Activity act, int type, int hours, int minutes, ITimerGetSet callback) {
		// Nothing is shown unless the activity is a FragmentActivity, because the dialog needs its
		// support fragment manager.
		if (act instanceof FragmentActivity) {
			FragmentActivity fragmentActivity = (FragmentActivity) act;

			TimePickerDialogFragment fragment = new TimePickerDialogFragment(type, hours, minutes, callback);
			fragment.show(fragmentActivity.getSupportFragmentManager(),"");
			
		}

	}
	
}
