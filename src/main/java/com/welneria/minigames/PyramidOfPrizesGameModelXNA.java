package com.welneria.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CrazyCasinoGame;
import com.welneria.dialogs.ConfirmDialog;
import com.welneria.dialogs.MiniGameSummaryScreen;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.SaladUtil.GameButtonState;
import zennerel.base.FloatMath;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;
import zennerel.base.TouchLocationState;
import zennerel.base.TouchQueue;

/*
 * Pyramid of Prizes mini game.
 *
 * Game Model: State Diagram
 *
 * --> GameState.Initial: the instructions button is shown. Clicking it
 * starts the drop.
 *
 * --> GameState.CoinsDropping: Coins drop from above (physics with gravity,
 * acceleration) and bounce off the floor. Tapping a coin collects its
 * coins or tickets, or the jackpot bonus. Lasts 15 seconds.
 *
 * --> GameState.CoinsFadingOut: the remaining coins fade out, then the
 * results dialog shows the coins, tickets and bonus.
 *
 * --> GameState.Done: the round is over.
 */
public final class PyramidOfPrizesGameModelXNA extends FallingItemsGame {

	public final int baseOffset = 0;
	public MiniGameSummaryScreen results;
	public ConfirmDialog confirmDialog;
	private String returnScreen;
	private GameState state;
	private Color tint = new Color();

	// Updating
	private TimeSpan totalTime = new TimeSpan();
	private static TimeSpan dropTimeLimit = TimeSpan.fromSeconds(15);
	private static TimeSpan fadeOutDuration = TimeSpan.fromSeconds(1);
	private static TimeSpan popupDuration = TimeSpan.fromSeconds(1);
	private TimeSpan fadeTime = new TimeSpan();
	private TimeSpan dropTime = new TimeSpan();


	public PyramidOfPrizesGameModelXNA(SaladGame game) {
		super(game);
	}


	@Override
	public final void onButtonClicked(int index) {
		if (state == GameState.Initial)
		{
			state = GameState.CoinsDropping;
		}
	}

	// Public Methods
	@Override
	public final void onUpdate(TimeSpanPair time) {
		super.onUpdate(time);

		// Get Tint
    	Vector2 offset = getOffset();
    	float packedTint = getTint();

        // Draw
        SaladUtil.unpackColor(tint, packedTint);
        tint.mul(CrazyCasinoGame.clearColor);
        moveButtons(offset);
        Texture background = AssetLoader.getTexture("minigames/pyramidbackground");
        float x = (context.designWidth - background.getWidth()) / 2 + offset.x;
        float y = offset.y + 0;
        context.renderer.drawTexture(background, x, y, packedTint);
        this.drawButtons(packedTint);

        // Limit falling coins in tan area
        context.renderer.flush();

        // The batch is flushed first so the background and buttons are drawn before the scissor is
        // set, and only the coins get clipped.
        float scale_factor = (float) Gdx.graphics.getHeight() / context.designHeight;
        // GL scissor coordinates start at the bottom left, so the top is flipped with height minus
        // 1022 units. The visible band spans design x 24 to 578 and design y 295 to 1022.
        Gdx.graphics.getGL20().glScissor((int) (context.scaleX * 24), (int) (Gdx.graphics.getHeight() - (1022 * scale_factor)), (int) (context.scaleX * 554), (int) (scale_factor * 727));
        Gdx.graphics.getGL20().glEnable(GL20.GL_SCISSOR_TEST);

        if (state == GameState.CoinsDropping || state == GameState.CoinsFadingOut)
        {
        	Texture coin = AssetLoader.getTexture("minigames/pyramidcoin");
        	Texture special = AssetLoader.getTexture("minigames/goldpyramidcoin");
        	SaladUtil.unpackColor(tint, packedTint);
        	Color resultColor = tint;
        	// Compute Fade out
        	if (state == GameState.CoinsFadingOut)
        	{
        		float elapsedFadeOutTime = fadeTime.getTotalMilliseconds();
        		float delta = fadeOutDuration.getTotalMilliseconds();
        		float alpha = FloatMath.clamp(elapsedFadeOutTime / delta, 0);

        		resultColor = new Color(1, 1, 1, 1 - alpha);
        	}
        	for (FallingItem item : fallingItems)
        	{
        		if (item.isSpecial)
        		{
        			context.renderer.drawTexture(special, item.position.x + offset.x, item.position.y + offset.y, resultColor.toFloatBits());
        		}
        		else
        		{
        			context.renderer.drawTexture(coin, item.position.x + offset.x, item.position.y + offset.y, resultColor.toFloatBits());
        		}
        	}
        }

       	// Flushing the batch again draws the coins while clipping is still on. The popup text and
       	// top bar drawn afterwards are not clipped.
       	context.renderer.flush();
       	Gdx.graphics.getGL20().glDisable(GL20.GL_SCISSOR_TEST);
        for (int i = 0; i< collectedItems.size(); i++)
        {
        	FloatingText item = collectedItems.get(i);
        	if (item.visible)
        	{
        		// Show the text until the popup duration has passed
        		if (item.timer.getTotalMilliseconds() <= popupDuration.getTotalMilliseconds())
        		{
        			// Calculate scale and fade
        			float scale = (float) Math.pow(1 - Math.max(0, item.timer.getTotalMilliseconds() / popupDuration.getTotalMilliseconds()), 3);
        			float alpha = 1 - (float) Math.pow(Math.max(0, item.timer.getTotalMilliseconds() / popupDuration.getTotalMilliseconds()), 3);
        			// The timer advances after the values are computed, so the first frame draws
        			// at full size and opacity.
        			item.timer.add(time.elapsed);
        			// The text drifts up to 25 units right and 88 up. At half the popup time,
        			// scale is 0.125, giving about 21.9 and 77.
        			float textX = item.position.x + 25 * (1 - scale) + offset.x;
        			float textY = item.position.y - 88 * (1 - scale) + offset.y;
        			// The jackpot text is drawn in a fixed color without the fade.
        			context.renderer.drawTextScaled(AssetLoader.getFont("scoreFont"), item.text, textX, textY,
        					item.text.equals("JACKPOT!") ? Color.RED.toFloatBits() : new Color(1, 1, 1, alpha).toFloatBits());
        		}
        		else
        		{
        			// Decrementing keeps the next item from being skipped. Only visible items
        			// expire.
        			collectedItems.remove(i--);
        		}
        	}

        }

        // Draw top bar
    	((CrazyCasinoGame) context).drawTopBar(offset, packedTint);
    	this.drawOverlay(time);
	}

