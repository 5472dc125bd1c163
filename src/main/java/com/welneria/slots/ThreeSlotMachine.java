/*
 * Runs a three-reel slot screen. onSpinResult starts a spin, and onInput then updates reel
 * velocities and offsets each frame, stops the reels left to right on a schedule or at a press,
 * and collects once the right reel is still. onUpdate draws the reels with a sharp/blurred
 * crossfade, plus the bet and a counting win. The per-reel offset, velocity, target and length
 * arrays are the state shared by all of these. onShow's layout tables and onVisibilityChanged's
 * strip lengths must exist before the frame methods read them.
 */
package com.welneria.slots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

import com.welneria.CrazyCasinoGame;
import com.welneria.dialogs.MinigameDialog;
import com.welneria.dialogs.PayoutDialog;
import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

public final class ThreeSlotMachine extends SlotMachine2
{
  /**
   * Each layout table is indexed by mode, and onShow fills only entry 0.
   */
  private Vector2[] creditPositions;
  private Vector2[] winPositions;
  private Vector2[] overlayPositions;
  /**
   * True from onSpinResult until the right reel rests and collect() runs. While it is set, bets
   * are locked and the spin button stops reels.
   */
  private boolean reelsSpinning;
  /**
   * Time since the spin began; it schedules the 500 ms speed-up and the automatic stops.
   */
  private TimeSpan spinTimer;
  /**
   * Grows only while the right reel is nearly still, so it measures rest time. It gates the next
   * spin, delays the minigame dialog and drives the win pulse.
   */
  private TimeSpan stopTimer;
  /**
   * Stop schedule stage: 0 before the speed-up, then n means reel n-1 is next to be told to stop.
   * It reaches 4 after all three.
   */
  private int stoppedReelCount;
  /**
   * Count of reels at rest, counted from the left; it also picks the reel that a manual stop acts
   * on.
   */
  private int reelsLanded;
  private float displayedWin;

  private MinigameDialog minigameDialog;
  private PayoutDialog payoutDialog;
  /**
   * Window edges in screen y, per mode. Pieces outside them are skipped, and pieces on an edge are
   * cropped.
   */
  private int[] reelTop;
  private int[] reelBottom;
  /**
   * Per mode and reel: x is the reel column centre, and y is the payline height where the stop
   * piece's centre comes to rest.
   */
  private Vector2[][] reelSlotPositions;

  /* reel position enumeration */
  private final int leftReel;
  private final int middleReel;
  private final int rightReel;

  public final int idleState;
  public final int spinState;
  public final int stopState;
  public final int jackpotState;
  public final int menuState;

  /**
   * Rest time after a minigame-triggering spin before the minigame dialog slides in.
   */
  public final TimeSpan spinDuration;
  public final TimeSpan stopDelay;

  /**
   * Cruising speed in offset units per second; the per-reel targets are drawn around it.
   */
  public final float reelSpeed;
  /**
   * Fraction of the gap to the target velocity closed on each input frame.
   */
  public final float accelerationRate;
  public final float scoreCountRate;
  /**
   * A reel is told to stop only once its stop piece centre is within this many units above the
   * payline.
   */
  public final float stopWindow;

  /**
   * Scratch colour, reused to pack draw colours without allocating.
   */
  private Color tint;
  /**
   * Sum of the piece weights on each strip; offsets are wrapped by it.
   */
  private float[] reelLength;
  /**
   * Unbounded scroll position; taken modulo reelLength, it gives the screen y of the strip's first
   * piece.
   */
  private float[] reelOffset;
  private float[] reelVelocity;
  /**
   * Velocity each reel eases toward. Zero switches the reel to the braking branch in onInput.
   */
  private float[] reelTargetVelocity;

  /**
   * Set by any manual stop; it mutes the automatic stop sound for the rest of that spin.
   */
  private boolean manualStopUsed;
  /**
   * Limits the jackpot sound to one play per spin while the dialog waits.
   */
  private boolean jackpotSoundPlayed;

  public ThreeSlotMachine(SaladGame context)
  {
    super(context);
    this.leftReel = 0;
    this.middleReel = 1;
    this.rightReel = 2;

    this.idleState = 0;
    this.spinState = 1;
    this.stopState = 2;
    this.jackpotState = 3;
    this.menuState = 4;

    this.spinDuration = TimeSpan.fromMilliseconds(2000.0F);
    this.stopDelay = TimeSpan.fromMilliseconds(350.0F);

    this.reelSpeed = 900.0F;
    this.accelerationRate = 0.1F;
    this.scoreCountRate = 0.15F;
    this.stopWindow = 65.0F;

    this.tint = new Color();
    this.reelLength = new float[3];
    this.reelOffset = new float[3];
    this.reelVelocity = new float[3];
    this.reelTargetVelocity = new float[3];

    this.manualStopUsed = false;
    this.jackpotSoundPlayed = false;
  }

