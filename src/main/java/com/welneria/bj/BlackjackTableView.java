/*
 * Runs the blackjack table screen on top of the game model: it times the automatic steps of a
 * round, lays out and draws cards, score labels, chip stacks and buttons, and maps button presses
 * to player actions. Each frame, onInput adds elapsed time to the shared actionTimer for the
 * current state and calls handleAction(NoAction) once that state's wait has passed; it then moves
 * the cards toward their layout positions. onUpdate then draws everything in back-to-front order.
 * onShow must run before any input or drawing, because it creates actionTimer and the two overlays
 * that are used later. setMode supplies the buttons in the order that the button index constants
 * expect.
 */
package com.welneria.bj;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.Card;
import com.welneria.CrazyCasinoGame;
import com.welneria.MovingCard;
import com.welneria.dialogs.CheatsheetDialog;
import com.welneria.dialogs.InstructionsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

/**
 * Adds timing, layout and drawing to the blackjack model; game rules and state changes stay in
 * handleAction and the other inherited methods.
 */
public final class BlackjackTableView extends BlackjackGameModel
{
	/**
	 * Wait lengths for the automatic steps; onInput compares actionTimer with them, and drawHands
	 * turns actionTimer into an animation fraction of the same lengths.
	 */
	public static TimeSpan resultFadeTime, resultsWaitTime, dealerShowWaitTime, doubleDownWaitTime, rebetWaitTime, blackjackCheckTime, aceWaitTime, insuranceWaitTime;
	/**
	 * Fixed screen positions in pixels; the score label anchors are where player score text is
	 * right-aligned.
	 */
	public static Vector2 chipStackPos, evenMoneyLabelPos, lowerHandAnchor1, lowerHandAnchor0, lowerHandAnchor2, scoreLabelAnchor1, scoreLabelAnchor0, scoreLabelAnchor2, upperHandAnchor1, upperHandAnchor0, upperHandAnchor2, dealerHandAnchor, defaultScoreLabelPos, blackjackLabelPos;
	/**
	 * Indexed by player hand index, so only three hands can be placed; a larger hand index would
	 * go past the end of these arrays.
	 */
	public static Vector2[] lowerHandAnchors, upperHandAnchors, scoreLabelAnchors;

	static
	{
		BlackjackTableView.resultFadeTime = TimeSpan.fromMilliseconds(1200f);
		BlackjackTableView.resultsWaitTime = TimeSpan.fromMilliseconds(2000f);
		BlackjackTableView.dealerShowWaitTime = TimeSpan.fromMilliseconds(500f);
		BlackjackTableView.doubleDownWaitTime = TimeSpan.fromMilliseconds(2000f);
		BlackjackTableView.rebetWaitTime = TimeSpan.fromMilliseconds(150f);
		BlackjackTableView.blackjackCheckTime = TimeSpan.fromMilliseconds(1000f);
		BlackjackTableView.aceWaitTime = TimeSpan.fromMilliseconds(1000f);
		BlackjackTableView.insuranceWaitTime = TimeSpan.fromMilliseconds(1500f);
		BlackjackTableView.chipStackPos = new Vector2(562f, 128f);
		BlackjackTableView.evenMoneyLabelPos = new Vector2(7f, 838f);
		BlackjackTableView.lowerHandAnchor1 = new Vector2(205f, 476f);
		BlackjackTableView.lowerHandAnchor0 = new Vector2(5f, 476f);
		BlackjackTableView.lowerHandAnchor2 = new Vector2(422f, 476f);
		BlackjackTableView.scoreLabelAnchor1 = new Vector2(395f, 476f);
		BlackjackTableView.scoreLabelAnchor0 = new Vector2(140f, 445f);
		BlackjackTableView.scoreLabelAnchor2 = new Vector2(556f, 445f);
		BlackjackTableView.upperHandAnchor1 = new Vector2(205f, 700f);
		BlackjackTableView.upperHandAnchor0 = new Vector2(5f, 700f);
		BlackjackTableView.upperHandAnchor2 = new Vector2(410f, 700f);
		BlackjackTableView.dealerHandAnchor = new Vector2(188f, 270f);
		BlackjackTableView.defaultScoreLabelPos = new Vector2(448f, 243f);
		BlackjackTableView.blackjackLabelPos = new Vector2(400f, 272f);
		// The order is anchor1, anchor0, anchor2, so hand 0 uses lowerHandAnchor1 (205, 476) and
		// hand 1 uses lowerHandAnchor0 (5, 476); the same holds for the other two arrays.
		BlackjackTableView.lowerHandAnchors = new Vector2[] { BlackjackTableView.lowerHandAnchor1, BlackjackTableView.lowerHandAnchor0, BlackjackTableView.lowerHandAnchor2 };
		BlackjackTableView.upperHandAnchors = new Vector2[] { BlackjackTableView.upperHandAnchor1, BlackjackTableView.upperHandAnchor0, BlackjackTableView.upperHandAnchor2 };
		BlackjackTableView.scoreLabelAnchors = new Vector2[] { BlackjackTableView.scoreLabelAnchor1, BlackjackTableView.scoreLabelAnchor0, BlackjackTableView.scoreLabelAnchor2 };
	}

