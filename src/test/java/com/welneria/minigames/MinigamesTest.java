package com.welneria.minigames;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.welneria.AppSettings;
import com.welneria.CasinoItem;
import com.welneria.CrazyCasinoGame;
import com.welneria.GameHarness;
import com.welneria.dialogs.MiniGameSummaryScreen;
import com.welneria.minigames.XMarksTheSpotGameModel.GameItem;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zennerel.SettingsStore;

/**
 * The four minigames as the main menu's minigame dialog starts them: each plays to its summary,
 * which credits what the game counted and returns to the main menu; quitting through the confirm
 * dialog; and the rules the games rest on.
 */
public class MinigamesTest
{
	/** nextDouble answers from the script, then falls back to a plain random. */
	static final class Script extends Random
	{
		final double[] values;
		int next;
		Script(double... values) { this.values = values; }
		@Override public double nextDouble() { return next < values.length ? values[next++] : super.nextDouble(); }
	}

	final Random original = MiniGameBase.random;
	GameHarness h;
	AppSettings s;

	@After
	public void restoreRandom() { MiniGameBase.random = original; }

	/**
	 * Rock Me's spinner button moves the shared static spinnerPosition with the screen; a game
	 * booted earlier in this JVM leaves it shifted, so each new game starts from the real spot.
	 */
	@Before
	public void resetSpinner() throws Exception
	{
		Field f = RockMeMinigameModelXNA.class.getDeclaredField("spinnerPosition");
		f.setAccessible(true);
		((Vector2) f.get(null)).set(439, 827);
	}

	/** Boots, gives one token (and the item for a locked game), opens the dialog and taps button. */
	<T> T start(int button, String screen, CasinoItem item) throws Exception
	{
		h = GameHarness.start();
		s = SettingsStore.appSettings;
		s.MinigameBankroll = 1;
		s.CoinBankroll = 500;
		s.TicketBankroll = 40;
		if (item != null) s.ItemIndicesPurchased.add(item.index);
		return open(button, screen);
	}

	<T> T open(int button, String screen) throws Exception
	{
		h.tap(503, 237);
		h.advance(800);
		h.tap(300, 320 + 120 * button);
		until(() -> screen.equals(h.screen()) && !h.game.transitioning);
		assertTrue(inMinigame());
		return h.component(screen);
	}

