package com.welneria.poker;

import static org.junit.Assert.*;

import com.welneria.Card;
import com.welneria.CasinoItem;
import com.welneria.GameHarness;
import com.welneria.MovingCard;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

import zennerel.SaladGameComponent;
import zennerel.SettingsStore;

public class VideoPokerTest
{
	private static GameHarness h;

	/** From the main menu, button 3 opens the dialog; the dialog's button (x, y) picks the variant. */
	private static VideoPokerScreen enter(float x, float y) throws Exception
	{
		h.tap(96, 90);
		h.advance(800);
		h.tap(x, y);
		h.advance(1000);
		assertEquals("videoPoker", h.screen());
		return h.component("videoPoker");
	}

	private static MovingCard card(String c)
	{
		return new MovingCard(h.game, Card.Rank.values()["A23456789TJQK".indexOf(c.charAt(0))], Card.Suit.values()["cdhs".indexOf(c.charAt(1))]);
	}

	private static boolean shown(VideoPokerScreen vp, String dialog) throws Exception
	{
		Field f = VideoPokerScreen.class.getDeclaredField(dialog);
		f.setAccessible(true);
		return ((SaladGameComponent) f.get(vp)).isVisible();
	}

	@Test
	public void jacksOrBetterBetsDealsHoldsDrawsAndPaysBetTimesPayout() throws Exception
	{
		h = GameHarness.start();
		VideoPokerScreen vp = enter(300, 320);
		assertEquals(0, vp.gameVariant);
		h.tap(238, 819); // bet one
		assertEquals(2, vp.bet);
		h.tap(330, 819); // bet max
		assertEquals(3, vp.bet);
		int coins = SettingsStore.appSettings.CoinBankroll, tickets = SettingsStore.appSettings.TicketBankroll;
		h.tap(478, 819); // deal
		assertEquals(coins - 3, SettingsStore.appSettings.CoinBankroll);
		assertEquals(5, vp.hand.size());
		h.advance(1000);
		// A known hand and deck top: hold the two aces; the first pass draws the third ace, the
		// second pass only a pair, and the better pass is kept.
		vp.hand.clear();
		vp.hand.addAll(Arrays.asList(card("As"), card("Ah"), card("5c"), card("9d"), card("Kc")));
		vp.deck.cards.addAll(0, Arrays.asList(card("Ac"), card("7d"), card("3s"), card("4d"), card("6h"), card("8c")));
		Object held0 = vp.hand.get(0), held1 = vp.hand.get(1);
		h.tap(84, 498);
		h.tap(191, 498);
		h.tap(478, 819); // draw
		h.advance(1500);
		assertSame(held0, vp.hand.get(0));
		assertSame(held1, vp.hand.get(1));
		assertEquals(Arrays.asList(card("As"), card("Ah"), card("Ac"), card("7d"), card("3s")), vp.hand);
		assertEquals(3 * 3, vp.winnings);
		assertEquals(coins - 3 + 9, SettingsStore.appSettings.CoinBankroll);
		assertEquals(tickets + 3, SettingsStore.appSettings.TicketBankroll);
		assertTrue(vp.bestHand instanceof ThreeOfAKindHand); // the win banner's row
	}

	@Test
	public void payTableAndInstructionsOpenAndCloseAndBothWaysBackClearTheLastBanner() throws Exception
	{
		h = GameHarness.start();
		VideoPokerScreen vp = enter(300, 320);
		h.tap(300, 959); // pay table
		h.advance(800);
		assertTrue(shown(vp, "payoutDialog"));
		h.tap(300, 860);
		h.advance(800);
		assertFalse(shown(vp, "payoutDialog"));
		h.tap(495, 959); // instructions
		h.advance(800);
		assertTrue(shown(vp, "instructionsDialog"));
		h.tap(300, 860);
		h.advance(800);
		assertFalse(shown(vp, "instructionsDialog"));

		vp.bestHand = (HandEvaluator) vp.hands.get(1); // as if the last hand won two pair
		h.tap(105, 959); // main menu button
		h.advance(1000);
		assertEquals("mainMenu", h.screen());
		// Back in, the last hand's banner must not be drawn (from a row the new table lacks).
		enter(300, 320);
		assertNull(vp.bestHand);
		h.backKey();
		h.advance(1000);
		assertEquals("mainMenu", h.screen());
	}

	@Test
	public void deucesWildIsLockedUntilBoughtWithTickets() throws Exception
	{
		h = GameHarness.start();
		h.tap(96, 90);
		h.advance(800);
		SettingsStore.appSettings.TicketBankroll = CasinoItem.WormholePoker.price - 1;
		h.tap(300, 545); // locked: the purchase dialog opens, buying is refused
		h.advance(800);
		h.tap(180, 780);
		h.advance(800);
		assertFalse(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.WormholePoker.index));
		SettingsStore.appSettings.TicketBankroll = CasinoItem.WormholePoker.price;
		h.tap(180, 780);
		h.advance(800);
		assertTrue(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.WormholePoker.index));
		assertEquals(0, SettingsStore.appSettings.TicketBankroll);
		h.tap(300, 545);
		h.advance(1000);
		VideoPokerScreen vp = h.component("videoPoker");
		assertEquals("videoPoker", h.screen());
		assertEquals(1, vp.gameVariant);
		int coins = SettingsStore.appSettings.CoinBankroll;
		h.tap(474, 788); // deal
		assertEquals(coins - 1, SettingsStore.appSettings.CoinBankroll);
		assertEquals(5, vp.hand.size());
	}
}
