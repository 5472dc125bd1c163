package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of four wild deuces
 *
 */
final class FourDeuces extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	FourDeuces(VideoPoker parent)
	{
		super(30);
		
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
		// Requires exactly four deuces. The fifth, natural card does not matter, and only the wild
		// cards are returned.
		return(wildCards.size() == 4 ? wildCards : null);
	}
}
