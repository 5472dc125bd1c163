package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of four of a kind in a deuces wild game
 *
 */

final class DeucesFourOfAKind extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	DeucesFourOfAKind(VideoPoker parent)
	{
		super(5);
		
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
		// Matches through HandEvaluator.findFourOfKind and pays 5. It is listed after DeucesFullHouse in
		// deuces wild and yields to later entries.
		return (HandEvaluator.findFourOfKind(cards, wildCards));
	}
}
