/*
 * Runs a five-reel slot machine screen in four visual themes chosen by gameType. onShow builds the
 * per-theme layout tables, while setGameType and loadResources pick each theme's buttons and
 * textures; onVisibilityChanged resets the stake and scatters the reels. onButtonClicked calls
 * spin, and onSpinFinished arms the reels. onInput then speeds them up, stops them one at a time
 * on a timed schedule or by hand, and finally collects wins or opens the minigame dialog. Each
 * frame onUpdate draws from the same shared arrays: the reel strips, the payline highlights driven
 * by showingWin and winStartTime, and the bet and win counters.
 */
package com.welneria.slots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

import com.welneria.CrazyCasinoGame;
import com.welneria.dialogs.MinigameDialog;
import com.welneria.dialogs.PayoutDialog;

import java.util.stream.IntStream;

import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.SettingsStore;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

/**
 * Per-reel arrays are indexed 0 to 4 from left to right and per-theme tables 0 to 3 by gameType.
 * onInput writes the spin state and onUpdate reads it in the same frame.
 */
public final class FiveSlotsMachine extends SlotMachine {
    /**
     * Scratch colour reused by every draw step: a caller unpacks a packed colour into it, edits it
     * and packs it again before the next caller touches it. Being static, it is shared by every
     * instance.
     */
    private static Color tint;
    /**
     * Per-theme y range of the visible reel window, paired with stripEnd; a symbol is drawn,
     * cropped at either bound, only when its y falls inside. For theme 0 it runs from 388 to 650,
     * which is 262 px, just over three 82 px cells.
     */
    private int[] stripStart;
    private int[] stripEnd;
    /**
     * Reel centres indexed by theme, then reel. The y is the row each reel's chosen symbol must
     * settle on, and the x values set where payline segments split.
     */
    private Vector2[][] reelPositions2;
    /**
     * Per-theme positions of the bet counter, with winPositions holding the win counter drawn in
     * onUpdate.
     */
    private Vector2[] creditPositions;
    private Vector2[] winPositions;
    /**
     * Payline tints per theme: entries 0 to 2 colour the horizontal lines and 3 to 4 the
     * diagonals, read through fadedAlpha.
     */
    private Color[][] reelTints;
    private Color[] textTints;
    private MinigameDialog minigameDialog;
    private PayoutDialog payoutDialog;
    /**
     * Set by onSpinFinished and cleared once the reels settle; while it is set, getButtonState
     * disables the bet and line buttons.
     */
    private boolean spinning;
    /**
     * Time since the spin began; the stop schedule in onInput is timed from it.
     */
    private TimeSpan spinTimer;
    /**
     * Time during which reel 4 has been still. It gates a new pull after 350 ms and the minigame
     * dialog after 2000 ms.
     */
    private TimeSpan idleTimer;
    /**
     * 0 during spin-up; 1 to 5 names reel stoppedReels-1 as next on the schedule; 6 once the
     * schedule has stopped reel 4.
     */
    private int stoppedReels;
    /**
     * Next reel a spin press stops by hand; it only rises, as reels settle or are stopped.
     */
    private int stopIndex;
    /**
     * Payline count seen by drawWinHighlights; a mismatch restarts its animation clock.
     */
    private int lastPaylineCount;
    /**
     * Start of the highlight animation; drawWinHighlights measures elapsed time from it.
     */
    private TimeSpan winStartTime;
    private boolean showingWin;
    /**
     * Win shown on screen, eased toward lastWin each input frame.
     */
    private float displayedWin;
    /**
     * Ensures the jackpot sound plays once per spin while the minigame wait runs for several
     * frames.
     */
    private boolean jackpotPlayed;
    /**
     * Button ids; each equals the position of its ButtonInfo in the setButtons calls in
     * setGameType, so reordering one needs the other.
     */
    public final int spinButton = 0;
    public final int betOneButton = 1;
    public final int betMaxButton = 2;
    public final int oneLineButton = 3;
    public final int threeLinesButton = 4;
    public final int fiveLinesButton = 5;
    public final int mainMenuButton = 6;
    public final int payoutButton = 7;
    /**
     * Milliseconds reel 4 must be still before the minigame dialog opens.
     */
    public final int spinDelayMs = 2000;
    /**
     * Milliseconds reel 4 must be still before the spin button can start a new spin.
     */
    public final int pullDelayMs = 350;
    /**
     * Base target reel speed in pixels per second; onInput randomises it per reel.
     */
    public final float reelSpeed = 900.0f;
    /**
     * Fraction of the gap to target speed closed per input frame.
     */
    public final float reelDamping = 0.1f;
    /**
     * Fraction of the gap to lastWin closed per input frame by displayedWin.
     */
    public final float displayLerp = 0.15f;
    /**
     * Pixels below its row within which a reel's chosen symbol must be before the schedule can
     * brake that reel.
     */
    public final float stopThreshold = 65.0f;
    /**
     * Multiplier applied by fadedAlpha so payline strips stay translucent over the reels.
     */
    public final float fadeFactor = 0.6f;
    /**
     * Summed symbol heights of each strip, set in onVisibilityChanged; offsets wrap modulo this.
     */
    float[] reelLength;
    /**
     * Scroll position of each strip; it grows without bound and is taken modulo reelLength
     * wherever it is read.
     */
    float[] reelOffset;
    /**
     * Current speed of each reel in pixels per second; negative values run the strip backwards.
     */
    float[] reelVelocity;
    /**
     * Speed each reel eases toward; 0 switches onInput to the braking branch for that reel.
     */
    float[] reelTargetSpeed;
    final int symbolSize = 82;
    final int winFadeMs = 1000;
    final int winPauseMs = 500;
    final int winOverviewMs = 2000;
    final int winCycleMs = 2000;

    static {
        tint = new Color();
    }

    /**
     * Allocates only the per-reel arrays. onUpdate also reads the tables onShow builds and the
     * lengths onVisibilityChanged sums.
     */
    public FiveSlotsMachine(final SaladGame game) {
        super(game);
        this.reelLength = new float[5];
        this.reelOffset = new float[5];
        this.reelVelocity = new float[5];
        this.reelTargetSpeed = new float[5];
    }

