/*
 * Full-game tests that boot through GameHarness, tap screen coordinates and advance the clock in
 * milliseconds to drive the slots dialog, the three-reel and five-reel machines, their payout and
 * minigame overlays, and the purchase dialog of a locked machine. Results are read from
 * SettingsStore.appSettings and from public fields of the machine components. Before the checked
 * spins the minigame countdown is set to 0, so the outcome is the known minigame trigger. Settings
 * live in a new temp folder per test, and one test restarts on the same folder to check what loads
 * at start.
 */
package com.welneria.slots;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.welneria.CasinoItem;
import com.welneria.GameHarness;
import com.welneria.dialogs.MinigameDialog;
import com.welneria.dialogs.PayoutDialog;
import com.welneria.dialogs.PurchaseDialog;

import zennerel.AssetLoader;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;

public class SlotsTest
{
	/** Boots the game, keeps the score submission (a remote host) from running, opens the slots dialog. */
	private static GameHarness slotsDialog() throws Exception
	{
		// A new empty folder, so no saved settings from another run carry over.
		return slotsDialog(Files.createTempDirectory("casino").toString());
	}

	private static GameHarness slotsDialog(String folder) throws Exception
	{
		GameHarness h = GameHarness.start(folder);
		SettingsStore.appSettings.LastTimeScoreUpdate = new Date();
		h.tap(504, 90);
		h.advance(800);
		return h;
	}

	/** Taps machine button 0..4 of the open slots dialog and waits for the screen change. */
	private static void pick(GameHarness h, int button) throws Exception
	{
		// Machine buttons sit 120 pixels apart, starting at y 290.
		h.tap(300, 290 + 120 * button);
		h.advance(1000);
	}

	private static Object overlay(SaladGameComponent c) throws Exception
	{
		// overlay is private, so it is read by reflection. It is null when no dialog is open.
		Field f = SaladGameComponent.class.getDeclaredField("overlay");
		f.setAccessible(true);
		return f.get(c);
	}

	@Test
	public void threeReelMachineSpinsPaysShowsPayoutsAndForcesTheMinigame() throws Exception
	{
		GameHarness h = slotsDialog();
		pick(h, 0);
		assertEquals("threeSlots", h.screen());
		ThreeSlotMachine m = h.component("threeSlots");
		// This tap raises the bet to its top of 3.
		h.tap(300, 884);
		assertEquals(3, m.bet);
		int coins = SettingsStore.appSettings.CoinBankroll, tickets = SettingsStore.appSettings.TicketBankroll;
		// At 5 this spin is not forced, and the countdown drops to 4.
		SettingsStore.appSettings.MinigameCountdown = 5;
		h.tap(456, 860);
		// The stake leaves the bankroll when the spin starts, before any reel stops.
		assertEquals(coins - 3, SettingsStore.appSettings.CoinBankroll);
		assertEquals(4, SettingsStore.appSettings.MinigameCountdown);
		// Long enough for the reels to stop and the win to be paid: winnings are bet × outcome
		// payout.
		h.advance(7000);
		assertEquals(3 * m.outcome.payout, m.winnings);
		assertEquals(coins - 3 + m.winnings, SettingsStore.appSettings.CoinBankroll);
		assertEquals(tickets + 2, SettingsStore.appSettings.TicketBankroll);
		// Saved as "<game type>,<screen name>".
		assertEquals("0,threeSlots", SettingsStore.appSettings.lastUsedMachineName);

		// Opens the payout table. The tap at (300, 850) closes it again.
		h.tap(400, 975);
		h.advance(800);
		PayoutDialog payouts = (PayoutDialog) overlay(m);
		assertEquals(0, payouts.variant);
		h.tap(300, 850);
		h.advance(800);
		assertNull(overlay(m));

		// At 0 the countdown forces the minigame trigger (pays 5 a coin) and restarts at 70..89.
		SettingsStore.appSettings.MinigameCountdown = 0;
		coins = SettingsStore.appSettings.CoinBankroll;
		h.tap(456, 860);
		h.advance(10000);
		assertSame(PiratePrizes.minigameTrigger, m.outcome);
		assertEquals(coins - 3 + 15, SettingsStore.appSettings.CoinBankroll);
		// The minigame trigger also adds one minigame token.
		assertEquals(1, SettingsStore.appSettings.MinigameBankroll);
		int countdown = SettingsStore.appSettings.MinigameCountdown;
		assertTrue(countdown >= 70 && countdown <= 89);
		assertTrue(overlay(m) instanceof MinigameDialog);

		// The back key closes the minigame dialog before the screen round trip below.
		h.backKey();
		h.advance(800);
		// Coming back from a minigame keeps the machine as it was.
		h.game.switchScreen("rockMeMinigame");
		h.advance(1000);
		h.game.switchScreen("threeSlots");
		h.advance(1000);
		assertEquals(3, m.bet);
		assertEquals(15, m.winnings);
		h.backKey();
		h.advance(1000);
		assertEquals("mainMenu", h.screen());
	}

