package com.welneria.poker;

import com.welneria.Card;
import com.welneria.Card.Rank;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements logic for detecting five of a kind in a deuces wild game
 *
 */
final class DeucesFiveOfAKind extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	DeucesFiveOfAKind(VideoPoker parent)
	{
		super(15);
		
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
		// Every rank is searched from Ace down. Natural cards of that rank plus all wild cards
		// must total exactly 5. Example: three sevens and two deuces match. Four deuces also
		// match, but FourDeuces comes later in the list and overrides this.
		for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Two); i--)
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
			
			if(match.size() == 5)
			{
				return match;
			}
		}
		
		return null;
	}
}
