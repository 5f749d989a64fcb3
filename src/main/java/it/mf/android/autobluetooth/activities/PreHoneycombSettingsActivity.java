/*
 * Settings screen built from the preferences XML resource through PreferenceActivity's deprecated
 * direct-loading call.
 */
package it.mf.android.autobluetooth.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import it.mf.android.autobluetooth.common.R;

public class PreHoneycombSettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