  /* position of the centre of the reel's stop piece */
  private float getReelStopOffset(int reel)
  {
    // Wrapping the offset gives piece 0's y. Adding the weights before stopIndices[reel], wrapping
    // each time, reaches the stop piece's top, and half its weight reaches its centre. Example:
    // length 400, offset 450 and two 80-unit pieces before an 80-unit stop piece give 50 + 80 + 80
    // + 40 = 250. The last addition is not wrapped.
    float position = this.reelOffset[reel] % this.reelLength[reel];

    for (int index = 0; index < (this.stopIndices[reel]); index++) {
      position += ((SlotPiece)this.reelStrips[reel].get(index)).getReelWeight();
      position %= this.reelLength[reel];
    }

    position += ((SlotPiece)this.reelStrips[reel].get(this.stopIndices[reel])).getReelWeight() / 2;

    return position;
  }

  /**
   * Acts on pressedButton, whose indices follow the button order in setMode: 0 spin or stop, 1 bet
   * one, 2 max bet, 3 payout table, 4 main menu.
   */
  @Override
  public final void onButtonClicked(int buttonIndex)
  {
    if (this.pressedButton == 0)
    {
      if (!this.reelsSpinning) {
        // The pull sound plays on any idle press, even one too early to spin.
        AudioComponent.playSound("sounds/slotpull");
      }

      // A new spin needs the right reel to have rested strictly longer than stopDelay.
      if ((!this.reelsSpinning) && (this.stopTimer.compareWith(this.stopDelay) > 0))
      {
        this.spin();
      }
      else if ((this.reelsSpinning) && (this.reelsLanded <= 2) && (this.stoppedReelCount != 0))
      {
        // Manual stops begin after the 500 ms speed-up and act on the leftmost reel not yet
        // landed; with reelsLanded at 1, the middle reel stops.
        int reel = this.reelsLanded;

        float currentPosition = this.getReelStopOffset(reel);

        /* stop the next reel immediately, snapped onto its payline position */
        this.reelTargetVelocity[reel] = 0.0F;
        this.reelVelocity[reel] = 0.0F;
        // The offset moves by the gap between the payline y and the stop piece centre. onInput
        // then finds the reel within one unit and keeps it parked.
        this.reelOffset[reel] += (this.reelSlotPositions[this.mode][reel].y - currentPosition);

        AudioComponent.playSound("sounds/slotstop");
        this.manualStopUsed = true;

        this.reelsLanded += 1;
      }
    }
    else if (this.pressedButton == 1)
    {
      if (!this.reelsSpinning) {
        this.increaseBet();
      }
    }
    else if (this.pressedButton == 2)
    {
      if (!this.reelsSpinning) {
        this.setMaxBet();
      }
    }
    else if (this.pressedButton == 3)
    {
      this.payoutDialog.variant = this.mode;
      this.payoutDialog.slideIn();
    }
    else if (this.pressedButton == 4) {
      this.context.switchScreen("mainMenu");
    }
  }

