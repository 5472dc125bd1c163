package com.welneria.bj;

import static org.junit.Assert.*;

import com.welneria.CasinoItem;
import com.welneria.GameHarness;
import com.welneria.MovingCard;
import com.welneria.Card.Rank;
import com.welneria.Card.Suit;
import com.welneria.bj.BlackjackGameModel.GameState;
import com.welneria.bj.BlackjackGameModel.HandState;
import com.welneria.bj.BlackjackGameModel.PlayerAction;

import java.util.Arrays;

import org.junit.Test;

import zennerel.SettingsStore;

public class BlackjackTest
{
	private static GameHarness shared;

	/** Puts cards of the given ranks on top of the table's own shoe, in dealing order. */
	private static void stack(BlackjackTableView t, Rank... ranks)
	{
		for (int i = ranks.length - 1; i >= 0; i--)
			t.shoe.cards.add(0, new MovingCard(t.shoe.game, ranks[i], Suit.Spades));
	}

	/** Boots the game on fresh settings (100 coins, nothing bought). */
	private static GameHarness start() throws Exception
	{
		return GameHarness.start();
	}

	/** From the main menu, opens the blackjack dialog and taps the given table button. */
	private static BlackjackTableView openTable(GameHarness h, float buttonY) throws Exception
	{
		h.tap(95, 236);
		h.advance(1000);
		h.tap(300, buttonY);
		h.advance(1500);
		return h.component("blackjack");
	}

	private static int coins()
	{
		return SettingsStore.appSettings.CoinBankroll;
	}

	@Test
	public void roundFromBetToPayOutOnTheFirstTable() throws Exception
	{
		GameHarness h = start();
		int tickets = SettingsStore.appSettings.TicketBankroll;
		BlackjackTableView t = openTable(h, 350);
		assertEquals("blackjack", h.screen());
		stack(t, Rank.Ten, Rank.Ten, Rank.Five, Rank.Seven, Rank.Four);
		h.tap(60, 883);		// chip 1
		h.tap(312, 890);	// clear
		assertEquals(0, t.hands.get(0).bet);
		h.tap(160, 883);	// chip 5
		h.tap(512, 885);	// deal
		h.advance(3000);
		assertEquals(95, coins());
		assertTrue("the table is drawn (drawing sets its cards to wobble)", t.hands.get(0).cards.get(0).wobbles);
		h.tap(530, 890);	// hit: 10 + 5 + 4
		h.advance(1500);
		h.tap(378, 890);	// stand; the dealer stands on 17
		h.advance(6000);
		assertEquals(105, coins());
		assertEquals(tickets + 3, SettingsStore.appSettings.TicketBankroll);
		// the last chips are bet again
		assertEquals(GameState.WaitForPlayerBet, t.state);
		assertEquals(Arrays.asList(5), t.hands.get(0).chips);
		assertEquals(5, t.hands.get(0).bet);
		h.tap(495, 989);	// main menu
		h.advance(1500);
		assertEquals("mainMenu", h.screen());
	}

