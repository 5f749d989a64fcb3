/*
 * Builds the list rows for triggers, choosing the row layout by the item's type. Timer items show
 * two formatted dates, from formatDate(true) and formatDate(false). Every other item is shown by
 * its SSID. After the text is filled in, the trigger's day settings decide which calendar, clock
 * and wifi icons stay visible.
 */
package it.mf.android.autobluetooth.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.data.Trigger;
import it.mf.android.autobluetooth.data.WiFi;

public class TimerListAdapter extends ArrayAdapter<Trigger> {
	
    protected LayoutInflater inflater=null;

    public TimerListAdapter(Context context, int textViewResourceId) {
    	super(context,textViewResourceId);
		inflater=LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
		Trigger trigger=getItem(position);
		final View viewToUse;
		// Any item that is not a Timer is cast to WiFi, so the adapter must hold only these two
		// kinds.
		if (trigger instanceof Timer) {
			viewToUse=inflater.inflate(R.layout.timer_list_item, null);
			Timer timer=(Timer)trigger;
			TextView txtView=(TextView)viewToUse.findViewById(R.id.TextView01);
			txtView.setText(timer.formatDate(true));
			txtView=(TextView)viewToUse.findViewById(R.id.TextView02);
			txtView.setText(timer.formatDate(false));
		} else {
			viewToUse=inflater.inflate(R.layout.wifi_list_item, null);
			WiFi wifi=(WiFi)trigger;
			TextView txtView=(TextView)viewToUse.findViewById(R.id.TextView01);
			txtView.setText(wifi.SSID);					}
		ImageView calImg=(ImageView)viewToUse.findViewById(R.id.calendarImageView);
		ImageView clockImg=(ImageView)viewToUse.findViewById(R.id.clockImageView);
		ImageView wifiImg=(ImageView)viewToUse.findViewById(R.id.wifiImageView);
		// With no days set, all icons are hidden. A full week hides only the calendar, and any
		// other set of days shows all three.
		if (trigger.isNoDays()) {
			calImg.setVisibility(View.GONE);
			// Clock and wifi images are null-checked because a layout may lack them. The calendar
			// image is not checked, so both layouts must contain it.
			if (clockImg!=null) clockImg.setVisibility(View.GONE);
			if (wifiImg!=null) wifiImg.setVisibility(View.GONE);
		} else {
			if (trigger.isFullWeek()) {
				calImg.setVisibility(View.GONE);
				if (clockImg!=null) clockImg.setVisibility(View.VISIBLE);
				if (wifiImg!=null) wifiImg.setVisibility(View.VISIBLE);
			} else {
				calImg.setVisibility(View.VISIBLE);
				if (clockImg!=null) clockImg.setVisibility(View.VISIBLE);	
				if (wifiImg!=null) wifiImg.setVisibility(View.VISIBLE);
			}
		}
		return(viewToUse);
    }
}