  /**
   * Draw order: background, top bar, reels, window overlay over the reels, bet and win text,
   * buttons, then overlay dialogs.
   */
  @Override
  public final void onUpdate(TimeSpanPair time)
  {
    super.onUpdate(time);

    Vector2 offset = this.getOffset();
    float opacity = this.getTint();

    moveButtons(offset);

    this.context.renderer.drawTexture(AssetLoader.getTexture(new StringBuilder("threeslots/slotmachinebackground").append(
        this.mode).toString()),
      offset.x, offset.y, opacity);

    ((CrazyCasinoGame)this.context).drawTopBar(offset, opacity);

    for (int reel = 0; reel < 3; reel++)
    {
      // Screen y of the strip's first piece; the loop below walks down the strip by each piece's
      // weight, wrapping at reelLength.
      float relativeOffset = this.reelOffset[reel] % this.reelLength[reel];

      /* blend between the sharp and the blurred symbols as the reel speeds up */
      float blur = 0.0F;

      if (this.reelVelocity[reel] > 300.0F)
      {
        // Example: velocity 750 gives (750 - 300) / 900 = 0.5, an even mix. 1200 or more is fully
        // blurred.
        blur = (this.reelVelocity[reel] - 300.0F) / 900.0F;

        if (blur > 1.0F)
        {
          blur = 1.0F;
        }
      }

      // Both packed colours come from the same opacity and differ only in alpha, and their alphas
      // sum to one.
      SaladUtil.unpackColor(this.tint, opacity);
      this.tint.a = (1.0F - blur);
      float sharpAlpha = this.tint.toFloatBits();

      SaladUtil.unpackColor(this.tint, opacity);
      this.tint.a = blur;
      float blurAlpha = this.tint.toFloatBits();

      Texture mainItems = AssetLoader.getTexture("slotitems/mainitems");
      Texture blurredItems = AssetLoader.getTexture("slotitems/blurreditems");

      for (int index = 0; index < (this.reelStrips[reel].size()); index++)
      {
        SlotPiece piece = (SlotPiece)this.reelStrips[reel].get(index);

        // Drawn when its top y is above reelTop minus its weight and at most reelBottom, so part
        // of it overlaps the window.
        if ((relativeOffset > this.reelTop[this.mode] - piece.getReelWeight()) && (relativeOffset <= this.reelBottom[this.mode]))
        {
          // Sprites are 82 wide in a 15-column atlas, so index 17 sits at source (164, 82).
          // Subtracting 41 centres the sprite on the reel's x.
          float reelX = this.reelSlotPositions[this.mode][reel].x - 41.0F;
          float drawX = offset.x + reelX;
          float drawY = offset.y + (int)relativeOffset;

          if ((relativeOffset > this.reelTop[this.mode] - piece.getReelWeight()) && (relativeOffset <= this.reelTop[this.mode]))
          {
            /* piece clipped by the top edge of the reel window */
            int shift = (int)(piece.getReelWeight() + relativeOffset - this.reelTop[this.mode]);

            this.context.renderer.drawTextureFrame(mainItems, drawX, drawY + piece.getReelWeight() - shift, piece.index % 15 * 82, (piece.index / 15 * 82) + piece.getReelWeight() - shift, 82, shift, sharpAlpha);

            this.context.renderer.drawTextureFrame(blurredItems, drawX, drawY + piece.getReelWeight() - shift, piece.index % 15 * 82, (piece.index / 15 * 82) + piece.getReelWeight() - shift, 82, shift, blurAlpha);
          }
          else if ((relativeOffset <= this.reelBottom[this.mode]) && (relativeOffset >= this.reelBottom[this.mode] - piece.getReelWeight()))
          {
            /* piece clipped by the bottom edge of the reel window */
            int cropHeight = (int)(piece.getReelWeight() + relativeOffset - this.reelBottom[this.mode]);

            this.context.renderer.drawTextureFrame(mainItems, drawX, drawY, piece.index % 15 * 82, piece.index / 15 * 82, 82, piece.getReelWeight() - cropHeight, sharpAlpha);

            this.context.renderer.drawTextureFrame(blurredItems, drawX, drawY, piece.index % 15 * 82, piece.index / 15 * 82, 82, piece.getReelWeight() - cropHeight, blurAlpha);
          }
          else if ((relativeOffset > this.reelTop[this.mode]) && (relativeOffset < this.reelBottom[this.mode] - piece.getReelWeight()))
          {
            // Applies only to each reel's stop piece, once the reels are idle and the spin won
            // something.
            if (!((this.stopIndices == null) || (this.outcome == null) || (this.winnings <= 0) || (this.stopIndices[reel] != index) || (this.reelsSpinning)))
            {
              /* pulse the winning piece */
              float phase = this.stopTimer.getTotalSeconds();

              int state = 0;

              if (phase < 0.5D)
              {
                phase *= 2.0F;
                state = 1;
              }
              else if (phase < 1.0F)
              {
                phase = 2.0F - phase * 2.0F;
                state = 1;
              }

              float alpha = Color.WHITE.toFloatBits();

              if (state != 0)
              {
                this.tint.set(1.0F - 0.3F * phase, 1.0F - 0.3F * phase, 1.0F - phase * 0.3F, 1.0F);

                alpha = this.tint.toFloatBits();
              }

              this.context.renderer.drawTextureFrame(mainItems, drawX, drawY, piece.index % 15 * 82, piece.index / 15 * 82, 82, piece.getReelWeight(), alpha);
            }
            else
            {
              this.context.renderer.drawTextureFrame(mainItems, drawX, drawY, piece.index % 15 * 82, piece.index / 15 * 82, 82, piece.getReelWeight(), sharpAlpha);

              this.context.renderer.drawTextureFrame(blurredItems, drawX, drawY, piece.index % 15 * 82, piece.index / 15 * 82, 82, piece.getReelWeight(), blurAlpha);
            }
          }
        }

        relativeOffset += piece.getReelWeight();

        relativeOffset %= this.reelLength[reel];
      }
    }

    this.context.renderer.drawTexture(AssetLoader.getTexture(new StringBuilder("threeslots/slotsoverlay").append(
        this.mode).toString()),
      this.overlayPositions[this.mode].x + offset.x, this.overlayPositions[this.mode].y + offset.y, opacity);

    BitmapFont scoreFont = AssetLoader.getFont("scoreFont");
    String credits = String.valueOf(this.bet);

    this.context.renderer.drawTextScaled(scoreFont, credits, this.creditPositions[this.mode].x + offset.x, this.creditPositions[this.mode].y + offset.y, CrazyCasinoGame.clearColor.toFloatBits());

    // Rounds to the nearest credit, so 12.6 shows 13. The field is hidden while it rounds to 0.
    String win = String.valueOf((int)(this.displayedWin + 0.5F));

    if (!win.equals("0"))
    {
      this.context.renderer.drawTextScaled(scoreFont, win, this.winPositions[this.mode].x + offset.x, this.winPositions[this.mode].y + offset.y, CrazyCasinoGame.clearColor.toFloatBits());
    }

    this.drawButtons(opacity);

    this.drawOverlay(time);
  }