    /**
     * Applies this payline's entry of reelTints to the scratch tint, scales the a unpacked from
     * alpha by 0.6 (fadeFactor) and returns it packed. index is a payline, not a reel: entries 0 to
     * 2 belong to the horizontal lines and 3 to 4 to the diagonals.
     */
    private float fadedAlpha(final int index, final float alpha) {
        this.context.util.unpackColor(FiveSlotsMachine.tint, alpha);
        final float baseAlpha = FiveSlotsMachine.tint.a;
        // set replaces all four channels, so the incoming rgb is dropped and only its alpha
        // survives through baseAlpha; an alpha of 1 ends as 0.6.
        FiveSlotsMachine.tint.set(this.reelTints[this.gameType][index]);
        FiveSlotsMachine.tint.a = baseAlpha * this.fadeFactor;
        return FiveSlotsMachine.tint.toFloatBits();
    }

    /**
     * Draws one payline as five strips, one per reel column, at reel 0's row y plus offset, so the
     * caller's offset alone sets the line's height. highestOnRight is passed through to flip the
     * texture for the second diagonal.
     */
    private void drawPaylineSegments(final int payline, final float offset, final float alpha, final boolean highestOnRight, final Texture lineTexture, final Texture winTexture) {
        for (int i = 0; i < 5; ++i) {
            // Each boundary is the midpoint between neighbouring reel centres, taken with integer
            // division: for theme 0, reels at 80 and 190 give 135, and 300 and 411 give 355. The
            // first strip starts at 0 and the last one ends at designWidth.
            final int startX = (i == 0) ? 0 : ((int) (this.reelPositions2[this.gameType][i].x + this.reelPositions2[this.gameType][i - 1].x) / 2);
            final int endX = (i == 4) ? this.context.designWidth : ((int) (this.reelPositions2[this.gameType][i + 1].x + this.reelPositions2[this.gameType][i].x) / 2);
            // A column uses the win texture only while a win is shown and that payline's winning
            // reel set includes this column, so a three-reel win lights only its first three
            // strips.
            final Texture texture = (this.winningLines != null && this.winningLines[payline] != null && this.winningLines[payline].contains(i) && this.showingWin) ? winTexture : lineTexture;
            this.context.renderer.drawTextureFlipped(texture, startX, this.reelPositions2[this.gameType][0].y + offset, startX, endX - startX, texture.getHeight(), highestOnRight, alpha);
        }
    }

