/*
 * Runs the video poker table on top of VideoPoker. It maps twelve button indices to hold, bet,
 * deal, draw, dialog and menu actions, draws the table each frame, and plays sounds. deal and draw
 * set dealAnimating or drawing and restart animationTime. onInput advances that clock while an
 * animation runs or after settlement, and onUpdate reveals one card per cardDelay, clearing both
 * flags once every card is shown. When the draw animation ends, onInput settles the hand once, and
 * onUpdate then fades in the winning hand label and pulses the winning cards. Layout tables for
 * variants 0 and 1 are built in onShow, and buttons are built per variant in setVariant.
 */
package com.welneria.poker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.Card.Rank;
import com.welneria.CrazyCasinoGame;
import com.welneria.MovingCard;
import com.welneria.dialogs.PokerInstructions;
import com.welneria.dialogs.VideoPokerPayoutDialog;

import java.util.ArrayList;

import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SettingsStore;
import zennerel.SaladUtil;
import zennerel.SaladUtil.GameButtonState;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

public final class VideoPokerScreen extends VideoPoker {
       private static TimeSpan longDelay = TimeSpan.fromMilliseconds(900.0F);
       // Delay between two cards landing on the table.
       private static TimeSpan cardDelay = TimeSpan.fromMilliseconds(150.0F);
       /**
        * True from deal until every card of the new hand has been shown in onUpdate.
        */
       public boolean dealAnimating;
       /**
        * True from draw until every replacement card has been shown.
        */
       public boolean drawing;
       /**
        * Time since the last deal or draw. It is advanced only in onInput and drives the card
        * reveal, the label fade and the pulse.
        */
       public TimeSpan animationTime;
       /**
        * Copy of animationTime taken when the last animation finished, used as the start of the
        * winning-card pulse.
        */
       public TimeSpan lastStateTime;
       private VideoPokerPayoutDialog payoutDialog;
       private PokerInstructions instructionsDialog;
       /**
        * Card slot positions indexed by [variant][slot], for five slots in each of two variants.
        */
       private Vector2[][] cardPositions;
       /**
        * Per-variant position where the bet value is drawn.
        */
       private Vector2[] scorePositions;
       /**
        * Per-variant position where the winnings value is drawn.
        */
       private Vector2[] creditPositions;
       /**
        * Per-variant y coordinate of the winning hand label.
        */
       private int[] winsY;
       // Button indices
       public final int holdButton0;
       public final int holdButton1;
       public final int holdButton2;
       public final int holdButton3;
       public final int holdButton4;
       public final int betOneButton;
       public final int betMaxButton;
       public final int dealButton;
       public final int drawButton;
       public final int payoutButton;
       public final int instructionsButton;
       public final int mainMenuButton;
       /**
        * The values below line up with the order of the ButtonInfo list passed to setButtons in
        * setVariant.
        */
       public final int buttonCount;
       private boolean winSoundPlayed;
       /**
        * Highest card position that has already played the card sound. It is reset to -1 before
        * each deal or draw so the first card also plays.
        */
       private int lastSoundIndex;
       /**
        * Scratch colour reused each frame to build tints with a changed alpha, avoiding a new
        * allocation every frame.
        */
       private com.badlogic.gdx.graphics.Color tintColor;

       public VideoPokerScreen(SaladGame game) {
          super(game);
          this.holdButton0 = 0;
          this.holdButton1 = 1;
          this.holdButton2 = 2;
          this.holdButton3 = 3;
          this.holdButton4 = 4;
          this.betOneButton = 5;
          this.betMaxButton = 6;
          this.dealButton = 7;
          this.drawButton = 8;
          this.payoutButton = 9;
          this.instructionsButton = 10;
          this.mainMenuButton = 11;
          this.buttonCount = 12;
          this.winSoundPlayed = false;
          this.lastSoundIndex = 0;
          this.tintColor = new com.badlogic.gdx.graphics.Color();
       }

