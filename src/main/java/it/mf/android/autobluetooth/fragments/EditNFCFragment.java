/*
 * Edits an NFC schedule with start and stop time pickers, seven day checkboxes and a save button,
 * all acting on the one object that NFC.getCurrentlyEdited returns. The constructor keeps the
 * previous current object as toDelete and makes its clone the current one, so the listeners change
 * only the clone. Each time or day change runs check, which also decides whether save is enabled;
 * a failed check calls showOverlapMessage, which looks up the clashing entry in the database.
 * Saving deletes toDelete, stores the clone, reinstalls the timers and calls selection.unselect.
 */
package it.mf.android.autobluetooth.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.fragments.common.NFCFragmentUtility;
import it.mf.android.autobluetooth.fragments.common.TimerFragmentUtility;
import it.mf.android.autobluetooth.interfaces.ISelection;
import it.mf.android.autobluetooth.interfaces.ITimerGetSet;
import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.db.DBUtil;
import it.mf.android.utils.TimeUtils;

public class EditNFCFragment extends Fragment implements ITimerGetSet {
	protected ViewGroup layout = null;
	
	protected ISelection selection;
	/**
	 * The entry as it was when this fragment was built, or null for a new one; check and overlaps
	 * receive it, and save deletes it before storing the edited copy.
	 */
	protected NFC toDelete = null;
	
	/**
	 * Must run while the entry to edit is the current one; afterwards the shared current object is
	 * the result of clone(), while toDelete keeps the original.
	 */
	public EditNFCFragment() {
		toDelete=NFC.getCurrentlyEdited();
		if( toDelete != null ) {
			NFC.setCurrentlyEdited((NFC) toDelete.clone());
		}
	}   

	
	/**
	 * Must be called before the save button is clicked, because its handler calls
	 * selection.unselect without a null check.
	 */
	public void setSelectionInterface(ISelection sel) {
		selection = sel;
	}
	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity act = getActivity();
		final NFC nfc = NFC.getCurrentlyEdited();
		
		// nfc was read before this test, so it stays null; startNew runs ahead of setTimeFromCE
		// and the listeners, which call getCurrentlyEdited again and use the result unchecked.
		if (nfc==null) {
			NFC.startNew();
		}

		final Context context = getActivity();
		layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.add_nfc,null);

		ImageButton startPicker = (ImageButton)layout.findViewById(R.id.startTimePickerButton);
		startPicker.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				NFCFragmentUtility.showTimePicker(getActivity(), NFCFragmentUtility.TYPE_START, EditNFCFragment.this);
			}
		});
		
		ImageButton stopPicker = (ImageButton)layout.findViewById(R.id.stopTimePickerButton);
		stopPicker.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) {
				NFCFragmentUtility.showTimePicker(getActivity(), NFCFragmentUtility.TYPE_STOP,EditNFCFragment.this);
			}
		});
		
		// Box index maps to a weekday, 0 for Monday through 6 for Sunday, so the order from
		// getCheckboxes decides which setter each box drives; an index above 6 matches no case.
		final CheckBox[] daysCheckbox = TimerFragmentUtility.getCheckboxes(layout);
		for (int i = 0; i < daysCheckbox.length; i++) {
			//set time labels
			setTimeFromCE(NFCFragmentUtility.TYPE_START);
			setTimeFromCE(NFCFragmentUtility.TYPE_STOP);

			final int j=i;
			CheckBox chk = daysCheckbox[i];
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {		    
					NFC timer = NFC.getCurrentlyEdited();
					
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
		setTimeFromCE(NFCFragmentUtility.TYPE_START);
		setTimeFromCE(NFCFragmentUtility.TYPE_STOP);
		
		NFC timer = NFC.getCurrentlyEdited();
		// The day listeners are already attached, so every box this call changes fires its
		// listener, which sets the same day again and runs the overlap check.
		TimerFragmentUtility.initCheckboxes(layout, timer);
		
		Button setNFCButton = (Button)layout.findViewById(R.id.setNFCButton);
		setNFCButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NFC nfc = NFC.getCurrentlyEdited();
				
				// The original is deleted before the edited copy is stored, and installTimers runs
				// only after both.
				if (toDelete!=null) {
					toDelete.delete(context);
				}
				nfc.store(context);
				TimerUtil.installTimers(context);
				
				selection.unselect();
			}

		});	
		
		return layout;
	}
	
	/**
	 * Fills one clock label from the edited entry, leaving a new entry's labels as inflated, then
	 * enables save only when check passes; it reads layout, so onCreateView must have inflated it
	 * first.
	 */
	protected void setTimeFromCE(int data_type) {
		
		NFC nfc = NFC.getCurrentlyEdited();
		if (!nfc.isNew()) {
			switch (data_type) {
			case NFCFragmentUtility.TYPE_START : {
				TextView txt = (TextView)layout.findViewById(R.id.startTimeLabel);
                txt.setText(TimeUtils.getAsClockFormat(nfc.start_hours, nfc.start_minutes));
                break;
			}
            case NFCFragmentUtility.TYPE_STOP : {
                TextView txt = (TextView)layout.findViewById(R.id.stopTimeLabel);				
                txt.setText(TimeUtils.getAsClockFormat(nfc.stop_hours, nfc.stop_minutes));   
				break;
			}
            
			}
		}
		Button but = (Button)layout.findViewById(R.id.setNFCButton);
		if (nfc.check(getActivity(),toDelete)) {
			but.setEnabled(true);
		} else {
			but.setEnabled(false);
		}
	}
	
	public void setTime(int data_type, int hour, int minutes) {
		NFC nfc = NFC.getCurrentlyEdited();

		switch (data_type) {
		case NFCFragmentUtility.TYPE_START : {
			nfc.start_hours = hour;
			nfc.start_minutes = minutes;
			break;
		}
		// Any type other than TYPE_START sets the stop time.
		default: {
			nfc.stop_hours = hour;
			nfc.stop_minutes = minutes;
			break;
		}
		}
		
		setTimeFromCE(data_type);
		if (!nfc.check(getActivity(), toDelete)) {
			showOverlapMessage(getActivity());
		}
	}
	
	
	private void showOverlapMessage(FragmentActivity context) {
		NFC nfc = NFC.getCurrentlyEdited();
		
		SQLiteDatabase db=null;
		NFC overlappingTimer=null;
		// The database is opened only for the overlaps lookup and closed in finally, even if
		// overlaps throws; if opening fails db stays null and close is skipped.
		try {
			db=DBUtil.getWriteableDB(context);
			overlappingTimer=nfc.overlaps(db,toDelete);
		}
		finally {
			if (db!=null) {
				db.close();
			}
		}
		
		if (overlappingTimer!=null) {
			// The text is the timer_overlaps string, a space, the clashing entry's start from
			// formatDate(true), then " --> " and its stop from formatDate(false).
			String overlapMsg=context.getString(R.string.timer_overlaps);
			overlapMsg+=" "+overlappingTimer.formatDate(true);
			overlapMsg+=" --> "+overlappingTimer.formatDate(false);
			
			AppMsg.makeText(context, overlapMsg, AppMsg.STYLE_ALERT).show();
		}
	}	
	
	@Override
	public Timer getTimer() {
		return null;
	}	
}