    /**
     * Animates the payline strips and their payout labels. With no win shown they pulse once after
     * a payline change. With a win shown they fade in, then show every winning line together, then
     * cycle through them one line every 2000 ms. alpha supplies only rgb; the alpha that is drawn
     * comes from blinkLerp.
     */
    private void drawWinHighlights(final TimeSpanPair time, final Vector2 offset, final float alpha) {
        // A new payline count resets showingWin and restarts the clock, so the line pulse replays
        // after each payline button press.
        if (this.lastPaylineCount != this.paylineCount) {
            this.showingWin = false;
            this.lastPaylineCount = this.paylineCount;
            this.winStartTime = new TimeSpan(time.total.Ticks);
        }
        float elapsed = time.total.getTotalMilliseconds() - this.winStartTime.getTotalMilliseconds();
        // Once the 1000 ms idle pulse is over, nothing is drawn until a win is shown.
        if (!this.showingWin && elapsed > 1000.0f) {
            return;
        }
        final Texture lineHorizontal = AssetLoader.getTexture("fiveslots/linehoriz");
        final Texture winHorizontal = AssetLoader.getTexture("fiveslots/winhoriz");
        final Texture lineDiagonal = AssetLoader.getTexture("fiveslots/linediag");
        final Texture winDiagonal = AssetLoader.getTexture("fiveslots/windiag");
        int blinkState = 0;
        int payoutCount = 0;
        // Counts winning paylines; state 3 cycles through this many.
        if (this.winningPrizes != null) {
            for (final SlotRule winningPrize : this.winningPrizes) {
                if (winningPrize != null) {
                    ++payoutCount;
                }
            }
        }
        // 0: lines pulse while idle, 1: fade in, 2: all winning lines, 3: cycle through winning lines
        if (this.showingWin) {
            blinkState = 1;
            // A single win skips the all-lines phase: adding 2000 ms puts it straight into state
            // 3's timing, so at 1500 ms its progress is already 0.
            if (elapsed > 1500.0f && payoutCount > 0) {
                if (payoutCount == 1) {
                    blinkState = 3;
                    elapsed += 2000.0f;
                } else if (elapsed < 3500.0f) {
                    blinkState = 2;
                } else {
                    blinkState = 3;
                }
            }
        }
        int currentLine = 0;
        int nextLine = 0;
        float fade;
        float blinkLerp;
        if (blinkState != 0) {
            if (blinkState == 1) {
                // Fade-in over the first 1000 ms, for example 0.4 at 400 ms, held at 1 after.
                fade = elapsed / 1000.0f;
                if (fade > 1.0f) {
                    fade = 1.0f;
                }
                blinkLerp = 0.0f;
            } else if (blinkState == 2) {
                fade = 1.0f;
                // Progress is 0 at 1500 ms; blinkLerp drops from 1 to 0 over the first 500 ms of
                // the overview.
                final float progress = (elapsed - 1000.0f - 500.0f) / 2000.0f;
                blinkLerp = progress < 0.25 ? 1.0f - progress / 0.25f : 0.0f;
            } else if (blinkState == 3) {
                // Each line gets 2000 ms starting at 3500 ms; at 7600 ms progress is 2.05, so with
                // three wins currentLine is 2, nextLine 0 and localDelta 0.05.
                final float progress = (elapsed - 1000.0f - 2000.0f - 500.0f) / 2000.0f;
                // The cast binds before %, so the whole part of progress is taken first and then
                // wrapped by payoutCount.
                currentLine = (int) progress % payoutCount;
                nextLine = (currentLine + 1) % payoutCount;
                final float localDelta = progress % 1.0f;
                // With several lines, each 2000 ms slot fades fade from 1 to 0 over its first 500
                // ms while blinkLerp rises to match.
                if (currentLine != nextLine) {
                    if (localDelta < 0.25) {
                        fade = 1.0f - localDelta / 0.25f;
                        blinkLerp = 1.0f - fade;
                    } else {
                        fade = 0.0f;
                        blinkLerp = 1.0f;
                    }
                } else if (localDelta >= 0.5 && localDelta < 0.75) {
                    blinkLerp = 0.0f;
                    fade = 1.0f - (localDelta - 0.5f) / 0.25f;
                } else if (localDelta >= 0.75) {
                    blinkLerp = 0.0f;
                    fade = (localDelta - 0.75f) / 0.25f;
                } else {
                    blinkLerp = 0.0f;
                    fade = 1.0f;
                }
            } else {
                blinkLerp = 0.0f;
                fade = 0.0f;
            }
        } else {
            // Idle pulse: fade rises to 1 at 500 ms and back to 0 at 1000 ms; 250 ms and 750 ms
            // both give 0.5.
            fade = elapsed / 1000.0f;
            if (fade < 0.5) {
                fade *= 2.0f;
            } else if (fade < 1.0f) {
                fade = 2.0f - fade * 2.0f;
            }
            blinkLerp = 0.0f;
        }
        final BitmapFont font = AssetLoader.getFont("mainFont");
        if (blinkState != 2 || currentLine == 0) {
            if (blinkState == 3) {
                if (currentLine == 0) {
                    blinkLerp = fade;
                } else if (nextLine != 0) {
                    blinkLerp = 0.0f;
                }
            } else {
                blinkLerp = fade;
            }
        }
        // Keeps alpha's rgb and replaces its alpha with blinkLerp, so a blinkLerp of 0 hides every
        // line and label.
        this.context.util.unpackColor(FiveSlotsMachine.tint, alpha);
        FiveSlotsMachine.tint.a = blinkLerp;
        final float finalAlpha = FiveSlotsMachine.tint.toFloatBits();
        if (this.paylineCount > 0 && (!this.showingWin || this.winningPrizes[0] != null)) {
            final float lineAlpha = this.fadedAlpha(0, finalAlpha);
            // The strip's y is row y minus 41, half an 82 px cell.
            this.drawPaylineSegments(0, (int) offset.y - 41, lineAlpha, false, lineHorizontal, winHorizontal);
            if (this.showingWin) {
                // The label shows the line payout times betLevel, for example 25 at bet 4 reads
                // 100.
                final String payoutString = String.valueOf(this.winningPrizes[0].payout * this.betLevel);
                // Labels of three or more digits use drawLongText, nudged 15 px left and 12 px
                // down from the short label's place.
                if (payoutString.length() > 2) {
                    this.context.renderer.drawLongText(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + -15.0f + offset.x, this.reelPositions2[this.gameType][0].y + -41.0f + 41.0f + -12.0f + offset.y, finalAlpha);
                } else {
                    this.context.renderer.drawTextScaled(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + offset.x, this.reelPositions2[this.gameType][0].y + -41.0f + 41.0f + offset.y, finalAlpha);
                }
            }
        }
        if (this.paylineCount >= 3 && (!this.showingWin || this.winningPrizes[1] != null)) {
            final float lineAlpha = this.fadedAlpha(1, finalAlpha);
            this.drawPaylineSegments(1, (int) offset.y + 41, lineAlpha, false, lineHorizontal, winHorizontal);
            if (this.showingWin) {
                final String payoutString = String.valueOf(this.winningPrizes[1].payout * this.betLevel);
                if (payoutString.length() > 2) {
                    this.context.renderer.drawLongText(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + -15.0f + offset.x, this.reelPositions2[this.gameType][0].y + 41.0f + 41.0f + -12.0f + offset.y, finalAlpha);
                } else {
                    this.context.renderer.drawTextScaled(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + offset.x, this.reelPositions2[this.gameType][0].y + 41.0f + 41.0f + offset.y, finalAlpha);
                }
            }
        }
        if (this.paylineCount >= 3 && (!this.showingWin || this.winningPrizes[2] != null)) {
            final float lineAlpha = this.fadedAlpha(2, finalAlpha);
            this.drawPaylineSegments(2, (int) offset.y - 123, lineAlpha, false, lineHorizontal, winHorizontal);
            if (this.showingWin) {
                final String payoutString = String.valueOf(this.winningPrizes[2].payout * this.betLevel);
                if (payoutString.length() > 2) {
                    this.context.renderer.drawLongText(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + -15.0f + offset.x, this.reelPositions2[this.gameType][0].y + -123.0f + 41.0f + -12.0f + offset.y, finalAlpha);
                } else {
                    this.context.renderer.drawTextScaled(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + offset.x, this.reelPositions2[this.gameType][0].y + -123.0f + 41.0f + offset.y, finalAlpha);
                }
            }
        }
        // The two diagonals need five paylines and use the diagonal textures.
        if (this.paylineCount >= 5 && (!this.showingWin || this.winningPrizes[3] != null)) {
            final float lineAlpha = this.fadedAlpha(3, finalAlpha);
            this.drawPaylineSegments(3, (int) offset.y - 132, lineAlpha, false, lineDiagonal, winDiagonal);
            if (this.showingWin) {
                final String payoutString = String.valueOf(this.winningPrizes[3].payout * this.betLevel);
                if (payoutString.length() > 2) {
                    this.context.renderer.drawLongText(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + -15.0f + offset.x, this.reelPositions2[this.gameType][0].y + -132.0f + 41.0f - 24.0f + -12.0f + offset.y, finalAlpha);
                } else {
                    this.context.renderer.drawTextScaled(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + offset.x, this.reelPositions2[this.gameType][0].y + -132.0f + 41.0f - 24.0f + offset.y, finalAlpha);
                }
            }
        }
        if (this.paylineCount >= 5 && (!this.showingWin || this.winningPrizes[4] != null)) {
            final float lineAlpha = this.fadedAlpha(4, finalAlpha);
            // Only this diagonal is flipped so that it rises toward the right.
            this.drawPaylineSegments(4, (int) offset.y - 136, lineAlpha, true, lineDiagonal, winDiagonal);
            if (this.showingWin) {
                final String payoutString = String.valueOf(this.winningPrizes[4].payout * this.betLevel);
                if (payoutString.length() > 2) {
                    this.context.renderer.drawLongText(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + -15.0f + offset.x, this.reelPositions2[this.gameType][0].y + -136.0f + 205.0f + 51.0f + -12.0f + offset.y, finalAlpha);
                } else {
                    this.context.renderer.drawTextScaled(font, payoutString, this.reelPositions2[this.gameType][0].x + -65.0f + offset.x, this.reelPositions2[this.gameType][0].y + -136.0f + 205.0f + 51.0f + offset.y, finalAlpha);
                }
            }
        }
    }