       /**
        * Drawing needs at least one held card and no running animation.
        */
       private boolean canDraw() {
          boolean result = false;
          int heldCount = 0;

          for(int i = 0; i < this.held.length; ++i) {
             if(this.held[i]) {
                ++heldCount;
             }
          }

          if(heldCount > 0 && !this.dealAnimating && !this.drawing) {
             result = true;
          }

          return result;
       }

       @Override
       public final void onButtonClicked(int button) {
          // Hold buttons 0 to 4 share their index with the hand slot they toggle.
          if(button >= this.holdButton0 && button <= this.holdButton4) {
             this.held[button] = !this.held[button];
          } else if(button == this.betOneButton) {
             // Bet One cycles the bet back to 1 after the variant's maximum, then caps it at the
             // bankroll. For example, with a maximum of 5, a bet of 5 becomes 6 and then 1. An
             // empty bankroll makes the bet 0, which greys out Deal.
             ++this.bet;
             if(this.bet > this.betSizes[this.gameVariant]) {
                this.bet = 1;
             }

             this.bet = Math.min(this.bet, SettingsStore.appSettings.CoinBankroll);
          } else if(button == this.betMaxButton) {
             this.bet = Math.min(this.betSizes[this.gameVariant], SettingsStore.appSettings.CoinBankroll);
          } else if(button == this.dealButton) {
             // Resetting to -1 lets the first dealt card play its sound in onInput.
             this.lastSoundIndex = -1;
             this.deal();
          } else if(button == this.drawButton) {
             if(this.canDraw()) {
                this.lastSoundIndex = -1;
                this.draw();
             }
          } else if(button == this.payoutButton) {
             // The payout table is switched to this variant before it slides in.
             this.payoutDialog.setVariant(this.gameVariant);
             this.payoutDialog.slideIn();
          } else if(button == this.instructionsButton) {
             this.instructionsDialog.slideIn();
          } else if(button == this.mainMenuButton) {
             this.context.switchScreen("mainMenu");
          }

       }

