/*
 * A one-button alert dialog whose message travels in the fragment's arguments under the "message"
 * key, so that a copy the system rebuilds through the empty constructor still finds its text in
 * onCreateDialog.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

@SuppressLint("ValidFragment")
public class OverlappingTimerFragment extends DialogFragment {

	/** The system's, when it makes the activity again: the message comes back from the arguments */
	public OverlappingTimerFragment() {
	}

	/**
	 * The message goes into the arguments rather than a field, because arguments are kept across
	 * recreation and fields are not.
	 */
	public OverlappingTimerFragment(String message) {
		Bundle arguments = new Bundle();
		arguments.putString("message", message);
		setArguments(arguments);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
