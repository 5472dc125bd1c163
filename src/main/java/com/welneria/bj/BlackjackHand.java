package com.welneria.bj;

import com.welneria.Card;
import com.welneria.MovingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * One blackjack hand: its cards, its bet and the chips that make up the bet (largest first).
 * fromSplit marks a hand made by a split, doubledDown a hand that was doubled down.
 */
public class BlackjackHand {
	
	public List<MovingCard> cards = new ArrayList<MovingCard>();
	public int bet;
	public List<Integer> chips;
	public BlackjackGameModel.HandState state = BlackjackGameModel.HandState.Playing;
	public boolean resultShown;
	public boolean fromSplit;
	public boolean doubledDown;
	
	public BlackjackHand()
	{
		this(0, new ArrayList<Integer>(), false);
	}
	
	public BlackjackHand(int bet, List<Integer> chips, boolean fromSplit)
	{
		this.bet = bet;
		this.chips = new ArrayList<Integer>(chips);
		this.fromSplit = fromSplit;
	}
	
	public BlackjackHand(int bet, List<Integer> chips, boolean fromSplit, MovingCard firstCard)
	{
		this(bet, chips, fromSplit);
		cards.add(firstCard);
	}
	
	/**
	 * The totals of the hand up to 21, ascending, each Ace counted 1 or 11. Empty when busted.
	 */
	public List<Integer> getValues()
	{
		int total = 0;
		int aces = 0;
		for ( Card card : cards ) {
			if ( card.rank == Card.Rank.Ace ) {
				aces++;
				total++;
			} else
				total += card.getValue();
		}
		
		List<Integer> values = new ArrayList<Integer>();
		for ( int x = 0; x <= aces && total + x * 10 <= 21; x++ )
			values.add(total + x * 10);
		return values;
	}
	
	public boolean isBusted()
	{
		return getValues().isEmpty();
	}
}