  /**
   * Only bet one and max bet are disabled while spinning; spin stays clickable because it doubles
   * as stop.
   */
  @Override
  public final GameButtonState getButtonState(int buttonIndex)
  {
    return ((this.reelsSpinning) && ((buttonIndex == 2) || (buttonIndex == 1))) ? GameButtonState.NonClickableNormal : GameButtonState.ClickableNormal;
  }

  @Override
  public final void onInput(TimeSpanPair time)
  {
    super.onInput(time);

    // The back key on this screen leaves it for the main menu.
    if (this.context.isBackPressed())
    {
      this.context.clearBackPressed();
      this.context.switchScreen("mainMenu");

      return;
    }

    if (Math.abs(this.reelVelocity[2]) < 0.1F) {
      this.stopTimer.add(time.elapsed);
    }

    if (this.reelsSpinning)
    {
      // Half a second in, each reel gets its own target between 0.85 and about 1.18 times
      // reelSpeed (765 to 1065), so the reels drift apart.
      if ((this.stoppedReelCount == 0) && (this.spinTimer.getTotalMilliseconds() > 500.0F))
      {
        for (int reel = 0; reel < 3; reel++)
        {
          this.reelTargetVelocity[reel] = (this.reelSpeed * (0.85F + (float)this.random.nextDouble() / 3.0F));
        }

        this.stoppedReelCount += 1;
      }
      else if ((this.stoppedReelCount > 0) && (this.stoppedReelCount <= 3) && (this.spinTimer.getTotalMilliseconds() > (this.stoppedReelCount - 1) * 750 + 1150))
      {
        // Reel k becomes eligible after k * 750 + 1150 ms (1150, 1900, 2650), but it only brakes
        // once its stop piece enters the window, so it may go round again first.
        float currentOffset = this.getReelStopOffset(this.stoppedReelCount - 1);

        /* let the reel coast to a stop once its stop piece is within the stop window */
        if ((currentOffset <= this.reelSlotPositions[this.mode][(this.stoppedReelCount - 1)].y) && (currentOffset > (this.reelSlotPositions[this.mode][(this.stoppedReelCount - 1)].y - this.stopWindow)))
        {
          this.reelTargetVelocity[(this.stoppedReelCount - 1)] = 0.0F;

          this.stoppedReelCount += 1;

          if (!this.manualStopUsed)
          {
            AudioComponent.playSound("sounds/slotstop");
          }
        }
      }

      for (int reel = 0; reel < 3; reel++)
      {
        if (this.reelTargetVelocity[reel] != 0.0F)
        {
          // Closes 10 percent of the gap per frame: from 0 toward 900 the velocity reads 90, then
          // 171.
          this.reelVelocity[reel] += (this.reelTargetVelocity[reel] - this.reelVelocity[reel]) * this.accelerationRate;
        }
        else
        {
          float currentOffset = this.getReelStopOffset(reel);

          // Within one unit the reel is parked and counted. reelsLanded is only raised, as a
          // maximum, so earlier manual stops stay counted.
          if (Math.abs(currentOffset - this.reelSlotPositions[this.mode][reel].y) <= 1.0F)
          {
            this.reelVelocity[reel] = 0.0F;

            if (this.reelsLanded < reel + 1) {
              this.reelsLanded = (reel + 1);
            }
          }
          else
          {
            /* decelerate so the reel comes to rest on its payline position */
            this.reelVelocity[reel] -= this.reelVelocity[reel] * this.reelVelocity[reel] / (2.0F * (this.reelSlotPositions[this.mode][reel].y - currentOffset)) * time.elapsed.getTotalSeconds();

            // If the step would make the velocity negative, the reel is parked and snapped onto
            // the payline instead.
            if (this.reelVelocity[reel] < 0.0F)
            {
              this.reelVelocity[reel] = 0.0F;

              this.reelOffset[reel] += (this.reelSlotPositions[this.mode][reel].y - currentOffset);
            }
          }
        }

        this.reelOffset[reel] += this.reelVelocity[reel] * time.elapsed.getTotalSeconds();
      }

      // The spin ends when the right reel is nearly still.
      if (Math.abs(this.reelVelocity[2]) < 0.1F)
      {
        // For PiratePrizes.minigameTrigger the jackpot sound plays once. After spinDuration of
        // rest, MinigameBankroll rises by one, the dialog slides in and collect() runs.
        if (this.outcome == PiratePrizes.minigameTrigger)
        {
          if (!this.jackpotSoundPlayed)
          {
            AudioComponent.playSound("sounds/slotjackpot");
            this.jackpotSoundPlayed = true;
          }

          if (this.stopTimer.compareWith(this.spinDuration) > 0)
          {
            SettingsStore.appSettings.MinigameBankroll += 1;

            this.minigameDialog.slideIn();
            this.reelsSpinning = false;

            this.collect();
          }
        }
        else
        {
          // Any other outcome collects at once and picks the lose or win sound by whether winnings
          // is zero.
          this.reelsSpinning = false;

          this.collect();

          if (this.winnings == 0)
          {
            AudioComponent.playSound("sounds/slotlose");
          }
          else
          {
            AudioComponent.playSound("sounds/slotwin");
          }
        }
      }

      this.spinTimer.add(time.elapsed);
    }

    // Moves the shown win 15 percent of the gap per frame and snaps within one: from 0 toward 100
    // it shows 15, then 27.75.
    if (Math.abs(this.displayedWin - this.winnings) <= 1.0F) {
      this.displayedWin = this.winnings;
    } else {
      this.displayedWin += (this.winnings - this.displayedWin) * this.scoreCountRate;
    }
  }

