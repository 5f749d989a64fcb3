/*
 * Card for a Wi-Fi trigger, described by its SSID, whether it acts on connecting or disconnecting,
 * and whether it enables or disables Bluetooth.
 */
package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.WiFi;

public class WifiCard extends BaseCard {

	public WifiCard(WiFi wifi, FragmentManager fragMan) {
		super(wifi, R.string.card_wifi_title);
	}

	@Override
	protected String getDescription(Context context) {
		WiFi wifi = (WiFi) trigger;
		return wifi.SSID + ": " + context.getString(wifi.whenConnects ? R.string.on_connect : R.string.on_disconnect)
				+ ", " + context.getString(wifi.doEnable ? R.string.enable_bt : R.string.disable_bt);
	}
}
