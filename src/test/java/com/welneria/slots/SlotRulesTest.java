/*
 * Unit tests for the slot rules. The four matcher kinds must return the reel indices they matched,
 * or null. The generators must place their pieces and emit only pieces found on that reel's strip.
 * A five-reel SlotMachine must pay each active payline its highest rule and step the minigame
 * countdown. Both machines must shrink their stake to fit the bankroll. The tests share one seeded
 * Random and overwrite the static SettingsStore.appSettings and SlotMachine.random, and only the
 * random is put back afterwards.
 */
package com.welneria.slots;

import static com.welneria.slots.SlotPiece.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import com.welneria.AppSettings;

import zennerel.SettingsStore;

public class SlotRulesTest
{
	/**
	 * Seed 7 makes the generator loops repeatable. The same instance is drawn from by every test
	 * in this class.
	 */
	private static final Random random = new Random(7);

	/**
	 * Counts the reels holding piece, compared with equals through Collections.frequency.
	 */
	private static int count(SlotPiece[] line, SlotPiece piece)
	{
		return Collections.frequency(Arrays.asList(line), piece);
	}

	@Test
	public void matchersTakeLeadingRunsWithWildsExactAndMinimumCountsAndAllowedSets()
	{
		// The run must start at reel 0, and CIRCUS_WILD stands in for ELEPHANT. Wild, elephant,
		// wild makes three, giving 0..2, while a leading COIN breaks the run even with four
		// elephants after it.
		LeadingPieceMatcher elephants = new LeadingPieceMatcher(ELEPHANT, 3, CIRCUS_WILD);
		assertEquals(Arrays.asList(0, 1, 2), elephants.matchPieces(new SlotPiece[] { CIRCUS_WILD, ELEPHANT, CIRCUS_WILD, COIN, ELEPHANT }));
		assertNull(elephants.matchPieces(new SlotPiece[] { COIN, ELEPHANT, ELEPHANT, ELEPHANT, ELEPHANT }));
		// With CIRCUS_WILD as the target, the run from reel 0 is one wild before ELEPHANT stops
		// it, short of the minimum 2.
		assertNull(new LeadingPieceMatcher(CIRCUS_WILD, 2).matchPieces(new SlotPiece[] { CIRCUS_WILD, ELEPHANT, CIRCUS_WILD, COIN, COIN }));

		// Positions may be anywhere but the count must be exact: three cherries at 0, 2, 4 pass,
		// and a fourth cherry fails.
		ExactCountMatcher threeCherries = new ExactCountMatcher(CHERRY, 3);
		assertEquals(Arrays.asList(0, 2, 4), threeCherries.matchPieces(new SlotPiece[] { CHERRY, COIN, CHERRY, SEVEN, CHERRY }));
		assertNull(threeCherries.matchPieces(new SlotPiece[] { CHERRY, CHERRY, CHERRY, SEVEN, CHERRY }));
		// Piece and count pairs must all hold at once: one COIN and two SABERs pass, and two COINs
		// with one SABER fail.
		assertNotNull(new ExactCountMatcher(COIN, 1, SABER, 2).matchPieces(new SlotPiece[] { SABER, COIN, SABER }));
		assertNull(new ExactCountMatcher(COIN, 1, SABER, 2).matchPieces(new SlotPiece[] { SABER, COIN, COIN }));

		// Every position of the piece is returned once the minimum is reached, so four minigames
		// give four indices, not three.
		MinCountMatcher minigames = new MinCountMatcher(MINIGAME, 3);
		assertEquals(Arrays.asList(0, 1, 3, 4), minigames.matchPieces(new SlotPiece[] { MINIGAME, MINIGAME, COIN, MINIGAME, MINIGAME }));
		assertNull(minigames.matchPieces(new SlotPiece[] { MINIGAME, MINIGAME, COIN, SEVEN, COIN }));

		// Every reel must hold one of the allowed pieces, so a single BLANK rejects the line.
		AnyPieceMatcher bars = new AnyPieceMatcher(GOLD_BAR, BLACK_BAR, SILVER_BAR);
		assertEquals(Arrays.asList(0, 1, 2), bars.matchPieces(new SlotPiece[] { GOLD_BAR, SILVER_BAR, BLACK_BAR }));
		assertNull(bars.matchPieces(new SlotPiece[] { GOLD_BAR, SILVER_BAR, BLANK }));
	}

