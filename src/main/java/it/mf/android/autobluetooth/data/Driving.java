/*
 * Persists one driving trigger in shared preferences, an on/off flag paired with an int days
 * value. store turns the flag on and writes days, delete turns it off, and loadAll returns a
 * one-element array when the flag is on and an empty one otherwise. The static currentlyEdited
 * slot and Parcel support carry an instance between the parts of the program that edit it.
 */
package it.mf.android.autobluetooth.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.mf.android.utils.Prefs;

public class Driving extends Trigger implements Parcelable {

	public static final String KEY_DRIVING_ON="KEY_DRIVING_ON";
	private static final String KEY_DRIVING_DAYS="KEY_DRIVING_DAYS";

	/**
	 * Null until startNew or setCurrentlyEdited assigns it.
	 */
	protected static Driving currentlyEdited=null;

	public static void startNew() {
		currentlyEdited=new Driving();
	}

	public static Driving getCurrentlyEdited() {
		return(currentlyEdited);
	}

	public Object clone() {
		Driving newDriving=new Driving();
		newDriving.days=days;
		return(newDriving);
	}

	// Parcelable constructor
	private Driving(Parcel in) {
		// Reads back the single int that writeToParcel writes.
		days=in.readInt();
	}

	public Driving() {
	}
	
	public static Driving[] loadAll(Context context) {
		Driving[] ans=null;
		// The flag defaults to false, so a fresh install loads no driving trigger.
		if (Prefs.getBooleanPreference(context,KEY_DRIVING_ON,false)) {
			ans=new Driving[1];
			ans[0]=new Driving();
			ans[0].days=Prefs.getIntegerPreference(context,KEY_DRIVING_DAYS,0);
		} else {
			ans=new Driving[0];
		}
		return(ans);
	}

	public int describeContents() {
		return(0);
	}

	public void writeToParcel(Parcel dest,int flags) {
		dest.writeInt(days);
	}

	public static final Parcelable.Creator<Driving> CREATOR=new Parcelable.Creator<Driving>() {
		public Driving createFromParcel(Parcel in) {
			return new Driving(in);
		}

		public Driving[] newArray(int size) {
			return new Driving[size];
		}
	};

	@Override
	public boolean check(Context context, Trigger trigger) {
		// Returns false regardless of arguments.
		return(false);
	}

	@Override
	public void delete(Context context) {
		Prefs.setBooleanPreference(context,KEY_DRIVING_ON,false);
	}

	@Override
	public void store(Context context) {
		Prefs.setBooleanPreference(context,KEY_DRIVING_ON,true);
		// Stores days under its own key; calling store again overwrites it, so there is never more
		// than one.
		Prefs.setIntegerPreference(context,KEY_DRIVING_DAYS,days);
	}

	public static void setCurrentlyEdited(Driving driving) {
		currentlyEdited=driving;
	}

	@Override
	public String getId() {
		// Id depends on days only, e.g. days 7 gives "DRIVING_7".
		return "DRIVING_"+days;
	}
}
