package com.welneria.poker;

import com.welneria.Card;
import com.welneria.Card.Rank;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements detection of two pair in a jacks or better game
 *
 */
final class TwoPairHand extends HandEvaluator
{
	final VideoPoker game;
	
	/**
	 * Initialize and properly configure this instance
	 * @param parent Reference to the parent video poker instance
	 */
	TwoPairHand(VideoPoker parent)
	{
		super(2);
		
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
		// With no wild cards, this collects every rank held exactly twice, highest first. It
		// matches only when two such ranks give four cards.
		if(wildCards.size() == 0)
		{
			List holdCards = new ArrayList();
			
			for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Two); i--)
			{
				List matchingCards = new ArrayList();
				
				Iterator iterator = cards.iterator();
				 
				while (iterator.hasNext())
				{
					Card card = (Card)iterator.next();
				    
				    if(card.rank == VideoPoker.RANKS.get(i))
				    {
				        matchingCards.add(card);
				    }
				}
			
				if(matchingCards.size() == 2)
				{
					holdCards.addAll(matchingCards);
				}
			}
			
			return (holdCards.size() == 4 ? holdCards : null);
		}
		else if(wildCards.size() == 1)
		{
			List holdCards = new ArrayList();
			
			// With one wild card, only the highest rank held exactly twice is kept. The wild card
			// is then added even when no such rank exists.
			for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Two); i--)
			{
				List matchingCards = new ArrayList();
				
				Iterator iterator = cards.iterator();
				 
				while (iterator.hasNext())
				{
					Card card = (Card)iterator.next();
				    
				    if(card.rank == VideoPoker.RANKS.get(i))
				    {
				        matchingCards.add(card);
				    }
				}
				
				if(matchingCards.size() == 2)
				{
					holdCards.addAll(matchingCards);
					break;
				}
			}
			
			holdCards.add(wildCards.get(0));
			
			// The result is returned only when three natural cards remain. It then appends the
			// highest rank held by exactly one card. Any other count, or two or more wild cards,
			// ends in null.
			if(cards.size() == 3)
			{
				for(int i = VideoPoker.RANKS.indexOf(Rank.Ace); i >= VideoPoker.RANKS.indexOf(Rank.Two); i--)
				{
					List matchingCards = new ArrayList();
					
					Iterator iterator = cards.iterator();
					 
					while (iterator.hasNext())
					{
						Card card = (Card)iterator.next();
					    
					    if(card.rank == VideoPoker.RANKS.get(i))
					    {
					        matchingCards.add(card);
					    }
					}
					
					if(matchingCards.size() == 1)
					{
						holdCards.addAll(matchingCards);
						return holdCards;
					}
				}
				
				return null;
			}
		}
		
		return null;
	}
}