	@Test
	public void generatorsPlaceTheirPiecesAndEveryGeneratedPieceHasAStopOnItsReel()
	{
		// Filler pieces that the generators may put on the reels they don't force.
		SlotPiece[] others = { COIN, SEVEN };
		for (int i = 0; i < 50; i++)
		{
			// The three guitars go on reels 0..2, and the fillers never add another.
			SlotPiece[] forced = new ForcedPieceGenerator(GUITAR, 3, others).generatePieces(random);
			assertEquals(Arrays.asList(GUITAR, GUITAR, GUITAR), Arrays.asList(forced).subList(0, 3));
			assertEquals(3, count(forced, GUITAR));
			// The two cherries land somewhere in the line, and the count stays exactly 2.
			assertEquals(2, count(new ShuffledPieceGenerator(CHERRY, 2, 3, others).generatePieces(random), CHERRY));
			// A line built against the pirate rules must match none of their matchers. Rules with
			// a null matcher are skipped.
			SlotPiece[] line = new RuledPieceGenerator(3, 0.15, new SlotPiece[] { CHERRY, COIN, SABER }, PiratePrizes.getAllPrizes()).generatePieces(random);
			for (Object rule : PiratePrizes.getAllPrizes())
				if (((SlotRule) rule).matcher != null) assertNull(((SlotRule) rule).matcher.matchPieces(line));
		}
		// With chance 0 the three elephants stay plain on reels 0..2. With chance 1 all four
		// placed pieces become CIRCUS_WILD.
		assertEquals(Arrays.asList(ELEPHANT, ELEPHANT, ELEPHANT), Arrays.asList(new ChancePieceGenerator(ELEPHANT, 3, CIRCUS_WILD, 0, others).generatePieces(random)).subList(0, 3));
		assertEquals(4, count(new ChancePieceGenerator(ELEPHANT, 4, CIRCUS_WILD, 1, others).generatePieces(random), CIRCUS_WILD));
		// Asking for six guitars gives null instead of a line.
		assertNull(new ForcedPieceGenerator(GUITAR, 6, others).generatePieces(random));

		// A generated piece missing from its reel would leave the spin no stop to land on.
		List[][] strips = { SlotPrize.getReelStrips(), CircusPaytable.getReelStrips(), EgyptianPrizes.createReelStrips(), KnightPaytable.getReelStrips(), PiratePrizes.createReelStrips() };
		// tables[t] pairs with strips[t], and t appears in the assertion message to name the
		// failing game.
		List[] tables = { SlotPrize.getOutcomes(), CircusPaytable.getAllTiers(), EgyptianPrizes.getAllPrizes(), KnightPaytable.getAllTiers(), PiratePrizes.getAllPrizes() };
		for (int t = 0; t < tables.length; t++)
			for (Object rule : tables[t])
				for (int i = 0; i < 20; i++)
				{
					// Each generated piece must be on the strip of the reel it sits on, checked
					// over 20 draws per rule.
					SlotPiece[] pieces = ((SlotRule) rule).generator.generatePieces(random);
					for (int reel = 0; reel < pieces.length; reel++)
						assertTrue(t + " " + pieces[reel], strips[t][reel].contains(pieces[reel]));
				}
	}

