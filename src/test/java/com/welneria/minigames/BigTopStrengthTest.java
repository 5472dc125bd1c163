/*
 * Tests the Big Top Strength minigame end to end and by its rules. The first test buys the game
 * with tickets from the minigame dialog and plays one hit and three misses. It then checks the
 * resulting target and collects the summary into the coin and ticket bankrolls. The second test
 * calls CannonGame directly, checking the score each round adds and, with a seeded random, the
 * value range and target count of each round tier, including the top tier's bonus round.
 */
package com.welneria.minigames;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

import com.welneria.CasinoItem;
import com.welneria.GameHarness;

import zennerel.SettingsStore;

public class BigTopStrengthTest
{
   @Test
   public void boughtStartedFromTheDialogPlayedToTheSummaryWhichPays() throws Exception
   {
      GameHarness h = GameHarness.start();
      // 1000 tickets pay for the game, and one minigame token lets it start.
      SettingsStore.appSettings.TicketBankroll = 1000;
      SettingsStore.appSettings.MinigameBankroll = 1;
      h.tap(503, 237);                  // main menu: minigames
      h.advance(800);
      h.tap(300, 440);                  // Big Top Strength, locked: the purchase dialog
      h.advance(800);
      h.tap(180, 780);                  // buy
      h.advance(800);
      // The purchase takes 800 tickets off the 1000.
      assertEquals(200, SettingsStore.appSettings.TicketBankroll);
      assertTrue(SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopStrength.index));
      h.tap(300, 440);
      h.advance(1500);
      assertEquals("bigTopStrength", h.screen());
      BigTopStrengthGameModelXNA g = h.component("bigTopStrength");

      h.backKey();                      // back opens the confirm dialog, back again closes it
      h.advance(800);
      assertTrue(g.confirmDialog.isVisible());
      h.backKey();
      h.advance(800);
      assertFalse(g.confirmDialog.isVisible());

      h.tap(300, 860);                  // start: the arrow sweeps from x 0 at 400 px/s
      h.advance(700);                   // ~750 ms: the arrow is over the target
      h.tap(300, 860);
      // A single hit moves to round 1 with score 64, the first step of the table in the next test.
      assertEquals(1, g.hits);
      assertEquals(1, g.round);
      assertEquals(64, g.score);
      h.advance(500);                   // the arrow has passed: three misses end the striking
      h.tap(300, 860);
      h.tap(300, 860);
      // Each miss takes off the penalty, and there are two misses so far.
      assertEquals(64 - 2 * g.penalty, g.score);
      // Two misses do not yet end the striking.
      assertFalse(g.resultPanel.isVisible());
      h.tap(300, 860);
      // One hit plus three misses makes four shots.
      assertEquals(4, g.shots);
      assertEquals(64 - 3 * g.penalty, g.score);
      assertEquals(1, g.targetCount);   // round 1 is the lowest tier, one side holds 30..95
      // Only the chosen side holds the value and the other side is 0, so the coin and ticket
      // credits below add exactly one prize.
      int won = g.isLeft ? g.leftValue : g.rightValue;
      assertTrue(won >= 30 && won <= 95 && won % 5 == 0);
      assertEquals(0, g.isLeft ? g.rightValue : g.leftValue);
      h.tap(300, 860);                  // no more strikes
      assertEquals(4, g.shots);

      // By the time the result panel shows, the single token has been spent.
      h.advance(3200);
      assertTrue(g.resultPanel.isVisible());
      assertEquals(0, SettingsStore.appSettings.MinigameBankroll);
      int coins = SettingsStore.appSettings.CoinBankroll;
      h.tap(300, 710);                  // collect
      h.advance(1500);
      // The left value is credited as coins and the right value as tickets.
      assertEquals(coins + g.leftValue, SettingsStore.appSettings.CoinBankroll);
      assertEquals(200 + g.rightValue, SettingsStore.appSettings.TicketBankroll);
      assertEquals("mainMenu", h.screen());
      assertEquals(0, SettingsStore.appSettings.MinigameBankroll);
   }

   @Test
   public void roundsRaiseTheScoreLessAndLessAndSetTheTier()
   {
      CannonGame c = new CannonGame(null);
      // Cumulative scores per round, so the steps added are 64, 64, 32, 32, 32, 16, 16, 16, 8.
      int[] after = { 0, 64, 128, 160, 192, 224, 240, 256, 272, 280 };
      for (int r = 1; r < after.length; r++) { c.advanceRound(); assertEquals(after[r], c.score); }
      while (c.round < 30) { c.advanceRound(); }
      assertEquals(327, c.score);       // from round 18 each round adds 1

      // The seeded random makes the 400 tier draws repeat on every run.
      MiniGameBase.random = new Random(7);
      boolean bonus = false, plain = false;
      // Each row holds the starting round, the lowest and highest value, and the fewest and most
      // targets.
      int[][] tiers = { { 0, 30, 95, 1, 1 }, { 10, 100, 195, 2, 3 }, { 20, 200, 270, 4, 5 }, { 30, 275, 345, 6, 6 } };
      for (int i = 0; i < 400; i++)
      {
         int[] t = tiers[i % 4];
         c.resetGame();
         // The -1 marker shows which side prepareRound wrote, because the unchosen side keeps it.
         c.rightValue = c.leftValue = -1;
         while (c.round < t[0]) { c.advanceRound(); }
         c.prepareRound();
         int value = c.isLeft ? c.leftValue : c.rightValue;
         assertEquals(-1, c.isLeft ? c.rightValue : c.leftValue);
         if (c.isBonus)
         {
            bonus = true;
            assertEquals(30, c.round);
            assertEquals(8, c.targetCount);
            assertEquals(1000, c.bonusValue);
            assertEquals(0, value);
            continue;
         }
         // The 100 tries at round 30 must yield both a bonus round and a plain one for the final
         // check to pass.
         plain |= t[0] == 30;
         assertTrue(value >= t[1] && value <= t[2] && value % 5 == 0);
         assertTrue(c.targetCount >= t[3] && c.targetCount <= t[4]);
      }
      assertTrue(bonus && plain);
   }
}
