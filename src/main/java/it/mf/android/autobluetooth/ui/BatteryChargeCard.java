/*
 * Card for a battery-charge trigger: its title and days, with the base class's empty description.
 */
package it.mf.android.autobluetooth.ui;

import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.BatteryCharge;

public class BatteryChargeCard extends BaseCard {

	public BatteryChargeCard(BatteryCharge batteryCharge, FragmentManager fragMan) {
		super(batteryCharge, R.string.card_battery_charge_title);
	}
}