	@Override
	public final GameButtonState getButtonState(int buttonIndex) {
		// The instructions button can be seen and clicked only before the drop starts.
		GameButtonState result = GameButtonState.NonClickableInvisible;
    	if (state == GameState.Initial)
    	{
    		result = GameButtonState.ClickableNormal;
    	}
    	return result ;
	}


	@Override
	public final void onInput(TimeSpanPair time) {

		// While transitioning, input, timers and physics all stop, so the drop and fade clocks do
		// not advance.
		if (context.transitioning || updateTransition(time)) return;

		// Compute Bounds
		this.computeBounds();

		if (context.isBackPressed() && !confirmDialog.isVisible()) {
			context.clearBackPressed();
			confirmDialog.slideIn();
		}
		boolean allowInput = false;

		// Disable Input if confirmDialog is up
		if (!confirmDialog.isVisible() && !results.isVisible()) {
			allowInput = true;
		}

		// Disable Input if results box is up
		if ((results != null && results.isVisible()) || (confirmDialog != null && confirmDialog.isVisible()))
		{
			allowInput = false;
		}

		// Timers and physics advance only while neither dialog is visible.
		if (allowInput)
		{
		// Compute bounds for click locations
			if (buttonBounds == null) {
				// Bounds are built once and then reused.
				buttonBounds = new Rectangle[buttons.length];
				for (int i = 0; i < buttons.length; i++)
				{
					buttonBounds[i] = context.util.getBounds(buttons[i]);
				}
			}
			TouchQueue queue = context.touchInput.update();

			// Only single-touch frames are handled. Frames with several touches are ignored.
			if (queue.getCount() == 1)
			{
				touch = queue.getFirst();
				if (touch.state == TouchLocationState.Pressed)
				{
					for (int i = 0; i < this.buttonBounds.length; i++) {
						int x = (int) touch.position.x;
						int y = (int) touch.position.y;

						if (buttonBounds[i].contains(x, y)) {
							if (state == GameState.Initial)
							{
								context.audioComponent.playSound("sounds/button");
								pressedButton = i;
								pressed = true;
							}
						}

						// Check if falling item clicked
						if (!this.pressed && state == GameState.CoinsDropping)
						{
							for (int fi = 0 ; fi < fallingItems.size(); fi++)
							{
								FallingItem item = fallingItems.get(fi);
								// Hit box is 75 by 75 units from the coin's top-left position, the
								// same margin used for off-screen removal.
								Rectangle loc = new Rectangle((int)item.position.x, (int)item.position.y, 75, 75);
								if (loc.contains(x, y))
								{
									// A rare coin pays the 3000 bonus only while score is still 0.
									// After that, rare coins fall through to the coins and tickets
									// branch.
									if (item.isRare && score == 0)
									{
										score +=3000;
										collectedItems.add(new FloatingText(this, item.position, "JACKPOT!") );
										context.audioComponent.playSound("sounds/slotjackpot");
									}
									else {
										// coins are reported as coinScore and tickets as
										// ticketScore when the round ends.
										coins += item.specialPoints;
										tickets += item.points;
										if (item.specialPoints > 0)
											collectedItems.add(new FloatingText(this, item.position, "+ " + item.specialPoints + " Coins") );
										else
											collectedItems.add(new FloatingText(this, item.position, "+ " + item.points + " Tickets") );

										context.audioComponent.playSound("sounds/pokerwin");
									}
									// Breaking right after the removal means the shifted indices
									// are never read, so one tap takes at most one coin.
									fallingItems.remove(fi);
									break;
								}
							}
						}
					}
				}
				else if (touch.state == TouchLocationState.Moved)
				{
					if (pressedButton != -1) {
						int x = (int) touch.position.x;
						int y = (int) touch.position.y;

						this.pressed = this.buttonBounds[pressedButton]
								.contains(x, y);
					}
				}
				else if (touch.state == TouchLocationState.Released)
				{
					if (pressed) {
						onButtonClicked(pressedButton);
					}
					pressed = false;
					pressedButton = -1;
				}
			}

			// Keep Updating falling items if game is still running
			if (state == GameState.CoinsDropping || state == GameState.CoinsFadingOut)
			{
				// Update Timer
				if (state == GameState.CoinsDropping)
				{
					this.dropTime.add(time.elapsed);
					// After more than 15 s of accumulated frame time, the drop ends and the fade
					// begins.
					if (dropTime.getTotalMilliseconds() > dropTimeLimit.getTotalMilliseconds())
					{
						// Fade Out
						state = GameState.CoinsFadingOut;
					}
				}
				else // Coins are fading out
				{
					fadeTime.add(time.elapsed);
					if (fadeTime.getTotalMilliseconds() > fadeOutDuration.getTotalMilliseconds())
					{
						// Show Score Box
						results.coinScore = coins;
						results.ticketScore = tickets;
	    				results.bonusScore = score;
	    				results.slideIn();
	    				if (listener != null) {
	    					listener.onComplete();
	    				}
	    				// Done fails the running-state check, so physics and timers stop from the
	    				// next frame on.
	    				state = GameState.Done;
					}
				}

				// Update Items Physics
				for (int i=0 ; i < fallingItems.size(); i++)
				{
					// Move by velocity
					fallingItems.get(i).position.x += fallingItems.get(i).velocity.x * time.elapsed.getTotalMilliseconds();
					// Position uses the velocity from before this frame's acceleration. Speeds are
					// in design units per millisecond.
					fallingItems.get(i).position.y += fallingItems.get(i).velocity.y * time.elapsed.getTotalMilliseconds();

					// Apply acceleration
					fallingItems.get(i).velocity.x += fallingItems.get(i).acceleration.x * time.elapsed.getTotalMilliseconds();
					fallingItems.get(i).velocity.y += fallingItems.get(i).acceleration.y * time.elapsed.getTotalMilliseconds();

					// Bounce back
					if (fallingItems.get(i).position.y >= 946)
					{
						// The bounce keeps 95% of the speed. For example, 0.4 downward becomes
						// 0.38 upward.
						fallingItems.get(i).velocity.y *= -0.95f;
						// The new gravity is random in [0.5, 1.5) / 3000, about 0.00017 to 0.0005
						// units per ms².
						fallingItems.get(i).acceleration = new Vector2(0, ((float) random.nextDouble() + 0.5f) / 3000);
						// Snapping one unit above the 946 threshold stops the same frame's bounce
						// from retriggering.
						fallingItems.get(i).position.y = 945;

						// Add Horizontal Velocity
						if (fallingItems.get(i).velocity.x == 0)
						{
							// Move Left or Right
							if (random.nextDouble() > 0.5)
							{
								// Horizontal speed is 0.1 to 0.2 units per ms. It is only set
								// while zero, so a coin keeps its first direction.
								fallingItems.get(i).velocity.x = ((float) random.nextDouble() + 1f) / 10;
							}
							else
							{
								fallingItems.get(i).velocity.x = (-(float) random.nextDouble() - 1f) / 10;
							}
						}
					}

					// Remove if off screen
					if (fallingItems.get(i).position.x < -75 || fallingItems.get(i).position.x > 600)
					{
						fallingItems.remove(i);
						this.spawnItem();
						// Stepping back revisits the element that moved into the removed slot.
						i--;
					}

				}
			}
		}
	}

	@Override
	protected final void onVisibilityChanged() {
		super.onVisibilityChanged();
		if (isVisible()) {
			returnScreen = context.currentScreen;
			// Both dialogs return to the screen that was current when this game became visible.
			results.nextScreenName = returnScreen;
			confirmDialog.returnScreen = returnScreen;
			reset();
		}
	}

	@Override
	public final void onShow() {

		super.onShow();

		// Buttons
		setButtons(new ButtonInfo[]{
				new ButtonInfo(
						new Vector2(300, 438),
						"minigames/pyramidinstructions", (byte) 0)
				});

		addResources(
				"minigames/pyramidbackground",
				"minigames/pyramidinstructions",
				"minigames/pyramidcoin",
				"minigames/goldpyramidcoin" );

		// Results Screen
		results = new MiniGameSummaryScreen(context);
		openOverlay(results);

		// Intro
		confirmDialog = new ConfirmDialog(context);
		openOverlay(confirmDialog);

		reset();
	}

	public final void reset() {
		resetItems();
		state = GameState.Initial;
		dropTime.reset();
		fadeTime.reset();
		totalTime.reset();
	}

	public enum GameState {
		Initial,
		CoinsDropping,
		CoinsFadingOut,
		ShowingScore,
		Done
	}
}