	@Test
	public void riverboatIsBoughtWithTicketsThenSplitAndDoubleArePlayed() throws Exception
	{
		GameHarness h = start();
		SettingsStore.appSettings.TicketBankroll = 0;
		openTable(h, 650);
		h.tap(180, 780);	// purchase: not enough tickets
		h.advance(1000);
		assertEquals("mainMenu", h.screen());
		assertFalse(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RiverboatBlackjack.index));
		SettingsStore.appSettings.TicketBankroll = CasinoItem.RiverboatBlackjack.price;
		h.tap(180, 780);
		h.advance(1000);
		assertEquals(0, SettingsStore.appSettings.TicketBankroll);
		h.tap(300, 650);
		h.advance(1500);
		BlackjackTableView t = h.component("blackjack");
		assertEquals("blackjack", h.screen());
		assertEquals(1, t.mode);
		stack(t, Rank.Eight, Rank.Ten, Rank.Eight, Rank.Seven, Rank.Three, Rank.Ten, Rank.Ten);
		h.tap(260, 883);	// chip 10
		h.tap(512, 885);
		h.advance(3000);
		h.tap(66, 890);		// split the eights: 8 + 3, and 8 waits
		h.advance(2000);
		assertEquals(2, t.hands.size());
		h.tap(226, 890);	// double on 11: 21
		h.advance(4000);
		h.tap(378, 890);	// stand on 8 + 10
		h.advance(8000);
		// 100 - 10 bet - 10 split - 10 double, + 40 for the doubled hand and 20 for the other
		assertEquals(130, coins());
	}

	@Test
	public void overlaysOpenAndCloseAndTheBackKeyLeavesTheTable() throws Exception
	{
		GameHarness h = start();
		BlackjackTableView t = openTable(h, 350);
		h.tap(295, 989);
		h.advance(1000);
		assertTrue(t.instructionsOverlay.isVisible() && t.instructionsOverlay.isActive());
		h.tap(300, 890);	// continue
		h.advance(1000);
		assertFalse(t.instructionsOverlay.isVisible());
		h.tap(100, 990);
		h.advance(1000);
		assertTrue(t.cheatSheetOverlay.isVisible() && t.cheatSheetOverlay.isActive());
		h.backKey();
		h.advance(1000);
		assertFalse(t.cheatSheetOverlay.isVisible());
		assertEquals("blackjack", h.screen());
		h.backKey();
		h.advance(1500);
		assertEquals("mainMenu", h.screen());
	}

	/** A fresh round on the game's table: bankroll 100, the cards stacked, bet placed and dealt. */
	private static BlackjackTableView deal(int bet, Rank... ranks) throws Exception
	{
		if (shared == null)
			shared = start();
		BlackjackTableView t = shared.component("blackjack");
		t.setMode(0);
		t.resetRound();
		SettingsStore.appSettings.CoinBankroll = 100;
		stack(t, ranks);
		for (int i = 0; i < bet; i++)
			t.handleAction(PlayerAction.BetOne);
		t.handleAction(PlayerAction.Deal);
		run(t);
		return t;
	}

	/** Lets the model take its own steps until the player is asked or the round is over. */
	private static void run(BlackjackTableView t)
	{
		for (int i = 0; i < 50 && t.state != GameState.WaitForPlayerMove && t.state != GameState.AskForInsurance && t.state != GameState.RebetLastPlayerBet; i++)
			t.handleAction(PlayerAction.NoAction);
	}

	private static void play(BlackjackTableView t, PlayerAction action)
	{
		t.handleAction(action);
		run(t);
	}

	@Test
	public void handValuesCountEachAceAsOneOrEleven()
	{
		BlackjackHand hand = new BlackjackHand();
		for (Rank r : new Rank[] { Rank.Ace, Rank.Six })
			hand.cards.add(new MovingCard(null, r, Suit.Hearts));
		assertEquals(Arrays.asList(7, 17), hand.getValues());
		hand.cards.add(new MovingCard(null, Rank.Ace, Suit.Clubs));
		assertEquals(Arrays.asList(8, 18), hand.getValues());
		hand.cards.add(new MovingCard(null, Rank.King, Suit.Clubs));
		assertEquals(Arrays.asList(18), hand.getValues());
		assertFalse(hand.isBusted());
		hand.cards.add(new MovingCard(null, Rank.Four, Suit.Clubs));
		assertTrue(hand.getValues().isEmpty());
		assertTrue(hand.isBusted());
	}

	@Test
	public void bustLosesPushReturnsTheBetAndBlackjackPaysThreeToTwo() throws Exception
	{
		BlackjackTableView t = deal(5, Rank.Ten, Rank.Ten, Rank.Six, Rank.Six, Rank.Ten, Rank.Five);
		play(t, PlayerAction.Hit);
		assertEquals(95, coins());

		t = deal(5, Rank.Ten, Rank.Ten, Rank.Nine, Rank.Nine);
		play(t, PlayerAction.Stand);
		assertEquals(100, coins());

		// 5 + 7.5 rounded up
		t = deal(5, Rank.Ace, Rank.Ten, Rank.King, Rank.Seven);
		play(t, PlayerAction.Stand);
		assertEquals(108, coins());

		// a blackjack against the dealer's ten and hidden ace is a push
		t = deal(5, Rank.Ace, Rank.Ten, Rank.King, Rank.Ace);
		play(t, PlayerAction.Stand);
		assertEquals(100, coins());
	}

	@Test
	public void doubleDownTakesOneCardAndPlaysForTwiceTheBet() throws Exception
	{
		BlackjackTableView t = deal(5, Rank.Six, Rank.Ten, Rank.Five, Rank.Seven, Rank.Ten);
		assertTrue(t.canDoubleDown());
		t.handleAction(PlayerAction.DoubleDown);
		assertEquals(90, coins());
		assertEquals(3, t.hands.get(0).cards.size());
		assertEquals(HandState.Standing, t.hands.get(0).state);
		run(t);
		assertEquals(110, coins());
	}

	@Test
	public void splitTakesEqualRanksOnly() throws Exception
	{
		BlackjackTableView t = deal(5, Rank.King, Rank.Ten, Rank.Queen, Rank.Seven);
		assertFalse(t.canSplit());
		play(t, PlayerAction.Split);
		assertEquals(1, t.hands.size());
		assertEquals(95, coins());

		t = deal(5, Rank.Eight, Rank.Ten, Rank.Eight, Rank.Seven, Rank.Ten, Rank.Two);
		assertTrue(t.canSplit());
		play(t, PlayerAction.Split);
		assertEquals(2, t.hands.size());
		assertEquals(90, coins());
		play(t, PlayerAction.Stand);	// 18
		play(t, PlayerAction.Stand);	// 10, then the dealer's 17 beats it
		assertEquals(100, coins());

		// a split needs a second bet in the bankroll
		t = deal(5, Rank.Eight, Rank.Ten, Rank.Eight, Rank.Seven);
		SettingsStore.appSettings.CoinBankroll = 4;
		play(t, PlayerAction.Split);
		assertEquals(1, t.hands.size());
		assertEquals(4, coins());
	}

	@Test
	public void insuranceAndEvenMoneyAgainstADealerAce() throws Exception
	{
		// even money on a blackjack: the bet is paid 1 to 1 at once
		BlackjackTableView t = deal(5, Rank.Ace, Rank.Ace, Rank.King, Rank.Seven);
		assertEquals(GameState.AskForInsurance, t.state);
		play(t, PlayerAction.YesForInsurance);
		assertEquals(105, coins());

		// a blackjack that refuses even money is paid 3 to 2 when the dealer has none
		t = deal(5, Rank.Ace, Rank.Ace, Rank.King, Rank.Seven);
		play(t, PlayerAction.NoForInsurance);
		play(t, PlayerAction.Stand);
		assertEquals(108, coins());

		// insurance against a dealer blackjack wins back what the hand loses
		t = deal(5, Rank.Ten, Rank.Ace, Rank.Nine, Rank.King);
		play(t, PlayerAction.YesForInsurance);
		assertEquals(100, coins());

		// insurance takes a full bet, which a bankroll of 4 cannot hold
		t = deal(5, Rank.Ten, Rank.Ace, Rank.Nine, Rank.King);
		SettingsStore.appSettings.CoinBankroll = 4;
		play(t, PlayerAction.YesForInsurance);
		assertEquals(GameState.AskForInsurance, t.state);
		assertEquals(4, coins());
		// then No: the hand loses to the dealer's blackjack and no insurance is paid
		play(t, PlayerAction.NoForInsurance);
		assertEquals(GameState.RebetLastPlayerBet, t.state);
		assertEquals(4, coins());

		// refused, the hand loses to the dealer's blackjack
		t = deal(5, Rank.Ten, Rank.Ace, Rank.Nine, Rank.King);
		play(t, PlayerAction.NoForInsurance);
		assertEquals(95, coins());

		// insurance lost when the dealer has no blackjack; the hand plays on and wins
		t = deal(5, Rank.Ten, Rank.Ace, Rank.Nine, Rank.Seven);
		play(t, PlayerAction.YesForInsurance);
		assertEquals(GameState.WaitForPlayerMove, t.state);
		assertEquals(90, coins());
		play(t, PlayerAction.Stand);
		assertEquals(100, coins());
	}

	@Test
	public void dealerHitsSoft17AndStandsOnHard17() throws Exception
	{
		// 6 + hidden Ace is a soft 17: the dealer draws a 2 and 19 beats 18
		BlackjackTableView t = deal(5, Rank.Ten, Rank.Six, Rank.Eight, Rank.Ace, Rank.Two);
		play(t, PlayerAction.Stand);
		assertEquals(95, coins());

		// 10 + 7 stands, so the next card (a 4 for 21) is never drawn
		t = deal(5, Rank.Ten, Rank.Ten, Rank.Eight, Rank.Seven, Rank.Four);
		play(t, PlayerAction.Stand);
		assertEquals(105, coins());
	}
}
