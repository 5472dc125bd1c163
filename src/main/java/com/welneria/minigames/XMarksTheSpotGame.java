/*
 * Runs the X Marks The Spot board as a 4 by 4 grid of sixteen dig buttons on top of the model
 * class, and draws and animates each reveal. A click reveals a cell through reveal, and an
 * ItemFlight then enters digging, where a shovel swings and dirt flies for one roundLength. After
 * that, coins and tickets move into collecting and fly to their scoreboard slot, then into
 * pendingScoreItems while the shown totals count up to the model's totals. onUpdate draws and
 * advances ages; onInput moves the dirt, sets the revealed button textures and slides in the
 * summary once all three lists are empty. onShow creates the summary and confirm overlays that
 * onInput and onVisibilityChanged use.
 */
package com.welneria.minigames;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.welneria.CrazyCasinoGame;
import com.welneria.dialogs.ConfirmDialog;
import com.welneria.dialogs.MiniGameSummaryScreen;
import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.FloatMath;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

/**
 * This class is the game view/controller that models the "X Marks The Spot" mini-game.
 */
public final class XMarksTheSpotGame extends XMarksTheSpotGameModel {
	/**
	 * Length of each dig and of each flight to the scoreboard; the dig splits it into six shovel
	 * strokes of 150 ms each.
	 */
	public static TimeSpan roundLength = TimeSpan.fromMilliseconds(900);
	/**
	 * Design-space anchors of the scoreboard slots, used both as flight targets and as the base
	 * for the score text.
	 */
	public static Vector2 coinsPosition = new Vector2(57.0f, 834.0f);
	public static Vector2 ticketsPosition = new Vector2(333.0f, 834.0f);
	public static Vector2 skullsPosition = new Vector2(79.0f, 905.0f);
	
	/**
	 * @param context
	 *            The game that owns this screen.
	 */
	public XMarksTheSpotGame(SaladGame context) {
		super(context);
		scale = 0.5f;
		tint = new com.badlogic.gdx.graphics.Color();
		digging = new ArrayList<>();
		collecting = new ArrayList<>();
		pendingScoreItems = new ArrayList<>();
	}