       @Override
       public final void onUpdate(TimeSpanPair time) {
          super.onUpdate(time);
          // Offset and tint come from the screen each frame and are applied to every element, so
          // the whole table moves and fades together.
          Vector2 offset = this.getOffset();
          float tint = this.getTint();
          this.moveButtons(offset);
          this.context.renderer.drawTexture(AssetLoader.getTexture("videopoker/videopokerbackground" + this.gameVariant), offset.x, offset.y, tint);

          for(int slot = 0; slot < this.handSize; ++slot) {
             // During the hold phase, after the deal animation ends, the backs under cards that
             // belong to winningCards are drawn green.
             float backTint = this.winningCards != null && this.hand != null && slot < this.hand.size() && this.winningCards.contains(this.hand.get(slot)) && this.dealing && !this.dealAnimating?com.badlogic.gdx.graphics.Color.toFloatBits(0, 200, 0, 255):tint;
             // A card back is drawn under every slot, including slots whose card is not yet
             // revealed.
             this.context.renderer.drawTexture(AssetLoader.getTexture("videopoker/pokercardback" + this.gameVariant), this.cardPositions[this.gameVariant][slot].x + offset.x - 24.0F, this.cardPositions[this.gameVariant][slot].y + offset.y - 22.0F, backTint);
          }

          // The label appears only after settlement, once drawPhase and dealing are both false and
          // a best hand exists.
          if(!this.drawPhase && !this.dealing && this.bestHand != null) {
             float progress = this.animationTime.getTotalSeconds();
             // Alpha is the cube of the elapsed seconds, capped at 1. For example, 0.5 s gives an
             // alpha of 0.125, and full opacity is reached at 1 s.
             float fade = (float)Math.pow(progress > 1.0F?1.0F:progress, 3.0D);
             SaladUtil.unpackColor(this.tintColor, tint);
             this.tintColor.a = fade;
             float winsTint = this.tintColor.toFloatBits();
             Texture winsTexture = AssetLoader.getTexture("videopoker/pokerwins" + this.gameVariant);
             // The wins texture is a vertical strip with one equal-height row for each entry of
             // hands, and the row of the best hand is cut out. For example, with 10 hands and a
             // height of 400, row 3 starts at y 120 and is 40 high.
             int handIndex = this.hands.indexOf(this.bestHand);
             this.context.renderer.drawTextureFrame(winsTexture, (this.context.designWidth - winsTexture.getWidth()) / 2 + offset.x, this.winsY[this.gameVariant] + offset.y, 0, handIndex * winsTexture.getHeight() / this.hands.size(), winsTexture.getWidth(), winsTexture.getHeight() / this.hands.size(), winsTint);
          }

          int drawnCount = 0;
          int replacedCount = 0;

          for(int i = 0; i < this.hand.size(); ++i) {
             if(!this.held[i]) {
                ++replacedCount;
             }

             // While dealing, slot i appears after (i + 1) delays of 150 ms. While drawing, held
             // cards stay visible, and the k-th replaced card appears after k delays. For example,
             // holding slots 0 and 2 shows slot 1 at 150 ms, slot 3 at 300 ms and slot 4 at 450
             // ms.
             if((!this.dealAnimating || this.animationTime.Ticks >= VideoPokerScreen.cardDelay.Ticks * (long)(i + 1)) && (!this.drawing || this.animationTime.Ticks >= VideoPokerScreen.cardDelay.Ticks * (long)replacedCount || this.held[i])) {
                ((MovingCard)this.hand.get(i)).position.set(this.cardPositions[this.gameVariant][i]);
                ((MovingCard)this.hand.get(i)).position.add(offset);
                float cardTint;
                if(!this.drawPhase && !this.dealing && this.bestHand != null) {
                   // Winning cards pulse once after the hand is shown.
                   float pulse = this.animationTime.getTotalSeconds() - this.lastStateTime.getTotalSeconds();
                   boolean pulsing = false;
                   // The pulse rises from 0 to 1 over the first half second and falls back to 0 by
                   // 1 s, so the card alpha dips to 0.7 at 0.5 s.
                   if(pulse < 0.5D) {
                      pulse *= 2.0F;
                      pulsing = true;
                   } else if(pulse < 1.0F) {
                      pulse = 2.0F - pulse * 2.0F;
                      pulsing = true;
                   }

                   if(pulsing && this.winningCards.contains(this.hand.get(i))) {
                      SaladUtil.unpackColor(this.tintColor, tint);
                      this.tintColor.a = 1.0F - pulse * 0.3F;
                      cardTint = this.tintColor.toFloatBits();
                   } else {
                      cardTint = tint;
                   }
                } else {
                   cardTint = tint;
                }

                ((MovingCard)this.hand.get(i)).draw(this.context.renderer, cardTint, offset);
                ++drawnCount;
                // A selector frame marks each held card.
                if(this.held[i]) {
                   this.context.renderer.drawTexture(AssetLoader.getTexture("videopoker/cardselector"), this.cardPositions[this.gameVariant][i].x - 23.0F + offset.x, this.cardPositions[this.gameVariant][i].y - 21.0F + offset.y, tint);
                }

                // In the deuces wild variant each Two gets a wild overlay drawn at the card's
                // current position.
                if(this.gameVariant == this.deucesWildVariant && ((MovingCard)this.hand.get(i)).rank == Rank.Two) {
                   this.context.renderer.drawTexture(AssetLoader.getTexture("videopoker/wildoverlay"), ((MovingCard)this.hand.get(i)).position.x - 9.0F, ((MovingCard)this.hand.get(i)).position.y + 9.0F, cardTint);
                }

                // The animation ends only on the frame where the last card becomes visible, and
                // lastStateTime then marks the start of the pulse.
                if(drawnCount == this.hand.size() && (this.dealAnimating || this.drawing)) {
                   this.dealAnimating = false;
                   this.drawing = false;
                   this.lastStateTime.set(this.animationTime);
                }
             }
          }

          BitmapFont font = AssetLoader.getFont("scoreFont");
          // The bet is always drawn, but winnings are hidden while they are zero.
          String betText = String.valueOf(this.bet);
          this.context.renderer.drawTextScaled(font, betText, this.scorePositions[this.gameVariant].x + offset.x, this.scorePositions[this.gameVariant].y + offset.y, CrazyCasinoGame.clearColor.toFloatBits());
          String winningsText = String.valueOf(this.winnings);
          if(!winningsText.equals("0")) {
             this.context.renderer.drawTextScaled(font, winningsText, this.creditPositions[this.gameVariant].x + offset.x, this.creditPositions[this.gameVariant].y + offset.y, CrazyCasinoGame.clearColor.toFloatBits());
          }

          ((CrazyCasinoGame)this.context).drawTopBar(offset, tint);
          // The buttons and the overlay are drawn last so they sit above the table.
          this.drawButtons(tint);
          this.drawOverlay(time);
       }

