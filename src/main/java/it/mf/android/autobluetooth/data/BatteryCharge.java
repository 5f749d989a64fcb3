/*
 * Holds a battery-charge trigger kept in shared preferences as an on/off flag plus one int days
 * value, so at most one is stored at a time. store sets the flag and saves days, while delete only
 * clears the flag and leaves the old days value, which loadAll then ignores. A static slot holds
 * the instance under edit, and instances pass between components as Parcelables carrying only
 * days.
 */
package it.mf.android.autobluetooth.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.mf.android.utils.Prefs;

public class BatteryCharge extends Trigger implements Parcelable {

	public static final String KEY_BATTERY_CHARGE_ON="KEY_BATTERY_CHARGE_ON";
	private static final String KEY_BATTERY_CHARGE_DAYS="KEY_BATTERY_CHARGE_DAYS";

	/**
	 * Static edit slot shared by every caller; null until startNew or setCurrentlyEdited runs.
	 */
	protected static BatteryCharge currentlyEdited=null;

	public static void startNew() {
		currentlyEdited=new BatteryCharge();
	}

	public static BatteryCharge getCurrentlyEdited() {
		return(currentlyEdited);
	}

	/**
	 * days is the only field this class carries, so copying it is a full copy.
	 */
	public Object clone() {
		BatteryCharge newCharge=new BatteryCharge();
		newCharge.days=days;
		return(newCharge);
	}

	// Parcelable constructor
	private BatteryCharge(Parcel in) {
		// Reads fields in the order writeToParcel writes them; days is the only one.
		days=in.readInt();
	}

	public BatteryCharge() {
	}
	
	public static BatteryCharge[] loadAll(Context context) {
		BatteryCharge[] ans=null;
		// A flag that is off or was never set (default false) yields an empty array, never null.
		if (Prefs.getBooleanPreference(context,KEY_BATTERY_CHARGE_ON,false)) {
			ans=new BatteryCharge[1];
			ans[0]=new BatteryCharge();
			ans[0].days=Prefs.getIntegerPreference(context,KEY_BATTERY_CHARGE_DAYS,0);
		} else {
			ans=new BatteryCharge[0];
		}
		return(ans);
	}

	public int describeContents() {
		return(0);
	}

	public void writeToParcel(Parcel dest,int flags) {
		dest.writeInt(days);
	}

	public static final Parcelable.Creator<BatteryCharge> CREATOR=new Parcelable.Creator<BatteryCharge>() {
		public BatteryCharge createFromParcel(Parcel in) {
			return new BatteryCharge(in);
		}

		public BatteryCharge[] newArray(int size) {
			return new BatteryCharge[size];
		}
	};

	@Override
	public boolean check(Context context, Trigger trigger) {
		// Returns false for every context and trigger.
		return(false);
	}

	@Override
	public void delete(Context context) {
		Prefs.setBooleanPreference(context,KEY_BATTERY_CHARGE_ON,false);
	}

	@Override
	public void store(Context context) {
		Prefs.setBooleanPreference(context,KEY_BATTERY_CHARGE_ON,true);
		Prefs.setIntegerPreference(context,KEY_BATTERY_CHARGE_DAYS,days);
	}

	public static void setCurrentlyEdited(BatteryCharge charge) {
		currentlyEdited=charge;
	}

	@Override
	public String getId() {
		// Equal days give equal ids, e.g. days 5 gives "BATTERY_5".
		return "BATTERY_"+days;
	}
}
