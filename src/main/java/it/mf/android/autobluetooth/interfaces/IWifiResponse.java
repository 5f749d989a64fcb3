/*
 * A single callback that hands a chosen WiFi network object back to its caller.
 */
package it.mf.android.autobluetooth.interfaces;

import it.mf.android.autobluetooth.data.WiFi;

public interface IWifiResponse {
	public void setWifiNetwork(WiFi network);
}