	@Test
	public void eachFiveReelMachineSpinsPaysLinesAndOpensItsPayoutsAndTheLastIsPreloadedAtTheNextStart() throws Exception
	{
		// Kept so the game can be started again from the same saved settings at the end.
		String folder = Files.createTempDirectory("casino").toString();
		GameHarness h = slotsDialog(folder);
		// These purchased item indices unlock machine buttons 1..4.
		SettingsStore.appSettings.ItemIndicesPurchased.addAll(Arrays.asList(1, 2, 13, 15));
		FiveSlotsMachine m = h.component("fiveSlots");
		// Button n opens game type gameTypes[n - 1].
		int[] gameTypes = { 1, 0, 2, 3 };
		for (int button = 1; button <= 4; button++)
		{
			// Refilled each pass, so every machine's maximum stake fits.
			SettingsStore.appSettings.CoinBankroll = 100;
			pick(h, button);
			assertEquals("fiveSlots", h.screen());
			assertEquals(gameTypes[button - 1], m.gameType);
			assertEquals(m.gameType + ",fiveSlots", SettingsStore.appSettings.lastUsedMachineName);
			// Bet max on the first two machines, 3 lines on the others.
			if (button <= 2) h.tap(265, 802.5f);
			else h.tap(216.25f, 867.5f);
			// The maximum bet on all 5 lines, or bet 1 on 3 lines.
			int stake = button <= 2 ? m.maxBetLevel * 5 : 3;
			assertEquals(stake, m.betLevel * m.paylineCount);
			int coins = SettingsStore.appSettings.CoinBankroll, tokens = SettingsStore.appSettings.MinigameBankroll;
			SettingsStore.appSettings.MinigameCountdown = 0;
			// The spin button sits in a different place for game types 0 and 1, for 2, and for 3.
			float spinX = m.gameType < 2 ? 491.25f : 479f, spinY = m.gameType < 2 ? 778.75f : m.gameType == 2 ? 743f : 729f;
			h.tap(spinX, spinY);
			assertEquals(coins - stake, SettingsStore.appSettings.CoinBankroll);
			h.advance(14000);
			int paid = 0;
			for (SlotRule r : m.winningPrizes)
				if (r != null) paid += r.payout * m.betLevel;
			// The forced minigame rule of each game type, indexed by gameType.
			assertTrue(Arrays.asList(m.winningPrizes).contains(
				new SlotRule[] { SlotPrize.MINIGAME_TRIGGER, CircusPaytable.minigameEntry, EgyptianPrizes.minigameTrigger, KnightPaytable.minigameEntry }[m.gameType]));
			assertEquals(paid, m.lastWin);
			assertEquals(coins - stake + paid, SettingsStore.appSettings.CoinBankroll);
			assertEquals(tokens + 1, SettingsStore.appSettings.MinigameBankroll);
			assertTrue(overlay(m) instanceof MinigameDialog);
			h.backKey();
			h.advance(800);
			assertNull(overlay(m));
			// Coming back from a minigame keeps the machine as it was.
			h.game.switchScreen(button == 2 ? "rockMeMinigame" : "xMarksTheSpot");
			h.advance(1000);
			h.game.switchScreen("fiveSlots");
			h.advance(1000);
			assertEquals(stake, m.betLevel * m.paylineCount);
			assertEquals(paid, m.lastWin);

			h.tap(400, 962);
			h.advance(800);
			// Five-reel payout variants are gameType + 1, since variant 0 is the three-reel table.
			assertEquals(m.gameType + 1, ((PayoutDialog) overlay(m)).variant);
			h.tap(300, 850);
			h.advance(800);
			assertNull(overlay(m));

			// Back by the main menu button, then by the back key.
			if (button % 2 == 1) h.tap(200, 962);
			else h.backKey();
			h.advance(1000);
			assertEquals("mainMenu", h.screen());
			h.tap(504, 90);
			h.advance(800);
		}
		// Pausing saves the settings. The new start must preload only the last machine's
		// background, game type 3.
		h.game.pause();
		h = GameHarness.start(folder);
		assertEquals(3, ((FiveSlotsMachine) h.component("fiveSlots")).gameType);
		assertNotNull(AssetLoader.getTexture("fiveslots/fiveslotsbackground3"));
		assertNull(AssetLoader.getTexture("fiveslots/fiveslotsbackground2"));
	}

