/*
 * Runs a strength-tester minigame on inherited counters and round values that input, drawing and
 * reset all share. onShow builds the target button and opens the summary and confirm overlays.
 * Each time the screen becomes visible, both overlays are pointed back at the current screen and
 * reset returns the game to Initial. onButtonClicked turns target clicks into hits and misses,
 * onInput advances the timers only while neither overlay is visible, and onUpdate draws the
 * lights, arrow and mallet from the state and timers. After ShowingScore has run for scoreSpan,
 * onInput fills the summary, notifies the listener and moves to Done.
 */
package com.welneria.minigames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import com.welneria.CrazyCasinoGame;
import com.welneria.dialogs.ConfirmDialog;
import com.welneria.dialogs.MiniGameSummaryScreen;
import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.FloatMath;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

/**
 * Strength tester: Initial, Striking, ShowingScore, Done. The down arrow sweeps over the target at
 * speedFactor px per second. A strike with the arrow over the target is a hit and advances the
 * round; a miss costs the penalty, and maxMisses misses end the striking. The hits then set the
 * tier that prepareRound picks, and the lights climb to targetCount of lightCount (8 = the bell).
 */
public final class BigTopStrengthGameModelXNA extends CannonGame
{
   /**
    * Phases in order of play: only Initial and Striking take target clicks, and only Striking and
    * ShowingScore advance their own timers.
    */
   public enum GameState
   {
      Initial,
      Striking,
      ShowingScore,
      Done;
   }
   
   // ********************************************************************* *******   CONSTANTS   *********** ********************************************************************* 
   public static TimeSpan swingSpan = TimeSpan.fromMilliseconds(150);
   /**
    * One more light for each 200 ms of scoreTimer: after 700 ms three are lit, and never more than
    * targetCount.
    */
   public static TimeSpan lightSpan = TimeSpan.fromMilliseconds(200);
   public static TimeSpan scoreSpan = TimeSpan.fromMilliseconds(2300);
   public static TimeSpan cloudCycleSpan = TimeSpan.fromMilliseconds(8000);
   /**
    * Centre of the only button: a strike hits when the arrow's x is within half the target's width
    * of this x.
    */
   public static Vector2 targetPosition = new Vector2(300, 860);
   public static Vector2 lightsPosition = new Vector2(300, 260);
   
   // ********************************************************************* ******  PRIVATE FIELDS   *********** ********************************************************************* 
   private GameState state;
   private Color tint = new Color();
   /**
    * Total striking time, which alone sets the arrow position, so the sweep freezes while an
    * overlay is up.
    */
   private TimeSpan strikeTimer = new TimeSpan();
   /**
    * Time since the last strike; the mallet is drawn down while this is below swingSpan.
    */
   private TimeSpan swingTimer = new TimeSpan();
   private TimeSpan scoreTimer = new TimeSpan();
   private TimeSpan cloudTimer = new TimeSpan();
   
   // ********************************************************************* *******  PUBLIC UI   ************* ********************************************************************* 
   public MiniGameSummaryScreen resultPanel;
   public ConfirmDialog confirmDialog;
   
   public BigTopStrengthGameModelXNA(SaladGame game)
   {
      super(game);
   }
   
   /**
    * The centre x of the down arrow: it runs from 0 to the design width and back.
    */
   private float arrowX()
   {
      // Distance swept, folded into one out-and-back cycle: with a design width of 600 and a
      // speedFactor of 400, 2000 ms gives 800.
      float d = (strikeTimer.getTotalMilliseconds() * speedFactor / 1000f) % (2 * context.designWidth);
      // The return half is mirrored, so 800 maps to 1200 - 800 = 400.
      return d < context.designWidth ? d : 2 * context.designWidth - d;
   }
   
   // ********************************************************************* ******   INPUT   ************** ********************************************************************* 
   @Override
   public final void onButtonClicked(int index)
   {
      // The target is the only button (index 0).
      if (state == GameState.Initial)
      {
         state = GameState.Striking;
      }
      else if (state == GameState.Striking)
      {
         // Every strike is counted, hit or miss, so shots - hits is the miss count.
         shots++;
         swingTimer.reset();
         AudioComponent.playSound("sounds/hammerhit");
         if (Math.abs(arrowX() - targetPosition.x) <= AssetLoader.getTexture("minigames/target").getWidth() / 2)
         {
            hits++;
            // A hit never ends the striking here; only reaching maxMisses leads to ShowingScore.
            advanceRound();
         }
         else
         {
            // The score falls by penalty but not below minValue: score 3, penalty 5 and minValue 0
            // give 0.
            score = Math.max(minValue, score - penalty);
            if (shots - hits >= maxMisses)
            {
               // prepareRound must run before the state changes, because ShowingScore draws
               // isBonus, isLeft and the round values.
               prepareRound();
               state = GameState.ShowingScore;
            }
         }
      }
   }
   