	/**
	 * Chooses the instructions texture over the bonus display, and hides the score text; set again
	 * whenever the screen is shown or reset, and cleared by the first successful dig.
	 */
	private boolean showInstructions;
	/**
	 * Displayed totals that lag behind the model's coins and tickets and are counted up while
	 * pendingScoreItems is not empty.
	 */
	private float coinScore;
	private float ticketScore;
	/**
	 * Keeps the summary from sliding in more than once per showing.
	 */
	private boolean summaryShown;
	/**
	 * The list of particles that simulate dirt exploding out of the hole.
	 */
	public List<DirtParticle> dirtParticles;
	/**
	 * The screen to show the score after the game is complete.
	 */
	public MiniGameSummaryScreen summaryScreen;
	/**
	 * The confirmation dialog that is slid in on the back key.
	 */
	public ConfirmDialog confirmDialog;
	private String returnScreen;
	/**
	 * Tells onUpdate to build a new burst of dirt particles for the item at the head of digging.
	 */
	private boolean needsDirtSpawn;
	public final float scale;
	private com.badlogic.gdx.graphics.Color tint;
	/**
	 * The list of item objects that are currently being dug up.
	 */
	public List<ItemFlight> digging;
	/**
	 * The list of item objects currently being moved up to the scoreboard.
	 */
	public List<ItemFlight> collecting;
	/**
	 * The list of items objects that have been added to the positive scoreboard, and are pending
	 * display of the new total score.
	 */
	public List<ItemFlight> pendingScoreItems;

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#onButtonClicked(int)
	 */
	@Override
	public void onButtonClicked(int index) {
		// Acts on pressedButton, not on index, and only while the game is not complete; a button
		// outside 0 to 15 or a cell that reveal rejects does nothing.
		if ((pressedButton >= 0 && pressedButton < 16) && isComplete() == false) {
			// Index to grid cell, for example button 6 gives row 1, column 2.
			int r = pressedButton / 4;
			int c = pressedButton % 4;
			if (reveal(r, c)) {
				// We have something.
				if (grid[r][c].type == GameItem.ItemType.SkullAndCrossBones) {
					context.audioComponent.playSound("sounds/slotlose");
				}
				else if (grid[r][c].type == GameItem.ItemType.Coins) {
					context.audioComponent.playSound("sounds/slotwin");
				}
				else if (grid[r][c].type == GameItem.ItemType.Tickets) {
					context.audioComponent.playSound("sounds/pokerwin");
				}
				// Any unfinished dig is dropped so that the new one starts at once; reveal has
				// already copied it into pendingScoreItems.
				digging.clear();
				needsDirtSpawn = true;
				digging.add(new ItemFlight(this, buttons[pressedButton].position, grid[r][c]));
				showInstructions = false;
			}
		}
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#onUpdate(zennerel.base.TimeSpanPair)
	 */
	@Override
	public void onUpdate(TimeSpanPair timeSpan) {
		super.onUpdate(timeSpan);
		Vector2 offset = getOffset();
		// packedTint tints every texture, and alpha is the same tint multiplied by the clear
		// color, used for text.
		float packedTint = getTint();
		context.util.unpackColor(tint, packedTint);
		tint.mul(CrazyCasinoGame.clearColor);
		float alpha = tint.toFloatBits();
		moveButtons(offset);
		Texture texture = AssetLoader.getTexture("minigames/xmarksthespotbackground");
		context.renderer.drawTexture(texture, (context.designWidth - texture.getWidth()) / 2 + offset.x,
				offset.y, packedTint);
		// Show either the instructions or the bonus display.
		if (showInstructions) {
			texture = AssetLoader.getTexture("minigames/xmarksthespotinstructions");
		}
		else {
			texture = AssetLoader.getTexture("minigames/xmarksthespotbonusdisplay");
		}
		context.renderer.drawTexture(texture, 30.0f + offset.x, 805.0f + offset.y, packedTint);
		drawButtons(packedTint);
		if (!showInstructions) {
			context.renderer.drawTextScaled(AssetLoader.getFont("scoreFont"), ((int) coinScore) + "",
					coinsPosition.x + 89.0f + offset.x, coinsPosition.y + offset.y + 18.0f, alpha);
			context.renderer.drawTextScaled(AssetLoader.getFont("scoreFont"), ((int) ticketScore) + "",
					ticketsPosition.x + 85.0f + offset.x, ticketsPosition.y + offset.y + 19.0f,
					alpha);
			// One skull icon per skull found, spaced 120 units apart.
			for (int skull = 0; skull < skullCount; ++skull) {
				context.renderer.drawTexture(AssetLoader.getTexture("minigames/skullandcrossbones"),
						skullsPosition.x + (skull * 120) + offset.x, skullsPosition.y + offset.y, packedTint);
			}
		}
		// Only the head of digging is animated in each frame.
		if (digging.size() > 0) {
			ItemFlight item = digging.get(0);
			float f;
			if (needsDirtSpawn) {
				dirtParticles = new ArrayList<>();
				// Builds 100 particles, all starting at the dug cell.
				for (int i = 0; i < 100; ++i) {
					// Velocity is in units per millisecond: x falls in [-5, 5)/30 and y in (-15,
					// 0]/30, so the dirt bursts upward.
					Vector2 vel = new Vector2(
							((float) (random.nextDouble() * 10.0) - 5.0f) / 30.0f,
							((float) -(random.nextDouble() * 15.0)) / 30.0f);
					// Downward acceleration of (0.5 to 1.5)/2000 units per square millisecond
					// pulls each particle back down.
					Vector2 acc = new Vector2(0.0f, (((float) random.nextDouble()) + 0.5f) / 2000f);
					float color;
					// Each particle gets one of two dirt colors with equal chance.
					if (random.nextDouble() < 0.5) {
						color = com.badlogic.gdx.graphics.Color.toFloatBits(165, 42, 42, 255);
					}
					else {
						color = com.badlogic.gdx.graphics.Color.toFloatBits(139, 69, 19, 255);
					}
					// cpy gives each particle its own vector, so moving a particle leaves the
					// item's start position, which is the button position, unchanged.
					dirtParticles.add(new DirtParticle(this, item.startPosition.cpy(), vel, acc, color));
				}
				needsDirtSpawn = false;
			}
			if (item.age.getTotalMilliseconds() <= roundLength.getTotalMilliseconds()) {
				item.age.add(timeSpan.elapsed);
				// The shovel swings back and forth over six strokes of the dig.
				int stroke = 1;
				f = 0.0f;
				// Finds the stroke that holds the current age and gives f from 0 to 1 within it,
				// reversed on even strokes; for example age 200 is in stroke 2, so f is
				// (200-150)/150 = 0.33, then 0.67.
				while (stroke <= 6) {
					if (item.age.getTotalMilliseconds() <= (stroke * (roundLength.getTotalMilliseconds() / 6.0f))) {
						f = (item.age.getTotalMilliseconds() - ((stroke - 1) * (roundLength
								.getTotalMilliseconds() / 6.0f)))
								/ (roundLength.getTotalMilliseconds() / 6.0f);
						if (stroke % 2 == 0) {
							f = 1.0f - f;
						}
						break;
					}
					stroke = stroke + 1;
				}
				// The shovel sways up to 10 units right and 15 units down, from a base of (-30,
				// -80) relative to the cell.
				context.renderer.drawTexture(AssetLoader.getTexture("minigames/shovel"), item.startPosition.x
						+ 10.0f * f - 30.0f + offset.x, item.startPosition.y
						+ f * 15.0f - 80.0f + offset.y, packedTint);
				// Particles are drawn only while the dig runs; onInput moves them.
				for (Iterator<DirtParticle> it = dirtParticles.iterator(); it.hasNext();) {
					DirtParticle particle = it.next();
					particle.game.context.renderer.drawTexture(
							AssetLoader.getTexture("minigames/dirtparticle"), particle.position.x,
							particle.position.y, particle.color);
				}
			}
			else {
				// A skull ends after its dig, and a coin or ticket starts a new flight with a
				// fresh age.
				if (item.item.type != GameItem.ItemType.SkullAndCrossBones) {
					collecting.add(new ItemFlight(this, item.startPosition, item.item));
				}
				digging.remove(0);
				needsDirtSpawn = true;
			}
		}
		if (collecting.size() > 0) {
			ItemFlight item = collecting.get(0);
			if (item.age.getTotalMilliseconds() <= roundLength.getTotalMilliseconds()) {
				// Ease-out of the flight progress; for example, at half the round, t = 0.5 gives f
				// = 1 - 0.125 = 0.875.
				float f = Math.min(1.0f, item.age.getTotalMilliseconds()
						/ roundLength.getTotalMilliseconds());
				f = 1.0f - ((float) Math.pow(1.0f - f, 3.0));
				// The age is advanced after f is found, so the first frame draws the item at its
				// start.
				item.age.add(timeSpan.elapsed);
				float targetX;
				float targetY;
				if (item.item.type == GameItem.ItemType.SkullAndCrossBones) {
					targetX = skullsPosition.x + ((skullCount - 1) * 90);
					targetY = skullsPosition.y + 0.0f;
				}
				else if (item.item.type == GameItem.ItemType.Coins) {
					targetX = coinsPosition.x;
					targetY = coinsPosition.y;
				}
				else {
					targetX = ticketsPosition.x;
					targetY = ticketsPosition.y;
				}
				float textX = FloatMath.lerp(item.startPosition.x, targetX, f);
				float textY = FloatMath.lerp(item.startPosition.y, targetY, f);
				textX += offset.x;
				textY += offset.y;
				if (item.item.type == GameItem.ItemType.SkullAndCrossBones) {
					context.renderer.drawTexture(AssetLoader.getTexture("minigames/skullandcrossbones"),
							textX, textY, packedTint);
				}
				else {
					context.renderer
							.drawTexture(item.item.type == GameItem.ItemType.Coins ? AssetLoader
									.getTexture("minigames/piratecoin") : AssetLoader
									.getTexture("minigames/pirateticket"), textX, textY, packedTint);
					// The item's value is drawn at an offset of (30, 30) from the flying icon.
					context.renderer.drawTextScaled(AssetLoader.getFont("scoreFont"), item.item.value
							+ "", textX + 30.0f, textY + 30.0f, alpha);
				}
			}
			else {
				// A finished coin or ticket flight is queued so the score counter runs until it
				// catches up.
				Vector2 targetVector = item.item.type == GameItem.ItemType.Coins ? coinsPosition
						: ticketsPosition;
				if (item.item.type != GameItem.ItemType.SkullAndCrossBones) {
					pendingScoreItems.add(new ItemFlight(this, targetVector, item.item));
				}
				collecting.remove(0);
			}
		}
		if (pendingScoreItems.size() > 0) {
			boolean caughtUp = false;
			// Only the head item's type decides whether the count is done, and once it is, that
			// item leaves the queue.
			if (pendingScoreItems.get(0).item.type == GameItem.ItemType.Coins) {
				caughtUp = coins == coinScore;
			}
			else {
				caughtUp = tickets == ticketScore;
			}
			if (caughtUp == false) {
				// Count the displayed scores halfway towards the real ones each frame.
				if (Math.abs(coinScore - coins) > 1.0f) {
					float delta = coins - coinScore;
					coinScore += (int) (0.5f * delta);
				}
				else {
					coinScore = coins;
				}
				if (Math.abs(ticketScore - tickets) > 1.0f) {
					float delta = tickets - ticketScore;
					ticketScore += (int) (0.5f * delta);
				}
				else {
					ticketScore = tickets;
				}
			}
			else {
				pendingScoreItems.remove(0);
			}
		}
		((CrazyCasinoGame) context).drawTopBar(offset, packedTint);
		drawOverlay(timeSpan);
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#reveal(int, int)
	 */
	@Override
	public boolean reveal(int row, int col) {
		// On a successful reveal, the queue is rebuilt from the flights still in progress, so the
		// counter keeps running until they are done.
		if (super.reveal(row, col)) {
			pendingScoreItems.clear();
			for (Iterator<ItemFlight> it = digging.iterator(); it.hasNext();) {
				ItemFlight flight = it.next();
				pendingScoreItems.add(flight);
			}
			for (Iterator<ItemFlight> it = collecting.iterator(); it.hasNext();) {
				ItemFlight flight = it.next();
				pendingScoreItems.add(flight);
			}
			return true;
		}
		return false;
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#getButtonState(int)
	 */
	@Override
	public SaladUtil.GameButtonState getButtonState(int index) {
		// A revealed cell turns its button non-clickable; any index outside 0 to 15 stays
		// clickable.
		if (index >= 0 && index < 16) {
			int row = index / 4;
			int col = index % 4;
			if (grid[row][col].revealed) {
				return SaladUtil.GameButtonState.NonClickableNormal;
			}
		}
		return SaladUtil.GameButtonState.ClickableNormal;
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#onInput(zennerel.base.TimeSpanPair)
	 */
	@Override
	public void onInput(TimeSpanPair timeSpan) {
		super.onInput(timeSpan);
		// The back key is turned into the confirm dialog, and is cleared so the screen keeps
		// updating behind it.
		if (context.isBackPressed() && confirmDialog.isVisible() == false) {
			context.clearBackPressed();
			confirmDialog.slideIn();
		}
		// While either overlay is showing, the summary check, the button textures and the dirt
		// motion all pause.
		if (confirmDialog.isVisible() == false && summaryScreen.isVisible() == false) {
			// Slide in the summary screen once the game is complete, no animations remain, and the
			// summary screen hasn't been shown before.
			if (isComplete()
					&& (((digging == null || digging.size() <= 0)
							&& (collecting == null || collecting.size() <= 0) && (pendingScoreItems == null || pendingScoreItems
							.size() <= 0))) && (summaryScreen.isVisible() == false)
					&& (summaryShown == false)) {
				summaryScreen.coinScore = coins;
				summaryScreen.ticketScore = tickets;
				// A perfect game adds a bonus of 500 on the summary.
				summaryScreen.bonusScore = isPerfect() ? 500 : 0;
				if (isPerfect()) {
					// A perfect game plays the jackpot sound.
					context.audioComponent.playSound("sounds/slotjackpot");
				}
				summaryScreen.slideIn();
				summaryShown = true;
				if (listener != null) {
					listener.onComplete();
				}
			}
			// Each revealed cell's button shows the ditch texture that matches what was found
			// there.
			for (int row = 0; row < 4; ++row) {
				for (int col = 0; col < 4; ++col) {
					GameItem item = grid[row][col];
					if (item.revealed) {
						String bkg;
						if (item.type == GameItem.ItemType.SkullAndCrossBones) {
							bkg = "minigames/ditchskull";
						}
						else if (item.type == GameItem.ItemType.Coins) {
							bkg = "minigames/ditchcoin";
						}
						else {
							bkg = "minigames/ditchticket";
						}
						buttons[(row * 4) + col].textureName = bkg;
					}
				}
			}
			// Simple Euler step scaled by the elapsed milliseconds: the position moves by the old
			// velocity before the acceleration changes it.
			if (dirtParticles != null) {
				for (Iterator<DirtParticle> it = dirtParticles.iterator(); it.hasNext();) {
					DirtParticle particle = it.next();
					particle.position.x += (particle.velocity.x * timeSpan.elapsed
							.getTotalMilliseconds());
					particle.position.y += (particle.velocity.y * timeSpan.elapsed
							.getTotalMilliseconds());
					particle.velocity.x += (particle.acceleration.x * timeSpan.elapsed
							.getTotalMilliseconds());
					particle.velocity.y += (particle.acceleration.y * timeSpan.elapsed
							.getTotalMilliseconds());
				}
			}
		}
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#onVisibilityChanged()
	 */
	@Override
	protected void onVisibilityChanged() {
		super.onVisibilityChanged();
		// Each time the screen becomes visible, it resets the press state, the flags and the shown
		// scores, rebuilds the buttons, and sends both overlays back to the screen that was
		// current.
		if (isVisible()) {
			returnScreen = context.currentScreen;
			summaryScreen.nextScreenName = returnScreen;
			confirmDialog.returnScreen = returnScreen;
			pressedButton = -1;
			pressed = false;
			needsDirtSpawn = true;
			showInstructions = true;
			summaryShown = false;
			ticketScore = coinScore = 0;
			ButtonInfo buttonInfos[] = new ButtonInfo[16];
			for (int row = 0; row < 4; ++row) {
				for (int col = 0; col < 4; ++col) {
					// Button grid with 125 units between columns and 120 between rows; for
					// example, row 1, column 2 sits at (350, 498).
					buttonInfos[(row * 4) + col] = new ButtonInfo(new Vector2(100 + (col * 125),
							378 + (row * 120)), "minigames/xmarksthespotbutton", (byte) 0);
				}
			}
			setButtons(buttonInfos);
		}
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#onShow()
	 */
	@Override
	public void onShow() {
		super.onShow();
		ButtonInfo buttonInfos[] = new ButtonInfo[16];
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				buttonInfos[(row * 4) + col] = new ButtonInfo(new Vector2(100 + (col * 125),
						378 + (row * 120)), "minigames/xmarksthespotbutton", (byte) 0);
			}
		}
		setButtons(buttonInfos);
		// Load the textures up front.
		addResources("minigames/xmarksthespotbackground",
				"minigames/xmarksthespotbonusdisplay", "minigames/xmarksthespotinstructions",
				"minigames/xmarksthespotbutton", "minigames/skullandcrossbones",
				"minigames/dirtparticle", "minigames/shovel", "minigames/ditchticket",
				"minigames/ditchcoin", "minigames/ditchskull", "minigames/piratecoin",
				"minigames/pirateticket");
		// Create and open the summary and confirmation overlays.
		summaryScreen = new MiniGameSummaryScreen(context);
		// The overlays are made here, and onInput and onVisibilityChanged use them.
		openOverlay(summaryScreen);
		confirmDialog = new ConfirmDialog(context);
		openOverlay(confirmDialog);
	}

	/**
	 * @see com.welneria.minigames.XMarksTheSpotGameModel#resetBoard()
	 */
	public void reset() {
		// Resets the board in the model, then returns the dig flag, the instructions and the shown
		// totals to their starting values.
		resetBoard();
		needsDirtSpawn = true;
		showInstructions = true;
		ticketScore = coinScore = 0.0f;
	}
}
