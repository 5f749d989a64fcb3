/*
 * Stand-in for Google Play services' DetectedActivity (the old SDK is not served by any registry): a kind of
 * activity the phone's service recognized.
 */
package com.google.android.gms.location;

public class DetectedActivity {

	public static final int IN_VEHICLE = 0;
	public static final int ON_BICYCLE = 1;
	public static final int ON_FOOT = 2;
	public static final int STILL = 3;
	public static final int UNKNOWN = 4;

	protected final int type;

	public DetectedActivity(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
