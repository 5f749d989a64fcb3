/*
 * Stores at most one call trigger in shared preferences, as an on/off flag and an int days value
 * that loadAll reads only while the flag is on. A static slot holds the instance under edit, and
 * Parcel support moves days between components.
 */
package it.mf.android.autobluetooth.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.mf.android.utils.Prefs;

public class Call extends Trigger implements Parcelable {

	public static final String KEY_CALL_ON="KEY_CALL_ON";
	private static final String KEY_CALL_DAYS="KEY_CALL_DAYS";

	protected static Call currentlyEdited=null;

	public static void startNew() {
		currentlyEdited=new Call();
	}

	public static Call getCurrentlyEdited() {
		return(currentlyEdited);
	}

	/**
	 * Copies days, the only field this class holds.
	 */
	public Object clone() {
		Call newCall=new Call();
		newCall.days=days;
		return(newCall);
	}

	// Parcelable constructor
	private Call(Parcel in) {
		// Must match writeToParcel, which writes days alone.
		days=in.readInt();
	}

	public Call() {
	}
	
	public static Call[] loadAll(Context context) {
		Call[] ans=null;
		if (Prefs.getBooleanPreference(context,KEY_CALL_ON,false)) {
			ans=new Call[1];
			ans[0]=new Call();
			// A missing days key reads back as 0.
			ans[0].days=Prefs.getIntegerPreference(context,KEY_CALL_DAYS,0);
		} else {
			ans=new Call[0];
		}
		return(ans);
	}

	public int describeContents() {
		return(0);
	}

	public void writeToParcel(Parcel dest,int flags) {
		dest.writeInt(days);
	}

	public static final Parcelable.Creator<Call> CREATOR=new Parcelable.Creator<Call>() {
		public Call createFromParcel(Parcel in) {
			return new Call(in);
		}

		public Call[] newArray(int size) {
			return new Call[size];
		}
	};

	@Override
	public boolean check(Context context, Trigger trigger) {
		// Always false, whatever is passed.
		return(false);
	}

	@Override
	public void delete(Context context) {
		// Only the flag is cleared, so the saved days stays in preferences but loadAll skips it.
		Prefs.setBooleanPreference(context,KEY_CALL_ON,false);
	}

	@Override
	public void store(Context context) {
		Prefs.setBooleanPreference(context,KEY_CALL_ON,true);
		Prefs.setIntegerPreference(context,KEY_CALL_DAYS,days);
	}

	public static void setCurrentlyEdited(Call call) {
		currentlyEdited=call;
	}

	@Override
	public String getId() {
		// For example, days 2 gives "CALL_2".
		return "CALL_"+days;
	}
}
