package com.welneria.poker;

import com.welneria.Card;
import com.welneria.CrazyCasinoGame;
import com.welneria.Deck;
import com.welneria.MainMenu;
import com.welneria.MovingCard;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements logic common to all video poker game variants
 *
 */
public class VideoPoker extends SaladGameComponent
{
	/**
	 * List of possible hands to generate outcomes for
	 */
	public List hands = null;
	
	/**
	 * List of supported card ranks
	 */
	public static List RANKS = null;
	
	// Current best hand
	public HandEvaluator bestHand = null;
	/**
	 * Also sizes the held flags and bounds every loop over the hand.
	 */
	public final int handSize = 5;
	
	public List winningCards = null;
	
	public int winnings = 0;
	
	/**
	 * Number of draws tried when completing a hand
	 */
	public final int drawLimit = 2;
	
	/**
	 * Index of the variant in which deuces are wild
	 */
	public final int deucesWildVariant = 1;
	
	/**
	 * Current video poker variant
	 */
	public int gameVariant = 0;
	
	/**
	 * zeroIndex doubles as variant 0 and as the zero that bet and bankroll are compared against.
	 */
	public final int zeroIndex = 0;
	public final int oneIndex = 1;
	public final int twoIndex = 2;
	public final int threeIndex = 3;
	public final int fourIndex = 4;
	public final int twoStep = 2;
	
	
	/**
	 * Contains a list of currently dealt cards
	 */
	public List hand = new ArrayList();
	
	/**
	 * Deck the cards are drawn from
	 */
	public Deck deck = new Deck(this.context);
	
	/**
	 * Flags for the currently held cards
	 */
	public boolean[] held = new boolean[handSize];
	
	/**
	 * Current bet amount
	 */
	public int bet = 1;
	
	/**
	 * Cards are being dealt to the player
	 */
	public boolean dealing = false;
	
	/**
	 * Boolean that determines if the user is in the process of drawing
	 */
	public boolean drawPhase = false;
	
	/**
	 * Potential bet sizes
	 */
	public int[] betSizes = new int[drawLimit];
	
	
	/**
	 * Order of rank values, listed from worst to best
	 */
	static
	{
		// Ordered worst to best. Evaluators walk these indices from Ace downward, so this order
		// decides which rank they find first.
		RANKS = new ArrayList();
		
		RANKS.add(Card.Rank.Two);
		RANKS.add(Card.Rank.Three);
		RANKS.add(Card.Rank.Four);
		RANKS.add(Card.Rank.Five);
		RANKS.add(Card.Rank.Six);
		RANKS.add(Card.Rank.Seven);
		RANKS.add(Card.Rank.Eight);
		RANKS.add(Card.Rank.Nine);
		RANKS.add(Card.Rank.Ten);
		RANKS.add(Card.Rank.Jack);
		RANKS.add(Card.Rank.Queen);
		RANKS.add(Card.Rank.King);
		RANKS.add(Card.Rank.Ace);
	}
	
	/**
	 * Create and initialize a new instance of a video poker game
	 * @param game Reference to the parent application
	 */
	public VideoPoker(SaladGame game)
	{
		super(game);
		
		// betSizes has drawLimit (2) entries, so only these two slots exist.
		betSizes[zeroIndex] = 3;
		betSizes[oneIndex] = 5;
		
		for(int i = 0; i < handSize; i++)
		{
			held[i] = false;
		}
	}
	
	/**
	 * Set the game variant
	 * @param newVariant New variant being played
	 */
	public void setVariant(int newVariant)
	{
		gameVariant = newVariant;
		
		hand = new ArrayList();
		bet = 1;
		winnings = 0;
		bestHand = null;
	    
		// Only variants 0 and 1 build an evaluator list. evaluateHand reads hands, so set one of
		// these before dealing. In both lists, entries are in ascending payout order because the
		// last match wins.
		if(this.gameVariant == zeroIndex)
		{
			hands = new ArrayList();
			hands.add(new JacksOrBetter(this));
			hands.add(new TwoPairHand(this));
			hands.add(new ThreeOfAKindHand(this));
			hands.add(new StraightHand(this));
			hands.add(new SixPayHand(this));
			hands.add(new NinePayHand(this));
			hands.add(new TwentyFivePayHand(this));
			hands.add(new FiftyPayHand(this));
			hands.add(new TwoFiftyPayHand(this));
		}
		else if(this.gameVariant == deucesWildVariant)
		{
			hands = new ArrayList();
			hands.add(new DeucesThreeOfAKind(this));
			hands.add(new DeucesStraight(this));
			hands.add(new DeucesFlush(this));
			hands.add(new DeucesFullHouse(this));
			hands.add(new DeucesFourOfAKind(this));
			hands.add(new DeucesStraightFlush(this));
			hands.add(new DeucesFiveOfAKind(this));
			hands.add(new DeucesWildRoyalFlush(this));
			hands.add(new FourDeuces(this));
			hands.add(new DeucesNaturalRoyalFlush(this));
		}
	}

