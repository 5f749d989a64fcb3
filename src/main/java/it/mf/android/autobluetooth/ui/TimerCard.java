/*
 * Card for a timer trigger. It shows formatDate(true) and formatDate(false) joined by an arrow,
 * then the mode label: sampling only when the mode equals MODE_SAMPLING, normal otherwise,
 * including when the mode is null.
 */
package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Timer;

public class TimerCard extends BaseCard {

	public TimerCard(Timer timer, FragmentManager fragMan) {
		super(timer, R.string.card_timer_title);
	}

	@Override
	protected String getDescription(Context context) {
		Timer timer = (Timer) trigger;
		int mode = Timer.MODE_SAMPLING.equals(timer.mode) ? R.string.sampling_mode : R.string.normal_mode;
		return timer.formatDate(true) + " --> " + timer.formatDate(false) + " " + context.getString(mode);
	}
}
