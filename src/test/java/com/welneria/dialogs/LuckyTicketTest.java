/*
 * Tests drive the daily lucky ticket through GameHarness taps and direct calls on MainMenu. A day
 * key made from year and day of year decides, together with a count of tickets taken since the
 * server time was last checked, whether the lobby button is unlocked. Each test boots on fresh
 * settings; one swaps LuckyTicketScreen.random for a fixed generator, and the After method puts a
 * new Random back.
 */
package com.welneria.dialogs;

import static org.junit.Assert.*;

import com.welneria.CasinoItem;
import com.welneria.GameHarness;
import com.welneria.MainMenu;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

import zennerel.SettingsStore;

public class LuckyTicketTest
{
	@After
	public void restoreRandom()
	{
		LuckyTicketScreen.random = new Random();
	}

	private static GameHarness start() throws Exception
	{
		return GameHarness.start();
	}

	/**
	 * Day of year never exceeds 366, so keys sort by date: day 33 of year Y gives Y * 1000 + 33.
	 */
	private static long todayKey()
	{
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
	}

	/** Shows the main menu again, as coming back to it from a game does. */
	private static boolean unlockedAfterShow(MainMenu menu, long lastTicket, int unverified)
	{
		SettingsStore.appSettings.YearDayOfLastTicket = lastTicket;
		SettingsStore.appSettings.TicketsSinceTimeVerified = unverified;
		// Clearing the flag first and then hiding and showing the menu means the returned value is
		// what showing decided from the two settings.
		menu.lobbyUnlocked = false;
		menu.setVisible(false);
		menu.setVisible(true);
		return menu.lobbyUnlocked;
	}

	private static int wealth()
	{
		// A prize can be coins or tickets, so both are summed.
		return SettingsStore.appSettings.CoinBankroll + SettingsStore.appSettings.TicketBankroll;
	}

	@Test
	public void ticketPaysOnceThenButtonLockedUntilNextDay() throws Exception
	{
		GameHarness h = start();
		h.advance(1500);
		MainMenu menu = h.component("mainMenu");
		assertTrue(menu.lobbyUnlocked);

		h.tap(300, 177);
		h.advance(800);
		int before = wealth();
		h.tap(300, 480);
		int won = wealth() - before;
		assertTrue("a base prize: 100 coins or 10 tickets", won == 100 || won == 10);
		assertEquals(todayKey(), SettingsStore.appSettings.YearDayOfLastTicket);
		assertEquals(1, SettingsStore.appSettings.TicketsSinceTimeVerified);
		assertFalse(menu.lobbyUnlocked);
		// A second tap on the same ticket must pay nothing more.
		h.tap(300, 480);
		assertEquals(before + won, wealth());

		// Closed, the button no longer opens a ticket, also after the menu is shown again today.
		h.tap(300, 880);
		h.advance(800);
		assertFalse(unlockedAfterShow(menu, todayKey(), 1));
		h.tap(300, 177);
		h.advance(800);
		h.tap(300, 480);
		assertEquals(before + won, wealth());

		// The next day it opens and pays again.
		assertTrue(unlockedAfterShow(menu, todayKey() - 1, 1));
		h.tap(300, 177);
		h.advance(800);
		h.tap(300, 480);
		assertTrue(wealth() > before + won);
		// Each ticket taken adds one to the unverified count, here from 1 to 2.
		assertEquals(2, SettingsStore.appSettings.TicketsSinceTimeVerified);
	}

	@Test
	public void dayKeyAcrossNewYearAndUnverifiedTicketLimit() throws Exception
	{
		GameHarness h = start();
		MainMenu menu = h.component("mainMenu");
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		Calendar dec31 = new java.util.GregorianCalendar(lastYear, Calendar.DECEMBER, 31);
		// The key of last year's Dec 31 is more than 600 below today's, so these checks cover the
		// change of year.
		long lastNewYearsEve = lastYear * 1000 + dec31.get(Calendar.DAY_OF_YEAR);

		// A past day unlocks with 0 or 1 unverified tickets, but not with 2; today's key locks
		// whatever the count.
		assertTrue(unlockedAfterShow(menu, lastNewYearsEve, 0));
		assertFalse(unlockedAfterShow(menu, todayKey(), 0));
		assertTrue(unlockedAfterShow(menu, lastNewYearsEve, 1));
		assertFalse(unlockedAfterShow(menu, lastNewYearsEve, 2));

		// The server's time: a device clock within 6 hours clears the count, one further ahead
		// locks the lobby, no answer leaves it.
		menu.onTimeReceived(new Date());
		assertEquals(0, SettingsStore.appSettings.TicketsSinceTimeVerified);
		menu.onTimeReceived(new Date(System.currentTimeMillis() - 7 * 3600 * 1000L));
		// A reply off by more than 6 hours sets the count to 2, the value that locked the lobby
		// above.
		assertEquals(2, SettingsStore.appSettings.TicketsSinceTimeVerified);
		menu.onTimeReceived(null);
		assertEquals(2, SettingsStore.appSettings.TicketsSinceTimeVerified);
		assertFalse(unlockedAfterShow(menu, lastNewYearsEve, SettingsStore.appSettings.TicketsSinceTimeVerified));
	}

	@Test
	public void boughtUpgradeReachesThePrizes() throws Exception
	{
		GameHarness h = start();
		h.advance(1500);
		// Always the last prize the ticket can give.
		LuckyTicketScreen.random = new Random() {
			// Returning bound - 1 picks the last entry of any range drawn from.
			@Override public int nextInt(int bound) { return bound - 1; }
		};
		// Exactly the price, so the purchase leaves 0 tickets.
		SettingsStore.appSettings.TicketBankroll = CasinoItem.LargeMiniGamePrize.price;

		h.tap(300, 177);
		h.advance(800);
		h.tap(300, 760);   // the prize table
		h.advance(800);
		h.tap(300, 780);   // LargeMiniGamePrize's locked row
		h.advance(800);
		h.tap(180, 780);   // purchase
		h.advance(800);
		assertEquals(0, SettingsStore.appSettings.TicketBankroll);
		assertTrue(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeMiniGamePrize.index));
		h.tap(300, 900);   // close the table
		h.advance(800);

		int before = wealth();
		h.tap(300, 480);
		assertEquals(3, SettingsStore.appSettings.MinigameBankroll);
		// With the upgrade, this ticket pays 3 into the minigame bankroll and leaves coins and
		// tickets unchanged.
		assertEquals(before, wealth());
	}
}