    /**
     * Returns the y of the centre of the symbol at reelPositions[reelIndex] on this strip. It
     * starts from the wrapped offset and walks the same symbol heights the draw loop adds,
     * wrapping at reelLength. For example, offset 1000 on an 820 px strip of 82 px symbols with
     * stop index 3 gives 180 + 246 + 41 = 467. Callers compare it with the reel's row y.
     */
    private float reelStopOffset(final int reelIndex) {
        float currentY = this.reelOffset[reelIndex] % this.reelLength[reelIndex];
        for (int i = 0; i < this.reelPositions[reelIndex]; ++i) {
            currentY += ((SlotPiece) this.reelStrips[reelIndex].get(i)).getReelWeight();
            currentY %= this.reelLength[reelIndex];
        }
        currentY += ((SlotPiece) this.reelStrips[reelIndex].get(this.reelPositions[reelIndex])).getReelWeight() / 2;
        return currentY;
    }

    @Override
    public final void onButtonClicked(final int id) {
        // Dispatches on pressedButton rather than on id.
        if (this.pressedButton == this.spinButton) {
            if (!this.spinning) {
                // The pull sound plays on every press while idle, even when the delay check below
                // refuses the spin.
                AudioComponent.playSound("sounds/slotpull");
            }
            // A new spin needs reel 4 to have been still for more than 350 ms.
            if (!this.spinning && this.idleTimer.getTotalMilliseconds() > this.pullDelayMs) {
                this.spin();
                this.showingWin = false;
                this.winStartTime = new TimeSpan();
            } else if (this.spinning && this.stopIndex <= 4 && this.stoppedReels != 0) {
                final int stopIndex = this.stopIndex;
                final float currentOffset = this.reelStopOffset(stopIndex);
                this.reelTargetSpeed[stopIndex] = 0.0f;
                this.reelVelocity[stopIndex] = 0.0f;
                // Snaps the reel so its chosen symbol sits on the row: with row 515 and a current
                // centre of 480, the offset grows by 35. Zero speed and target keep it there.
                this.reelOffset[stopIndex] += this.reelPositions2[this.gameType][stopIndex].y - currentOffset;
                AudioComponent.playSound("sounds/slotstop");
                ++this.stopIndex;
                // The schedule moves on past a reel stopped by hand, never past one it has yet to
                // stop; the cap holds it at 5, the last value the schedule in onInput accepts.
                if (this.stoppedReels < this.stopIndex + 1) {
                    this.stoppedReels = this.stopIndex + 1;
                }
                if (this.stoppedReels > 5) {
                    this.stoppedReels = 5;
                }
            }
        } else if (this.pressedButton == this.betOneButton) {
            if (!this.spinning) {
                this.showingWin = false;
                this.increaseBet();
            }
        } else if (this.pressedButton == this.betMaxButton) {
            if (!this.spinning) {
                this.showingWin = false;
                this.setBetToMax();
            }
        } else if (this.pressedButton == this.oneLineButton) {
            if (!this.spinning) {
                this.showingWin = false;
                // A new payline count no longer equals lastPaylineCount, so drawWinHighlights restarts
                // its idle pulse.
                this.paylineCount = 1;
                this.fitStakeToBankroll();
                AudioComponent.playSound("sounds/betone");
            }
        } else if (this.pressedButton == this.threeLinesButton) {
            if (!this.spinning) {
                this.showingWin = false;
                this.paylineCount = 3;
                this.fitStakeToBankroll();
                AudioComponent.playSound("sounds/betthree");
            }
        } else if (this.pressedButton == this.fiveLinesButton) {
            if (!this.spinning) {
                this.showingWin = false;
                this.paylineCount = 5;
                this.fitStakeToBankroll();
                AudioComponent.playSound("sounds/betfive");
            }
        } else if (this.pressedButton == this.payoutButton) {
            // Opens the paytable for this machine's theme; variant is 1-based.
            this.payoutDialog.variant = this.gameType + 1;
            this.payoutDialog.slideIn();
        } else if (this.pressedButton == this.mainMenuButton) {
            this.context.switchScreen("mainMenu");
        }
    }