   @Override
   public final SaladUtil.GameButtonState getButtonState(int index)
   {
      return (state == GameState.Initial || state == GameState.Striking ? SaladUtil.GameButtonState.ClickableNormal : SaladUtil.GameButtonState.NonClickableNormal);
   }
   
   // ********************************************************************* ******   RENDERING   ************** ********************************************************************* 
   @Override
   public final void onUpdate(TimeSpanPair gameTime)
   {
      super.onUpdate(gameTime);
      
      Vector2 o = this.getOffset();
      float t = this.getTint();
      SaladUtil.unpackColor(tint, t);
      tint.mul(CrazyCasinoGame.clearColor);
      float textTint = tint.toFloatBits();
      
      this.moveButtons(o);
      
      Texture background = AssetLoader.getTexture("minigames/bigtopstrengthbackground");
      context.renderer.drawTexture(background, o.x + (context.designWidth - background.getWidth()) / 2, o.y, t);
      
      Texture cloud = AssetLoader.getTexture("minigames/cloud");
      // Lerps from minus the cloud's width to the design width over cloudCycleSpan: a 200 px cloud
      // at 4000 ms sits at x 200 on a 600-wide design.
      float cloudX = FloatMath.lerp(-cloud.getWidth(), context.designWidth, cloudTimer.getTotalMilliseconds() / cloudCycleSpan.getTotalMilliseconds());
      context.renderer.drawTexture(cloud, o.x + cloudX, o.y + 170, t);
      
      // The lit part of the tower: the strength while striking, then climbing to the round's
      // targetCount of lightCount lights.
      float lit = (float)score / maxScore;
      if (state == GameState.ShowingScore || state == GameState.Done)
      {
         // Whole lights so far, capped at targetCount: with targetCount 5 and lightCount 8, 700 ms
         // gives 3/8, and any time past 1000 ms gives 5/8.
         lit = Math.min(targetCount, (int)(scoreTimer.getTotalMilliseconds() / lightSpan.getTotalMilliseconds())) / (float)lightCount;
      }
      // Keeps a striking score above maxScore from filling past the full column.
      lit = Math.min(1, lit);
      Texture red = AssetLoader.getTexture("minigames/redlights");
      Texture yellow = AssetLoader.getTexture("minigames/yellowlights");
      float lx = o.x + lightsPosition.x - red.getWidth() / 2;
      context.renderer.drawTexture(red, lx, o.y + lightsPosition.y, t);
      // Yellow is cropped: the destination and the source both start (1 - lit) of its height in,
      // so lit 0.25 on a 400 px texture draws only its last 100 rows, at the same offset over the
      // red.
      context.renderer.drawTextureRegion(yellow, lx, o.y + lightsPosition.y + yellow.getHeight() * (1 - lit), yellow.getWidth(), (int)(yellow.getHeight() * lit), 0, (int)(yellow.getHeight() * (1 - lit)), yellow.getWidth(), (int)(yellow.getHeight() * lit), t);
      
      // The bell swings once a bonus round has lit every light.
      Texture bell = AssetLoader.getTexture("minigames/bell");
      // Swings up to 0.3 radians each way on a sine of scoreTimer at 12 radians per second;
      // otherwise the bell hangs still.
      float bellRot = (isBonus && lit >= 1) ? 0.3f * (float)Math.sin(scoreTimer.getTotalSeconds() * 12) : 0;
      context.renderer.drawTextureRotated(bell, o.x + lightsPosition.x, o.y + lightsPosition.y - bell.getHeight(), bellRot, bell.getWidth() / 2, bell.getHeight(), t);
      
      this.drawButtons(t);
      
      Texture arrow = AssetLoader.getTexture("minigames/downarrow");
      float ax = (state == GameState.Striking ? arrowX() : targetPosition.x);
      context.renderer.drawTexture(arrow, o.x + ax - arrow.getWidth() / 2, o.y + targetPosition.y - 100 - arrow.getHeight(), t);
      
      // The mallet is raised, and down for swingSpan after each strike.
      Texture mallet = AssetLoader.getTexture("minigames/mallet");
      // Because reset sets swingTimer to swingSpan, the mallet starts raised until the first
      // strike.
      float malletRot = (state == GameState.Striking && swingTimer.getTotalMilliseconds() < swingSpan.getTotalMilliseconds()) ? 0 : -0.6f;
      context.renderer.drawTextureRotated(mallet, o.x + targetPosition.x + 120, o.y + targetPosition.y, malletRot, mallet.getWidth(), mallet.getHeight() / 2, t);
      
      if (state != GameState.Initial)
      {
         context.renderer.drawTextCenteredX(AssetLoader.getFont("scoreFont"), "" + score, o.x + 300, o.y + 200, textTint);
      }
      if (state == GameState.ShowingScore)
      {
         // A bonus round shows its bonus; otherwise isLeft picks coins from leftValue or tickets
         // from rightValue.
         String value = (isBonus ? "Bonus " + bonusValue : (isLeft ? leftValue + " Coins" : rightValue + " Tickets"));
         context.renderer.drawTextCenteredX(AssetLoader.getFont("countdownFont"), value, o.x + 300, o.y + 620, textTint);
      }
      
      ((CrazyCasinoGame)context).drawTopBar(o, t);
      
      this.drawOverlay(gameTime);
   }
   
