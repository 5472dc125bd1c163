package com.welneria.poker;

import java.util.List;

/**
 * Implements logic for detecting the 250 pay hand in jacks or better game
 *
 */
final class TwoFiftyPayHand extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	TwoFiftyPayHand(VideoPoker parent)
	{
		super(250);
		
		this.game = parent;
	}
	
	/**
	 * Return a list representing this hand if it matches the criteria; null if it doesn't
	 * @param cards List of standard cards representing this possible hand
	 * @param wildCards List of wild cards representing this possible hand
	 * @return List of standard cards representing this hand, null if this isn't a valid hand
	 */
	@Override
	public final List evaluate(List cards, List wildCards)
	{
		// Matches through HandEvaluator.findRoyalFlush and pays 250. It is last in the jacks or
		// better list, so it overrides every other match.
		return (HandEvaluator.findRoyalFlush(cards, wildCards));
	}
}
