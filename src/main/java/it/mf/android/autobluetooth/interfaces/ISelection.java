/*
 * Callbacks for choosing or clearing a trigger, creating a new one of a given kind, and opening
 * settings.
 */
package it.mf.android.autobluetooth.interfaces;

public interface ISelection {
	/**
	 * Kind codes run from 0 to 6, one per trigger kind, and are the values passed to createNew.
	 */
	public static final int TYPE_TIMER=0;
	public static final int TYPE_WIFI=1;
	public static final int TYPE_NFC=2;
	public static final int TYPE_GEOFENCE=3;
	public static final int TYPE_BATTERY_CHARGE=4;
	public static final int TYPE_CALL=5;
	public static final int TYPE_DRIVING=6;
	public void triggerSelected(ITrigger trigg);
	public void unselect();
	public void createNew(int type);
	public void showSettings();
}