    /**
     * Draws one frame. Reels are drawn over the background, then highlights, counters, the top bar
     * and buttons, with overlays last so dialogs cover the machine.
     */
    @Override
    public final void onUpdate(final TimeSpanPair time) {
        super.onUpdate(time);
        final Vector2 offset = this.getOffset();
        final float alpha = this.getTint();
        this.moveButtons(offset);
        this.context.renderer.drawTexture(AssetLoader.getTexture("fiveslots/fiveslotsbackground" + this.gameType), offset.x, offset.y, alpha);
        for (int i = 0; i < 5; ++i) {
            float currentY = this.reelOffset[i] % this.reelLength[i];
            float blurFactor = 0.0f;
            // Above 300 px/s the sharp and blurred atlases cross-fade: 750 px/s gives 0.5 of each,
            // and from 1200 px/s only the blurred one shows.
            if (this.reelVelocity[i] > 300.0f) {
                blurFactor = (this.reelVelocity[i] - 300.0f) / 900.0f;
                if (blurFactor > 1.0f) {
                    blurFactor = 1.0f;
                }
            }
            // The two alphas sum to 1 and keep alpha's rgb, so the pair reads as a single symbol
            // at every speed.
            this.context.util.unpackColor(FiveSlotsMachine.tint, alpha);
            FiveSlotsMachine.tint.a = 1.0f - blurFactor;
            final float sharpAlpha = FiveSlotsMachine.tint.toFloatBits();
            this.context.util.unpackColor(FiveSlotsMachine.tint, alpha);
            FiveSlotsMachine.tint.a = blurFactor;
            final float blurAlpha = FiveSlotsMachine.tint.toFloatBits();
            final Texture mainItems = AssetLoader.getTexture("slotitems/mainitems");
            final Texture blurredItems = AssetLoader.getTexture("slotitems/blurreditems");
            // Walks the whole strip in order, each symbol placed one height after the last and
            // wrapped at reelLength, so the view loops seamlessly.
            for (int j = 0; j < this.reelStrips[i].size(); ++j) {
                final SlotPiece slot = (SlotPiece) this.reelStrips[i].get(j);
                // The test admits symbols that overlap the window by any amount at the stripStart
                // side.
                if (currentY > this.stripStart[this.gameType] - slot.getReelWeight() && currentY <= this.stripEnd[this.gameType]) {
                    final float reelX = this.reelPositions2[this.gameType][i].x - 41.0f;
                    final float drawX = offset.x + reelX;
                    final float drawY = (int) currentY + offset.y;
                    // symbols are cropped where they cross the top or bottom edge of the reel window
                    if (currentY > this.stripStart[this.gameType] - slot.getReelWeight() && currentY <= this.stripStart[this.gameType]) {
                        // Crossing stripStart, only the part inside is drawn: with height 82, y
                        // 370 and start 388, 64 px are drawn from y 388, taken 18 px into the
                        // cell. Cells are 82 px, 15 per atlas row, so index 17 reads from 164, 82.
                        final int cropHeight = (int) (slot.getReelWeight() + currentY - this.stripStart[this.gameType]);
                        this.context.renderer.drawTextureFrame(mainItems, drawX, slot.getReelWeight() + drawY - cropHeight, slot.index % 15 * 82, slot.getReelWeight() - cropHeight + slot.index / 15 * 82, 82, cropHeight, sharpAlpha);
                        this.context.renderer.drawTextureFrame(blurredItems, drawX, slot.getReelWeight() + drawY - cropHeight, slot.index % 15 * 82, slot.getReelWeight() - cropHeight + slot.index / 15 * 82, 82, cropHeight, blurAlpha);
                    } else if (currentY <= this.stripEnd[this.gameType] && currentY >= this.stripEnd[this.gameType] - slot.getReelWeight()) {
                        // Crossing stripEnd, stripEnd minus y pixels are kept: y 600 against 650
                        // draws 50 px from the cell's first rows.
                        final int cropHeight = (int) (slot.getReelWeight() + currentY - this.stripEnd[this.gameType]);
                        this.context.renderer.drawTextureFrame(mainItems, drawX, drawY, slot.index % 15 * 82, slot.index / 15 * 82, 82, slot.getReelWeight() - cropHeight, sharpAlpha);
                        this.context.renderer.drawTextureFrame(blurredItems, drawX, drawY, slot.index % 15 * 82, slot.index / 15 * 82, 82, slot.getReelWeight() - cropHeight, blurAlpha);
                    } else if (currentY > this.stripStart[this.gameType] && currentY < this.stripEnd[this.gameType] - slot.getReelWeight()) {
                        this.context.renderer.drawTextureFrame(mainItems, drawX, drawY, slot.index % 15 * 82, slot.index / 15 * 82, 82, slot.getReelWeight(), sharpAlpha);
                        this.context.renderer.drawTextureFrame(blurredItems, drawX, drawY, slot.index % 15 * 82, slot.index / 15 * 82, 82, slot.getReelWeight(), blurAlpha);
                    }
                }
                // Advances to the next symbol's y, wrapping as reelStopOffset does.
                currentY += slot.getReelWeight();
                currentY %= this.reelLength[i];
            }
        }
        this.drawWinHighlights(time, offset, alpha);
        final BitmapFont scoreFont = AssetLoader.getFont("scoreFont");
        this.context.util.unpackColor(FiveSlotsMachine.tint, alpha);
        FiveSlotsMachine.tint.mul(this.textTints[this.gameType]);
        final float textAlpha = FiveSlotsMachine.tint.toFloatBits();
        // The bet counter shows the total stake, betLevel times paylines: bet 3 on 5 lines shows
        // 15.
        final String betString = new StringBuilder().append(this.betLevel * this.paylineCount).toString();
        this.context.renderer.drawTextScaled(scoreFont, betString, this.creditPositions[this.gameType].x + offset.x, this.creditPositions[this.gameType].y + offset.y, textAlpha);
        // Rounds to the nearest credit; below 0.5 the string is "0" and the counter is hidden.
        final String winString = new StringBuilder().append((int) (this.displayedWin + 0.5f)).toString();
        if (!winString.equals("0")) {
            this.context.renderer.drawTextScaled(scoreFont, winString, this.winPositions[this.gameType].x + offset.x, this.winPositions[this.gameType].y + offset.y, textAlpha);
        }
        ((CrazyCasinoGame) this.context).drawTopBar(offset, alpha);
        this.drawButtons(alpha);

        this.drawOverlay(time);
    }

    @Override
    public final SaladUtil.GameButtonState getButtonState(final int id) {
        // Spin stays clickable during a spin so it can stop reels by hand, and main menu and
        // payout stay clickable too.
        if (this.spinning && (id == this.betMaxButton || id == this.betOneButton || id == this.oneLineButton || id == this.threeLinesButton || id == this.fiveLinesButton)) {
            return SaladUtil.GameButtonState.NonClickableNormal;
        }
        return SaladUtil.GameButtonState.ClickableNormal;
    }