	public InstructionsDialog instructionsOverlay;
	public CheatsheetDialog cheatSheetOverlay;
	/**
	 * Shared by every timed state and reset whenever a wait fires, so only one wait runs at a
	 * time; it is null until onShow runs.
	 */
	private TimeSpan actionTimer;
	/**
	 * Only written in getButtonState, and only while all cards are dealt, so during dealing it
	 * keeps its last value.
	 */
	private boolean playerControlsEnabled;
	public final int maxPlayerHands = 2;
	public final int maxBetChip = 150;
	public final int midBetChip = 100;
	public final int minBetChip = 50;
	/**
	 * Button indices; they must match the argument order given to setButtons in setMode, because
	 * onButtonClicked and getButtonState receive these positions.
	 */
	public final int buttonDeal = 0;
	public final int buttonBetOne = 1;
	public final int buttonBetFive = 2;
	public final int buttonBetTen = 3;
	public final int buttonHit = 4;
	public final int buttonStand = 5;
	public final int buttonDoubleDown = 6;
	public final int buttonSplit = 7;
	public final int buttonCheatSheet = 8;
	public final int buttonInstructions = 9;
	public final int buttonClearBet = 10;
	public final int buttonYes = 11;
	public final int buttonNo = 12;
	public final int buttonMainMenu = 13;
	/**
	 * Set by the double-down button and cleared when doubleDownWaitTime passes or the round is
	 * reset; while it is set, onInput runs the double-down wait ahead of every other wait.
	 */
	private boolean doubleDownPending;
	/**
	 * Cached score text per hand index, with -1 for the dealer; cleared on show and on each round
	 * reset.
	 */
	private Map<Integer, String> scoreTexts;

	public BlackjackTableView(final SaladGame context) {
		super(context);
		this.doubleDownPending = false;
		this.scoreTexts = new HashMap<Integer, String>();
	}

