/*
 * Drives the sword-in-the-stone minigame as a state machine over GameState. A press of button 0
 * starts a five-second countdown, and each further press during it adds one to round. When the
 * countdown ends, startRound picks a prize and a difficulty from that count. onInput advances the
 * timers and moves the state forward, while onUpdate reads state, round and the timers to draw.
 * After difficulty + 1 pulls of 1500 ms and a 2300 ms score display, the summary panel gets the
 * values and listener.onComplete fires.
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

public final class SwordInTheStoneGameModelXNA extends TargetGame
{
   /**
    * States advance in declaration order. onButtonClicked makes the Initial to CountingDown step
    * and onInput makes the others. Done has no exit, so only reset returns to Initial.
    */
   public enum GameState
   {
      Initial,
      CountingDown,
      SwordBeingPulled,
      ShowingScore,
      Done;
   }
   
   // ********************************************************************* *******   CONSTANTS   *********** ********************************************************************* 
   public static TimeSpan countdownSpan = TimeSpan.fromMilliseconds(5000);
   /**
    * Length of one pull. onInput adds one to attempts each time pullTimer passes it, and onUpdate
    * slides the sword out over the first four fifths of it.
    */
   public static TimeSpan pullSpan = TimeSpan.fromMilliseconds(1500);
   public static TimeSpan scoreSpan = TimeSpan.fromMilliseconds(2300);
   public static TimeSpan cloudCycleSpan = TimeSpan.fromMilliseconds(8000);
   
   // ********************************************************************* ******  PRIVATE FIELDS   *********** ********************************************************************* 
   private GameState state;
   /**
    * Chooses one of six cloud layouts: slot % 3 picks the height and slot % 2 whether the texture
    * is turned by Pi. onInput draws a new value in 0..11 after each pass, and reset sets it to 0.
    */
   private int cloudSlot;
   
   // ********************************************************************* *******  PUBLIC UI   ************* ********************************************************************* 
   public MiniGameSummaryScreen resultPanel;
   public ConfirmDialog confirmDialog;
   
   // ********************************************************************* ******   PRIVATE UI   ************** ********************************************************************* 
   private String returnScreen;
   
   // ********************************************************************* ******   CONTROL PROPERTIES   ****** ********************************************************************* 
   public final int startOffset = 0;
   public final float stoneHeight = 400;
   /**
    * Base point for the sword in the countdown and pulling drawings; pulling adds an offset on top
    * of it.
    */
   public Vector2 swordPosition = new Vector2(330, 504);
   
   // ********************************************************************* ******   PRIVATE MISC   ************** ********************************************************************* 
   private Color tint = new Color();
   /**
    * onInput advances these timers and reset clears them. onInput also restarts pullTimer after
    * each pull and cloudTimer after each cloud pass.
    */
   private TimeSpan initialTimer = new TimeSpan();
   private TimeSpan countdownTimer = new TimeSpan();
   private TimeSpan pullTimer = new TimeSpan();
   private TimeSpan scoreTimer = new TimeSpan();
   private TimeSpan cloudTimer = new TimeSpan();
   
   public SwordInTheStoneGameModelXNA(SaladGame game)
   {
      super(game);
   }
   
   // ********************************************************************* ******   INPUT   ************** ********************************************************************* 
   /**
    * Invoked when a button is clicked, indicated by the index.
    */
   @Override
   public final void onButtonClicked(int index)
   {
      // Presses in any later state are ignored here, and getButtonState makes the button
      // non-clickable in those states.
      if (index == 0)
      {
         if (state == GameState.Initial)
         {
            state = GameState.CountingDown;
         }
         else if (state == GameState.CountingDown)
         {
            // Each press during the countdown counts one round. More presses raise the prize tier
            // startRound picks (round below 11, 22, 33 or above) and reveal more cracks in the
            // stone.
            this.round++;
         }
      }
   }
   
   // ********************************************************************* ******   RENDERING   ************** ********************************************************************* 
   /**
    * The draw method.
    */
   @Override
   public final void onUpdate(TimeSpanPair gameTime)
   {
      super.onUpdate(gameTime);
      
      // The cast throws unless context is a CrazyCasinoGame; it is needed for drawTopBar at the
      // end.
      CrazyCasinoGame g = (CrazyCasinoGame)context;
      Vector2 o = this.getOffset();
      float t = this.getTint();
      SaladUtil.unpackColor(tint, t);
      tint.mul(CrazyCasinoGame.clearColor);
      
      this.moveButtons(o);
      
      Texture background = AssetLoader.getTexture("minigames/swordinstonebackground");
      context.renderer.drawTexture(background, o.x + (context.designWidth - background.getWidth()) / 2, o.y, t);
      
      Texture cloud = AssetLoader.getTexture("minigames/cloud");
      // Moves the cloud linearly from -getWidth() to getWidth() + 600 over the 8000 ms cycle. The fraction stays
      // near 0..1 because onInput resets the timer once it passes the span.
      float x = FloatMath.lerp(-cloud.getWidth(), cloud.getWidth() + 600, cloudTimer.getTotalMilliseconds()/cloudCycleSpan.getTotalMilliseconds()); 
      // Height by slot % 3: 0 gives 445, 1 gives 285, 2 gives 375.
      float y = (cloudSlot % 3 == 0 ? (500 - 55) : (cloudSlot % 3 == 1 ? (360 - 75) : (400 - 25)));
      // Even slots are turned by Pi and odd slots are not, so slot 4 draws at y 285 turned by Pi.
      float rot = FloatMath.Pi * ((cloudSlot + 1) %2);
      context.renderer.drawTextureRegionRotated(cloud, o.x + x, o.y + y, 0, 0, cloud.getWidth(), cloud.getHeight(), rot, 0, 0, t);
      
      if (state == GameState.Initial)
      {
         // Starts again from the plain tint, not the one multiplied by clearColor above, and then
         // replaces only alpha to pulse the buttons.
         SaladUtil.unpackColor(tint, this.getTint());
         
         // Triangle wave with a 2 s period. At 0 s tint.a is 1.0, at 0.5 s it is 0.75, at 1 s it
         // is 0.5, then it climbs back.
         double phase = (initialTimer.getTotalSeconds() + 1) % 2;
         if (phase < 1) { tint.a = (float)phase / 2 + 0.5f; }
         else          { tint.a = (float)(2 - phase) / 2 + 0.5f; }
         
         this.drawButtons(tint.toFloatBits());
      }
      
      Texture sword = AssetLoader.getTexture("minigames/minigamesword");
      if (state == GameState.CountingDown)
      {
         // The lean follows round as a triangle wave. Rounds 0 to 4 step from 0 down to -0.1745 by
         // 0.0436 each, and rounds 5 to 9 step back. Round 7 gives -0.1745 + 0.0873 = -0.0873,
         // reaching 0 at round 9 before repeating at 10.
         float swordRot = -0.043633234f * (round % 5);
         if (round % 10 >= 5) { swordRot = -0.17453294f - swordRot; }
         context.renderer.drawTextureRotated(sword, o.x + swordPosition.x, o.y + swordPosition.y,  swordRot, 130f, 120f, this.getTint());
      }
      else if (state == GameState.SwordBeingPulled)
      {
         // Same lean as in the countdown, and round no longer changes, so the sword does not jump
         // when pulling starts.
         float swordRot = -0.043633234f * (round % 5);
         if (round % 10 >= 5) { swordRot = -0.17453294f - swordRot; }
         // progress reaches 1 after four fifths of pullSpan (1200 ms) and holds there for the last
         // 300 ms; 600 ms gives 0.5.
         float progress = Math.min(1, pullTimer.getTotalMilliseconds()/(4f * pullSpan.getTotalMilliseconds() / 5f));
         float angle = -swordRot + FloatMath.Pi / 2.65f;
         // Each finished attempt adds a full 50 units, so a new pull continues from where the last
         // one stopped. One attempt with progress 0.5 gives distance 75.
         float distance = (progress + attempts) * 50;
         Vector2 offset = new Vector2((float)Math.cos(angle) * distance, -distance * (float)Math.sin(angle));
         context.renderer.drawTextureRotated(sword, swordPosition.x + offset.x + o.x, offset.y + swordPosition.y + o.y, swordRot, 130f, 120f, this.getTint());
      }
      
      Texture stone = AssetLoader.getTexture("minigames/stone");
      // Drawn after the sword, so the stone covers it wherever they overlap.
      context.renderer.drawTexture(stone, o.x + 70, o.y + 500, this.getTint());
      
      // reduction = 1 - (1 - round/50)^3, with the cube clamped at 0. Round 0 gives 0, round 25
      // gives 1 - 0.125 = 0.875, and any round of 50 or more gives 1, the whole crack texture.
      float reduction = (float)Math.pow(1 - FloatMath.lerp(0, 1, round / 50f), 3);
      reduction = 1 - Math.max(0, reduction);
      
      Texture cracks = AssetLoader.getTexture("minigames/rockcracks");
      // Source and destination share the offset getHeight() * (1 - reduction), so the visible part stays
      // in place and grows toward y 650 as reduction rises.
      context.renderer.drawTextureRegion(cracks, o.x + 135, 650 + cracks.getHeight() * (1 - reduction) + o.y, cracks.getWidth(), (int)(cracks.getHeight() * reduction), 0, (int)(cracks.getHeight() * (1 - reduction)), cracks.getWidth(), (int)(reduction * cracks.getHeight()), this.getTint());
      
      // Title and instructions show only before the first press and are drawn over the stone and
      // cracks.
      if (state == GameState.Initial)
      {
         Texture title = AssetLoader.getTexture("minigames/swordinstonetitle");
         context.renderer.drawTexture(title, o.x + 16, o.y + 215, t);
         
         Texture desc = AssetLoader.getTexture("minigames/swordinstoneinstructions");
         context.renderer.drawTexture(desc, o.x + 16, o.y + 706, t);
      }
      
      if (state == GameState.CountingDown)
      {
         // Remaining seconds are truncated, not rounded: 1.234 s elapsed leaves 3.766, shown as
         // 3.76.
         float countdownTime = countdownSpan.getTotalSeconds() - countdownTimer.getTotalSeconds();
         String cdt = "" + (int)countdownTime + "." + String.format("%02d", ((int)((countdownTime % 1) * 100)));
         context.renderer.drawTextScaled(AssetLoader.getFont("countdownFont"), cdt, o.x + 245, o.y + 588, t);
      }
      else if (state == GameState.ShowingScore)
      {
         // reset zeroes both sides and startRound sets only one, so this shows the prize of the
         // side chosen for this play.
         String value = "" + (isLeft ? leftValue : rightValue);
         // Special rounds show specialValue instead of a side value, with the coin image.
         if (isSpecial) { value = "" + specialValue; }
         Texture ticket;
         // Coins stand for the left value and specials, tickets for the right. onInput passes the
         // same split to coinScore and ticketScore.
         if (isSpecial || isLeft)
         {
            ticket = AssetLoader.getTexture("minigames/piratecoin");
         }
         else
         {
            ticket = AssetLoader.getTexture("minigames/pirateticket");
         }
         context.renderer.drawTexture(ticket, o.x + 261, o.y + 588, t);
         context.renderer.drawTextScaled(AssetLoader.getFont("countdownFont"), value, o.x + 251, o.y + 675, t);
      }
      
      // The top bar and then drawOverlay come after all game drawing, so whatever they draw lands
      // above it.
      g.drawTopBar(o, t);

      this.drawOverlay(gameTime);
   }
   
   // ********************************************************************* ******   SETTINGS   *********** ********************************************************************* 
   @Override
   public final SaladUtil.GameButtonState getButtonState(int index)
   {
      // Clickable only before the pull begins, matching the states onButtonClicked reacts to.
      return (state == GameState.CountingDown || state == GameState.Initial ? SaladUtil.GameButtonState.ClickableNormal : SaladUtil.GameButtonState.NonClickableNormal);
   }
   
   /**
    * The input method.
    */
   @Override
   public final void onInput(TimeSpanPair gameTime)
   {
      super.onInput(gameTime);

      // A back press while the dialog is already visible is not handled here.
      if (context.isBackPressed() && !confirmDialog.isVisible())
      {
         context.clearBackPressed();
         confirmDialog.slideIn();
      }
      
      // While either overlay is visible no timer, the cloud's included, receives elapsed time, so
      // the whole game pauses.
      if (!confirmDialog.isVisible() && !resultPanel.isVisible())
      {
         // if it's initial state, advance the timer
         if (state == GameState.Initial) { initialTimer.add(gameTime.elapsed); }
         // if it's counting down ..
         if (state == GameState.CountingDown)
         {
            // .. advance the timer ..
            countdownTimer.add(gameTime.elapsed);
            
            // and the state changes if the timer has passed the threshold
            if (countdownTimer.getTotalMilliseconds() > countdownSpan.getTotalMilliseconds())
            {
               state = GameState.SwordBeingPulled;
               // startRound runs once per play, here, so prize and difficulty come from the
               // presses made during the countdown.
               this.startRound();
               AudioComponent.playSound("sounds/sword");
            }
         }
         // else if it's sword being pulled ..
         else if (state == GameState.SwordBeingPulled)
         {
            // .. advance the timer ..
            pullTimer.add(gameTime.elapsed);
            
            // .. and if more than allowed, we advance the attempt
            if (pullTimer.getTotalMilliseconds() > pullSpan.getTotalMilliseconds())
            {
               // attempts counts finished pulls, and the sound plays for each further pull.
               // Difficulty 0 gives one pull, difficulty 2 gives three and difficulty 4 gives
               // five, each with its own sound.
               attempts++;
               pullTimer.reset();
               if (attempts <= difficulty)
               {
                  AudioComponent.playSound("sounds/sword");
               }
            }

            // and if it's time to show the score ..
            if (attempts > difficulty)
            {
               // .. go to scoring
               state = GameState.ShowingScore;
            }
         }
         // else if it's showing score ..
         else if (state == GameState.ShowingScore)
         {
            // .. advance the timer ..
            scoreTimer.add(gameTime.elapsed);
            
            // .. and change states if the threshold has passed
            if (scoreTimer.getTotalMilliseconds() > scoreSpan.getTotalMilliseconds())
            {
               // One of coinScore and ticketScore is 0, since only one side was set. On a special
               // round both are 0 and bonusScore carries specialPrize.
               resultPanel.coinScore = leftValue;
               resultPanel.ticketScore = rightValue;
               resultPanel.bonusScore = specialValue;
               resultPanel.slideIn();
               // The listener is optional and is called once, because the state moves to Done next
               // and Done has no exit.
               if (listener != null) { listener.onComplete(); }
               state = GameState.Done;
            }
         }
         
         // advance the cloud time
         cloudTimer.add(gameTime.elapsed);
         // Each finished pass picks a new layout slot in 0..11 and restarts the cloud at the start
         // of its lerp.
         if (cloudTimer.getTotalMilliseconds() > cloudCycleSpan.getTotalMilliseconds())
         {
            cloudSlot = random.nextInt(12);
            cloudTimer.reset();
         }
      }
   }
   
   @Override
   protected final void onVisibilityChanged()
   {
      super.onVisibilityChanged();
      if (isVisible())
      {
         // Captures context.currentScreen as it is now, gives that name to both the summary panel
         // and the confirm dialog, and then starts a fresh play.
         returnScreen = context.currentScreen;
         resultPanel.nextScreenName = returnScreen;
         confirmDialog.returnScreen = returnScreen;
         this.reset();
      }
   }
   
   /**
    * The initialize method.
    */
   @Override
   public final void onShow()
   {
      super.onShow();
      
      ButtonInfo go = new ButtonInfo(new Vector2(300, 598), "minigames/minigamesword", (byte)0);
      this.setButtons(new ButtonInfo[] { go });
      
      // Registers every texture name onUpdate loads through AssetLoader.
      this.addResources("minigames/cloud", "minigames/stone", "minigames/minigamesword", "minigames/swordinstonebackground", "minigames/swordinstoneinstructions", "minigames/swordinstonetitle", "minigames/rockcracks", "minigames/piratecoin", "minigames/pirateticket");
      
      // Both fields stay null until onShow runs, and onInput and onVisibilityChanged use them
      // without a null check. Each onShow builds a new pair.
      resultPanel = new MiniGameSummaryScreen(context);
      openOverlay(resultPanel);
      
      confirmDialog = new ConfirmDialog(context);
      this.openOverlay(confirmDialog);
      
      this.reset();
   }
   
   @Override
   public final void reset()
   {
      // super.reset zeroes round, attempts, difficulty and the three prize values. The lines below
      // restore this class's timers, cloud slot and state.
      super.reset();
      
      cloudSlot = 0;
      initialTimer.reset();
      countdownTimer.reset();
      pullTimer.reset();
      cloudTimer.reset();
      scoreTimer.reset();
      state = GameState.Initial;
   }
}
