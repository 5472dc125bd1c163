package com.welneria.poker;

import com.welneria.Card;
import com.welneria.Card.Rank;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements detection of a pair of jacks or better in the Jacks Or Better video poker game variant
 *
 */
final class JacksOrBetter extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	JacksOrBetter(VideoPoker parent)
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
	    // Two or more wild cards always make a qualifying pair; the first two are returned.
	    if(wildCards.size() >= 2)
	    {
	        return wildCards.subList(0, 2);
	    }
	    
		// Ranks are searched from Ace down to Jack. Wild cards count toward every rank. Only two
		// cards are returned, even when more match.
		for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Jack); i--)
		{
			List match = new ArrayList();
			
			Iterator iterator = cards.iterator();
			 
			while (iterator.hasNext())
			{
				Card card = (Card)iterator.next();
			    
			    if(card.rank == VideoPoker.RANKS.get(i))
			    {
			        match.add(card);
			    }
			}
			
			match.addAll(wildCards);
			
			if(match.size() >= 2)
			{
				return match.subList(0, 2);
			}
		}
		
		return null;
	}
}