	@Test
	public void aPaylinePaysItsHighestRuleWithWildsAndOnlyActiveLinesCount()
	{
		// Fresh settings, so coins and the countdown start from known values: 1000 and 50.
		SettingsStore.appSettings = new AppSettings();
		SettingsStore.appSettings.CoinBankroll = 1000;
		SettingsStore.appSettings.MinigameCountdown = 50;
		SlotMachine m = new SlotMachine(null);
		m.setGameType(1);
		SlotPiece[] line = { CIRCUS_WILD, CIRCUS_WILD, CIRCUS_WILD, SEVEN, SEVEN };
		// Payout 1.0 and no matcher. It clones line on every draw, so edits to line between spins
		// change what the next spin shows.
		SlotRule forced = new SlotRule(1.0, 0, null, r -> line.clone()) {};
		m.paytable = new ArrayList(CircusPaytable.getAllTiers());
		// Placed first, so a random pinned to 0 draws this rule.
		m.paytable.add(0, forced);
		// The static random is swapped below and restored in finally, so later tests get the real
		// one.
		Random saved = SlotMachine.random;
		// Row 0 of reelOffsets is the line the forced pieces land on.
		SlotMachine.random = new Random(3) {
			@Override public int nextInt(int bound) { return 0; }
		};
		try
		{
			m.paylineCount = 1;
			m.spin();
			// Three wilds and two sevens make five sevens (10), above three elephants or coins.
			assertSame(CircusPaytable.sevenFiveTier, m.winningPrizes[0]);
			// winningLines holds the matched reel indices, here all five.
			assertEquals(Arrays.asList(0, 1, 2, 3, 4), m.winningLines[0]);
			assertEquals(1000 - 1, SettingsStore.appSettings.CoinBankroll);
			// Each spin takes one step off the countdown: 50 becomes 49.
			assertEquals(49, SettingsStore.appSettings.MinigameCountdown);

			// Four sevens tie three elephants at 5: the earlier tier keeps the line.
			line[4] = COIN;
			m.spin();
			assertSame(CircusPaytable.elephantThreeTier, m.winningPrizes[0]);
			// Drawn for row 3, the outcome lands on line 3, not on its mirror, line 4.
			SlotMachine.random = new Random(3) {
				// Returns 3 whenever the bound allows it, else bound minus 1, so row 3 is drawn.
				@Override public int nextInt(int bound) { return Math.min(3, bound - 1); }
			};
			m.paylineCount = 5;
			m.spin();
			assertSame(CircusPaytable.elephantThreeTier, m.winningPrizes[3]);
			assertNull(m.winningPrizes[4]);
			m.paylineCount = 1;
			SlotMachine.random = new Random(3) {
				@Override public int nextInt(int bound) { return 0; }
			};
			// The line is now COIN, CHERRY, wild, SEVEN, COIN, which no tier matches, so every
			// payline stays empty.
			line[0] = COIN;
			line[1] = CHERRY;
			m.spin();
			assertNull(m.winningPrizes[0]);
			for (int i = 1; i < m.winningPrizes.length; i++)
				assertNull(m.winningPrizes[i]);

			// At 0 the countdown forces the trigger on an active line and restarts at 70..89.
			SettingsStore.appSettings.MinigameCountdown = 0;
			m.spin();
			assertSame(CircusPaytable.minigameEntry, m.winningPrizes[0]);
			assertTrue(SettingsStore.appSettings.MinigameCountdown >= 70 && SettingsStore.appSettings.MinigameCountdown <= 89);
		}
		finally
		{
			// Runs even when an assertion fails, so the replaced static random never leaks.
			SlotMachine.random = saved;
		}
	}

	@Test
	public void theStakeShrinksToTheBankrollBetFirstThenLines()
	{
		SettingsStore.appSettings = new AppSettings();
		SlotMachine m = new SlotMachine(null);
		m.setGameType(3);
		SettingsStore.appSettings.CoinBankroll = 7;
		m.betLevel = 3;
		// At 7 coins with five lines, any bet above 1 costs at least 10, so increaseBet settles on
		// bet 1 and keeps 5 lines (5 coins).
		m.increaseBet();
		assertEquals(1, m.betLevel);
		assertEquals(5, m.paylineCount);
		SettingsStore.appSettings.CoinBankroll = 100;
		// 100 coins cover the top bet on all lines: 15 × 5 = 75.
		m.setBetToMax();
		assertEquals(15, m.betLevel);
		assertEquals(5, m.paylineCount);
		SettingsStore.appSettings.CoinBankroll = 2;
		// At 2 coins, setBetToMax ends at bet 1 on a single line.
		m.setBetToMax();
		assertEquals(1, m.betLevel);
		assertEquals(1, m.paylineCount);
		SettingsStore.appSettings.CoinBankroll = 4;
		m.paylineCount = 5;
		// With the bet already at 1, the lines shrink instead: 5 lines cost 5 of the 4 coins, and
		// the count settles at 3.
		m.increaseBet();
		assertEquals(3, m.paylineCount);

		SlotMachine2 three = new SlotMachine2(null);
		three.setMode(0);
		SettingsStore.appSettings.CoinBankroll = 100;
		// The three-reel machine tops out at bet 3. Raising it from the top wraps to 1, and at 2
		// coins the maximum is 2.
		three.setMaxBet();
		assertEquals(3, three.bet);
		three.increaseBet();
		assertEquals(1, three.bet);
		SettingsStore.appSettings.CoinBankroll = 2;
		three.setMaxBet();
		assertEquals(2, three.bet);
	}
}
