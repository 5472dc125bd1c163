package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of the 50 pay hand in jacks or better
 *
 */

final class FiftyPayHand extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	FiftyPayHand(VideoPoker parent)
	{
		super(50);
		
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
		// Matches through HandEvaluator.findStraightFlush and pays 50. It overrides
		// TwentyFivePayHand in the jacks or better list and yields only to TwoFiftyPayHand.
		return (HandEvaluator.findStraightFlush(cards, wildCards));
	}
}
