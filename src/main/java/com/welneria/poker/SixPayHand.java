package com.welneria.poker;

import java.util.List;

/**
 * Implements the six pay hand in jacks or better games
 *
 */
final class SixPayHand extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	SixPayHand(VideoPoker parent)
	{
		super(6);
		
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
		// Matches through HandEvaluator.findFlush and pays 6. In the jacks or better list it
		// overrides StraightHand and yields to the higher pay hands after it.
		return (HandEvaluator.findFlush(cards, wildCards));
	}
}
