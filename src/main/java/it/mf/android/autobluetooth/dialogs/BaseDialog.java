/*
 * Records in the default shared preferences whether a dialog has been shown. Callers check
 * shouldDisplay before showing it, and subclasses call setHasShown once the user has seen it.
 */
package it.mf.android.autobluetooth.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import it.mf.android.utils.Prefs;

public class BaseDialog extends DialogFragment {

	protected String	prefs_has_shown_key	= "";

	public boolean shouldDisplay(Context context) {
		// The default is false, so a key that was never written means the dialog should be shown.
		return !Prefs.getBooleanPreference(context, prefs_has_shown_key, false);
	}

	protected void setHasShown(Context context) {
		SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(context);
		pm.edit().putBoolean(prefs_has_shown_key, true).commit();
	}
}