    @Override
    public final void onInput(final TimeSpanPair time) {
        super.onInput(time);
        // Returns before any reel update, so on the back key the machine is left for the main menu.
        if (this.context.isBackPressed()) {
            this.context.clearBackPressed();
            this.context.switchScreen("mainMenu");
            return;
        }
        // idleTimer counts only while reel 4 is still; it starts over in onSpinFinished.
        if (Math.abs(this.reelVelocity[4]) < 0.1f) {
            this.idleTimer.add(time.elapsed);
        }
        if (this.spinning) {
            // After 500 ms of spin-up, each reel gets its own target speed and the stop schedule
            // begins.
            if (this.stoppedReels == 0 && this.spinTimer.getTotalMilliseconds() > 500.0f) {
                for (int j = 0; j < 5; ++j) {
                    // Targets fall from 765 up to just under 1065 px/s, so the reels drift apart
                    // visibly.
                    this.reelTargetSpeed[j] = this.reelSpeed * (0.85f + (float) random.nextDouble() / 3.0f);
                }
                ++this.stoppedReels;
            } else if (this.stoppedReels > 0 && this.stoppedReels <= 5 && this.spinTimer.getTotalMilliseconds() > (this.stoppedReels - 1) * 550 + 1150) {
                float currentOffset = this.reelStopOffset(this.stoppedReels - 1);
                // Braking starts only while the chosen symbol's centre lies within 65 px below the
                // row, which leaves a short, positive distance for the braking formula.
                if (currentOffset <= this.reelPositions2[this.gameType][this.stoppedReels - 1].y && currentOffset > this.reelPositions2[this.gameType][this.stoppedReels - 1].y - this.stopThreshold) {
                    this.reelTargetSpeed[this.stoppedReels - 1] = 0.0f;
                    ++this.stoppedReels;
                    AudioComponent.playSound("sounds/slotstop");
                }
            }
            for (int k = 0; k < 5; ++k) {
                if (this.reelTargetSpeed[k] != 0.0f) {
                    // Eases speed toward target each frame: from -75 toward 900 the first frame
                    // gives 22.5.
                    this.reelVelocity[k] += (this.reelTargetSpeed[k] - this.reelVelocity[k]) * this.reelDamping;
                }
                else {
                    // Braking branch: a reel with zero target either has arrived or decelerates
                    // toward its row.
                    float currentOffset = this.reelStopOffset(k);
                    // Within 1 px the reel stops and stopIndex moves past it, so manual stops skip
                    // reels that have already settled.
                    if (Math.abs(currentOffset - this.reelPositions2[this.gameType][k].y) <= 1.0f) {
                        this.reelVelocity[k] = 0.0f;
                        if (this.stopIndex < k + 1) {
                            this.stopIndex = k + 1;
                        }
                    }
                    else {
                        // decelerate so the reel comes to rest on its stop position
                        this.reelVelocity[k] -= this.reelVelocity[k] * this.reelVelocity[k] / (2.0f * (this.reelPositions2[this.gameType][k].y - currentOffset)) * time.elapsed.getTotalSeconds();
                        // If the speed would go negative, it is clamped to zero and the reel is
                        // snapped exactly onto its row.
                        if (this.reelVelocity[k] < 0.0f) {
                            this.reelVelocity[k] = 0.0f;
                            this.reelOffset[k] += this.reelPositions2[this.gameType][k].y - currentOffset;
                        }
                    }
                }
                // Moves every reel, including those stopped by hand, by speed times frame time.
                this.reelOffset[k] += this.reelVelocity[k] * time.elapsed.getTotalSeconds();
            }

            // The spin settles only when every reel is at rest: reels 3 and 4 can be scheduled a
            // frame apart, and then reel 4 may land first. winningPrizes must be non-null here.
            if (IntStream.range(0, 5).allMatch(k -> Math.abs(this.reelVelocity[k]) < 0.1f)) {
                // A minigame hit is any prize equal to one of the four theme trigger entries.
                boolean minigameHit = false;
                for (final SlotRule prize : this.winningPrizes) {
                    if (prize == SlotPrize.MINIGAME_TRIGGER || prize == CircusPaytable.minigameEntry || prize == EgyptianPrizes.minigameTrigger || prize == KnightPaytable.minigameEntry) {
                        minigameHit = true;
                        break;
                    }
                }
                if (!minigameHit) {
                    this.spinning = false;
                    boolean hasWins = false;
                    for (final SlotRule prize : this.winningPrizes) {
                        if (prize != null) {
                            hasWins = true;
                            break;
                        }
                    }
                    if (hasWins) {
                        AudioComponent.playSound("sounds/slotwin");
                    }
                    else {
                        AudioComponent.playSound("sounds/slotlose");
                    }
                }
                else {
                    if (!this.jackpotPlayed) {
                        AudioComponent.playSound("sounds/slotjackpot");
                        this.jackpotPlayed = true;
                    }
                    // A minigame spin keeps spinning set for 2000 ms of reel stillness; the settle
                    // check then runs every frame until the wait ends.
                    if (this.idleTimer.getTotalMilliseconds() > this.spinDelayMs) {
                        // Each minigame trigger adds one to the stored minigame count before the
                        // dialog slides in.
                        ++SettingsStore.appSettings.MinigameBankroll;
                        this.minigameDialog.slideIn();
                        this.spinning = false;
                    }
                }
                if (!this.spinning) {
                    // Wins are collected once spinning is cleared, and the highlight clock
                    // restarts here, so drawWinHighlights begins its fade-in from this frame.
                    this.collectWins();
                    this.showingWin = true;
                    this.winStartTime = new TimeSpan(time.total.Ticks);
                }
            }
            // The timer grows after this frame's checks, so the schedule compares against the time
            // at the start of the frame.
            this.spinTimer.add(time.elapsed);
        }
        // The win counter closes 15% of the gap per frame, snapping when within 1: from 0 toward
        // 100 it reads 15, then 27.75.
        if (Math.abs(this.displayedWin - this.lastWin) <= 1.0f) {
            this.displayedWin = this.lastWin;
        }
        else {
            this.displayedWin += this.displayLerp * (this.lastWin - this.displayedWin);
        }
    }

    @Override
    protected final void onVisibilityChanged() {
        super.onVisibilityChanged();
        // Resets only on a fresh visit; returning from one of the listed minigame screens keeps
        // the spin and win state intact.
        if (this.isVisible() && !this.context.currentScreen.equals("xMarksTheSpot") && !this.context.currentScreen.equals("bigTopStrength") && !this.context.currentScreen.equals("pyramidOfPrizes") && !this.context.currentScreen.equals("swordInTheStone") && !this.context.currentScreen.equals("rockMeMinigame")) {
            this.showingWin = false;
            this.spinning = false;
            this.winningPrizes = null;
            this.lastPaylineCount = 0;
            this.lastWin = 0;
            this.displayedWin = 0.0f;
            // A fresh visit plays at bet 1 on all five lines.
            this.betLevel = 1;
            this.paylineCount = 5;
            this.fitStakeToBankroll();
            for (int j = 0; j < 5; ++j) {
                this.reelLength[j] = 0.0f;
                for (int i = 0; i < this.reelStrips[j].size(); ++i) {
                    final SlotPiece slot = (SlotPiece) this.reelStrips[j].get(i);
                    // Sums the strip length while the loop runs, so the offset chosen below uses
                    // the length up to and including this symbol.
                    this.reelLength[j] += slot.getReelWeight();
                    // Each symbol is picked with chance 3 in size, or always on a strip of three
                    // or fewer symbols. The last pick sets the offset that centres that symbol on
                    // the row; if nothing is picked, the previous offset is kept.
                    if (random.nextInt(this.reelStrips[j].size()) < 3) {
                        this.reelOffset[j] = this.reelLength[j] - slot.getReelWeight() / 2 + this.reelPositions2[this.gameType][j].y;
                    }
                }
                // Wraps the offset into the strip, since the formula above can exceed reelLength.
                this.reelOffset[j] %= this.reelLength[j];
                this.reelVelocity[j] = 0.0f;
            }
            // Starting at the pull delay lets the first press spin once the idle timer gains a
            // single frame.
            this.idleTimer = TimeSpan.fromMilliseconds(this.pullDelayMs);
        }
    }

