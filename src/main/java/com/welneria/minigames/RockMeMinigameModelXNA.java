/*
 * Runs a spin-and-move board minigame in which the player taps a spinner that lands on one of five
 * results: results 0 to 2 move a mic token along a nine-point path, and results 3 and 4 raise the
 * multiplier. onButtonClicked starts a spin, onInput advances a GameState machine on elapsed time
 * (spinning, moving, animating winnings, showing the summary), and onUpdate draws each frame from
 * that same state. When no spins are left, the square the token stopped on picks a coin or ticket
 * reward. That reward is shown as an animated "reward X multiplier = total" equation, or as a coin
 * shower on the last square, and is then sent once to a summary overlay. The timers are created in
 * reset, so reset must run before any update; onShow and each visibility change call it.
 */
package com.welneria.minigames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.welneria.Coin;
import com.welneria.CrazyCasinoGame;
import com.welneria.dialogs.ConfirmDialog;
import com.welneria.dialogs.MiniGameSummaryScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.SaladUtil.GameButtonState;
import zennerel.base.FloatMath;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

/**
 * spinsLeft, multiplier, stage, random, listener and resetLevels are not declared here, so they
 * come from LevelGame or one of its ancestors.
 */
public final class RockMeMinigameModelXNA extends LevelGame {
   public MiniGameSummaryScreen summaryScreen;
   public ConfirmDialog confirmDialog;
   /**
    * Captured from the context's current screen each time this becomes visible, and handed to both
    * overlays as the screen to go back to.
    */
   public String returnScreen;
   
   // Spinner
   private float wheelAngle;
   /**
    * -1 means the click was ignored because no spins were left; 0 to 4 is the rolled result, which
    * also picks the wheel's final resting angle.
    */
   private int spinResult;
   /**
    * Number of full-speed intervals before the wheel starts easing out; it is rolled again at each
    * spin, from 3 to 5.
    */
   public int spinCount;
   
   // Mic Movement
   private int stepsRemaining;
   /**
    * The wheel turns once per interval while spinning freely.
    */
   private static TimeSpan spinInterval = TimeSpan.fromMilliseconds(1000);
   /**
    * Each board step takes 1.5 intervals: 800 ms of gliding and then 400 ms of holding at the
    * destination.
    */
   private static TimeSpan moveInterval = TimeSpan.fromMilliseconds(800);
   private TimeSpan spinTimer;
   private TimeSpan moveTimer;
   /**
    * Split into six phases of 900 ms each. The first phase slides the title, and each later phase
    * fades in one more piece of the score equation.
    */
   private static TimeSpan winningsDuration = TimeSpan.fromMilliseconds(5400);
   private TimeSpan winningsTimer;
   
   // drawing states
   public final int startIndex;
   /**
    * Scratch color reused on every frame for the pressed highlight and the fading text, so no new
    * Color is allocated per draw.
    */
   private Color tint;
   private boolean initialized;
   private static Vector2 livesPosition = new Vector2(525, 940);
   private static Vector2 scoreLabelPosition = new Vector2(525, 980);
   /**
    * Used both as the rotation anchor when drawing and as the position of the clickable button 0
    * registered in onShow.
    */
   private static Vector2 spinnerPosition = new Vector2(439, 827);
   /**
    * Indexed by stage, so entry 0 is the start and entry 8 is the final square.
    */
   public Vector2[] pathPoints;
   /**
    * Only read while moving. It may be the same object as a pathPoints entry, so replace it rather
    * than changing its fields.
    */
   public Vector2 micPosition;
   /**
    * Non-null only during the coin shower on square 8. It is set to null once every coin has
    * passed designHeight.
    */
   public List<Coin> coinParticles;
   /**
    * At most one of coinReward and ticketReward is non-zero; both are multiplied by multiplier
    * when submitted.
    */
   private int coinReward;
   private int ticketReward;
   public GameState gameState;
   /**
    * Stops the summary from being filled in and the listener from being notified more than once
    * per game.
    */
   private boolean summarySubmitted;
   
