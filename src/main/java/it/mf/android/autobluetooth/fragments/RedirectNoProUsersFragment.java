/*
 * A dialog that explains a PRO-only trigger. Its positive button sends an ACTION_VIEW intent with
 * a market: URI for the PRO package, so whichever app handles that scheme shows the store page.
 * Cancel only closes the dialog.
 */
package it.mf.android.autobluetooth.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.mf.android.autobluetooth.common.R;

/**
 * Tells an unpaid user that the trigger is PRO-only and can open the PRO app's store page
 */
public class RedirectNoProUsersFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.pro_only_title)
				.setMessage(R.string.pro_only_message)
				.setPositiveButton(R.string.get_pro, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=it.mf.android.autobluetooth.pro"));
						// startActivity is the fragment's own, so the fragment must still be
						// attached to its activity when the button is tapped.
						startActivity(intent);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
