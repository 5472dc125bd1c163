package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of a straight in a jacks or better game
 *
 */
final class StraightHand extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	StraightHand(VideoPoker parent)
	{
		super(4);
		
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
		// Matches through HandEvaluator.findStraight and pays 4. It comes after ThreeOfAKindHand in
		// the jacks or better list and yields to later entries.
		return (HandEvaluator.findStraight(cards, wildCards));
	}
}
