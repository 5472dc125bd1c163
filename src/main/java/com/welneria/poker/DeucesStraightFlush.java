package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of a straight flush in a deuces wild game
 *
 */
final class DeucesStraightFlush extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	DeucesStraightFlush(VideoPoker parent)
	{
		super(9);
		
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
		// Matches through HandEvaluator.findStraightFlush and pays 9. DeucesWildRoyalFlush uses the same
		// search later in the list, so qualifying hands pay 25 instead.
		return (HandEvaluator.findStraightFlush(cards, wildCards));
	}
}
