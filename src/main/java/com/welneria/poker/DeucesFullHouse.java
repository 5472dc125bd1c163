package com.welneria.poker;

import java.util.List;

/**
 * Implements detection of a full house in a deuces wild game
 *
 */
final class DeucesFullHouse extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	DeucesFullHouse(VideoPoker parent)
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
		// Matches through HandEvaluator.findFullHouse and pays 4. In the deuces wild list it
		// follows DeucesFlush, so it wins when both match.
		return (HandEvaluator.findFullHouse(cards, wildCards));
	}
}
