/*
 * Displays the five gambler status levels with a continue button, lighting the levels the player
 * has reached and greying the rest. The status buttons are for display only. The continue button,
 * the back key and dismiss all slide the dialog out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

public final class GamblingStatusDialog extends SaladGameComponent
{
	/**
	 * Continue is the sixth button in onShow, so its id is 5; ids 0 to 4 are the status levels.
	 */
	public final int continueButtonId = 5;

	public GamblingStatusDialog(SaladGame service)
	{
		super(service);
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onButtonClicked(final int buttonId)
	{
		if (buttonId == continueButtonId)
		{
			slideOut();
		}
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onUpdate(final TimeSpanPair timeSpan)
	{
		super.onUpdate(timeSpan);

		final Vector2 offset = getOffset();
		final float alpha = getTint();

		moveButtons(offset);

		final Texture dialogTexture = AssetLoader.getTexture("gamblingstatusdialog");

		// Only centred horizontally; the panel's top follows offset.y.
		context.renderer.drawTexture(
				dialogTexture,
				offset.x + (context.designWidth - dialogTexture.getWidth()) / 2,
				offset.y,
				alpha);

		drawButtons(alpha);

		drawOverlay(timeSpan);
	}

	// zennerel.SaladGameComponent
	@Override
	public final GameButtonState getButtonState(final int buttonId)
	{
		if (buttonId == continueButtonId)
		{
			return GameButtonState.ClickableNormal;
		}
		else
		{
			// Status ids match level numbers. With GamblerStatus 2, levels 0 to 2 are drawn normal
			// and 3 and 4 grey.
			return (SettingsStore.appSettings.GamblerStatus >= buttonId) ?
					GameButtonState.NonClickableNormal : GameButtonState.NonClickableGrey;
		}
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onInput(final TimeSpanPair timeSpan)
	{
		super.onInput(timeSpan);

		// The back key while this dialog is open is cleared and closes the dialog instead.
		if (context.isBackPressed())
		{
			context.clearBackPressed();
			slideOut();
		}
	}

	// zennerel.SaladGameComponent
	@Override
	protected final void dismiss()
	{
		// Goes through the continue branch, so it ends in slideOut.
		onButtonClicked(continueButtonId);
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onShow()
	{
		super.onShow();

		addResources(
				"gamblingstatusdialog",
				"gamblerstatus0",
				"gamblerstatus1",
				"gamblerstatus2",
				"gamblerstatus3",
				"gamblerstatus4",
				"continuebutton");

		// Order matters: button N uses gamblerstatusN, matching the level compared in
		// getButtonState.
		setButtons(
				new ButtonInfo(new Vector2(150, 370), "gamblerstatus0", (byte)0),
				new ButtonInfo(new Vector2(150, 461), "gamblerstatus1", (byte)0),
				new ButtonInfo(new Vector2(150, 552), "gamblerstatus2", (byte)0),
				new ButtonInfo(new Vector2(150, 643), "gamblerstatus3", (byte)0),
				new ButtonInfo(new Vector2(150, 734), "gamblerstatus4", (byte)0),
				new ButtonInfo(new Vector2(300, 830), "continuebutton", (byte)0));
	}

}
