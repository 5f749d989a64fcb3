/*
 * Stand-in for the cardsui library's Card (not served by any registry): a small working replacement
 * written from AutoBluetooth's own calls. A card gives its content view, a click listener and a swipe listener.
 */
package com.nordavo.cardsui.objects;

import android.content.Context;
import android.view.View;

public abstract class Card {

	public interface OnCardSwiped {
		public void onCardSwiped(Card card, View layout);
	}

	protected View.OnClickListener clickListener;
	protected OnCardSwiped swipedListener;

	public abstract View getCardContent(Context context);

	public View.OnClickListener getOnClickListener() {
		return clickListener;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public OnCardSwiped getOnCardSwipedListener() {
		return swipedListener;
	}

	public void setOnCardSwipedListener(OnCardSwiped listener) {
		swipedListener = listener;
	}
}