	void until(BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) h.advance(16);
		assertTrue(condition.getAsBoolean());
	}

	boolean inMinigame() throws Exception
	{
		Field f = CrazyCasinoGame.class.getDeclaredField("inMinigame");
		f.setAccessible(true);
		return f.getBoolean(h.game);
	}

	/** Waits for the summary, checks the token is used up, collects and checks the credit. */
	void collect(MiniGameSummaryScreen summary, boolean byBackKey) throws Exception
	{
		until(summary::isActive);
		assertEquals(0, s.MinigameBankroll);
		if (byBackKey) h.backKey(); else h.tap(300, 710);
		until(() -> "mainMenu".equals(h.screen()) && !h.game.transitioning);
		assertEquals(500 + summary.coinScore + summary.bonusScore, s.CoinBankroll);
		assertEquals(40 + summary.ticketScore, s.TicketBankroll);
		assertFalse(inMinigame());
		assertFalse(summary.isVisible());
	}

	static Vector2 cell(int r, int c) { return new Vector2(100 + c * 125, 378 + r * 120); }

	@Test
	public void xMarksTheSpotPlaysToSummaryAndCredits() throws Exception
	{
		XMarksTheSpotGame g = start(0, "xMarksTheSpot", null);
		int skulls = 0;
		// An item first, then three skulls: nothing revealed after the first skull is perfect.
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < 16; i++)
			{
				GameItem item = g.grid[i / 4][i % 4];
				boolean skull = item.type == GameItem.ItemType.SkullAndCrossBones;
				if (item.revealed || skull != (pass == 1) || (pass == 0 ? g.coins + g.tickets > 0 : skulls == 3)) continue;
				if (skull) skulls++;
				Vector2 p = cell(i / 4, i % 4);
				h.tap(p.x, p.y);
				assertTrue(item.revealed);
			}
		assertTrue(g.isComplete() && g.isPerfect() && g.coins + g.tickets > 0);
		collect(g.summaryScreen, false);
		assertEquals(g.coins, g.summaryScreen.coinScore);
		assertEquals(g.tickets, g.summaryScreen.ticketScore);
		assertEquals(500, g.summaryScreen.bonusScore);
		// The next game starts on a fresh board.
		s.MinigameBankroll = 1;
		open(0, "xMarksTheSpot");
		assertFalse(g.isComplete());
		assertEquals(0, g.skullCount + g.coins + g.tickets);
		assertFalse(g.summaryScreen.isVisible());
	}

	@Test
	public void rockMeIsBoughtWithTicketsAndPlaysToTheBonusSquare() throws Exception
	{
		h = GameHarness.start();
		s = SettingsStore.appSettings;
		s.MinigameBankroll = 1;
		s.CoinBankroll = 500;
		s.TicketBankroll = 40 + CasinoItem.RockMeMinigame.price;
		h.tap(503, 237);
		h.advance(800);
		h.tap(300, 560);
		h.advance(800);
		assertEquals("mainMenu", h.screen());
		h.tap(180, 780);
		h.advance(800);
		h.tap(300, 900);
		h.advance(800);
		assertEquals(40, s.TicketBankroll);
		assertTrue(s.ItemIndicesPurchased.contains(CasinoItem.RockMeMinigame.index));
		RockMeMinigameModelXNA g = open(2, "rockMeMinigame");
		assertEquals(3, g.spinsLeft);

		// Each spin of 0.6 moves three squares: 0 -> 3 (an extra spin), 3 -> 6, 6 -> 8 (clamped).
		MiniGameBase.random = new Script(0.6, 0.6, 0.6);
		int[] stages = { 3, 6, 8 };
		int[] spinsLeft = { 3, 2, 0 };
		for (int i = 0; i < 3; i++)
		{
			h.tap(439, 827);
			until(() -> g.gameState != RockMeMinigameModelXNA.GameState.SpinningWheel
					&& g.gameState != RockMeMinigameModelXNA.GameState.MovingPiece);
			assertEquals(stages[i], g.stage);
			assertEquals(spinsLeft[i], g.spinsLeft);
		}
		collect(g.summaryScreen, false);
		assertEquals(2000, g.summaryScreen.bonusScore);
		assertEquals(0, g.summaryScreen.coinScore + g.summaryScreen.ticketScore);
		// The coin shower has fallen off the screen by the end of the winnings.
		assertNull(g.coinParticles);
	}

	@Test
	public void rockMeMultiplierAndSquarePayouts() throws Exception
	{
		RockMeMinigameModelXNA g = start(2, "rockMeMinigame", CasinoItem.RockMeMinigame);
		// 0.95 (result 4) adds 3 to the multiplier, 0.8 (result 3) adds 2, 0.0 moves one square.
		MiniGameBase.random = new Script(0.95, 0.8, 0.0);
		for (int i = 0; i < 3; i++)
		{
			h.tap(439, 827);
			until(() -> g.gameState == RockMeMinigameModelXNA.GameState.Default
					|| g.gameState == RockMeMinigameModelXNA.GameState.AnimateWinnings);
		}
		assertEquals(6, g.multiplier);
		assertEquals(1, g.stage);
		until(g.summaryScreen::isActive);
		// Square 1 pays 25..45 coins, times the multiplier, and no bonus off the last square.
		int coins = g.summaryScreen.coinScore;
		assertTrue(coins % 6 == 0 && coins >= 25 * 6 && coins <= 45 * 6);
		assertEquals(0, g.summaryScreen.ticketScore);
		assertEquals(0, g.summaryScreen.bonusScore);
	}

	@Test
	public void pyramidPlaysToSummaryAndCredits() throws Exception
	{
		PyramidOfPrizesGameModelXNA g = start(3, "pyramidOfPrizes", CasinoItem.PyramidOfPrizes);
		assertEquals(g.maxItems, g.fallingItems.size());
		h.tap(300, 438);
		// Tap coins as they fall into the playing area.
		for (int i = 0; i < 400 && g.coins + g.tickets + g.score == 0; i++)
		{
			h.advance(16);
			for (FallingItem item : g.fallingItems)
				if (item.position.y > 320 && item.position.y < 900 && item.position.x > 30 && item.position.x < 500)
				{
					h.tap(item.position.x + 37, item.position.y + 37);
					break;
				}
		}
		assertTrue(g.coins + g.tickets + g.score > 0);
		collect(g.results, false);
		assertEquals(g.coins, g.results.coinScore);
		assertEquals(g.tickets, g.results.ticketScore);
		assertEquals(g.score, g.results.bonusScore);
	}

	FallingItem item(PyramidOfPrizesGameModelXNA g, float x, float y, boolean special, boolean rare, int points)
	{
		FallingItem item = new FallingItem(g);
		item.position = new Vector2(x, y);
		item.velocity = new Vector2(0, 0);
		item.acceleration = new Vector2(0, 0);
		item.isSpecial = special;
		item.isRare = rare;
		if (special) item.specialPoints = points; else item.points = points;
		g.fallingItems.add(item);
		return item;
	}

	@Test
	public void pyramidCoinKindsAndOneJackpot() throws Exception
	{
		PyramidOfPrizesGameModelXNA g = start(3, "pyramidOfPrizes", CasinoItem.PyramidOfPrizes);
		// Spawned coins (speed, then kind): 30% gold (coins, 5..35), else 1% rare gold, else plain
		// (tickets, 5..25).
		MiniGameBase.random = new Script(0.5, 0.5, 0.5, 0.5, 0.1, 0.5, 0.5, 0.005);
		g.fallingItems.clear();
		g.spawnItem();
		g.spawnItem();
		g.spawnItem();
		FallingItem plain = g.fallingItems.get(0), gold = g.fallingItems.get(1), rare = g.fallingItems.get(2);
		assertTrue(!plain.isSpecial && plain.points >= 5 && plain.points <= 25 && plain.points % 5 == 0 && plain.specialPoints == 0);
		assertTrue(gold.isSpecial && !gold.isRare && gold.specialPoints >= 5 && gold.specialPoints <= 35 && gold.points == 0);
		assertTrue(rare.isSpecial && rare.isRare);

		h.tap(300, 438);
		g.fallingItems.clear();
		item(g, 100, 400, true, true, 10);
		item(g, 300, 400, true, true, 15);
		item(g, 100, 600, false, false, 20);
		item(g, 300, 600, true, false, 25);
		FallingItem leaving = item(g, 590, 800, false, false, 5);
		leaving.velocity.x = 1;
		for (float[] p : new float[][] { { 130, 430 }, { 330, 430 }, { 130, 630 }, { 330, 630 } })
			h.tap(p[0], p[1]);
		// Only the first rare coin is the jackpot; the second pays its coins.
		assertEquals(3000, g.score);
		assertEquals(15 + 25, g.coins);
		assertEquals(20, g.tickets);
		// The coin that left the screen is replaced by a new one.
		assertEquals(1, g.fallingItems.size());
		assertNotSame(leaving, g.fallingItems.get(0));
	}

	@Test
	public void swordPlaysToSummaryAndTheBackKeyCollects() throws Exception
	{
		SwordInTheStoneGameModelXNA g = start(4, "swordInTheStone", CasinoItem.SwordInTheStone);
		h.tap(300, 598);
		// Eleven pulls in the countdown: tier 1 on the right side (tickets), two attempts.
		for (int i = 0; i < 11; i++) h.tap(300, 598);
		collect(g.resultPanel, true);
		assertEquals(0, g.resultPanel.coinScore);
		assertTrue(g.resultPanel.ticketScore >= 250 && g.resultPanel.ticketScore <= 395);
		assertEquals(0, g.resultPanel.bonusScore);
	}

	@Test
	public void swordTiersAndSide() throws Exception
	{
		h = GameHarness.start();
		SwordInTheStoneGameModelXNA g = h.component("swordInTheStone");
		int[][] tiers = { { 0, 100, 245, 0 }, { 10, 100, 245, 0 }, { 11, 250, 395, 1 }, { 21, 250, 395, 1 }, { 22, 300, 495, 2 }, { 33, 325, 545, 2 } };
		MiniGameBase.random = new Script(0.5);
		for (int[] t : tiers)
		{
			g.reset();
			g.round = t[0];
			g.startRound();
			int value = t[0] % 2 == 0 ? g.leftValue : g.rightValue;
			assertEquals(t[0] % 2 == 0, g.isLeft);
			assertEquals(0, t[0] % 2 == 0 ? g.rightValue : g.leftValue);
			assertTrue(value >= t[1] && value <= t[2] && value % 5 == 0);
			assertEquals(t[3], g.difficulty);
			assertFalse(g.isSpecial);
		}
		// At the top level, 30% of rounds are the special round: 4000 bonus and difficulty 4.
		MiniGameBase.random = new Script(0.1);
		g.reset();
		g.round = 40;
		g.startRound();
		assertTrue(g.isSpecial);
		assertEquals(4000, g.specialValue);
		assertEquals(4, g.difficulty);
	}

	@Test
	public void xMarksBoardRevealAndPerfect() throws Exception
	{
		h = GameHarness.start();
		XMarksTheSpotGame g = h.component("xMarksTheSpot");
		for (int n = 0; n < 20; n++)
		{
			g.reset();
			int skulls = 0;
			for (GameItem[] row : g.grid)
				for (GameItem item : row)
				{
					assertFalse(item.revealed);
					if (item.type == GameItem.ItemType.SkullAndCrossBones) skulls++;
					else assertTrue(item.value % 5 == 0 && (item.value >= 15 && item.value <= 70 || item.value >= 125 && item.value <= 250 && item.value % 25 == 0));
				}
			assertTrue(skulls >= 4 && skulls <= 7);
			assertEquals(0, g.coins + g.tickets + g.skullCount + g.itemsAfterSkull);
		}
		// Fixed board: skull, item, skull, skull is complete but not perfect.
		for (int i = 0; i < 16; i++)
			g.grid[i / 4][i % 4] = i < 3 ? new GameItem(GameItem.ItemType.SkullAndCrossBones, 0)
					: new GameItem(i % 2 == 0 ? GameItem.ItemType.Coins : GameItem.ItemType.Tickets, 10 * i);
		assertTrue(g.reveal(0, 3));
		assertFalse(g.reveal(0, 3));
		assertTrue(g.reveal(0, 0));
		assertTrue(g.reveal(1, 0));
		assertTrue(g.reveal(0, 1));
		assertFalse(g.isComplete());
		assertTrue(g.reveal(0, 2));
		assertTrue(g.isComplete());
		assertFalse(g.isPerfect());
		assertEquals(40, g.coins);
		assertEquals(30, g.tickets);
	}

	@Test
	public void quittingThroughTheConfirmDialog() throws Exception
	{
		XMarksTheSpotGame g = start(0, "xMarksTheSpot", null);
		int i = 0;
		while (g.grid[i / 4][i % 4].type == GameItem.ItemType.SkullAndCrossBones) i++;
		Vector2 p = cell(i / 4, i % 4);
		h.tap(p.x, p.y);
		assertTrue(g.coins + g.tickets > 0);
		// Cancel goes on with the game.
		h.backKey();
		until(g.confirmDialog::isActive);
		h.tap(420, 616);
		assertFalse(g.confirmDialog.isVisible());
		assertEquals("xMarksTheSpot", h.screen());
		i++;
		while (g.grid[i / 4][i % 4].type == GameItem.ItemType.SkullAndCrossBones) i++;
		p = cell(i / 4, i % 4);
		h.tap(p.x, p.y);
		assertTrue(g.grid[i / 4][i % 4].revealed);
		// Yes leaves without a prize.
		h.backKey();
		until(g.confirmDialog::isActive);
		h.tap(180, 616);
		until(() -> "mainMenu".equals(h.screen()) && !h.game.transitioning);
		assertEquals(500, s.CoinBankroll);
		assertEquals(40, s.TicketBankroll);
		assertFalse(inMinigame());
		assertFalse(g.summaryScreen.isVisible());
	}
}
