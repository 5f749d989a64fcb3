/*
 * Handles a swipe on a card: the trigger is deleted from storage, then the IDeletion listener is
 * told so the list can drop it. For a Driving trigger, activity updates are unregistered before
 * the deletion.
 */
package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nordavo.cardsui.objects.Card;

import it.mf.android.autobluetooth.data.Driving;
import it.mf.android.autobluetooth.data.Trigger;
import it.mf.android.autobluetooth.fragments.common.ActivityRecognitionUtility;
import it.mf.android.autobluetooth.interfaces.IDeletion;

/**
 * A swipe deletes the card's trigger
 */
public class CardSwiped implements Card.OnCardSwiped {

	protected final Trigger trigger;
	protected final IDeletion deletion;

	public CardSwiped(FragmentManager fragMan, Trigger trigger, IDeletion deletion) {
		this.trigger = trigger;
		this.deletion = deletion;
	}

	@Override
	public void onCardSwiped(Card card, View layout) {
		Context context = layout.getContext();
		if (trigger instanceof Driving) {
			// stops the activity updates while the trigger is still stored
			ActivityRecognitionUtility.unregister(context);
		}
		trigger.delete(context);
		// The listener hears of the deletion only after the stored trigger is gone.
		deletion.deleted(trigger);
	}
}
