/*
 * Shows a dialog with the release notes and one OK button; pressing OK stores false under a fixed
 * key in the default shared preferences.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import it.mf.android.autobluetooth.common.R;

@SuppressLint("NewApi")
public class WhatsNewFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Final so the anonymous click listener can use it after this method returns.
		final Context context=getActivity();
		String title = context.getString(R.string.whats_new_title);
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(R.string.whats_new_content)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The try is needed because finalize declares Throwable; any
								// failure, including in the preference write, is only printed.
								try {
									finalize();
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
									// commit writes synchronously and its boolean result is
									// ignored.
									prefs.edit().putBoolean("preference_whatsnew_show_2_2_0", false).commit();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}).create();
	}
}
