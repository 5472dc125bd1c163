/*
 * Runs one seat of blackjack against a dealer as a state machine. The caller passes PlayerAction
 * values to handleAction, which does one step of the branch for the current GameState per call,
 * deals from the shoe and pays out into SettingsStore.appSettings. Betting, the initial deal,
 * insurance, the player's moves, the dealer's draw and settlement each have their own GameState
 * branch. The hands, dealerHand, currentHandIndex and the insurance flags carry data from one
 * branch to the next. resetRound must run before the first handleAction call because state and
 * dealerHand start null, and setMode rebuilds the shoe and empties the hand list.
 */
package com.welneria.bj;

import com.welneria.Card.Rank;
import com.welneria.CrazyCasinoGame;
import com.welneria.Deck;
import com.welneria.MainMenu;
import com.welneria.MovingCard;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BlackjackGameModel extends SaladGameComponent {
	
	private static Random random = new Random();
	
	/**
	 * Steps of a round. handleAction switches on the current step, and most branches set the next
	 * one.
	 */
	protected enum GameState {
		RebetLastPlayerBet,
		WaitForPlayerBet,
		DealToPlayer,
		DealToDealer,
		AskForInsurance,
		DealerCheckForBlackjack,
		WaitForPlayerMove,
		WaitForDealerToShow,
		ShowingResults,
	}
	public enum HandState {
		Playing,
		Standing,
		BustedHand,
		Win,
		Lose,
		Push,
		Blackjack,
	}
	
	/**
	 * Inputs to handleAction. Each branch reads only the actions it handles, and several branches
	 * ignore the action entirely.
	 */
	public enum PlayerAction {
		NoAction,
		BetOne,
		BetFive,
		BetTen,
		ClearBet,
		Deal,
		Hit,
		Stand,
		DoubleDown,
		Split,
		YesForInsurance,
		NoForInsurance,
	}
	
	public BlackjackGameModel(SaladGame context)
	{
		super(context);
		this.shoe = new Deck(context);
		this.hands = new ArrayList<BlackjackHand>();
	}
	
	/**
	 * Set through setMode. Mode 1 also allows 10-chips when a bet is rebuilt after settlement.
	 */
	public int mode = 0;
	public int deckCount = 1;
	
	protected GameState state;
	
	/**
	 * Set only by setMode. Together with the coin bankroll it caps every bet placed in
	 * WaitForPlayerBet.
	 */
	protected int betLimit;
	public int payout = 0;
	/**
	 * insuranceOffered is set as soon as the AskForInsurance branch runs, and it switches
	 * ShowingResults to the insurance payout rules. insuranceTaken records that the full
	 * first-hand bet was paid as insurance.
	 */
	protected boolean insuranceOffered;
	protected boolean insuranceTaken;
	protected boolean dealerHandRevealed;
	
	public Deck shoe;
	
	protected BlackjackHand dealerHand;
	/**
	 * One hand normally. Split appends the new hands, and index 0 is the hand whose bet carries
	 * into the next round.
	 */
	protected ArrayList<BlackjackHand> hands;
	
	/**
	 * Chip values of the last round's first hand, replayed one per call by RebetLastPlayerBet.
	 */
	protected List<Integer> pendingBets;
	/**
	 * The hand that actions and player deals apply to. During ShowingResults it is the hand whose
	 * result is being shown.
	 */
	protected int currentHandIndex;
	
	/**
	 * Mode 0 gives a bet limit of 10 and two decks, and mode 1 gives a limit of 20 and four decks.
	 * Any other value keeps the earlier limit and deck count but still builds a fresh shoe from
	 * them.
	 */
	public void setMode(int mode)
	{
		if ( mode == 0 ) {
			betLimit = 10;
			deckCount = 2;
		} else if ( mode == 1 ) {
			betLimit = 20;
			deckCount = 4;
		}
		
		this.mode = mode;
		
		this.shoe = new Deck(context, deckCount);
		this.shoe.reset();
		
		this.hands = new ArrayList<BlackjackHand>();
	}
	
	/**
	 * Puts the next card into targetHand and marks it in flight, so allCardsDealt reports false
	 * until that flag is cleared. An empty shoe is refilled first, and every card already held by
	 * the dealer or the player is then removed from it, so no card is on the table twice.
	 */
	private MovingCard dealCard(BlackjackHand targetHand)
	{
		if ( shoe.size() == 0 ) {
			shoe.reset();
			
			shoe.removeCards(dealerHand.cards);
			for ( BlackjackHand hand : hands )
				shoe.removeCards(hand.cards);
		}
		
		MovingCard card = shoe.draw();
		card.inFlight = true;

		targetHand.cards.add(card);
		
		return card;
	}
	
	/**
	 * Scores each hand as the highest of its values and sets its result. It then points
	 * currentHandIndex at the first hand whose result is not yet shown and enters ShowingResults;
	 * if every result is already shown, the state is left unchanged.
	 */
	private void settleHands()
	{
		int dealerScore = -1;
		for ( int x : dealerHand.getValues() )
			if ( x > dealerScore )
				dealerScore = x;
		
		for ( int index = 0; index < hands.size(); index++ ) {
			int playerScore = -1;
			for ( int x : hands.get(index).getValues() )
				if ( x > playerScore )
					playerScore = x;
			
			// dealerBusted counts only when the player's hand survived. If both bust, none of the
			// three flags is true and the hand falls through to Lose.
			boolean dealerBusted = dealerHand.state == HandState.BustedHand &&
							hands.get(index).state != HandState.BustedHand;
			boolean playerWins = dealerHand.state != HandState.BustedHand &&
							hands.get(index).state != HandState.BustedHand &&
							dealerScore < playerScore;
			boolean isPush = dealerHand.state != HandState.BustedHand &&
							hands.get(index).state != HandState.BustedHand &&
							dealerScore == playerScore;
			
			//	Blackjack
			if ( hands.get(index).cards.size() == 2 && hands.get(index).getValues().contains(21) &&
				!dealerHasBlackjack() )
				hands.get(index).state = HandState.Blackjack;
			//	Push or loss
			else if ( !dealerBusted && !playerWins )
				if ( isPush )
					hands.get(index).state = HandState.Push;
				else
					hands.get(index).state = HandState.Lose;
			else
				hands.get(index).state = HandState.Win;
		}
		
		// Settling stops on the first hand not yet marked resultShown. ShowingResults then marks it and
		// moves on, one hand per call.
		for ( BlackjackHand hand : hands ) {
			//	Show results for this hand
			if ( !hand.resultShown ) {
				currentHandIndex = hands.indexOf(hand);
				state = GameState.ShowingResults;
				break;
			}
		}
	}
	
	/**
	 * Returns actionComplete, which starts true. It is set false for a rejected or partial bet,
	 * each rebet chip, each dealer draw that does not bust, and every ShowingResults call. It is
	 * also false for any WaitForPlayerMove call that does not pass play to the dealer, because the
	 * early breaks leave the switch before the final assignment.
	 */
	public final boolean handleAction(PlayerAction action)
	{
		boolean actionComplete = true;
		
		switch ( state ) {
		
		// Choosing Yes while the current hand is a two-card 21 skips the dealer check and goes
		// straight to the results. Otherwise insurance costs the whole first-hand bet, and if the
		// bankroll is too small the call returns false and the state stays AskForInsurance.
		case AskForInsurance:
			
			insuranceOffered = true;
			
			if ( action == PlayerAction.YesForInsurance ) {
				
				if ( hasBlackjack() ) {
					//	The player holds a blackjack: go straight to the results
					insuranceTaken = true;
					dealerHand.state = HandState.Standing;
					// This path skips settleHands. The payout comes from the insurance rules in
					// ShowingResults, which pay 2 times the bet here.
					state = GameState.ShowingResults;
				} else {
					int insuranceBet = hands.get(0).bet;
					
					// Insurance takes the full bet, so the bankroll must hold it.
					boolean hasFunds = SettingsStore.appSettings.CoinBankroll >= insuranceBet;
					if ( hasFunds ) {
						insuranceTaken = true;
						SettingsStore.appSettings.CoinBankroll -= insuranceBet;
						state = GameState.DealerCheckForBlackjack;
					} else
						actionComplete = false;
				}
				
			} else if ( action == PlayerAction.NoForInsurance )
				state = GameState.DealerCheckForBlackjack;
			else
				actionComplete = false;
			
			break;
		
		case DealerCheckForBlackjack:
			
			if ( dealerHasBlackjack() ) {
				
				dealerHandRevealed = true;
				state = GameState.WaitForDealerToShow;
				
			} else
				state = GameState.WaitForPlayerMove;
			
			break;
			
		// Deals one face-up card to the current hand. During the initial deal this branch
		// alternates with DealToDealer while the dealer has fewer than two cards.
		case DealToPlayer:

			MovingCard cardDealt = dealCard(hands.get(currentHandIndex));
			cardDealt.faceUp = true;
			
			// The fromSplit flag is set only by Split, on both hands it makes;
			// DoubleDown sets doubledDown instead. A split hand whose first card is an Ace takes
			// this one card and then stands.
			if ( hands.get(currentHandIndex).fromSplit ) {
				
				// A split hand whose first card is not an Ace goes back to normal play. An Ace
				// hand stands, and play passes to the next Playing hand with the state left at
				// DealToPlayer, so that hand gets its second card on the next call; if no Playing
				// hand is left, play passes to the dealer.
				if ( hands.get(currentHandIndex).cards.get(0).rank == Rank.Ace ) {
					
					hands.get(currentHandIndex).state = HandState.Standing;

					boolean activeHand = false;
					for ( BlackjackHand hand : hands ) {
						if ( hand.state == HandState.Playing ) {
							activeHand = true;
							break;
						}
					}
					if ( !activeHand )
						state = GameState.WaitForDealerToShow;
					else
						for ( BlackjackHand hand : hands )
							if ( hand.state == HandState.Playing) {
								currentHandIndex =  hands.indexOf(hand);
								break;
							}
					
				} else
					state = GameState.WaitForPlayerMove;
				
			} else 	{
				
				//	Deal to dealer if necessary
				if ( dealerHand.cards.size() < 2 )
					state = GameState.DealToDealer;

			}
			
			break;
		
		// The dealer's first card is face up and the second face down. Trace: DealToPlayer,
		// DealToDealer (one card, back to the player), DealToPlayer, DealToDealer (two cards),
		// then AskForInsurance if the up card is an Ace, otherwise WaitForPlayerMove.
		case DealToDealer:
			
			cardDealt = dealCard(dealerHand);
			cardDealt.faceUp = dealerHand.cards.size() == 1;
			
			if ( dealerHand.cards.size() < 2 )
				state = GameState.DealToPlayer;
			else if ( dealerHand.cards.get(0).rank == Rank.Ace )
				state = GameState.AskForInsurance;
			else
				state = GameState.WaitForPlayerMove;
			
			break;
			
		// Rebuilds last round's chip stack one chip per call, returning false each time;
		// resetRound has already restored the bet amount. Once the list is empty, the state
		// becomes WaitForPlayerBet and the call returns true.
		case RebetLastPlayerBet:
			
			if ( pendingBets.size() == 0 ) {
				
				//	out of bets from the previous pile. ask for a new one
				state = GameState.WaitForPlayerBet;
				
			} else {
				
				hands.get(currentHandIndex).chips.add( pendingBets.get(0) );
				pendingBets.remove(0);
				actionComplete = false;
				
			}
			
			break;

		// Each call marks the current hand's result as shown and moves to the next unshown hand.
		// Only when every result is shown is the round paid out and reset.
		case ShowingResults:

			hands.get(currentHandIndex).resultShown = true;
			
			boolean notFinished = false;
			for ( BlackjackHand hand : hands )
				if ( !hand.resultShown ) {
					notFinished = true;
					currentHandIndex = hands.indexOf(hand);
					break;
				}
			
			if ( !notFinished ) {
			
				// Every finished round adds 3 tickets, whatever the outcome.
				SettingsStore.appSettings.TicketBankroll += 3;
				
				payout = 0;
				
				// The insurance rules use hand 0's bet. Example with a bet of 10: a blackjack with
				// insurance taken pays 20, a blackjack against a dealer blackjack pays 10, and a
				// blackjack alone pays 15 + 10 = 25.
				if ( insuranceOffered ) {
					if ( hasBlackjack() ) {
						
						if ( insuranceTaken )
							payout = 2 * hands.get(0).bet;
						
						else if ( dealerHasBlackjack() )
							//	Dealer & player both have a blackjack
							payout = hands.get(0).bet;
						
						else
							//	The player only has a blackjack, paid 3 to 2
							payout = (hands.get(0).bet * 3 + 1) / 2 + hands.get(0).bet;
						
					} else if ( insuranceTaken ) {
						if ( dealerHasBlackjack() ) {
							payout = 2 * hands.get(0).bet;
						} else {
							payout = 0;
						}
					}
				}

				// Per-hand payouts run only if the insurance rules left payout at zero, and each
				// amount includes the stake. A Blackjack pays the bet plus half of three times the
				// bet, rounded up, so a bet of 5 gives 5 + 8 = 13. A Win pays 2 times the bet, a
				// Push returns the bet, and any other state pays nothing.
				if ( payout == 0 )
					for ( int x = 0; x < hands.size(); x++ )
						if ( hands.get(x).state == HandState.Blackjack ) {
							
							payout = hands.get(x).bet + (hands.get(x).bet * 3 + 1) / 2 + payout;
							
						} else if ( hands.get(x).state == HandState.Win ) {

							if ( hands.get(x).doubledDown )
								payout = payout + hands.get(x).bet * 4;
							else
								payout = payout + hands.get(x).bet * 2;
							
						} else if ( hands.get(x).state == HandState.Push ) {
							
							if ( hands.get(x).doubledDown )
								payout = payout + hands.get(x).bet * 2;
							else
								payout = payout + hands.get(x).bet;
							
						}
				
				SettingsStore.appSettings.CoinBankroll += payout;
				if ( payout > SettingsStore.appSettings.LargestJackpot )
					SettingsStore.appSettings.LargestJackpot = payout;
				
				// An empty bankroll is refilled through the main menu component. Otherwise a
				// carried-over bet larger than the bankroll is cut down to the bankroll and its
				// chips are rebuilt greedily: 10s only in mode 1, then 5s, then 1s. For example, a
				// bankroll of 13 in mode 0 gives 5, 5, 1, 1, 1, and 17 in mode 1 gives 10, 5, 1,
				// 1.
				if ( SettingsStore.appSettings.CoinBankroll <= 0 ) {
					
					//	Player has run out of funds
					((MainMenu)context.getComponent("mainMenu")).refillBankroll();
					
				} else if ( hands.get(0).bet > SettingsStore.appSettings.CoinBankroll ) {
					
					hands.get(0).bet = SettingsStore.appSettings.CoinBankroll;
					hands.get(0).chips.clear();
					
					int remainingBet = hands.get(0).bet;
					
					while ( remainingBet > 0 ) {
						if ( remainingBet >= 10 && mode == 1 ) {
							hands.get(0).chips.add(10);
							remainingBet -= 10;
						} else if ( remainingBet >= 5 ) {
							hands.get(0).chips.add(5);
							remainingBet -= 5;
						} else if ( remainingBet > 0 ) {
							hands.get(0).chips.add(1);
							remainingBet--;
						}
					}
				}
				
				((CrazyCasinoGame)context).updateStatus(false);
				
				// resetRound carries hand 0's bet and chips into the next round, so it must run
				// after the bet is trimmed above.
				resetRound();
				
			}
			
			actionComplete = false;
			break;
		
		// If the hole card is down and the dealer is still Playing, the call only turns the
		// dealer's cards face up. Later calls either stand the dealer and settle, or draw one
		// card; a draw that does not bust returns false so the caller keeps stepping.
		case WaitForDealerToShow:

			if ( allPlayersFinished() )
				dealerHand.state = HandState.Standing;

			boolean faceDownFound = false;
			for ( MovingCard card : dealerHand.cards )
				if ( !card.faceUp ) {
					faceDownFound = true;
					break;
				}
			
			if ( !faceDownFound || dealerHand.state != HandState.Playing ) {
				int dealerScore = -1;
				for ( int x : dealerHand.getValues() ) {
					if ( x > dealerScore )
						dealerScore = x;
				}
				
				// playersBust ends up true when every hand that has not busted is a two-card 21.
				// That includes the case where every hand busted, and either way the dealer stands
				// without drawing.
				boolean playersBust = true;
				for ( BlackjackHand hand : hands ) {
					if ( hand.state == HandState.BustedHand )
						continue;
					if ( !hand.getValues().contains(21) || hand.cards.size() != 2 ) {
						playersBust = false;
						break;
					}
				}
				
				// The dealer stands on 17 or more, except for a 17 whose value list also holds 7.
				// For example, values 7 and 17 draw another card, while 17 alone stands.
				if ( dealerHand.state == HandState.Standing || playersBust ||
					( dealerScore >= 17 && ( dealerScore != 17 || !dealerHand.getValues().contains(7) ) ) ) {
					
					dealerHand.state = HandState.Standing;
					settleHands();
					
				} else {

					MovingCard dealtCard = dealCard(dealerHand);
					dealtCard.faceUp = true;
					
					//	Check for player win
					if ( dealerHand.isBusted() ) {
						dealerHand.state = HandState.BustedHand;
						settleHands();
					} else
						actionComplete = false;
					
				}
				
			} else {
				
				//	Turn all cards face up
				for ( MovingCard card : dealerHand.cards )
					card.faceUp = true;
				
			}
			
			break;
			
		// Adds the chosen chip, keeps the chips sorted highest first, and raises the bet up to the
		// smaller of the bankroll and betLimit. For example, with a limit of 10, a bankroll of 50
		// and a bet of 8, BetFive makes the bet 10. Deal takes the bet from the bankroll and
		// starts the deal.
		case WaitForPlayerBet:
			
			int maxBet = Math.min(SettingsStore.appSettings.CoinBankroll, betLimit);
			if ( action == PlayerAction.ClearBet ) {
				
				hands.get(currentHandIndex).bet = 0;
				hands.get(currentHandIndex).chips.clear();
				actionComplete = false;
				
			} else {
				
				int targetBet = 0;
				if ( action == PlayerAction.BetOne ) {
					hands.get(currentHandIndex).chips.add(1);
					targetBet++;
				} else if ( action == PlayerAction.BetFive ) {
					hands.get(currentHandIndex).chips.add(5);
					targetBet = 5;
				} else if ( action == PlayerAction.BetTen ) {
					hands.get(currentHandIndex).chips.add(10);
					targetBet = 10;
				}
				
				Collections.sort(hands.get(currentHandIndex).chips);
				Collections.reverse(hands.get(currentHandIndex).chips);
				
				hands.get(currentHandIndex).bet = Math.min(maxBet, hands.get(currentHandIndex).bet +
					targetBet);
				
				if ( action == PlayerAction.Deal ) {
					
					SettingsStore.appSettings.CoinBankroll -= hands.get(currentHandIndex).bet;
					SettingsStore.appSettings.BlackjackPlayed++;

					//	Deal the initial cards
					state = GameState.DealToPlayer;
					
				} else
					actionComplete = false;
				
			}
			
			break;
			
		// While the current hand can total 21, any action is ignored and the hand stands instead.
		// Finishing a hand by 21, bust, Stand or a one-card double moves play to the next Playing
		// hand, or to the dealer when none remain. If the finished hand came from a split, the
		// state becomes DealToPlayer so the next hand receives its second card.
		case WaitForPlayerMove:
			if ( hands.get(currentHandIndex).getValues().contains(21) ) {
				hands.get(currentHandIndex).state = HandState.Standing;
				
				boolean activeHand = false;
				for ( BlackjackHand hand : hands )
					if ( hand.state == HandState.Playing ) {
						activeHand = true;
						break;
					}
				
				if ( !activeHand ) {
					state = GameState.WaitForDealerToShow;
					break;
				} else {

					if ( hands.get(currentHandIndex).fromSplit )
						state = GameState.DealToPlayer;

					for ( BlackjackHand hand : hands )
						if ( hand.state == HandState.Playing) {
							currentHandIndex =  hands.indexOf(hand);
							break;
						}
					
				}
				
			} else if ( action == PlayerAction.Hit ) {
			
				cardDealt = dealCard(hands.get(currentHandIndex));
				cardDealt.faceUp = true;
			
				if ( hands.get(currentHandIndex).isBusted() ) {
					
					hands.get(currentHandIndex).state = HandState.BustedHand;
					
					boolean activeHand = false;
					for ( BlackjackHand hand : hands )
						if ( hand.state == HandState.Playing ) {
							activeHand = true;
							break;
						}
					
					if ( !activeHand ) {
						currentHandIndex = 0;
						state = GameState.WaitForDealerToShow;
						break;
					} else {

						if ( hands.get(currentHandIndex).fromSplit )
							state = GameState.DealToPlayer;

						for ( BlackjackHand hand : hands )
							if ( hand.state == HandState.Playing) {
								currentHandIndex =  hands.indexOf(hand);
								break;
							}
						
					}
					
				}
				
			} else if ( action == PlayerAction.Stand ) {
			
				hands.get(currentHandIndex).state = HandState.Standing;
				
				boolean activeHand = false;
				for ( BlackjackHand hand : hands )
					if ( hand.state == HandState.Playing ) {
						activeHand = true;
						break;
					}
				
				if ( !activeHand ) {
					state = GameState.WaitForDealerToShow;
					break;
				} else {

					if ( hands.get(currentHandIndex).fromSplit )
						state = GameState.DealToPlayer;

					for ( BlackjackHand hand : hands )
						if ( hand.state == HandState.Playing ) {
							currentHandIndex =  hands.indexOf(hand);
							break;
						}
					
				}
			
			} else if ( action == PlayerAction.Split ) {
				// Splitting needs two cards of equal rank and enough coins to match the bet. The
				// new hand gets the first card, the same bet and the chip list, and is appended to
				// hands; the current hand keeps the second card and is dealt to first.
				if ( hands.get(currentHandIndex).cards.size() == 2 && hands.get(currentHandIndex).cards.get(0).rank ==
					hands.get(currentHandIndex).cards.get(1).rank &&
					hands.get(currentHandIndex).bet <= SettingsStore.appSettings.CoinBankroll ) {
					
					SettingsStore.appSettings.CoinBankroll -= hands.get(currentHandIndex).bet;
					
					hands.add(new BlackjackHand(hands.get(currentHandIndex).bet,
						hands.get(currentHandIndex).chips, true, hands.get(currentHandIndex).cards.get(0)));
					
					hands.get(currentHandIndex).fromSplit = true;
					hands.get(currentHandIndex).cards.remove(0);
					
					state = GameState.DealToPlayer;
					
				}
				
			} else if ( action == PlayerAction.DoubleDown ) {
			
				// Allowed on two cards when the bankroll holds at least twice the bet. One further
				// bet is then taken and exactly one card is dealt.
				if ( hands.get(currentHandIndex).cards.size() == 2 && hands.get(currentHandIndex).bet * 2 <=
					SettingsStore.appSettings.CoinBankroll ) {
					
					cardDealt = dealCard(hands.get(currentHandIndex));
					cardDealt.faceUp = true;
					SettingsStore.appSettings.CoinBankroll -= hands.get(currentHandIndex).bet;
					
					// doubledDown marks a doubled-down hand, which settles at twice the normal
					// amount: a win returns 4 times the bet and a push returns 2 times.
					hands.get(currentHandIndex).doubledDown = true;
					
					if ( hands.get(currentHandIndex).isBusted() ) {
						
						hands.get(currentHandIndex).state = HandState.BustedHand;
						
						boolean activeHand = false;
						for ( BlackjackHand hand : hands )
							if ( hand.state == HandState.Playing ) {
								activeHand = true;
								break;
							}
						
						if ( !activeHand ) {
							currentHandIndex = 0;
							state = GameState.WaitForDealerToShow;
							break;
						} else {

							if ( hands.get(currentHandIndex).fromSplit )
								state = GameState.DealToPlayer;

							for ( BlackjackHand hand : hands )
								if ( hand.state == HandState.Playing) {
									currentHandIndex =  hands.indexOf(hand);
									break;
								}
							
						}
						
					} else {
						
						//	Doubling down takes exactly one card, so the hand stands
						hands.get(currentHandIndex).state = HandState.Standing;
						
						boolean activeHand = false;
						for ( BlackjackHand hand : hands )
							if ( hand.state == HandState.Playing ) {
								activeHand = true;
								break;
							}
						
						if ( !activeHand ) {
							state = GameState.WaitForDealerToShow;
							break;
						} else {

							if ( hands.get(currentHandIndex).fromSplit )
								state = GameState.DealToPlayer;

							for ( BlackjackHand hand : hands )
								if ( hand.state == HandState.Playing) {
									currentHandIndex =  hands.indexOf(hand);
									break;
								}
							
						}
						
					}
					
				}
				
			}
			
			actionComplete = false;
			break;
		}
		
		return actionComplete;
	}
	
	/**
	 * True only when no card in any player hand or in the dealer hand is still marked in flight by
	 * dealCard.
	 */
	public final boolean allCardsDealt()
	{
		boolean result = true;
		
		for ( BlackjackHand hand : hands )
			for ( MovingCard card : hand.cards )
				if ( card.inFlight ) {
					result = false;
					break;
				}
		
		if ( dealerHand != null )
			for ( MovingCard card : dealerHand.cards )
				if ( card.inFlight ) {
					result = false;
					break;
				}
		
		return result;
	}
	
	/**
	 * Applies the same cap that WaitForPlayerBet uses. For example, with a limit of 20, a bankroll
	 * of 12 and a bet of 5, BetFive gives 10 and passes, while BetTen gives 15 and fails.
	 */
	protected final boolean canIncreaseBet(PlayerAction action )
	{
		int maxBet = Math.min(SettingsStore.appSettings.CoinBankroll, betLimit);
		
		int targetBet = 0;
		if ( action == PlayerAction.BetOne )
			targetBet++;
		else if ( action == PlayerAction.BetFive )
			targetBet = 5;
		else if ( action == PlayerAction.BetTen )
			targetBet = 10;
		
		return hands.get(currentHandIndex).bet + targetBet <= maxBet;
	}
	
	/**
	 * True if any Playing hand has exactly two cards. The bankroll is checked only when DoubleDown
	 * is applied.
	 */
	public final boolean canDoubleDown()
	{
		if ( hands != null ) {
			
			int handCount = 0;
			for ( BlackjackHand hand : hands ) {
				if ( hand.state == HandState.Playing && hand.cards.size() == 2 )
					handCount++;
			}
			
			return handCount > 0;
			
		} else
		
			return false;
	}
	
	/**
	 * Allows a split only while there are fewer than three hands and every Playing hand is a
	 * two-card pair. Any other Playing hand makes the result false.
	 */
	public final boolean canSplit() {
		
		if ( hands == null || hands.size() >= 3 )
			return false;
		
		int playablePairCount = 0;
		for ( BlackjackHand hand : hands ) {
			if ( hand.state == HandState.Playing && hand.cards.size() == 2 && hand.cards.get(0).rank ==
				hand.cards.get(1).rank )
				playablePairCount++;
			else if ( hand.state == HandState.Playing )
				return false;
		}
		
		return playablePairCount > 0;
		
	}
	
	public final boolean hasActiveHand() {
		
		if ( hands != null )
			for ( BlackjackHand hand : hands )
				if ( hand.state == HandState.Playing )
					return true;
		
		return false;
		
	}
	
	public final boolean canPlaceBet()
	{
		return state == GameState.WaitForPlayerBet && hands.get(0).bet > 0;
	}
	
	/**
	 * Checks the current hand, not hand 0, for a two-card 21.
	 */
	public final boolean hasBlackjack()
	{
		return hands.get(currentHandIndex).cards.size() == 2 && hands.get(currentHandIndex).getValues().contains(21);
	}
	
	public final boolean dealerHasBlackjack()
	{
		return dealerHand.getValues().contains(21) && dealerHand.cards.size() == 2;
	}
	
	/**
	 * True when every hand is busted or a two-card 21, and insurance was either not offered or was
	 * offered, declined, and the dealer has no blackjack.
	 */
	public final boolean allPlayersFinished()
	{
		boolean playersFinished = true;
		for ( BlackjackHand hand : hands )
			if ( hand.state != HandState.BustedHand && ( !hand.getValues().contains(21) ||
					hand.cards.size() != 2 ) ) {
				playersFinished = false;
				break;
			}
		
		return ( !insuranceOffered || ( insuranceOffered && !insuranceTaken && !dealerHasBlackjack() ) ) &&
			playersFinished;
	}
	
	/**
	 * Keeps the first hand's bet and chip list for RebetLastPlayerBet; with no hands yet, the
	 * round opens in WaitForPlayerBet instead. pendingBets keeps the old chip list while the fresh
	 * hand starts with an empty one, so the chips are replayed into it one by one.
	 */
	public void resetRound()
	{
		int finalBet = 0;
		if ( hands != null && hands.size() > 0 ) {
			finalBet = hands.get(0).bet;
			pendingBets = hands.get(0).chips;
			state = GameState.RebetLastPlayerBet;
		} else
			state = GameState.WaitForPlayerBet;

		hands.clear();
		hands.add(new BlackjackHand(finalBet, new ArrayList(), false));

		dealerHand = new BlackjackHand();

		currentHandIndex = 0;

		insuranceTaken = false;
		insuranceOffered = false;
		dealerHandRevealed = false;
	}
	
}
