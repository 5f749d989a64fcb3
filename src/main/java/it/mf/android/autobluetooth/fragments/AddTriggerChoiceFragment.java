/*
 * Shows a dialog that lists trigger kinds and passes the tapped row to the ISelection callback as
 * a createNew type. The item array is picked once, when the dialog is built, from
 * NoAdsPurchase.hasPurchased. Rows 0 to 2 go straight to timer, Wi-Fi and NFC. Rows 3 to 6 check
 * the purchase again at click time, and without it they show RedirectNoProUsersFragment instead of
 * creating anything. The callback comes from the one-argument constructor or from setCallback;
 * with none set, clicks do nothing.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.NoAdsPurchase;
import it.mf.android.autobluetooth.interfaces.ISelection;

@SuppressLint( { "NewApi", "ValidFragment" })
public class AddTriggerChoiceFragment extends DialogFragment {

	private ISelection	selection;

	public AddTriggerChoiceFragment(ISelection sel) {
		this.selection = sel;
	}

	// Leaves selection null, so taps are ignored until setCallback supplies a callback.
	public AddTriggerChoiceFragment() {
	}

	@Override
	@SuppressLint("ParserError")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Purchased users get trigger_choice_list and others get trigger_choice_list_no_pro; the
		// click handler below maps rows by their position in whichever array was shown.
		int res = NoAdsPurchase.hasPurchased(getActivity()) ? R.array.trigger_choice_list : R.array.trigger_choice_list_no_pro;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.choose_trigger_title)
				.setItems(res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (selection != null) {
							// The cases are not in numeric order: 3 is battery charge, 4 is call,
							// 5 is geofence and 6 is driving.
							switch (which) {
								case 0:
									selection.createNew(ISelection.TYPE_TIMER);
									break;
								case 1:
									selection.createNew(ISelection.TYPE_WIFI);
									break;
								case 2:
									selection.createNew(ISelection.TYPE_NFC);
									break;
								// pro-only items below
								case 5:
									// The purchase is checked again here rather than reusing res,
									// so a pro row shown to a user who has not purchased still
									// leads to the redirect dialog.
									if(NoAdsPurchase.hasPurchased(getActivity())){
										selection.createNew(ISelection.TYPE_GEOFENCE);
									}
									else{
										RedirectNoProUsersFragment diagFragment = new RedirectNoProUsersFragment();
										// The redirect dialog is shown with an empty tag.
										diagFragment.show(getFragmentManager(), "");
									}
									break;
								case 3:
									if(NoAdsPurchase.hasPurchased(getActivity())){
										selection.createNew(ISelection.TYPE_BATTERY_CHARGE);
									}
									else{
										RedirectNoProUsersFragment diagFragment = new RedirectNoProUsersFragment();
										diagFragment.show(getFragmentManager(), "");
									}
									break;
								case 4:
									if(NoAdsPurchase.hasPurchased(getActivity())){
										selection.createNew(ISelection.TYPE_CALL);
									}
									else{
										RedirectNoProUsersFragment diagFragment = new RedirectNoProUsersFragment();
										diagFragment.show(getFragmentManager(), "");
									}
									break;
								case 6:
									if(NoAdsPurchase.hasPurchased(getActivity())){
										selection.createNew(ISelection.TYPE_DRIVING);
									}
									else{
										RedirectNoProUsersFragment diagFragment = new RedirectNoProUsersFragment();
										diagFragment.show(getFragmentManager(), "");
									}
									break;
							}
						}
					}
				});
		return builder.create();
	}

	public void setCallback(ISelection selectionInterf) {
		this.selection = selectionInterf;
	}
}