   @Override
   public final void onInput(TimeSpanPair gameTime)
   {
      super.onInput(gameTime);
      
      // The back key pauses; that opens the confirm dialog.
      if (context.isBackPressed() && !confirmDialog.isVisible())
      {
         context.clearBackPressed();
         confirmDialog.slideIn();
      }
      
      // Either overlay pauses the game: no timer, the cloud's included, advances while one is
      // visible.
      if (!confirmDialog.isVisible() && !resultPanel.isVisible())
      {
         if (state == GameState.Striking)
         {
            strikeTimer.add(gameTime.elapsed);
            swingTimer.add(gameTime.elapsed);
         }
         else if (state == GameState.ShowingScore)
         {
            scoreTimer.add(gameTime.elapsed);
            if (scoreTimer.getTotalMilliseconds() > scoreSpan.getTotalMilliseconds())
            {
               // Only one side holds the round's value; the other stays 0 from resetGame.
               resultPanel.coinScore = leftValue;
               resultPanel.ticketScore = rightValue;
               resultPanel.bonusScore = bonusValue;
               resultPanel.slideIn();
               // The listener may be unset; it is told only once, because the state leaves
               // ShowingScore in the same step.
               if (listener != null) { listener.onComplete(); }
               state = GameState.Done;
            }
         }
         
         cloudTimer.add(gameTime.elapsed);
         if (cloudTimer.getTotalMilliseconds() > cloudCycleSpan.getTotalMilliseconds()) { cloudTimer.reset(); }
      }
   }
   
   @Override
   protected final void onVisibilityChanged()
   {
      super.onVisibilityChanged();
      if (isVisible())
      {
         // Both overlays return to the screen that opened the game.
         resultPanel.nextScreenName = context.currentScreen;
         confirmDialog.returnScreen = context.currentScreen;
         this.reset();
      }
   }
   
   @Override
   public final void onShow()
   {
      super.onShow();
      
      this.setButtons(new ButtonInfo[] { new ButtonInfo(targetPosition.cpy(), "minigames/target", (byte)0) });
      
      this.addResources("minigames/bigtopstrengthbackground", "minigames/bell", "minigames/mallet", "minigames/target", "minigames/redlights", "minigames/yellowlights", "minigames/downarrow", "minigames/cloud");
      
      // Both overlays are created anew on each onShow, before reset, so onInput and onUpdate can
      // read their visibility.
      resultPanel = new MiniGameSummaryScreen(context);
      openOverlay(resultPanel);
      
      confirmDialog = new ConfirmDialog(context);
      openOverlay(confirmDialog);
      
      this.reset();
   }
   
   public final void reset()
   {
      // resetGame clears the round, the counts and the values; prepareRound sets isLeft and isBonus.
      resetGame();
      strikeTimer.reset();
      swingTimer.setMilliseconds(swingSpan.getTotalMilliseconds());
      scoreTimer.reset();
      cloudTimer.reset();
      state = GameState.Initial;
   }
}
