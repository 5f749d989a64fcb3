/*
 * Card for a driving trigger, showing its title and days with no description.
 */
package it.mf.android.autobluetooth.ui;

import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Driving;

public class DrivingCard extends BaseCard {

	public DrivingCard(Driving driving, FragmentManager fragMan) {
		super(driving, R.string.card_driving_title);
	}
}
