/*
 * Keeps two boolean preferences through Prefs: whether the no-ads purchase is owned and whether a
 * purchase restore is still pending; resource flags can override the owned value.
 */
package it.mf.android.autobluetooth.data;

import android.content.Context;
import android.content.res.Resources;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.utils.Prefs;

public class NoAdsPurchase 
{
	
	
	protected static final String KEY_NO_ADS_PURCHASED = "billing_no_ads_purchased";
	protected static final String KEY_NO_ADS_RESTORE = "billing_restore_purchase";

	
	public static boolean hasPurchased(Context context) {
		Resources resources = context.getResources();
		// When overridePRO is true, the stored preference is ignored and PRO_fixed_value is
		// returned instead.
		boolean override = resources.getBoolean(R.bool.overridePRO);
		if(!override) {
			return Prefs.getBooleanPreference(context, KEY_NO_ADS_PURCHASED, false); 
		} else {
			return resources.getBoolean(R.bool.PRO_fixed_value);
		} 
		
	}
	
	public static void setPurchased(Context context, boolean value) {
		Prefs.setBooleanPreference(context, KEY_NO_ADS_PURCHASED, value); 
	}
	

	public static boolean mustRestore(Context context) {
		// Defaults to true, so a restore is pending until setMustRestore stores false.
		return Prefs.getBooleanPreference(context, KEY_NO_ADS_RESTORE, true); 
	}

	public static void setMustRestore(Context context, boolean value) {
		Prefs.setBooleanPreference(context, KEY_NO_ADS_RESTORE, value); 
	}
	
}
