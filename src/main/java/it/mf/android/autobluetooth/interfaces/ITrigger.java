/*
 * Contract for a trigger that is checked against a context and stored or deleted through it.
 */
package it.mf.android.autobluetooth.interfaces;

import android.content.Context;

import it.mf.android.autobluetooth.data.Trigger;

public interface ITrigger {
	public boolean check(Context con,Trigger skip);
	public void store(Context con);
	public void delete(Context con);//deletes itself
}
