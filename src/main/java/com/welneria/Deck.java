/*
 * Keeps a list of MovingCard objects built from one or more standard decks. reset refills and
 * shuffles the list, removeCards takes out cards already in play, and draw takes cards from the
 * front.
 */
package com.welneria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import zennerel.SaladGame;

public final class Deck {

	private static Random random = new Random();
	public List cards = new ArrayList();
	/**
	 * Sets how many 52-card sets reset builds. It is 1 unless the two-argument constructor sets
	 * it.
	 */
	int deckCount = 1;
	public SaladGame game;
	
	public Deck(SaladGame game)
	{
		this.game = game;
	}
	
	public Deck(SaladGame game, int deckCount)
	{
		this.deckCount = deckCount;
		this.game = game;
	}
	
	public final int size()
	{
		return cards.size();
	}
	
	public final void removeCards(final Collection cardsInPlay)
	{
        for (Object card : cardsInPlay) 
        {
            // Cards are equal when their rank and suit match, so each element removes only the
            // first matching card. With two decks, one of the two matching copies stays in the
            // list.
            cards.remove(card);
        } 
	}
	
	public final MovingCard draw()
	{
		// On an empty deck, ArrayList.get throws, so callers must check size first.
		MovingCard card = (MovingCard)cards.get(0);
        cards.remove(0);
        return card;
	}
	
	/**
	 * Builds deckCount * 52 cards, then swaps each position with a random position at or after it,
	 * so every order is equally likely.
	 */
	public final void reset()
	{
		cards.clear();
        for (int i = 0; i < deckCount; i++) 
        {
        	for (int rank = 0; rank < 13; ++rank) 
            {
        		// Only the first four Suit constants are used, so NoCard is never built into a
        		// deck.
        		for (int suit = 0; suit < 4; ++suit) 
                {
                    cards.add(new MovingCard(game, Card.Rank.values()[rank], Card.Suit.values()[suit]));
                }
            }
        }

        for (int i = 0; i < cards.size(); ++i) 
        {
            // swapIndex runs from i to size - 1. For example, with 52 cards and i = 50 it is 50 or
            // 51.
            int swapIndex = i + random.nextInt(cards.size() - i);
            MovingCard swapped = (MovingCard)cards.get(swapIndex);
            cards.set(swapIndex, cards.get(i));
            cards.set(i, swapped);
        }
	}
}
