/*
 * Stand-in for the cardsui library's CardStack (not served by any registry): a titled list of cards.
 */
package com.nordavo.cardsui.objects;

import java.util.ArrayList;

public class CardStack {

	protected String title;
	protected ArrayList<Card> cards = new ArrayList<Card>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Card> getCards() {
		return cards;
	}

	public void add(Card card) {
		cards.add(card);
	}
}
