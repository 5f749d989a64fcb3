package it.mf.android.autobluetooth.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nordavo.cardsui.objects.Card;

import it.mf.android.autobluetooth.common.R;

/**
 * The card shown while no trigger is stored: the instant on/off button
 */
public class MainPageTogglesCard extends Card {

	@Override
	public View getCardContent(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.toggles_card, null);
	}
}
