package com.welneria.poker;

import com.welneria.Card;
import com.welneria.Card.Rank;

import java.util.Iterator;
import java.util.List;

/**
 * Implements detection of a straight flush of tens or better completed with wild cards in a deuces wild game
 *
 */
final class DeucesWildRoyalFlush extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	DeucesWildRoyalFlush(VideoPoker parent)
	{
		super(25);
		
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
		List straightFlush = HandEvaluator.findStraightFlush(cards, wildCards);
		
		// Make sure hand doesn't include any nines or lower
		if(straightFlush != null)
		{	
			// Only natural cards are checked here, since deuces were taken out of cards. Any
			// natural card ranked Nine or lower rejects the hand. Example: Ten, Jack and Queen of
			// hearts plus two deuces pass; a natural nine fails.
			for(int i = VideoPoker.RANKS.indexOf(Rank.Nine); i >= VideoPoker.RANKS.indexOf(Rank.Two); i--)
			{
				Iterator iterator = cards.iterator();
				 
				while (iterator.hasNext())
				{
					Card card = (Card)iterator.next();
				    
				    if(card.rank == VideoPoker.RANKS.get(i))
				    {
				    	return null;
				    }
				}
			}
		}
		else
		{
			return null;
		}
		
		return straightFlush;
	}
}