       @Override
       protected final GameButtonState getButtonState(int button) {
          // Draw is hidden outside a hand and greyed while canDraw fails.
          if(button == this.drawButton) {
             if(!this.dealing) {
                return GameButtonState.NonClickableInvisible;
             }

             if(!this.canDraw()) {
                return GameButtonState.NonClickableGrey;
             }
          } else if(button == this.dealButton) {
             // Deal is hidden during a hand, and greyed when the bet is 0, when it exceeds the
             // bankroll, or while an animation runs.
             if(this.dealing) {
                return GameButtonState.NonClickableInvisible;
             }

             boolean canDeal = this.bet != 0 && SettingsStore.appSettings.CoinBankroll >= this.bet && !this.dealAnimating && !this.drawing;
             if(!canDeal) {
                return GameButtonState.NonClickableGrey;
             }
          } else {
             // Bet buttons are locked during a hand.
             if(button == this.betMaxButton || button == this.betOneButton) {
                if(this.dealing) {
                   return GameButtonState.NonClickableGrey;
                }

                return GameButtonState.ClickableNormal;
             }

             // Hold buttons are greyed whenever no hand is in progress.
             if(button >= this.holdButton0 && button <= this.holdButton4 && !this.dealing) {
                return GameButtonState.NonClickableGrey;
             }
          }

          return GameButtonState.ClickableNormal;
       }

       @Override
       public final void onInput(TimeSpanPair time) {
          super.onInput(time);
          if(this.context.isBackPressed()) {
             this.context.clearBackPressed();
             this.context.switchScreen("mainMenu");
          }

          // The clock runs during animations and after settlement, so the fade and pulse can
          // progress. It is frozen during the hold phase.
          if(this.dealAnimating || this.drawing || !this.drawPhase && !this.dealing) {
             this.animationTime.add(time.elapsed);
          }

          // Settlement runs once, on the first input tick after the draw animation ends while
          // drawPhase is still set. Clearing drawPhase keeps it from running again.
          if(!this.drawing && this.drawPhase) {
             this.settle();
             this.drawPhase = false;
             if(!this.winSoundPlayed) {
                if(this.winnings > 0) {
                   AudioComponent.playSound("sounds/pokerwin");
                }

                this.winSoundPlayed = false;
             }
          }

          // While dealing, each card plays one sound when its delay has passed, and lastSoundIndex
          // keeps any position from playing twice.
          if(this.dealAnimating) {
             for(int i = 0; i < this.hand.size(); ++i) {
                if((!this.dealAnimating || this.animationTime.Ticks >= VideoPokerScreen.cardDelay.Ticks * (long)(i + 1)) && i > this.lastSoundIndex) {
                   this.lastSoundIndex = i;
                   AudioComponent.playSound("sounds/cardsit");
                }
             }
          } else if(this.drawing) {
             // replacedCount ends at the 1-based position of the first replaced card not yet due,
             // or at the total number replaced once all are due. A sound plays each time this
             // count grows, starting on the first tick of a draw.
             int replacedCount = 0;

             for(int i = 0; i < this.hand.size(); ++i) {
                if(!this.held[i]) {
                   ++replacedCount;
                }

                if(this.drawing && this.animationTime.Ticks < VideoPokerScreen.cardDelay.Ticks * (long)replacedCount && !this.held[i]) {
                   break;
                }
             }

             if(replacedCount > this.lastSoundIndex) {
                this.lastSoundIndex = replacedCount;
                AudioComponent.playSound("sounds/cardsit");
             }
          }

       }

