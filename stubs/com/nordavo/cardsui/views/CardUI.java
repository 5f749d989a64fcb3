/*
 * Stand-in for the cardsui library's CardUI view (not served by any registry): a small working replacement
 * written from AutoBluetooth's own calls. It shows each added stack's title and its cards' content in a
 * scrolling column; a tap calls the card's click listener and, when swipeable, a sideways swipe over half
 * the card's width removes the card and calls its swipe listener.
 */
package com.nordavo.cardsui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordavo.cardsui.objects.Card;
import com.nordavo.cardsui.objects.CardStack;

public class CardUI extends ScrollView {

	protected LinearLayout column;
	protected boolean swipeable = false;

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column);
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	public void clearCards() {
		column.removeAllViews();
	}

	/**
	 * refresh is ignored and the stack shows at once, where cardsui waits for refresh() when it is
	 * false.
	 */
	public void addStack(CardStack stack, boolean refresh) {
		TextView title = new TextView(getContext());
		title.setText(stack.getTitle());
		column.addView(title);
		for (Card card : stack.getCards()) {
			View view = card.getCardContent(getContext());
			view.setOnClickListener(card.getOnClickListener());
			view.setOnTouchListener(new SwipeListener(card));
			column.addView(view);
		}
	}

	protected class SwipeListener implements View.OnTouchListener {
		protected final Card card;
		protected float downX;

		SwipeListener(Card card) {
			this.card = card;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float deltaX = event.getX() - downX;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					return true;
				case MotionEvent.ACTION_MOVE:
					v.setTranslationX(swipeable ? deltaX : 0);
					return true;
				case MotionEvent.ACTION_CANCEL:
					v.setTranslationX(0);
					return true;
				case MotionEvent.ACTION_UP:
					v.setTranslationX(0);
					if (swipeable && Math.abs(deltaX) > v.getWidth() / 2) {
						column.removeView(v);
						if (card.getOnCardSwipedListener() != null) {
							card.getOnCardSwipedListener().onCardSwiped(card, v);
						}
					} else if (Math.abs(deltaX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						v.performClick();
					}
					return true;
			}
			return false;
		}
	}
}