	@Test
	public void aManualStopWhileAScheduledStopSlowsStillStopsEveryReel() throws Exception
	{
		GameHarness h = slotsDialog();
		SettingsStore.appSettings.ItemIndicesPurchased.add(CasinoItem.BigTopSlots.index);
		pick(h, 1);
		FiveSlotsMachine m = h.component("fiveSlots");
		boolean hit = false;
		// Up to 10 spins, since a single hold may not catch reel 0 in its slowdown.
		for (int attempt = 0; attempt < 10 && !hit; attempt++)
		{
			h.tap(491.25f, 778.75f);
			// Holds the spin button down. Release is the manual stop.
			h.game.touchInput.touchDown(491, 779, 0, 0);
			// Hold the spin button until reel 0 is slowing onto its stop, then release it there.
			for (int i = 0; i < 300 && !hit; i++)
			{
				h.advance(16);
				// A target speed of 0 with speed left means reel 0 is easing onto its scheduled
				// stop.
				hit = m.reelTargetSpeed[0] == 0 && m.reelVelocity[0] > 0;
			}
			h.game.touchInput.touchUp(491, 779, 0, 0);
			h.advance(14000);
		}
		assertTrue(hit);
		// Every reel, not only reel 0, must have reached speed 0.
		for (int i = 0; i < 5; i++)
			assertEquals("reel " + i, 0f, m.reelVelocity[i], 0f);
	}

	@Test
	public void buyingALockedMachineTakesItsPriceAndUnlocksItAndIsRefusedWithoutTickets() throws Exception
	{
		GameHarness h = slotsDialog();
		SettingsStore.appSettings.TicketBankroll = 250;
		pick(h, 1);
		// A locked machine keeps the main menu. Its purchase dialog opens in the slots dialog's
		// own overlay.
		assertEquals("mainMenu", h.screen());
		SaladGameComponent dialog = (SaladGameComponent) overlay(h.component("mainMenu"));
		assertTrue(overlay(dialog) instanceof PurchaseDialog);
		h.tap(180, 780);
		h.advance(800);
		assertNull(overlay(dialog));
		// 250 − 50 shows that Big Top Slots cost 200 tickets.
		assertEquals(50, SettingsStore.appSettings.TicketBankroll);
		assertTrue(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopSlots.index));

		// Rock Me costs 1000: the purchase button does nothing, cancel closes the dialog.
		pick(h, 2);
		// 50 tickets can't cover 1000, so nothing is taken or unlocked and the dialog stays open.
		h.tap(180, 780);
		h.advance(800);
		assertEquals(50, SettingsStore.appSettings.TicketBankroll);
		assertFalse(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeLikeASlotMachine.index));
		assertTrue(overlay(dialog) instanceof PurchaseDialog);
		h.tap(420, 780);
		h.advance(800);
		assertNull(overlay(dialog));

		// Once bought, the same button opens the five-reel screen on game type 1.
		pick(h, 1);
		assertEquals("fiveSlots", h.screen());
		assertEquals(1, ((FiveSlotsMachine) h.component("fiveSlots")).gameType);
	}
}