       @Override
       protected final void onVisibilityChanged() {
          super.onVisibilityChanged();
          // A newly shown or hidden screen starts with a bet of 1, an empty hand, no round in
          // progress and fresh animation clocks.
          this.bet = 1;
          this.hand = new ArrayList();
          this.dealing = false;
          this.drawPhase = false;
          this.pressedButton = -1;
          this.pressed = false;
          this.animationTime = new TimeSpan();
          this.lastStateTime = new TimeSpan();
          this.dealAnimating = false;
          this.drawing = false;
       }

       @Override
       public final void setVariant(int variant) {
          super.setVariant(variant);
          // The twelve buttons are listed in the order of the index fields. Deal and Draw share
          // one position because getButtonState never shows both at once. Other variant values
          // leave the buttons unchanged.
          if(variant == 0) {
             this.setButtons(new ButtonInfo(new Vector2(84.0F, 498.0F), "videopoker/holdbutton0", (byte)0), new ButtonInfo(new Vector2(191.0F, 498.0F), "videopoker/holdbutton0", (byte)0), new ButtonInfo(new Vector2(298.0F, 498.0F), "videopoker/holdbutton0", (byte)0), new ButtonInfo(new Vector2(404.0F, 498.0F), "videopoker/holdbutton0", (byte)0), new ButtonInfo(new Vector2(509.0F, 498.0F), "videopoker/holdbutton0", (byte)0), new ButtonInfo(new Vector2(238.0F, 819.0F), "videopoker/pokerbetonebutton0", (byte)0), new ButtonInfo(new Vector2(330.0F, 819.0F), "videopoker/pokerbetmaxbutton0", (byte)0), new ButtonInfo(new Vector2(478.0F, 819.0F), "videopoker/dealbutton0", (byte)0), new ButtonInfo(new Vector2(478.0F, 819.0F), "videopoker/drawbutton0", (byte)0), new ButtonInfo(new Vector2(300.0F, 959.0F), "videopoker/viewpayoutpoker0", (byte)0), new ButtonInfo(new Vector2(495.0F, 959.0F), "videopoker/instructions0", (byte)0), new ButtonInfo(new Vector2(105.0F, 959.0F), "videopoker/videopokermainmenubutton0", (byte)0));
          } else if(variant == 1) {
             this.setButtons(new ButtonInfo(new Vector2(84.0F, 498.0F), "videopoker/holdbutton1", (byte)0), new ButtonInfo(new Vector2(193.0F, 498.0F), "videopoker/holdbutton1", (byte)0), new ButtonInfo(new Vector2(301.0F, 498.0F), "videopoker/holdbutton1", (byte)0), new ButtonInfo(new Vector2(410.0F, 498.0F), "videopoker/holdbutton1", (byte)0), new ButtonInfo(new Vector2(518.0F, 498.0F), "videopoker/holdbutton1", (byte)0), new ButtonInfo(new Vector2(290.0F, 745.0F), "videopoker/pokerbetonebutton1", (byte)0), new ButtonInfo(new Vector2(290.0F, 826.0F), "videopoker/pokerbetmaxbutton1", (byte)0), new ButtonInfo(new Vector2(474.0F, 788.0F), "videopoker/dealbutton1", (byte)0), new ButtonInfo(new Vector2(474.0F, 788.0F), "videopoker/drawbutton1", (byte)0), new ButtonInfo(new Vector2(300.0F, 958.0F), "videopoker/viewpayoutpoker1", (byte)0), new ButtonInfo(new Vector2(495.0F, 958.0F), "videopoker/instructions1", (byte)0), new ButtonInfo(new Vector2(105.0F, 958.0F), "videopoker/videopokermainmenubutton1", (byte)0));
          }

       }

