/*
 * Forwards a tap on a card to triggerSelected; the activity passed in must implement ISelection,
 * or the cast in onClick fails.
 */
package it.mf.android.autobluetooth.ui;

import android.app.Activity;
import android.view.View;

import it.mf.android.autobluetooth.data.Trigger;
import it.mf.android.autobluetooth.interfaces.ISelection;

/**
 * A tap on a card opens its trigger's edit screen
 */
public class CardClickListener implements View.OnClickListener {

	protected final Activity activity;
	protected final Trigger trigger;

	public CardClickListener(Activity activity, Trigger trigger) {
		this.activity = activity;
		this.trigger = trigger;
	}

	@Override
	public void onClick(View v) {
		((ISelection) activity).triggerSelected(trigger);
	}
}
