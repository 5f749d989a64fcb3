/*
 * Contract for objects that expose a Timer and accept a time setting.
 */
package it.mf.android.autobluetooth.interfaces;

import it.mf.android.autobluetooth.data.Timer;

public interface ITimerGetSet {
	public Timer getTimer();
	public void setTime(int type, int hours, int minutes);
}
