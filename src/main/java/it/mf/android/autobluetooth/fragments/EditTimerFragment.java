/*
 * Edits a timer with start and stop pickers, seven day checkboxes, an on/off mode radio pair and a
 * save button, all acting on the shared object from Timer.getCurrentlyEdited. As with the NFC
 * editor, the constructor keeps the previous current timer as toDelete and edits a clone of it.
 * Picking a time calls setTime, which updates the field, refreshes the label, reruns check to
 * enable or disable save and, on failure, shows the clashing timer read from the database. Saving
 * deletes toDelete, stores the clone, reinstalls the timers and calls unselect on the host
 * activity.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.fragments.common.TimerFragmentUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;
import it.mf.android.autobluetooth.interfaces.ITimerGetSet;
import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.db.DBUtil;
import it.mf.android.utils.TimeUtils;

@SuppressLint("NewApi")
public class EditTimerFragment extends Fragment implements ITimerGetSet {
	protected ViewGroup layout = null;
	/**
	 * A non-final protected field, so a subclass may assign a different layout before onCreateView
	 * inflates it.
	 */
	protected int layoutId = R.layout.add_timer;
	
	protected ISelection selection;
	protected Timer toDelete = null;
	
	/**
	 * After this runs the shared current timer is the clone, and toDelete keeps the one that was
	 * current before, or null.
	 */
	public EditTimerFragment() {
		toDelete=Timer.getCurrentlyEdited();
		if (toDelete!=null) {
			Timer.setCurrentlyEdited((Timer) toDelete.clone());
		}
	}   

	
	public void setSelectionInterface(ISelection sel) {
		selection = sel;
	}
	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (ViewGroup) inflater.inflate(layoutId,null);

		final Context context = getActivity();
		final Activity act = getActivity();
		// This local shadows the field set by setSelectionInterface, so save uses the host
		// activity; if that activity does not implement ISelection, the cast throws
		// ClassCastException while building the view.
		final ISelection selection = (ISelection)getActivity();

		ImageButton startPicker = (ImageButton)layout.findViewById(R.id.startTimePickerButton);
		startPicker.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				TimerFragmentUtility.showTimePicker(act, TimerFragmentUtility.TYPE_START,EditTimerFragment.this);
			}
		});
		
		ImageButton stopPicker = (ImageButton)layout.findViewById(R.id.stopTimePickerButton);
		stopPicker.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) {
				TimerFragmentUtility.showTimePicker(act, TimerFragmentUtility.TYPE_STOP,EditTimerFragment.this);
			}
		});

		Button setTimerButton = (Button)layout.findViewById(R.id.setTimerButton);
		setTimerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deleting first and storing second means the saved timer replaces the original;
				// installTimers runs after both.
				if (toDelete!=null) {
					toDelete.delete(context);
				}
				Timer timer = Timer.getCurrentlyEdited();
				timer.store(context);
				TimerUtil.installTimers(context);
				
				selection.unselect();
			}
		});	
		
		final CheckBox[] daysCheckbox = TimerFragmentUtility.getCheckboxes(layout);
		for (int i = 0; i < daysCheckbox.length; i++) {
			final int j=i;
			CheckBox chk = daysCheckbox[i];
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {		    
					Timer timer = Timer.getCurrentlyEdited();
					
					switch (j) {
					case 0 :
						timer.setMonday(checked);
						break;
					case 1 :
						timer.setTuesday(checked);
						break;
					case 2 :
						timer.setWednesday(checked);
						break;
					case 3 :
						timer.setThursday(checked);
						break;
					case 4 :
						timer.setFriday(checked);
						break;
					case 5 :
						timer.setSaturday(checked);
						break;
					case 6 :
						timer.setSunday(checked);
						break;
					}		
					
					if (!timer.check(act, toDelete)) {
						showOverlapMessage(getActivity());
					}
				}
			});	
		}

		//set time labels
		setTimeFromCE(TimerFragmentUtility.TYPE_START);
		setTimeFromCE(TimerFragmentUtility.TYPE_STOP);
		
		Timer timer = Timer.getCurrentlyEdited();
		// The day listeners are attached first, so each box this changes fires its listener,
		// setting the same day and running the overlap check.
		TimerFragmentUtility.initCheckboxes(layout, timer);
		
		RadioButton radioButton=(RadioButton)layout.findViewById(R.id.onRadio);
		// Only onRadio has a listener, so mode follows its state alone: checked gives MODE_NORMAL,
		// unchecked MODE_SAMPLING.
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	Log.i("CHECKED",""+isChecked);
		    	Timer timer = Timer.getCurrentlyEdited();
		    	timer.mode=isChecked?Timer.MODE_NORMAL:Timer.MODE_SAMPLING;
		    }
		});	
		// onRadio is the default; offRadio is chosen only when mode equals MODE_SAMPLING, and
		// checking onRadio fires the listener above, writing MODE_NORMAL.
		if (Timer.MODE_SAMPLING.equals(timer.mode)) {
			radioButton=(RadioButton)layout.findViewById(R.id.offRadio);
		}
		radioButton.setChecked(true);
		
		return layout;
	}
	
	protected void setTimeFromCE(int data_type) {
		Timer timer = Timer.getCurrentlyEdited();
		if (timer==null) {
			Timer.startNew();
			timer=Timer.getCurrentlyEdited();
		}
	
		// A new timer's labels keep their inflated text; the button is still enabled or disabled
		// from check.
		if (!timer.isNew()) {
			switch (data_type) {
			case TimerFragmentUtility.TYPE_START : {
				TextView txt = (TextView)layout.findViewById(R.id.startTimeLabel);
                txt.setText(TimeUtils.getAsClockFormat(timer.start_hours, timer.start_minutes));
                break;
			}
            case TimerFragmentUtility.TYPE_STOP : {
                TextView txt = (TextView)layout.findViewById(R.id.stopTimeLabel);				
                txt.setText(TimeUtils.getAsClockFormat(timer.stop_hours, timer.stop_minutes));   
				break;
			}
            
			}
		}
		Button but = (Button)layout.findViewById(R.id.setTimerButton);
		if (timer.check(getActivity(),toDelete)) {
			but.setEnabled(true);
		} else {
			but.setEnabled(false);
		}
	}
	
	public void setTime(int type, int hour, int minutes) {
		Timer timer = Timer.getCurrentlyEdited();

		switch (type) {
		case TimerFragmentUtility.TYPE_START : {
			timer.start_hours = hour;
			timer.start_minutes = minutes;
			break;
		}
		// A type other than TYPE_START or TYPE_STOP changes no field, though the label refresh and
		// check below still run.
		case TimerFragmentUtility.TYPE_STOP : {
			timer.stop_hours = hour;
			timer.stop_minutes = minutes;
			break;
		}
		
		}
		
		setTimeFromCE(type);
		if (!timer.check(getActivity(), toDelete)) {
			showOverlapMessage(getActivity());
		}
	}
	
	
	private void showOverlapMessage(FragmentActivity context) {
		Timer timer = Timer.getCurrentlyEdited();
		
		SQLiteDatabase db=null;
		Timer overlappingTimer=null;
		// Closed in finally so the database is released even if overlaps throws.
		try {
			db=DBUtil.getWriteableDB(context);
			overlappingTimer=timer.overlaps(db,toDelete);
		}
		finally {
			if (db!=null) {
				db.close();
			}
		}
		
		if (overlappingTimer!=null) {
			String overlapMsg=context.getString(R.string.timer_overlaps);
			overlapMsg+=" "+overlappingTimer.formatDate(true);
			overlapMsg+=" --> "+overlappingTimer.formatDate(false);
			
			AppMsg.makeText(context, overlapMsg, AppMsg.STYLE_ALERT).show();
		}
	}
	
	/**
	 * Opens an OverlappingTimerFragment dialog with msg; null or empty text shows nothing.
	 */
	protected void setWarningMsg(String msg) {
		if (msg!=null && !"".equals(msg)) {
			OverlappingTimerFragment fragment=new OverlappingTimerFragment(msg);
			fragment.show(getFragmentManager(), "");
		}
	}
	
	/**
	 * Returns the shared current timer, which is the clone once the constructor has run.
	 */
	@Override
	public Timer getTimer() {
		return Timer.getCurrentlyEdited();
	}
}