	/**
	 * Draws each hand's bet chips at its upper anchor. While results are shown, only the current
	 * hand animates. Its payout, lost bet or insurance stacks move by up to 800 px on y as
	 * actionTimer grows. Later hands are drawn still. Hands before the current one are not drawn,
	 * because their result has already been shown.
	 */
	private void drawHands(final Vector2 offset, final float alpha) {
		for (int i = 0; i < this.hands.size(); ++i) {
			if (this.state == GameState.ShowingResults) {
				if (this.currentHandIndex == i) {
					if (this.insuranceTaken && this.hasBlackjack()) {
						// The multiplier falls from 1 to 0 over the first half of
						// blackjackCheckTime. Example: at 250 ms it is 1 - 250/500 = 0.5, which
						// gives a y offset of -400; from 500 ms on it is 0.
						final float multiplier = (this.actionTimer.getTotalMilliseconds() < BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f) ? (1.0f - this.actionTimer.getTotalMilliseconds() / (BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f)) : 0.0f;
						// With insurance taken and a player blackjack, a second stack at x+139
						// moves into place next to the bet, which stays still.
						this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), multiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, false);
						this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
					}
					else if (this.hands.get(i).state == HandState.Win || this.hands.get(i).state == HandState.Blackjack) {
						// Falls from 1 to 0 over resultFadeTime, then goes below zero and is
						// clamped to 0 on the next line. Example: at 600 ms it is 1 - 600/1200 =
						// 0.5, so the payout is drawn 400 px off its rest position.
						final float multiplier = 1.0f - this.actionTimer.getTotalMilliseconds() / BlackjackTableView.resultFadeTime.getTotalMilliseconds();
						final float clampedMultiplier = (multiplier < 0.0f) ? 0.0f : multiplier;
						// The payout stack rests 50 px right of the bet. For a blackjack,
						// drawChipStack adds the half-bet bonus chips to it.
						this.drawChipStack(this.hands.get(i).chips, 50.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), clampedMultiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, this.hands.get(i).state == HandState.Blackjack);
						if (this.hands.get(i).doubledDown) {
							// A doubled hand gets a second payout stack, offset by the same 139 px
							// as its doubled bet.
							this.drawChipStack(this.hands.get(i).chips, 50.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x + 139.0f), clampedMultiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, this.hands.get(i).state == HandState.Blackjack);
						}
						// The original bet, plus the doubled bet below, stays still while the
						// payout moves in.
						this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
						if (this.hands.get(i).doubledDown) {
							this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
						}
					}
					else if (this.hands.get(i).state == HandState.Push) {
						// On a push the chips stay where they are; nothing is paid or taken.
						this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
						if (this.hands.get(i).doubledDown) {
							this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
						}
					}
					else if (this.hands.get(i).state == HandState.Lose || this.hands.get(i).state == HandState.BustedHand) {
						// A lost bet waits 350 ms and then moves away over the rest of
						// resultFadeTime. Example: at 775 ms the multiplier is (775 - 350)/(1200 -
						// 350) = 0.5, which gives -400; it is capped at 1, which gives -800.
						float multiplier = 0.0f;
						if (this.actionTimer.getTotalMilliseconds() > 350.0f) {
							multiplier = (this.actionTimer.getTotalMilliseconds() - 350.0f) / (BlackjackTableView.resultFadeTime.getTotalMilliseconds() - 350.0f);
						}
						if (multiplier > 1.0f) {
							multiplier = 1.0f;
						}
						this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, multiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, false);
						if (this.hands.get(i).doubledDown) {
							this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), multiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, false);
						}
						else if (this.insuranceTaken && this.dealerHasBlackjack()) {
							this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
							this.drawChipStack(this.hands.get(i).chips, 189.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
						}
					}
				}
				else if (i > this.currentHandIndex) {
					// Hands that are not yet settled keep their bet, and their doubled bet, still.
					this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
					if (this.hands.get(i).doubledDown) {
						this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
					}
				}
			}
			else if (this.state == GameState.DealerCheckForBlackjack) {
				// While the dealer checks for blackjack, the insurance bet sits at x+139. With a
				// dealer blackjack, its payout at x+189 moves in during the first half of
				// blackjackCheckTime. Otherwise the insurance stack itself moves away in the
				// second half.
				if (this.insuranceTaken) {
					if (this.dealerHasBlackjack()) {
						final float multiplier = (this.actionTimer.getTotalMilliseconds() < BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f) ? (1.0f - this.actionTimer.getTotalMilliseconds() / (BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f)) : 0.0f;
						this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
						this.drawChipStack(this.hands.get(i).chips, 189.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), multiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, false);
					}
					else {
						// Stays 0 until half of blackjackCheckTime, then rises to 1. Example: at
						// 750 ms it is (750 - 500)/500 = 0.5.
						float multiplier = 0.0f;
						if (this.actionTimer.getTotalMilliseconds() > BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f) {
							multiplier = (this.actionTimer.getTotalMilliseconds() - BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f) / (BlackjackTableView.blackjackCheckTime.getTotalMilliseconds() / 2.0f);
						}
						if (multiplier > 1.0f) {
							multiplier = 1.0f;
						}
						this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), multiplier * -800.0f + (offset.y + BlackjackTableView.upperHandAnchors[i].y), alpha, false);
					}
				}
				// The main bet is drawn in both branches and never moves during the check.
				this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
			}
			else {
				// In every other state the chips are drawn still: the bet, and either the doubled
				// bet or both insurance stacks.
				this.drawChipStack(this.hands.get(i).chips, offset.x + BlackjackTableView.upperHandAnchors[i].x, offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
				if (this.hands.get(i).doubledDown) {
					this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
				}
				else if (this.insuranceTaken && this.dealerHasBlackjack()) {
					this.drawChipStack(this.hands.get(i).chips, 139.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
					this.drawChipStack(this.hands.get(i).chips, 189.0f + (offset.x + BlackjackTableView.upperHandAnchors[i].x), offset.y + BlackjackTableView.upperHandAnchors[i].y, alpha, false);
				}
			}
		}
	}

	// index -1 is the dealer's hand; texts are cached per hand until all cards are dealt
	private void drawHandScore(final BlackjackHand hand, final int index, final float xOff, final float yOff, final float alpha) {
		// True only for the dealer's "Blackjack!" and "All Clear!" labels. These use
		// blackjackLabelPos and keep scoreFont even when the text is wide.
		boolean flag = true;
		final List<Integer> values = hand.getValues();
		// The dealer (index -1), or any index with no anchor, uses the default position.
		Vector2 scoreLabelPos = BlackjackTableView.defaultScoreLabelPos;
		if (index >= 0 && index < BlackjackTableView.scoreLabelAnchors.length) {
			scoreLabelPos = BlackjackTableView.scoreLabelAnchors[index];
		}
		String text;
		// Text is rebuilt every frame once all cards are dealt. Before that, the first text
		// computed for a hand is reused, so the label does not change while cards are still
		// arriving.
		if (this.allCardsDealt() || !this.scoreTexts.containsKey(index)) {
			if (hand.state == HandState.Push) {
				text = "Push";
				flag = false;
			}
			else if (this.dealerHasBlackjack() && index == -1) {
				scoreLabelPos = BlackjackTableView.blackjackLabelPos;
				text = "Blackjack!";
				flag = true;
			}
			else if (this.state == GameState.DealerCheckForBlackjack && index == -1) {
				scoreLabelPos = BlackjackTableView.blackjackLabelPos;
				text = "All Clear!";
				flag = true;
			}
			else if (index >= 0 && hand.cards.size() == 2 && hand.getValues().contains(21)) {
				text = "BJ!";
				flag = false;
			}
			else if (values.size() == 0) {
				text = "Bust!";
				flag = false;
			}
			else if (values.size() == 1) {
				text = values.get(0).toString();
				flag = false;
			}
			else if (values.size() == 2) {
				text = values.get(0) + "/" + values.get(1);
				flag = false;
			}
			else {
				text = values.get(0) + "-" + values.get(values.size() - 1);
				flag = false;
			}
			// Stored so that the else branch below can reuse this text while dealing continues.
			this.scoreTexts.put(index, text);
		}
		else {
			text = this.scoreTexts.get(index);
			// A cached dealer label carries no position, so its special position and font are
			// recovered from the text itself.
			if (text.equals("Blackjack!") || text.equals("All Clear!")) {
				scoreLabelPos = BlackjackTableView.blackjackLabelPos;
				flag = true;
			}
			else {
				flag = false;
			}
		}
		BitmapFont font = AssetLoader.getFont("scoreFont");
		// Long text falls back to smallScoreFont when scoreFont's measured width exceeds 100. The
		// dealer's "Blackjack!" and "All Clear!" always keep scoreFont.
		if (this.context.renderer.measureText(font, text).width > 100.0f) {
			font = AssetLoader.getFont("smallScoreFont");
		}
		// Dealer text is drawn from its position, while player text is right-aligned so that it
		// ends at the anchor's x.
		if (index == -1) {
			if (flag) {
				font = AssetLoader.getFont("scoreFont");
			}
			this.context.renderer.drawTextScaled(font, text, scoreLabelPos.x + xOff, scoreLabelPos.y + yOff, alpha);
		}
		else {
			this.context.renderer.drawTextRightAligned(font, text, scoreLabelPos.x + xOff, scoreLabelPos.y + yOff, alpha);
		}
	}

	/**
	 * Draws one 50x50 chip per list entry, choosing texture chip0, chip1 or chip2 for values 1, 5
	 * or 10. Each entry is drawn 6 px further up on y than the one before, so the first entry is
	 * at the bottom of the stack.
	 */
	private void drawChipStack(List<Integer> chips, final float xOff, final float yOff, final float alpha, boolean blackjack) {
		if (blackjack) {
			// adds the half-bet blackjack payout as extra chips
			final List<Integer> list = new ArrayList<Integer>(chips);
			// The bonus is half of hand 0's bet, rounded up, and is paid out greedily in 10s, 5s
			// and 1s. Example: a bet of 25 gives 13, which becomes 10, 1, 1, 1; a bet of 15 gives
			// 8, which becomes 5, 1, 1, 1.
			for (int blackchips = (this.hands.get(0).bet + 1) / 2; blackchips > 0; ) {
				if (blackchips >= 10) {
					list.add(10);
					blackchips -= 10;
				}
				else if (blackchips >= 5) {
					list.add(5);
					blackchips -= 5;
				}
				else if (blackchips > 0) {
					list.add(1);
					--blackchips;
				}
			}
			// Sorting and then reversing puts the largest chips first, which places them at the
			// bottom of the stack.
			Collections.sort(list);
			Collections.reverse(list);
			chips = list;
		}
		for (int i = 0; i < chips.size(); ++i) {
			int index = -1;
			if (chips.get(i) == 1) {
				index = 0;
			}
			else if (chips.get(i) == 5) {
				index = 1;
			}
			else if (chips.get(i) == 10) {
				index = 2;
			}
			// Draws the full 100x100 region of the chip texture scaled down to 50x50.
			this.context.renderer.drawTextureRegion(AssetLoader.getTexture("blackjack/chip" + index), xOff, yOff - i * 6, 50.0f, 50.0f, 0, 0, 100, 100, alpha);
		}
	}

	@Override
	public final void onButtonClicked(final int index) {
		if (index == this.buttonDeal) {
			this.handleAction(PlayerAction.Deal);
		}
		else if (index == this.buttonBetOne) {
			this.handleAction(PlayerAction.BetOne);
		}
		else if (index == this.buttonBetFive) {
			this.handleAction(PlayerAction.BetFive);
		}
		else if (index == this.buttonBetTen) {
			this.handleAction(PlayerAction.BetTen);
		}
		else if (index == this.buttonHit) {
			this.handleAction(PlayerAction.Hit);
		}
		else if (index == this.buttonStand) {
			this.handleAction(PlayerAction.Stand);
		}
		else if (index == this.buttonDoubleDown) {
			// Set before handleAction so that, starting on the next frame, onInput runs
			// doubleDownWaitTime before moving the round on.
			this.doubleDownPending = true;
			this.handleAction(PlayerAction.DoubleDown);
		}
		else if (index == this.buttonSplit) {
			this.handleAction(PlayerAction.Split);
		}
		else if (index == this.buttonInstructions) {
			// These overlays exist only after onShow has created them.
			this.instructionsOverlay.slideIn();
		}
		else if (index == this.buttonCheatSheet) {
			this.cheatSheetOverlay.slideIn();
		}
		else if (index == this.buttonClearBet) {
			this.handleAction(PlayerAction.ClearBet);
		}
		else if (index == this.buttonYes) {
			this.handleAction(PlayerAction.YesForInsurance);
		}
		else if (index == this.buttonNo) {
			this.handleAction(PlayerAction.NoForInsurance);
		}
		else if (index == this.buttonMainMenu) {
			this.context.switchScreen("mainMenu");
		}
	}

	@Override
	public final void onUpdate(final TimeSpanPair time) {
		// Runs the model's update first; drawing happens afterwards, back to front: table, prompt,
		// cards, scores, chips, top bar, buttons.
		super.onUpdate(time);
		final Vector2 offset = this.getOffset();
		final float tint = this.getTint();
		this.moveButtons(offset);
		// The table texture name includes the mode, which matches the resources queued in
		// loadResources.
		this.context.renderer.drawTexture(AssetLoader.getTexture("blackjack/table" + this.mode), offset.x, offset.y, tint);
		if (this.state == GameState.AskForInsurance) {
			if (this.hasBlackjack()) {
				this.context.renderer.drawTextScaled(AssetLoader.getFont("countdownFont"), "Even", BlackjackTableView.evenMoneyLabelPos.x, BlackjackTableView.evenMoneyLabelPos.y, tint);
				this.context.renderer.drawTextScaled(AssetLoader.getFont("countdownFont"), "Money?", BlackjackTableView.evenMoneyLabelPos.x, BlackjackTableView.evenMoneyLabelPos.y + 45.0f, tint);
			}
			else {
				this.context.renderer.drawTextScaled(AssetLoader.getFont("countdownFont"), "Insurance?", BlackjackTableView.evenMoneyLabelPos.x, BlackjackTableView.evenMoneyLabelPos.y, tint);
			}
		}
		for (int i = 0; i < this.dealerHand.cards.size(); ++i) {
			this.dealerHand.cards.get(i).draw(this.context.renderer, tint, offset);
		}
		for (int i = 0; i < this.hands.size(); ++i) {
			for (int j = 0; j < this.hands.get(i).cards.size(); ++j) {
				// Player cards are marked to wobble on every draw, while dealer cards are drawn
				// without setting it.
				this.hands.get(i).cards.get(j).wobbles = true;
				this.hands.get(i).cards.get(j).draw(this.context.renderer, tint, offset);
			}
			// A score is shown only for the current hand and never while dealing. While waiting
			// for a move, a two-card hand shows its score only once all cards are dealt.
			if (this.hands.get(i).cards.size() > 0 && this.currentHandIndex == i && this.state != GameState.DealToDealer && this.state != GameState.DealToPlayer && (this.state != GameState.WaitForPlayerMove || this.hands.get(i).cards.size() != 2 || this.allCardsDealt())) {
				this.drawHandScore(this.hands.get(i), i, offset.x, offset.y, tint);
			}
		}
		// The dealer's score waits until no card is face down, unless the dealer has a blackjack
		// that has already been revealed.
		boolean dealerAllFaceUp = true;
		final Iterator<MovingCard> iterator = this.dealerHand.cards.iterator();
		while (iterator.hasNext()) {
			if (!iterator.next().faceUp) {
				dealerAllFaceUp = false;
				break;
			}
		}
		if (((this.state == GameState.WaitForDealerToShow || this.state == GameState.ShowingResults) && (dealerAllFaceUp || (this.dealerHasBlackjack() && this.dealerHandRevealed))) || this.state == GameState.DealerCheckForBlackjack) {
			// Hidden when insurance was taken on a player blackjack, because drawHands then shows
			// the even-money chips instead.
			if (!this.insuranceTaken || !this.hasBlackjack()) {
				this.drawHandScore(this.dealerHand, -1, offset.x, offset.y, tint);
			}
		}
		this.drawHands(offset, tint);
		((CrazyCasinoGame) this.context).drawTopBar(offset, tint);
		this.drawButtons(tint);
		// The overlay is drawn last, over everything else.
		this.drawOverlay(time);
	}

	/**
	 * Works out each button's state from the game state on each call. Hit and stand are hidden,
	 * greyed or live depending on playerControlsEnabled and whether a hand is still active.
	 */
	@Override
	protected final GameButtonState getButtonState(final int buttonIndex) {
		boolean enable = false;
		// Cheat sheet, instructions and main menu can be clicked in every state.
		if (buttonIndex == this.buttonCheatSheet || buttonIndex == this.buttonInstructions || buttonIndex == this.buttonMainMenu) {
			return GameButtonState.ClickableNormal;
		}
		if (this.state == GameState.WaitForPlayerBet) {
			if (buttonIndex == this.buttonDeal) {
				// Deal stays grey until hand 0 has a bet above zero.
				return (this.hands.get(0).bet > 0) ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			if (buttonIndex == this.buttonBetOne) {
				return this.canIncreaseBet(PlayerAction.BetOne) ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			if (buttonIndex == this.buttonBetFive) {
				return this.canIncreaseBet(PlayerAction.BetFive) ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			if (buttonIndex == this.buttonClearBet) {
				return this.canPlaceBet() ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			// The ten chip is only checked in mode 1; in mode 0 it falls through and ends up
			// invisible.
			if (this.mode == 1 && buttonIndex == this.buttonBetTen) {
				return this.canIncreaseBet(PlayerAction.BetTen) ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
		}
		else if (this.state == GameState.AskForInsurance && (buttonIndex == this.buttonNo || buttonIndex == this.buttonYes)) {
			return GameButtonState.ClickableNormal;
		}
		// Player controls are off while dealing, showing results or waiting on the dealer, after
		// all cards are dealt outside the move state, and when the player has a blackjack.
		if (this.state == GameState.DealToDealer || this.state == GameState.DealToPlayer || this.state == GameState.ShowingResults || this.state == GameState.WaitForDealerToShow || (this.state != GameState.WaitForPlayerMove && this.allCardsDealt()) || this.hasBlackjack()) {
			enable = false;
		}
		else {
			enable = true;
		}
		// Updated only once all cards are dealt, so the controls don't flicker while cards are in
		// flight.
		if (enable != this.playerControlsEnabled && this.allCardsDealt()) {
			this.playerControlsEnabled = enable;
		}
		if (this.playerControlsEnabled) {
			boolean showControls = false;
			// After the update above, a difference remains only while dealing. In that case hit
			// and stand stay visible, though they cannot be clicked.
			if (this.hasActiveHand() || enable != this.playerControlsEnabled) {
				showControls = true;
			}
			if (buttonIndex == this.buttonHit || buttonIndex == this.buttonStand) {
				return showControls ? (this.hasActiveHand() ? GameButtonState.ClickableNormal : GameButtonState.NonClickableNormal) : GameButtonState.NonClickableInvisible;
			}
			if (buttonIndex == this.buttonDoubleDown) {
				return this.canDoubleDown() ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			if (buttonIndex == this.buttonSplit) {
				return this.canSplit() ? GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
		}
		// Every other case, including bet buttons outside betting and yes/no outside the insurance
		// prompt, is invisible.
		return GameButtonState.NonClickableInvisible;
	}

	@Override
	public final void onInput(final TimeSpanPair time) {
		// Runs the model's input handling first; exactly one wait branch below then advances
		// actionTimer for this frame.
		super.onInput(time);
		// The back key on this screen is cleared and returns to the main menu.
		if (this.context.isBackPressed()) {
			this.context.clearBackPressed();
			this.context.switchScreen("mainMenu");
		}
		// Takes priority over every other wait. If the doubled hand has busted, this wait is
		// skipped and a later branch handles the frame.
		if (this.doubleDownPending && this.hands.get(this.currentHandIndex).state != HandState.BustedHand) {
			this.actionTimer.add(time.elapsed);
			// compareWith returns above zero only once the timer has passed 2000 ms, so the action
			// fires on the first frame after the wait.
			if (this.actionTimer.compareWith(BlackjackTableView.doubleDownWaitTime) > 0) {
				this.actionTimer.reset();
				this.doubleDownPending = false;
				boolean playSound = false;
				// The card sound plays only while the dealer still has a face-down card, is still
				// playing, and some player hand is unfinished.
				for (final MovingCard card : this.dealerHand.cards) {
					if (!card.faceUp) {
						playSound = true;
						break;
					}
				}
				if (playSound && this.dealerHand.state == HandState.Playing && !this.allPlayersFinished()) {
					AudioComponent.playSound("sounds/cardsit");
				}
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.state == GameState.WaitForPlayerMove && this.hasBlackjack()) {
			this.actionTimer.add(time.elapsed);
			if (this.actionTimer.compareWith(BlackjackTableView.insuranceWaitTime) > 0) {
				this.actionTimer.reset();
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.state == GameState.ShowingResults && this.allCardsDealt()) {
			this.actionTimer.add(time.elapsed);
			if (this.actionTimer.compareWith(BlackjackTableView.resultsWaitTime) > 0) {
				this.actionTimer.reset();
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.state == GameState.DealToPlayer && this.hands.get(this.currentHandIndex).fromSplit && this.hands.get(this.currentHandIndex).cards.get(0).rank == Card.Rank.Ace) {
			this.actionTimer.add(time.elapsed);
			// For a split hand starting with an ace, hand 0 waits half of aceWaitTime (500 ms)
			// and later hands wait the full 1000 ms.
			if (this.actionTimer.getTotalMilliseconds() > ((this.currentHandIndex == 0) ? (BlackjackTableView.aceWaitTime.getTotalMilliseconds() / 2.0f) : BlackjackTableView.aceWaitTime.getTotalMilliseconds())) {
				this.actionTimer.reset();
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.state == GameState.DealerCheckForBlackjack) {
			this.actionTimer.add(time.elapsed);
			if (this.actionTimer.compareWith(BlackjackTableView.blackjackCheckTime) > 0) {
				this.actionTimer.reset();
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.state == GameState.RebetLastPlayerBet) {
			this.actionTimer.add(time.elapsed);
			if (this.actionTimer.compareWith(BlackjackTableView.rebetWaitTime) > 0) {
				this.actionTimer.reset();
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.state == GameState.WaitForDealerToShow && this.dealerHand.cards.size() == 2) {
			this.actionTimer.add(time.elapsed);
			if (this.actionTimer.compareWith(BlackjackTableView.dealerShowWaitTime) > 0) {
				this.actionTimer.reset();
				boolean playSound = false;
				for (final MovingCard card : this.dealerHand.cards) {
					if (!card.faceUp) {
						playSound = true;
						break;
					}
				}
				if (playSound && this.dealerHand.state == HandState.Playing && !this.allPlayersFinished()) {
					AudioComponent.playSound("sounds/cardsit");
				}
				this.handleAction(PlayerAction.NoAction);
			}
		}
		else if (this.allCardsDealt()) {
			this.handleAction(PlayerAction.NoAction);
		}
		for (int i = 0; i < this.hands.size(); ++i) {
			// card spacing shrinks so that the hand stays within its area
			final float maxCardWidth = 89.0f + (this.hands.get(i).cards.size() - 1) * 31.0f;
			final float xStep = (maxCardWidth > 190.0f) ? (31.0f - (maxCardWidth - 190.0f) / (this.hands.get(i).cards.size() - 1)) : 31.0f;
			final float maxCardHeight = 120.0f + (this.hands.get(i).cards.size() - 1) * 25.0f;
			final float yStep = (maxCardHeight > 195.0f) ? (25.0f - (maxCardHeight - 195.0f) / (this.hands.get(i).cards.size() - 1)) : 25.0f;
			for (int j = 0; j < this.hands.get(i).cards.size(); ++j) {
				this.hands.get(i).cards.get(j).highlighted = false;
				boolean inFlight = false;
				for (final MovingCard card : this.hands.get(i).cards) {
					if (card.inFlight) {
						inFlight = true;
						break;
					}
				}
				// Busted hands are highlighted only after their cards land. While the player is
				// choosing a move, every hand except the current one is also highlighted.
				if ((this.hands.get(i).isBusted() && !inFlight) || (this.hands.size() > 0 && this.state == GameState.WaitForPlayerMove && i != this.currentHandIndex)) {
					this.hands.get(i).cards.get(j).highlighted = true;
				}
				// cpy keeps the shared static anchor unchanged; each card is given the target
				// position it should move toward.
				this.hands.get(i).cards.get(j).update(time, BlackjackTableView.lowerHandAnchors[i].cpy().add(j * xStep, j * yStep));
			}
		}
		boolean inFlight = false;
		for (final MovingCard card : this.dealerHand.cards) {
			if (card.inFlight) {
				inFlight = true;
				break;
			}
		}
		for (int k = 0; k < this.dealerHand.cards.size(); ++k) {
			if (this.dealerHand.isBusted() && !inFlight) {
				this.dealerHand.cards.get(k).highlighted = true;
			}
			// Dealer cards are laid out in one row, 35 px apart.
			this.dealerHand.cards.get(k).update(time, BlackjackTableView.dealerHandAnchor.cpy().add((float)(k * 35), 0.0f));
		}
	}

	@Override
	public final void setMode(final int mode) {
		// Both button lists have 14 entries, in the same order as the button index constants. Mode
		// 0 places the ten chip at y -1700, off screen, and uses the set 0 textures; mode 1 uses
		// the set 1 textures.
		super.setMode(mode);
		if (mode == 0) {
			this.setButtons(new ButtonInfo(new Vector2(512.0f, 885.0f), "blackjack/blackjackdealbutton0", (byte)0), new ButtonInfo(new Vector2(60.0f, 883.0f), "blackjack/chip0", (byte)0), new ButtonInfo(new Vector2(160.0f, 883.0f), "blackjack/chip1", (byte)0), new ButtonInfo(new Vector2(260.0f, -1700.0f), "blackjack/chip2", (byte)0), new ButtonInfo(new Vector2(530.0f, 890.0f), "blackjack/blackjackhitbutton0", (byte)0), new ButtonInfo(new Vector2(378.0f, 890.0f), "blackjack/blackjackstandbutton0", (byte)0), new ButtonInfo(new Vector2(226.0f, 890.0f), "blackjack/blackjackdoubledownbutton0", (byte)0), new ButtonInfo(new Vector2(66.0f, 890.0f), "blackjack/blackjacksplitbutton0", (byte)0), new ButtonInfo(new Vector2(100.0f, 990.0f), "blackjack/cheatsheetbutton0", (byte)0), new ButtonInfo(new Vector2(295.0f, 989.0f), "blackjack/blackjackinstructionsbutton0", (byte)0), new ButtonInfo(new Vector2(312.0f, 890.0f), "blackjack/blackjackclearbetbutton0", (byte)0), new ButtonInfo(new Vector2(402.0f, 890.0f), "blackjack/yes0", (byte)0), new ButtonInfo(new Vector2(531.0f, 890.0f), "blackjack/no0", (byte)0), new ButtonInfo(new Vector2(495.0f, 989.0f), "blackjack/mainmenubutton0", (byte)0));
		}
		else if (mode == 1) {
			this.setButtons(new ButtonInfo(new Vector2(512.0f, 885.0f), "blackjack/blackjackdealbutton1", (byte)0), new ButtonInfo(new Vector2(60.0f, 883.0f), "blackjack/chip0", (byte)0), new ButtonInfo(new Vector2(160.0f, 883.0f), "blackjack/chip1", (byte)0), new ButtonInfo(new Vector2(260.0f, 883.0f), "blackjack/chip2", (byte)0), new ButtonInfo(new Vector2(530.0f, 890.0f), "blackjack/blackjackhitbutton1", (byte)0), new ButtonInfo(new Vector2(378.0f, 890.0f), "blackjack/blackjackstandbutton1", (byte)0), new ButtonInfo(new Vector2(226.0f, 890.0f), "blackjack/blackjackdoubledownbutton1", (byte)0), new ButtonInfo(new Vector2(66.0f, 890.0f), "blackjack/blackjacksplitbutton1", (byte)0), new ButtonInfo(new Vector2(100.0f, 990.0f), "blackjack/cheatsheetbutton1", (byte)0), new ButtonInfo(new Vector2(295.0f, 989.0f), "blackjack/blackjackinstructionsbutton1", (byte)0), new ButtonInfo(new Vector2(369.0f, 890.0f), "blackjack/blackjackclearbetbutton1", (byte)0), new ButtonInfo(new Vector2(402.0f, 890.0f), "blackjack/yes1", (byte)0), new ButtonInfo(new Vector2(531.0f, 890.0f), "blackjack/no1", (byte)0), new ButtonInfo(new Vector2(495.0f, 990.0f), "blackjack/mainmenubutton1", (byte)0));
		}
	}

	@Override
	public final void onShow() {
		// The button list is emptied, fresh overlays are opened, cached labels are cleared and a
		// new actionTimer is created, so each showing starts from a clean state.
		super.onShow();
		this.setButtons(new ButtonInfo[0]);
		this.openOverlay(this.instructionsOverlay = new InstructionsDialog(this.context));
		this.openOverlay(this.cheatSheetOverlay = new CheatsheetDialog(this.context));
		this.scoreTexts.clear();
		this.actionTimer = new TimeSpan();
	}

	@Override
	public final void resetRound() {
		// Clears cached labels so the next round computes them again, and drops any double-down
		// wait still pending.
		super.resetRound();
		this.scoreTexts.clear();
		this.doubleDownPending = false;
	}

	@Override
	public final void onActiveChanged() {
		// The shared service is shown and refreshed while this screen is active and hidden
		// otherwise; nothing happens when it is null.
		super.onActiveChanged();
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
		// Saves the mode and game name, for example "1,blackjack", then queues the textures for
		// that mode before the base class loads them.
		SettingsStore.appSettings.lastUsedMachineName = this.mode + "," + "blackjack";
		if (this.mode == 0) {
			this.addResources("blackjack/table0", "blackjack/blackjackdealbutton0", "blackjack/blackjackdoubledownbutton0", "blackjack/blackjackhitbutton0", "blackjack/blackjackinstructionsbutton0", "blackjack/blackjacksplitbutton0", "blackjack/blackjackstandbutton0", "blackjack/cheatsheetbutton0", "blackjack/blackjackclearbetbutton0", "blackjack/yes0", "blackjack/no0", "blackjack/mainmenubutton0");
		}
		else if (this.mode == 1) {
			this.addResources("blackjack/table1", "blackjack/blackjackdealbutton1", "blackjack/blackjackdoubledownbutton1", "blackjack/blackjackhitbutton1", "blackjack/blackjackinstructionsbutton1", "blackjack/blackjacksplitbutton1", "blackjack/blackjackstandbutton1", "blackjack/cheatsheetbutton1", "blackjack/blackjackclearbetbutton1", "blackjack/yes1", "blackjack/no1", "blackjack/mainmenubutton1");
		}
		super.loadResources();
	}
}