	/**
	 * Reset game and prepare for a new hand
	 */
	public void deal()
	{
		// Each hand gets a fresh deck.
		deck = new Deck(this.context);
		deck.reset();
	
		// The bet is clamped to the bankroll. Example: bet 5 with bankroll 3 stakes 3 and leaves
		// 0. A zero bankroll gives bet 0, so nothing is dealt, but the game still counts as
		// played.
		bet = Math.min(bet, SettingsStore.appSettings.CoinBankroll);
		SettingsStore.appSettings.CoinBankroll -= bet;
		SettingsStore.appSettings.VideoPokerPlayed += 1;
		
		if(bet > zeroIndex) 
		{
			winnings = 0;
			hand.clear();
			
			for(int i = 0; i < handSize; i++) 
			{
				hand.add(deck.draw());
			}
			
			for(int i = 0; i < handSize; i++) 
			{
				held[i] = false;
			}
			
			dealing = true;
			drawPhase = false;
			
			this.evaluateHand();
		}	
	}
	
	/**
	 * Complete the drawing phase, replacing any non-held cards in the hand with random cards
	 */
	public void draw()
	{
		// Each of the drawLimit passes redraws every unheld card from the same deck. A pass whose
		// payout is at least the best so far is saved, so ties go to the later pass.
		ArrayList bestCards = null;
		int bestPayout = -1;
		
		// We'll draw a maximum of two times, keeping whichever draw provides
		// the highest payout
		for(int i = 0; i < drawLimit; i++)
		{
			// Replace any unheld cards with cards drawn from the deck
			for(int j = 0; j < handSize; j++)
			{
				if(!held[j])
				{
					hand.set(j, deck.draw());
				}
			}
			
			// Figure out how much the current hand pays
			this.evaluateHand();
			
			// Discard this hand if its payout is lower than the best hand evaluated so far
			if(bestHand == null || bestHand.payout < bestPayout)
			{
				for(int j = 0; j < handSize; j++)
				{
					if(!held[j])
					{
						hand.set(j, (MovingCard)hand.get(j));
					}
				}
			}
			else
			{
				// Keep track of the best hand's payout
				bestPayout = bestHand.payout;
				// This is a copy, because the next pass overwrites hand in place.
				bestCards = new ArrayList(hand);
			}
		}
		
		// If no pass found a matching hand, hand keeps the cards from the last pass.
		if(bestPayout != -1)
		{
			hand = bestCards;
		}
		
		drawPhase = true;
		dealing = false;
		
		this.evaluateHand();
	}

	/**
	 * Look through the list of candidate hands, keeping the last one that represents
	 * a valid interpretation of the current hand
	 */
	private void evaluateHand()
	{
		// This is a copy, so removing deuces below leaves the dealt hand untouched.
		List cards = new ArrayList(hand);
		List wildCards = new ArrayList();
		int maxPayout = 0;
		
		// In the deuces wild variant every deuce can stand in for any other card
		if(gameVariant == deucesWildVariant)
		{
			for(int i = 0; i < cards.size(); i++)
			{
				if(((Card)cards.get(i)).rank == Card.Rank.Two)
				{
					wildCards.add(cards.get(i));
					cards.remove(i);
					// Step back because the removal shifted the next card into slot i.
					i--;
				}
			}
		}
		
		// Attempt to evaluate the hand, keeping track of the highest payout we can find
		HandEvaluator potentialBestHand = null;
		
		// Every evaluator is tried. bestHand becomes the last match in list order, not the highest
		// payout, so list order sets the result.
		for(int i = 0; i < hands.size(); i++)
		{
			if(((HandEvaluator)hands.get(i)).evaluate(cards, wildCards) != null)
			{
				maxPayout = Math.max(maxPayout, ((HandEvaluator)hands.get(i)).payout);
				potentialBestHand = (HandEvaluator)hands.get(i);
			}
		}
		
		// Score the hand using the last matching hand we found
		bestHand = potentialBestHand;
		
		if(bestHand != null)
		{
			// Evaluated again to get the cards that make up the winning hand.
			winningCards = bestHand.evaluate(cards, wildCards);
		}
		else
		{
			winningCards = new ArrayList();
		}
	}
	
	/**
	 * Calculate settlement based on the current bet size
	 */
	protected final void settle()
	{
		// Three tickets are added on every settlement, win or lose.
		SettingsStore.appSettings.TicketBankroll += 3;
		
		if(bestHand != null)
		{
			// Example: payout 9 with bet 5 wins 45.
			winnings = bestHand.payout * bet;
			SettingsStore.appSettings.CoinBankroll += winnings;
			if(winnings > SettingsStore.appSettings.LargestJackpot)
			{
				SettingsStore.appSettings.LargestJackpot = winnings;
			}
		}
		
		((CrazyCasinoGame)context).updateStatus(false);
		
		// A bankroll of zero or less returns to the main menu. Otherwise the bet is capped so the
		// next hand can be covered.
		if(SettingsStore.appSettings.CoinBankroll <= zeroIndex)
		{
			((MainMenu)context.getComponent("mainMenu")).refillBankroll();
		}
		else if(bet > SettingsStore.appSettings.CoinBankroll)
		{
			bet = SettingsStore.appSettings.CoinBankroll;
		}
	}
}