    @Override
    public final void setGameType(final int gameType) {
        // Sets the eight buttons for themes 0 to 3 in button-id order, from spin to payout; theme
        // 2 and 3 layouts sit higher on screen.
        super.setGameType(gameType);
        if (gameType == 1) {
            this.setButtons(new ButtonInfo(new Vector2(491.25f, 778.75f), "fiveslots/fiveslotsspin1"), new ButtonInfo(new Vector2(102.5f, 802.5f), "fiveslots/fiveslotsbetone1", (byte)0), new ButtonInfo(new Vector2(265.0f, 802.5f), "fiveslots/fiveslotsbetmax1", (byte)0), new ButtonInfo(new Vector2(82.5f, 867.5f), "fiveslots/fiveslots1line1"), new ButtonInfo(new Vector2(216.25f, 867.5f), "fiveslots/fiveslots3line1"), new ButtonInfo(new Vector2(350.0f, 867.5f), "fiveslots/fiveslots5line1"), new ButtonInfo(new Vector2(200.0f, 962.0f), "fiveslots/fiveslotsmainmenu1", (byte)0), new ButtonInfo(new Vector2(400.0f, 962.0f), "fiveslots/fiveslotspayout1", (byte)0));
        }
        else if (gameType == 0) {
            this.setButtons(new ButtonInfo(new Vector2(491.25f, 778.75f), "fiveslots/fiveslotsspin0", (byte)0), new ButtonInfo(new Vector2(102.5f, 802.5f), "fiveslots/fiveslotsbetone0", (byte)0), new ButtonInfo(new Vector2(265.0f, 802.5f), "fiveslots/fiveslotsbetmax0", (byte)0), new ButtonInfo(new Vector2(82.5f, 867.5f), "fiveslots/fiveslots1line0"), new ButtonInfo(new Vector2(216.25f, 867.5f), "fiveslots/fiveslots3line0"), new ButtonInfo(new Vector2(350.0f, 867.5f), "fiveslots/fiveslots5line0"), new ButtonInfo(new Vector2(200.0f, 962.0f), "fiveslots/fiveslotsmainmenu0", (byte)0), new ButtonInfo(new Vector2(400.0f, 962.0f), "fiveslots/fiveslotspayout0", (byte)0));
        }
        else if (gameType == 2) {
            this.setButtons(new ButtonInfo(new Vector2(479.0f, 743.0f), "fiveslots/fiveslotsspin2", (byte)0), new ButtonInfo(new Vector2(109.0f, 768.0f), "fiveslots/fiveslotsbetone2", (byte)0), new ButtonInfo(new Vector2(274.0f, 768.0f), "fiveslots/fiveslotsbetmax2", (byte)0), new ButtonInfo(new Vector2(81.0f, 853.0f), "fiveslots/fiveslots1line2"), new ButtonInfo(new Vector2(209.0f, 853.0f), "fiveslots/fiveslots3line2"), new ButtonInfo(new Vector2(343.0f, 853.0f), "fiveslots/fiveslots5line2"), new ButtonInfo(new Vector2(200.0f, 962.0f), "fiveslots/fiveslotsmainmenu2", (byte)0), new ButtonInfo(new Vector2(400.0f, 962.0f), "fiveslots/fiveslotspayout2", (byte)0));
        }
        else if (gameType == 3) {
            this.setButtons(new ButtonInfo(new Vector2(479.0f, 729.0f), "fiveslots/fiveslotsspin3", (byte)0), new ButtonInfo(new Vector2(109.0f, 768.0f), "fiveslots/fiveslotsbetone3", (byte)0), new ButtonInfo(new Vector2(274.0f, 768.0f), "fiveslots/fiveslotsbetmax3", (byte)0), new ButtonInfo(new Vector2(90.0f, 853.0f), "fiveslots/fiveslots1line3"), new ButtonInfo(new Vector2(210.0f, 853.0f), "fiveslots/fiveslots3line3"), new ButtonInfo(new Vector2(331.0f, 853.0f), "fiveslots/fiveslots5line3"), new ButtonInfo(new Vector2(200.0f, 962.0f), "fiveslots/fiveslotsmainmenu3", (byte)0), new ButtonInfo(new Vector2(400.0f, 962.0f), "fiveslots/fiveslotspayout3", (byte)0));
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Clears the buttons and builds every per-theme table, indexed by gameType. All themes
        // share the same reel x centres and differ in row y, window range, tints and text
        // positions.
        this.setButtons(new ButtonInfo[0]);
        (this.reelPositions2 = new Vector2[4][])[0] = new Vector2[5];
        this.reelPositions2[0][0] = new Vector2(80.0f, 515.0f);
        this.reelPositions2[0][1] = new Vector2(190.0f, 515.0f);
        this.reelPositions2[0][2] = new Vector2(300.0f, 515.0f);
        this.reelPositions2[0][3] = new Vector2(411.0f, 515.0f);
        this.reelPositions2[0][4] = new Vector2(521.0f, 515.0f);
        (this.reelPositions2[1] = new Vector2[5])[0] = new Vector2(80.0f, 520.0f);
        this.reelPositions2[1][1] = new Vector2(190.0f, 520.0f);
        this.reelPositions2[1][2] = new Vector2(300.0f, 520.0f);
        this.reelPositions2[1][3] = new Vector2(411.0f, 520.0f);
        this.reelPositions2[1][4] = new Vector2(521.0f, 520.0f);
        (this.reelPositions2[2] = new Vector2[5])[0] = new Vector2(80.0f, 470.0f);
        this.reelPositions2[2][1] = new Vector2(190.0f, 470.0f);
        this.reelPositions2[2][2] = new Vector2(300.0f, 470.0f);
        this.reelPositions2[2][3] = new Vector2(411.0f, 470.0f);
        this.reelPositions2[2][4] = new Vector2(521.0f, 470.0f);
        (this.reelPositions2[3] = new Vector2[5])[0] = new Vector2(80.0f, 470.0f);
        this.reelPositions2[3][1] = new Vector2(190.0f, 470.0f);
        this.reelPositions2[3][2] = new Vector2(300.0f, 470.0f);
        this.reelPositions2[3][3] = new Vector2(411.0f, 470.0f);
        this.reelPositions2[3][4] = new Vector2(521.0f, 470.0f);
        (this.reelTints = new Color[4][])[0] = new Color[reelOffsets.length];
        this.reelTints[0][0] = new Color(0.4627451f, 0.15686275f, 0.15686275f, 1.0f);
        this.reelTints[0][1] = new Color(0.4627451f, 0.15686275f, 0.15686275f, 1.0f);
        this.reelTints[0][2] = new Color(0.4627451f, 0.15686275f, 0.15686275f, 1.0f);
        this.reelTints[0][3] = new Color(0.12941177f, 0.12941177f, 0.3019608f, 1.0f);
        this.reelTints[0][4] = new Color(0.12941177f, 0.12941177f, 0.3019608f, 1.0f);
        (this.reelTints[1] = new Color[reelOffsets.length])[0] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[1][1] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[1][2] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[1][3] = new Color(0.27450982f, 0.09803922f, 0.101960786f, 1.0f);
        this.reelTints[1][4] = new Color(0.27450982f, 0.09803922f, 0.101960786f, 1.0f);
        (this.reelTints[2] = new Color[reelOffsets.length])[0] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[2][1] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[2][2] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[2][3] = new Color(0.27450982f, 0.09803922f, 0.101960786f, 1.0f);
        this.reelTints[2][4] = new Color(0.27450982f, 0.09803922f, 0.101960786f, 1.0f);
        (this.reelTints[3] = new Color[reelOffsets.length])[0] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[3][1] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[3][2] = new Color(0.64705884f, 0.11372549f, 0.14509805f, 1.0f);
        this.reelTints[3][3] = new Color(0.27450982f, 0.09803922f, 0.101960786f, 1.0f);
        this.reelTints[3][4] = new Color(0.27450982f, 0.09803922f, 0.101960786f, 1.0f);
        (this.creditPositions = new Vector2[4])[0] = new Vector2(137.0f, 745.0f);
        this.creditPositions[1] = new Vector2(138.0f, 743.0f);
        this.creditPositions[2] = new Vector2(142.0f, 702.0f);
        this.creditPositions[3] = new Vector2(143.0f, 688.0f);
        (this.winPositions = new Vector2[4])[0] = new Vector2(310.0f, 745.0f);
        this.winPositions[1] = new Vector2(318.0f, 743.0f);
        this.winPositions[2] = new Vector2(328.0f, 702.0f);
        this.winPositions[3] = new Vector2(328.0f, 688.0f);
        // Windows are 262 px tall in every theme; themes 2 and 3 sit 52 px lower in value than
        // theme 0.
        this.stripStart = new int[4];
        this.stripStart[0] = 388;
        this.stripStart[1] = 390;
        this.stripStart[2] = 336;
        this.stripStart[3] = 336;
        this.stripEnd = new int[4];
        this.stripEnd[0] = 650;
        this.stripEnd[1] = 652;
        this.stripEnd[2] = 598;
        this.stripEnd[3] = 598;
        (this.textTints = new Color[4])[0] = new Color(0.9019608f, 0.9019608f, 0.9019608f, 1.0f);
        this.textTints[1] = new Color(0.9019608f, 0.9019608f, 0.9019608f, 1.0f);
        this.textTints[2] = new Color(0.25882354f, 0.12941177f, 0.043137256f, 1.0f);
        this.textTints[3] = new Color(0.25882354f, 0.12941177f, 0.043137256f, 1.0f);
        // Both dialogs are created here and kept in fields so that onInput and onButtonClicked can
        // slide them in.
        this.openOverlay(this.minigameDialog = new MinigameDialog(this.context, false));
        this.openOverlay(this.payoutDialog = new PayoutDialog(this.context));
    }

    @Override
    protected final void onSpinFinished() {
        super.onSpinFinished();
        // Arms a spin: spinning blocks bet changes, both timers restart, and the stop schedule
        // resets.
        this.spinning = true;
        this.spinTimer = new TimeSpan();
        this.idleTimer = new TimeSpan();
        // reels kick backwards briefly, staggered per reel, before spinning up
        this.reelVelocity[0] = -75.0f;
        this.reelVelocity[1] = -150.0f;
        this.reelVelocity[2] = -225.0f;
        this.reelVelocity[3] = -300.0f;
        this.reelVelocity[4] = -375.0f;
        // Every reel first aims for the same base speed; per-reel random targets come later in
        // onInput.
        this.reelTargetSpeed[0] = this.reelSpeed;
        this.reelTargetSpeed[1] = this.reelSpeed;
        this.reelTargetSpeed[2] = this.reelSpeed;
        this.reelTargetSpeed[3] = this.reelSpeed;
        this.reelTargetSpeed[4] = this.reelSpeed;
        // A zero restarts spin-up, and a zero stopIndex lets manual stops start again at reel 0.
        this.stoppedReels = 0;
        this.stopIndex = 0;
        this.displayedWin = 0.0f;
        this.jackpotPlayed = false;
    }

    @Override
    public final void onActiveChanged() {
        super.onActiveChanged();
        // The shared service may be null, in which case nothing is shown or hidden.
        if (SaladGame.sharedService != null) {
            if (this.isActive()) {
                SaladGame.sharedService.show();
                SaladGame.sharedService.refresh();
            }
            else {
                SaladGame.sharedService.hide();
            }
        }
    }

    @Override
    public final void loadResources() {
        // Stores the machine as theme then name, for example "2,fiveSlots".
        SettingsStore.appSettings.lastUsedMachineName = new StringBuilder(String.valueOf(this.gameType)).append(",").append("fiveSlots").toString();
        if (this.gameType == 0) {
            this.addResources("fiveslots/fiveslots1line0", "fiveslots/fiveslots3line0", "fiveslots/fiveslots5line0", "fiveslots/fiveslotsbackground0", "fiveslots/fiveslotsbetmax0", "fiveslots/fiveslotsbetone0", "fiveslots/fiveslotspayout0", "fiveslots/fiveslotsspin0", "fiveslots/fiveslotsmainmenu0");
        }
        else if (this.gameType == 1) {
            this.addResources("fiveslots/fiveslots1line1", "fiveslots/fiveslots3line1", "fiveslots/fiveslots5line1", "fiveslots/fiveslotsbackground1", "fiveslots/fiveslotsbetmax1", "fiveslots/fiveslotsbetone1", "fiveslots/fiveslotspayout1", "fiveslots/fiveslotsspin1", "fiveslots/fiveslotsmainmenu1");
        }
        else if (this.gameType == 2) {
            this.addResources("fiveslots/fiveslots1line2", "fiveslots/fiveslots3line2", "fiveslots/fiveslots5line2", "fiveslots/fiveslotsbackground2", "fiveslots/fiveslotsbetmax2", "fiveslots/fiveslotsbetone2", "fiveslots/fiveslotspayout2", "fiveslots/fiveslotsspin2", "fiveslots/fiveslotsmainmenu2");
        }
        else if (this.gameType == 3) {
            this.addResources("fiveslots/fiveslots1line3", "fiveslots/fiveslots3line3", "fiveslots/fiveslots5line3", "fiveslots/fiveslotsbackground3", "fiveslots/fiveslotsbetmax3", "fiveslots/fiveslotsbetone3", "fiveslots/fiveslotspayout3", "fiveslots/fiveslotsspin3", "fiveslots/fiveslotsmainmenu3");
        }
        // The theme textures are added before the base call; any other gameType adds none of them.
        super.loadResources();
    }
}
