/*
 * Builds a one-button alert dialog that shows a notice. Pressing OK stores the inherited shown
 * flag through setHasShown.
 */
package it.mf.android.autobluetooth.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import it.mf.android.autobluetooth.common.R;

@SuppressLint("NewApi")
public class NoticeFragment extends BaseDialog {

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Declared final so the OK listener can pass the same context to setHasShown.
		final Context context = getActivity();
		String title = context.getString(R.string.read_carefully);
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(R.string.notice_1)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// Any Throwable from these calls is swallowed, so if a call fails the
						// dialog closes without any error being reported.
						try {
							finalize();
							setHasShown(context);
						} catch (Throwable e) {
						}
					}
				}).create();
	}
}
