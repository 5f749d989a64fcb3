/*
 * Card for a call trigger, showing its title and days with an empty description.
 */
package it.mf.android.autobluetooth.ui;

import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Call;

public class CallCard extends BaseCard {

	public CallCard(Call call, FragmentManager fragMan) {
		super(call, R.string.card_call_title);
	}
}