   public RockMeMinigameModelXNA(SaladGame context) {
      super(context);
      this.startIndex = 0;
      this.tint = new Color();
      this.initialized = false;
      
      // Setup Path
      this.pathPoints = new Vector2[9];
      // The token is drawn at pathPoints[stage] whenever it is not moving.
      pathPoints[0] = new Vector2(60, 380);
      pathPoints[1] = new Vector2(61, 502);
      pathPoints[2] = new Vector2(72, 645);
      pathPoints[3] = new Vector2(205, 690);
      pathPoints[4] = new Vector2(230, 560);
      pathPoints[5] = new Vector2(245, 442);
      pathPoints[6] = new Vector2(350, 341);
      pathPoints[7] = new Vector2(471, 380);
      pathPoints[8] = new Vector2(450, 561);
   }
   
   /**
    * Only button 0 (the spinner) in the Default state does anything. Each accepted spin uses up
    * one spin and rolls the result that decides both movement and wheel angle.
    */
   @Override
   public final void onButtonClicked(int buttonIndex) {
      if(buttonIndex == 0 && this.gameState == GameState.Default) {
         if(spinsLeft <= 0) {
            spinResult = -1;
         } else {
            spinsLeft--;
            double chance = random.nextDouble();
            // The roll splits into 30% for result 0, 25% for 1, 20% for 2, 15% for 3 and 10% for
            // 4. For example, a roll of 0.80 falls past 0.75 but below 0.90, so it gives 3.
            spinResult = (chance < 0.30) ? (0) : ((chance < 0.55) ? 1 : ((chance < 0.75) ? 2 : ((chance < 0.90) ? 3 : 4)));
         }
         
         if(spinResult != -1) {
            gameState = GameState.SpinningWheel;
            // onInput compares this timer against spinCount, so it must restart at zero for each
            // spin.
            spinTimer.reset();
            spinCount = random.nextInt(3) + 3;
            AudioComponent.playSound("sounds/guitar");
         }
      }
   }
   
