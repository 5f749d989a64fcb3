/*
 * Two callbacks around removing a Trigger; only delete receives a Context to work with.
 */
package it.mf.android.autobluetooth.interfaces;

import android.content.Context;

import it.mf.android.autobluetooth.data.Trigger;

public interface IDeletion {
	public void delete(Context con, Trigger t);
	public void deleted(Trigger t);
}
