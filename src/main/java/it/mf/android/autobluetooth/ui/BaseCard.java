/*
 * Base card of the main list. It inflates trigger_card and fills in the subclass's title resource,
 * the text from getDescription (empty unless a subclass overrides it), and the planned days as
 * localized names.
 */
package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavo.cardsui.objects.Card;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.Trigger;

/**
 * A card of the main list: the kind of trigger, what identifies it and its days
 */
public abstract class BaseCard extends Card {

	/**
	 * Index matches the planned array in getCardContent, Monday at 0 through Sunday at 6; the two
	 * must keep the same order.
	 */
	protected static final int[] DAY_NAMES = {
		R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
		R.string.friday, R.string.saturday, R.string.sunday
	};

	protected final Trigger trigger;
	protected final int titleId;

	public BaseCard(Trigger trigger, int titleId) {
		this.trigger = trigger;
		this.titleId = titleId;
	}

	/**
	 * What identifies the trigger among the others of its kind
	 */
	protected String getDescription(Context context) {
		return "";
	}

	@Override
	public View getCardContent(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.trigger_card, null);
		((TextView) view.findViewById(R.id.cardTitle)).setText(titleId);
		((TextView) view.findViewById(R.id.cardDescription)).setText(getDescription(context));
		StringBuilder days = new StringBuilder();
		boolean[] planned = {
			trigger.getMonday(), trigger.getTuesday(), trigger.getWednesday(), trigger.getThursday(),
			trigger.getFriday(), trigger.getSaturday(), trigger.getSunday()
		};
		// A trigger planned for Monday and Friday yields the two names separated by one space,
		// because trim drops the trailing space; with no planned day the text is empty.
		for (int i = 0; i < planned.length; i++) {
			if (planned[i]) {
				days.append(context.getString(DAY_NAMES[i])).append(' ');
			}
		}
		((TextView) view.findViewById(R.id.cardDays)).setText(days.toString().trim());
		return view;
	}
}
