/*
 * Thin accessors over the default SharedPreferences. Each getter returns the stored value, or the
 * given default when the key is absent. Each setter writes one key with commit, which stores
 * synchronously and blocks the calling thread until the write finishes.
 */
package it.mf.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, where the settings screen
 * and the dialogs keep their values too.
 */
public class Prefs {

	protected static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setBooleanPreference(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntegerPreference(Context context, String key, int defValue) {
		// getInt throws ClassCastException when the key holds another type, for example text
		// written by setStringPreference.
		return getPreferences(context).getInt(key, defValue);
	}

	public static void setIntegerPreference(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static String getStringPreference(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setStringPreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