       @Override
       public final void onShow() {
          super.onShow();
          // The button list is emptied until setVariant installs the variant's buttons.
          this.setButtons(new ButtonInfo[0]);
          // Layout tables cover variants 0 and 1 only, and each is indexed by gameVariant when
          // drawing.
          this.cardPositions = new Vector2[2][];
          this.cardPositions[0] = new Vector2[5];
          this.cardPositions[1] = new Vector2[5];
          this.cardPositions[0][0] = new Vector2(40.0F, 395.0F);
          this.cardPositions[0][1] = new Vector2(146.0F, 395.0F);
          this.cardPositions[0][2] = new Vector2(253.0F, 395.0F);
          this.cardPositions[0][3] = new Vector2(359.0F, 395.0F);
          this.cardPositions[0][4] = new Vector2(465.0F, 395.0F);
          this.cardPositions[1][0] = new Vector2(40.0F, 395.0F);
          this.cardPositions[1][1] = new Vector2(149.0F, 395.0F);
          this.cardPositions[1][2] = new Vector2(256.0F, 395.0F);
          this.cardPositions[1][3] = new Vector2(364.0F, 395.0F);
          this.cardPositions[1][4] = new Vector2(472.0F, 395.0F);
          this.scorePositions = new Vector2[2];
          this.scorePositions[0] = new Vector2(136.0F, 795.0F);
          this.scorePositions[1] = new Vector2(153.0F, 751.0F);
          this.creditPositions = new Vector2[2];
          this.creditPositions[0] = new Vector2(136.0F, 852.0F);
          this.creditPositions[1] = new Vector2(153.0F, 825.0F);
          this.winsY = new int[2];
          this.winsY[0] = 681;
          this.winsY[1] = 594;
          this.addResources(new String[]{"videopoker/wildoverlay", "videopoker/cardselector"});
          // Both dialogs are opened as overlays here and only slide in from onButtonClicked.
          this.payoutDialog = new VideoPokerPayoutDialog(this.context);
          this.openOverlay(this.payoutDialog);
          this.instructionsDialog = new PokerInstructions(this.context);
          this.openOverlay(this.instructionsDialog);
       }

       @Override
       public final void deal() {
          // The base class deals first, then the reveal clock restarts from zero.
          super.deal();
          this.dealAnimating = true;
          this.drawing = false;
          this.animationTime.reset();
       }

       @Override
       public final void draw() {
          // The base class draws first, then the replacement reveal clock restarts from zero.
          super.draw();
          this.dealAnimating = false;
          this.drawing = true;
          this.animationTime.reset();
       }

       @Override
       public final void onActiveChanged() {
          super.onActiveChanged();
          // The shared service is resumed when the screen becomes active and deactivated
          // otherwise, and is skipped when there is none.
          if(SaladGame.sharedService != null) {
             if(this.isActive()) {
                SaladGame.sharedService.activate();
                SaladGame.sharedService.resume();
             } else {
                SaladGame.sharedService.deactivate();
             }
          }

       }

       @Override
       public final void loadResources() {
          // Records the machine as the variant followed by ",videoPoker", for example
          // "1,videoPoker".
          SettingsStore.appSettings.lastUsedMachineName = String.valueOf(this.gameVariant) + "," + "videoPoker";
          // Textures for the current variant are registered before the base class loads resources.
          if(this.gameVariant == 0) {
             this.addResources(new String[]{"videopoker/dealbutton0", "videopoker/drawbutton0", "videopoker/holdbutton0", "videopoker/instructions0", "videopoker/pokerbetmaxbutton0", "videopoker/pokerbetonebutton0", "videopoker/pokercardback0", "videopoker/pokerwins0", "videopoker/videopokerbackground0", "videopoker/videopokermainmenubutton0", "videopoker/viewpayoutpoker0"});
          } else if(this.gameVariant == 1) {
             this.addResources(new String[]{"videopoker/dealbutton1", "videopoker/drawbutton1", "videopoker/holdbutton1", "videopoker/instructions1", "videopoker/pokerbetmaxbutton1", "videopoker/pokerbetonebutton1", "videopoker/pokercardback1", "videopoker/pokerwins1", "videopoker/videopokerbackground1", "videopoker/videopokermainmenubutton1", "videopoker/viewpayoutpoker1", "videopoker/wildoverlay", "videopoker/cardselector"});
          }

          super.loadResources();
       }
    }
