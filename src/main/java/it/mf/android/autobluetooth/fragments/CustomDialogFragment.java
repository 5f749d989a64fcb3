/*
 * Shows a Dialog built elsewhere as a DialogFragment. setDialog must be called before the fragment
 * creates its dialog.
 */
package it.mf.android.autobluetooth.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
	private Dialog	mDialog	= null;

	public void setDialog(Dialog d) {
		mDialog = d;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Returns null if setDialog was never called.
		return mDialog;
	}
}