  @Override
  protected final void onVisibilityChanged()
  {
    super.onVisibilityChanged();

    if (isVisible())
    {
      /* returning from a minigame keeps the machine's state */
      if (!(this.context.currentScreen.equals("xMarksTheSpot")) && !(this.context.currentScreen.equals("bigTopStrength")) && !(this.context.currentScreen.equals("pyramidOfPrizes")) && !(this.context.currentScreen.equals("swordInTheStone")) && !(this.context.currentScreen.equals("rockMeMinigame")))
      {
        // Any other arrival resets the result, bet and reels and re-measures each strip.
        this.outcome = null;
        this.reelsSpinning = false;
        this.winnings = 0;
        this.bet = 1;

        for (int reel = 0; reel < 3; reel++)
        {
          this.reelLength[reel] = 0.0F;
          this.reelVelocity[reel] = 0.0F;

          for (int index = 0; index < (this.reelStrips[reel].size()); index++)
          {
            SlotPiece piece = (SlotPiece)this.reelStrips[reel].get(index);

            this.reelLength[reel] += piece.getReelWeight();

            // Each piece, with chance 3 in the strip size, moves the start offset to the running
            // length up to that piece's middle. The last hit wins, and a strip with no hit keeps
            // its old offset.
            if (this.random.nextInt(this.reelStrips[reel].size()) < 3) {
              this.reelOffset[reel] = (this.reelLength[reel] - piece.getReelWeight() / 2);
            }
          }
        }

        // Starting rest at exactly stopDelay lets a spin start after one more input frame, since
        // the check is strictly greater.
        this.stopTimer = TimeSpan.fromTicks(this.stopDelay.Ticks);
      }
    }
  }

