package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of three of a kind in a deuces wild game
 *
 */
final class DeucesThreeOfAKind extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	DeucesThreeOfAKind(VideoPoker parent)
	{
		super(1);
		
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
	    // Matches through HandEvaluator.findThreeOfKind and pays 1. It is first in the deuces wild
	    // list, so any later match replaces it.
	    return HandEvaluator.findThreeOfKind(cards, wildCards);
	}
}