   /**
    * Draws the whole frame from the current state without changing game state. Every position is
    * shifted by the screen offset, and the base alpha comes from getTint.
    */
   @Override
   public final void onUpdate(TimeSpanPair time) {
      super.onUpdate(time);
      Vector2 offset = this.getOffset();
      float alpha = this.getTint();
      // After the accent multiply, buttonAlpha holds the packed color of tint. It is captured
      // here, before the winnings code overwrites tint for its fades.
      SaladUtil.unpackColor(tint, alpha);
      
      tint.mul(CrazyCasinoGame.accentColor);
      float buttonAlpha = tint.toFloatBits();
      this.moveButtons(offset);
      Texture bg = AssetLoader.getTexture("minigames/rockmeminigamebackground");
      this.context.renderer.drawTexture(bg, (this.context.designWidth - bg.getWidth()) / 2 + offset.x, offset.y, alpha);
      
      Texture spinner = AssetLoader.getTexture("minigames/spinner");
      // The spinner is drawn with the highlight color only while it is held down and a spin could
      // actually start.
      this.context.renderer.drawTextureRotated(spinner, spinnerPosition.x,spinnerPosition.y, wheelAngle, spinner.getWidth() / 2, spinner.getHeight() / 2, pressed && pressedButton == 0 && spinsLeft > 0 && this.gameState == GameState.Default? buttonAlpha : alpha);
      
      Texture mic = AssetLoader.getTexture("minigames/mic");
      // While moving, the interpolated micPosition is drawn; otherwise the token sits exactly on
      // its stage's path point.
      if(this.gameState == GameState.MovingPiece) {
         this.context.renderer.drawTexture(mic, micPosition.x + offset.x, micPosition.y + offset.y, alpha);
      } else {
         this.context.renderer.drawTexture(mic, pathPoints[this.stage].x + offset.x, pathPoints[this.stage].y + offset.y, alpha);
      }
      
      this.context.renderer.drawTextScaled(AssetLoader.getFont("mainFont"), String.valueOf(spinsLeft), livesPosition.x + offset.x, livesPosition.y + offset.y, alpha);
      this.context.renderer.drawTextScaled(AssetLoader.getFont("mainFont"), String.valueOf(multiplier), scoreLabelPosition.x + offset.x, scoreLabelPosition.y + offset.y, alpha);
      // Default title position. The winnings animation slides the title to the right, out of the
      // way of the equation.
      Vector2 texturePosition = new Vector2(110, 213);
      if(this.gameState == GameState.AnimateWinnings) {
         // The final square shows the coin shower instead of the equation, so the title stays at
         // its default position.
         if(this.stage == 8) {
            if(this.coinParticles != null) {
               for( Iterator<Coin> particle = this.coinParticles.iterator(); particle.hasNext(); ) {
                  Coin loop = particle.next();
                  loop.draw(this.context.renderer);
               }
            }
         } else {
            BitmapFont scoreFont = AssetLoader.getFont("scoreFont");
            String rewardText = String.valueOf(Math.max(this.coinReward, this.ticketReward));
            String multiplierText = String.valueOf(multiplier);
            // The total is the reward times multiplier, the multiplier raised by spin results 3 and
            // 4. It must match the coinScore and ticketScore sent to the summary screen.
            String totalText = "" + multiplier * Math.max(this.coinReward, this.ticketReward);
            String scoreText = rewardText + " X " + multiplierText + " = " + totalText;
            GlyphLayout scoreTextSize = this.context.renderer.measureText(scoreFont, scoreText);
            scoreTextSize.width = scoreTextSize.width * this.context.invScaleX;
            scoreTextSize.height = scoreTextSize.height * this.context.invScaleY;
            // The full equation is measured once and centered on (298, 263). Each partial string
            // drawn below starts at the same left edge, so every piece lines up with its place in
            // the finished equation.
            Vector2 textPosition = new Vector2(298 - scoreTextSize.width / 2.0F, 263 - scoreTextSize.height / 2.0F);
            // The score equation is revealed piece by piece over six equal steps
            if(this.winningsTimer.getTotalMilliseconds() < winningsDuration.getTotalMilliseconds() / 6.0F) {
               // During the first 900 ms the title moves linearly from x 110 to x 710; for
               // example, at 450 ms it is at 410.
               texturePosition = new Vector2(110 + 600 * (this.winningsTimer.getTotalMilliseconds() / (winningsDuration.getTotalMilliseconds() / 6.0F)), 213);
            } else if(this.winningsTimer.getTotalMilliseconds() < 2.0F * winningsDuration.getTotalMilliseconds() / 6.0F) {
               // Cubic ease-out of the fade: at 1350 ms the phase fraction is 0.5, so the alpha is
               // 1 − 0.5³ = 0.875.
               float progress = 1.0F - (float)Math.pow(1.0F - (this.winningsTimer.getTotalMilliseconds() - winningsDuration.getTotalMilliseconds() / 6.0F) / (winningsDuration.getTotalMilliseconds() / 6.0F), 3.0D);
               this.tint.set(CrazyCasinoGame.accentColor);
               this.tint.a = progress;
               this.context.renderer.drawTextScaled(scoreFont, rewardText, textPosition.x + offset.x, textPosition.y + offset.y, this.tint.toFloatBits());
               texturePosition = new Vector2(713, 213);
            } else if(this.winningsTimer.getTotalMilliseconds() < 3.0F * winningsDuration.getTotalMilliseconds() / 6.0F) {
               float progress = 1.0F - (float)Math.pow(1.0F - (this.winningsTimer.getTotalMilliseconds() - 2.0F * (winningsDuration.getTotalMilliseconds() / 6.0F)) / (winningsDuration.getTotalMilliseconds() / 6.0F), 3.0D);
               this.tint.set(CrazyCasinoGame.accentColor);
               this.tint.a = progress;
               // Pieces that have already appeared are redrawn at full highlight color, and only
               // the newest, longer prefix is drawn over them with the fading alpha.
               this.context.renderer.drawTextScaled(scoreFont, rewardText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X ", textPosition.x + offset.x, textPosition.y + offset.y, this.tint.toFloatBits());
               texturePosition = new Vector2(713, 213);
            } else if(this.winningsTimer.getTotalMilliseconds() < 4.0F * winningsDuration.getTotalMilliseconds() / 6.0F) {
               float progress = 1.0F - (float)Math.pow(1.0F - (this.winningsTimer.getTotalMilliseconds() - 3.0F * (winningsDuration.getTotalMilliseconds() / 6.0F)) / (winningsDuration.getTotalMilliseconds() / 6.0F), 3.0D);
               this.tint.set(CrazyCasinoGame.accentColor);
               this.tint.a = progress;
               this.context.renderer.drawTextScaled(scoreFont, rewardText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X ", textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X " + multiplierText, textPosition.x + offset.x, textPosition.y + offset.y, this.tint.toFloatBits());
               texturePosition = new Vector2(713, 213);
            } else if(this.winningsTimer.getTotalMilliseconds() < 5.0F * winningsDuration.getTotalMilliseconds() / 6.0F) {
               float progress = 1.0F - (float)Math.pow(1.0F - (this.winningsTimer.getTotalMilliseconds() - 4.0F * (winningsDuration.getTotalMilliseconds() / 6.0F)) / (winningsDuration.getTotalMilliseconds() / 6.0F), 3.0D);
               this.tint.set(CrazyCasinoGame.accentColor);
               this.tint.a = progress;
               this.context.renderer.drawTextScaled(scoreFont, rewardText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X ", textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X " + multiplierText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X " + multiplierText + " = ", textPosition.x + offset.x, textPosition.y + offset.y, this.tint.toFloatBits());
               texturePosition = new Vector2(713, 213);
            } else {
               float progress = 1.0F - (float)Math.pow(1.0F - (this.winningsTimer.getTotalMilliseconds() - 5.0F * (winningsDuration.getTotalMilliseconds() / 6.0F)) / (winningsDuration.getTotalMilliseconds() / 6.0F), 3.0D);
               this.tint.set(CrazyCasinoGame.accentColor);
               this.tint.a = progress;
               this.context.renderer.drawTextScaled(scoreFont, rewardText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X ", textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X " + multiplierText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, rewardText + " X " + multiplierText + " = ", textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
               this.context.renderer.drawTextScaled(scoreFont, scoreText, textPosition.x + offset.x, textPosition.y + offset.y, this.tint.toFloatBits());
               texturePosition = new Vector2(713, 213);
            }
         }
      } 
      
      // After the animation the full equation stays visible at the highlight color. On square 8 no
      // equation was animated, so the title is not moved.
      if(this.gameState == GameState.DisplaySummary) {
         BitmapFont scoreFont = AssetLoader.getFont("scoreFont");
         String rewardText = String.valueOf(Math.max(this.coinReward, this.ticketReward));
         String multiplierText = String.valueOf(multiplier);
         String totalText = "" + multiplier * Math.max(this.coinReward, this.ticketReward);
         String scoreText = rewardText + " X " + multiplierText + " = " + totalText;
         GlyphLayout scoreTextSize = this.context.renderer.measureText(scoreFont, scoreText);
         scoreTextSize.width = scoreTextSize.width * this.context.invScaleX;
         scoreTextSize.height = scoreTextSize.height * this.context.invScaleY;
         Vector2 textPosition = new Vector2(298 - scoreTextSize.width / 2.0F, 263 - scoreTextSize.height / 2.0F);
         this.context.renderer.drawTextScaled(scoreFont, scoreText, textPosition.x + offset.x, textPosition.y + offset.y, buttonAlpha);
         if(this.stage != 8) {
            texturePosition = new Vector2(713, 213);
         }
      }
      
      // Draw Title Thing
      this.context.renderer.drawTexture(AssetLoader.getTexture("minigames/rockmeminigametitle"), texturePosition.x + offset.x, texturePosition.y + offset.y, alpha);
      ((CrazyCasinoGame)this.context).drawTopBar(offset, alpha);
      this.drawOverlay(time);
   }
   
   /**
    * The spinner is drawn by hand in onUpdate, so the button stays invisible and is only clickable
    * while waiting for a spin.
    */
   @Override
   public final GameButtonState getButtonState(int buttonIndex) {
      return this.gameState != GameState.Default ? GameButtonState.NonClickableInvisible : GameButtonState.ClickableInvisible;
   }
   
   /**
    * Advances the game on elapsed time. Back opens the confirm dialog, and no game state moves
    * while either overlay is visible, which pauses spinning, moving and the winnings timer.
    */
   @Override
   public final void onInput(TimeSpanPair time) {
      super.onInput(time);
      
      // The back press is cleared so that it is handled only once and does not reach another
      // screen.
      if(this.context.isBackPressed() && !this.confirmDialog.isVisible()) {
         this.context.clearBackPressed();
         this.confirmDialog.slideIn();
      }
      
      if(!this.confirmDialog.isVisible() && !this.summaryScreen.isVisible()) {
         if(this.gameState == GameState.DisplaySummary && !this.summaryScreen.isVisible() && !this.summarySubmitted) {
            // These scores are the same products shown in the on-screen equation.
            this.summaryScreen.coinScore = this.coinReward * multiplier;
            this.summaryScreen.ticketScore = this.ticketReward * multiplier;
            // The game reaches the summary only with no spins left, so this bonus depends on the
            // token having reached square 8.
            this.summaryScreen.bonusScore = spinsLeft == 0 && this.stage == 8? 2000 : 0;
            this.summaryScreen.slideIn();
            if(this.listener != null) {
               this.listener.onComplete();
            }
            this.summarySubmitted = true;
         }
         
         if(this.gameState == GameState.SpinningWheel) {
            this.spinTimer.add(time.elapsed);
            // The spin resolves after spinCount + 2 intervals. With spinCount 4, the wheel spins
            // freely for 0–4000 ms, eases out for 4000–6000 ms, and resolves after 6000 ms.
            if(this.spinTimer.getTotalMilliseconds() > spinInterval.getTotalMilliseconds() * (this.spinCount + 2)) {
               if(this.spinResult == 3) {
                  multiplier += 2;
                  this.gameState = GameState.Default;
               } else if(this.spinResult == 4) {
                  multiplier += 3;
                  this.gameState = GameState.Default;
               } else {
                  int previousStage = this.stage;
                  // Movement is capped at the last square. For example, from stage 6 a result of 2
                  // asks for 3 steps but stops at 8, so stepsRemaining is 2.
                  this.stage = Math.min(8, this.stage + this.spinResult + 1);
                  this.gameState = GameState.MovingPiece;
                  this.stepsRemaining = this.stage - previousStage;
               }
            } else if(this.spinTimer.getTotalMilliseconds() >= spinInterval.getTotalMilliseconds() * this.spinCount) {
               // Ease out onto the result's fifth of the wheel over the last two intervals
               this.wheelAngle = FloatMath.lerp(0.0F, (float)(Math.PI * 2 - this.spinResult * 1.2566370614359172D), 1.0F - (float)Math.pow(1.0F - (this.spinTimer.getTotalMilliseconds() - spinInterval.getTotalMilliseconds() * this.spinCount) / (2.0F * spinInterval.getTotalMilliseconds()), 3.0D));
            } else {
               // Every spinCount multiple is a whole number of turns, so the ease-out that follows
               // starts from an angle equal to 0 and the wheel does not jump.
               this.wheelAngle = (float)(this.spinTimer.getTotalMilliseconds() / spinInterval.getTotalMilliseconds() * (Math.PI * 2));
            }
         } else if(this.gameState == GameState.MovingPiece) {
            this.moveTimer.add(time.elapsed);
            // A step finishes after 1.5 intervals; the timer then restarts for the next step.
            if(this.moveTimer.getTotalMilliseconds() > moveInterval.getTotalMilliseconds() * 1.5D) {
               this.moveTimer.reset();
               --this.stepsRemaining;
               if(this.stepsRemaining <= 0) {
                  this.gameState = GameState.Default;
                  // Landing exactly on square 3 gives an extra spin, and landing on square 8 ends
                  // the game by clearing the spins. These checks run only once the last step is
                  // done.
                  if(this.stage == 3) {
                     ++spinsLeft;
                  } else if(this.stage == 8) {
                     spinsLeft = 0;
                  }
               }
            } else if(this.moveTimer.getTotalMilliseconds() > moveInterval.getTotalMilliseconds()) {
               // During the hold part of a step the token is snapped onto the step's target point.
               this.micPosition = this.pathPoints[this.stage - this.stepsRemaining + 1];
            } else {
               // The current step goes from index stage − stepsRemaining to the next index. With
               // stage 8 and 2 steps left, the first glide runs from point 6 to point 7.
               int micX = (int)FloatMath.lerp(this.pathPoints[this.stage - this.stepsRemaining].x, this.pathPoints[this.stage - this.stepsRemaining + 1].x, this.moveTimer.getTotalMilliseconds() / moveInterval.getTotalMilliseconds());
               int micY = (int)FloatMath.lerp(this.pathPoints[this.stage - this.stepsRemaining].y, this.pathPoints[this.stage - this.stepsRemaining + 1].y, this.moveTimer.getTotalMilliseconds() / moveInterval.getTotalMilliseconds());
               this.micPosition = new Vector2(micX, micY);
            }
         } else if(this.gameState == GameState.AnimateWinnings) {
            this.winningsTimer.add(time.elapsed);
            // Once the animation is over, the next update (with no overlay showing) fills in and
            // opens the summary.
            if(this.winningsTimer.getTotalMilliseconds() > winningsDuration.getTotalMilliseconds()) {
               this.gameState = GameState.DisplaySummary;
            }
            
            if(this.stage == 8) {
               if(this.coinParticles != null) {
                  boolean killList = true;
                  
                  for(Iterator<Coin> iterator = this.coinParticles.iterator(); iterator.hasNext(); ) {
                     Coin loop = iterator.next();
                     loop.update(time);
                     // The shower ends only when no coin is still below designHeight.
                     if(loop.position.y < this.context.designHeight) {
                        killList = false;
                     }
                  }
                  
                  if(killList) {
                     this.coinParticles = null;
                  }
               }
            }
         } else if(this.gameState == GameState.Default && spinsLeft == 0) {
            // This block runs once per game, because both branches leave the Default state at
            // once. Squares 0 and 3 have no reward and go straight to the summary.
            if(this.stage != 0 && this.stage != 3) {
               this.gameState = GameState.AnimateWinnings;
            } else {
               this.coinReward = 0;
               this.ticketReward = 0;
               this.gameState = GameState.DisplaySummary;
            }
            
            // One of coinReward and ticketReward is always 0, so the draw code can show Math.max of
            // the two as the single reward. The ranges are: squares 1/2 give 25–45, squares 4/5
            // give 50–95, squares 6/7 give 100–245, all in steps of 5. Odd squares pay coins and
            // even squares pay tokens. Square 8 pays only the summary bonus.
            switch(this.stage) {
            case 1:
               this.coinReward = (random.nextInt(5) + 5) * 5;
               this.ticketReward = 0;
               break;
            case 2:
               this.coinReward = 0;
               this.ticketReward = (random.nextInt(5) + 5) * 5;
               break;
            case 3:
            default:
               break;
            case 4:
               this.coinReward = (random.nextInt(10) + 10) * 5;
               this.ticketReward = 0;
               break;
            case 5:
               this.coinReward = 0;
               this.ticketReward = (random.nextInt(10) + 10) * 5;
               break;
            case 6:
               this.coinReward = (random.nextInt(30) + 20) * 5;
               this.ticketReward = 0;
               break;
            case 7:
               this.coinReward = 0;
               this.ticketReward = (random.nextInt(30) + 20) * 5;
               break;
            case 8:
               this.coinReward = 0;
               this.ticketReward = 0;
               
               Vector2 source = this.pathPoints[8];
               
               this.coinParticles = new ArrayList<>();
               for(int i = 0; i < 100; ++i) {
                  // Each coin gets a horizontal speed between −1/6 and 1/6, a vertical speed
                  // between −0.5 and 0, and a positive vertical acceleration from 0.00025 to
                  // 0.00075. Two more random values and white are also passed to Coin.
                  Vector2 speed = new Vector2(((float)(random.nextDouble() * 10.0D) - 5.0F) / 30.0F, (float)(-random.nextDouble() * 15.0D) / 30.0F);
                  Vector2 acceleration = new Vector2(0.0F, ((float)random.nextDouble() + 0.5F) / 2000.0F);
                  this.coinParticles.add(new Coin(source.cpy(), speed, acceleration, (float)(random.nextDouble() / 40.0D) + 0.001F, random.nextInt(8), Color.WHITE.toFloatBits()));
               }
               
               AudioComponent.playSound("sounds/slotjackpot");
            }
         }
      }
   }
   
   /**
    * Each time the screen becomes visible, the screen it came from becomes the return target for
    * both overlays, and the round starts fresh.
    */
   @Override
   protected final void onVisibilityChanged() {
      super.onVisibilityChanged();
      if(this.isVisible()) {
         this.returnScreen = this.context.currentScreen;
         this.summaryScreen.nextScreenName = this.returnScreen;
         this.confirmDialog.returnScreen = this.returnScreen;
         
         this.reset();
      }
   }
   
   /**
    * The spinner is registered as button 0, the index that onButtonClicked and getButtonState
    * check.
    */
   @Override
   public final void onShow() {
      super.onShow();
      this.setButtons(new ButtonInfo[] { new ButtonInfo(spinnerPosition, "minigames/spinner", (byte)0) });
      this.addResources("minigames/rockmeminigamebackground", "minigames/rockmeminigametitle", "minigames/spinner", "minigames/mic");
      // Both overlays must exist before reset runs, because onInput reads their visibility on
      // every update.
      this.summaryScreen = new MiniGameSummaryScreen(this.context);
      this.openOverlay(this.summaryScreen);
      this.confirmDialog = new ConfirmDialog(this.context);
      this.openOverlay(this.confirmDialog);
      this.reset();
   }
   
   /**
    * Starts a new round. It creates new timers and clears the state, rewards and summary flag, and
    * rolls a starting spinCount. resetLevels is called first.
    */
   public final void reset() {
      resetLevels();
      this.wheelAngle = 0.0F;
      this.spinTimer = new TimeSpan();
      this.moveTimer = new TimeSpan();
      this.winningsTimer = new TimeSpan();
      this.gameState = GameState.Default;
      this.spinCount = random.nextInt(3) + 3;
      this.spinResult = 0;
      this.stepsRemaining = 0;
      // This shares the start point object rather than copying it.
      this.micPosition = this.pathPoints[0];
      this.coinReward = 0;
      this.ticketReward = 0;
      this.summarySubmitted = false;
   }
   
   /**
    * Default means waiting for a spin, or ending the round when no spins are left. DisplaySummary
    * is the final state until reset.
    */
   public enum GameState {
      MovingPiece, 
      SpinningWheel, 
      AnimateWinnings, 
      DisplaySummary, 
      Default
   }
}