  /**
   * Only mode 0 defines buttons, and their array order fixes the indices 0 to 4 read by
   * onButtonClicked and getButtonState. Other modes leave the list unchanged.
   */
  @Override
  public final void setMode(int newMode)
  {
    super.setMode(newMode);

    if (newMode == 0)
    {
      this.setButtons(new ButtonInfo[] { new ButtonInfo(new Vector2(456.0F, 860.0F), "threeslots/spinreelsbutton0"), new ButtonInfo(new Vector2(141.0F, 883.0F), "threeslots/slotsbetonebutton0", (byte)0), new ButtonInfo(new Vector2(300.0F, 884.0F), "threeslots/slotsbetmaxbutton0", (byte)0), new ButtonInfo(new Vector2(400.0F, 975.0F), "threeslots/viewpayoutslots0", (byte)0), new ButtonInfo(new Vector2(200.0F, 975.0F), "threeslots/slotsmainmenubutton0", (byte)0) });
    }
  }

  @Override
  public final void onShow()
  {
    super.onShow();

    this.setButtons(new ButtonInfo[0]);

    // Every layout table gets one entry, for mode 0, so the frame code expects mode 0. The payline
    // y of 564 sits midway between reelTop 432 and reelBottom 695.
    this.reelSlotPositions = new Vector2[1][];
    this.reelSlotPositions[0] = new Vector2[3];
    this.reelSlotPositions[0][0] = new Vector2(146.0F, 564.0F);
    this.reelSlotPositions[0][1] = new Vector2(299.0F, 564.0F);
    this.reelSlotPositions[0][2] = new Vector2(451.0F, 564.0F);

    this.overlayPositions = new Vector2[1];
    this.overlayPositions[0] = new Vector2(75.0F, 433.0F);

    this.creditPositions = new Vector2[1];
    this.creditPositions[0] = new Vector2(179.0F, 798.0F);

    this.winPositions = new Vector2[1];
    this.winPositions[0] = new Vector2(334.0F, 798.0F);

    this.reelTop = new int[1];
    this.reelTop[0] = 432;
    this.reelBottom = new int[1];
    this.reelBottom[0] = 695;

    // Both dialogs are created afresh on each show and registered with openOverlay.
    this.payoutDialog = new PayoutDialog(this.context);
    this.openOverlay(this.payoutDialog);

    this.minigameDialog = new MinigameDialog(this.context, false);
    this.openOverlay(this.minigameDialog);
  }

  /**
   * Starts the reel animation. Both timers restart from zero, and the stop schedule and landed
   * count return to the left reel.
   */
  @Override
  public final void onSpinResult()
  {
    super.onSpinResult();

    this.reelsSpinning = true;

    this.spinTimer = new TimeSpan();
    this.stopTimer = new TimeSpan();

    // The reels briefly run backwards with staggered speeds before accelerating toward
    // reelSpeed.
    this.reelVelocity[0] = -75.0F;
    this.reelVelocity[1] = -150.0F;
    this.reelVelocity[2] = -300.0F;

    this.reelTargetVelocity[0] = this.reelSpeed;
    this.reelTargetVelocity[1] = this.reelSpeed;
    this.reelTargetVelocity[2] = this.reelSpeed;

    this.stoppedReelCount = 0;
    this.reelsLanded = 0;

    this.displayedWin = 0.0F;

    this.manualStopUsed = false;
    this.jackpotSoundPlayed = false;
  }

  /**
   * The shared service, when present, is activated and refreshed while this screen is active and
   * deactivated otherwise.
   */
  @Override
  public final void onActiveChanged()
  {
    super.onActiveChanged();

    if (SaladGame.sharedService != null)
    {
      if (this.isActive())
      {
        SaladGame.sharedService.activate();
        SaladGame.sharedService.refresh();
      }
      else
      {
        SaladGame.sharedService.deactivate();
      }
    }
  }

  @Override
  public final void loadResources()
  {
    // Records the machine as mode, a comma, then threeSlots, for example "0,threeSlots".
    SettingsStore.appSettings.lastUsedMachineName = new StringBuilder(String.valueOf(this.mode)).append(",").append("threeSlots").toString();

    if (this.mode == 0)
    {
      // Assets are registered only for mode 0, ahead of the superclass call.
      this.addResources("threeslots/slotmachinebackground0", "threeslots/slotsoverlay0", "threeslots/viewpayoutslots0", "threeslots/slotsbetonebutton0", "threeslots/slotsbetmaxbutton0", "threeslots/spinreelsbutton0", "threeslots/slotsmainmenubutton0");
    }

    super.loadResources();
  }
}
