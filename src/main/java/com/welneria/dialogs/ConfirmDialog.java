/*
 * Shows a yes/cancel confirmation over the current screen. Either button removes the overlay. Yes
 * also leaves the minigame through the game context and switches to returnScreen, so that field
 * must be set before the dialog is used. Each visibility change is reported to the shared service
 * when one exists.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import com.welneria.CrazyCasinoGame;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.base.TimeSpanPair;

public final class ConfirmDialog extends SaladGameComponent
{
	/**
	 * Screen name passed to switchScreen when yes is clicked.
	 */
	public String returnScreen;

	/**
	 * Ids equal the buttons' positions in onShow's setButtons call: yes first, cancel second.
	 */
	public final int yesButtonId = 0;
	public final int cancelButtonId = 1;

	public ConfirmDialog(final SaladGame service)
	{
		super(service);
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onButtonClicked(final int buttonId)
	{
		// Runs for every button, so cancel only closes the dialog.
		removeOverlay();

		if (buttonId == yesButtonId)
		{
			((CrazyCasinoGame)context).exitMinigame();
			context.switchScreen(returnScreen);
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

		final Texture dialogTexture = AssetLoader.getTexture("confirmdialog");

		context.renderer.drawTexture(dialogTexture,
				offset.x + (context.designWidth - dialogTexture.getWidth()) / 2,
				offset.y + (context.designHeight - dialogTexture.getHeight()) / 2,
				alpha);

		// Buttons are hidden while the dialog slides, so only the panel is drawn then.
		if (!isTransitioning())
		{
			drawButtons(alpha);
		}

		drawOverlay(timeSpan);
	}

	// zennerel.SaladGameComponent
	@Override
	protected final void dismiss()
	{
		slideOut();
	}

	// zennerel.SaladGameComponent
	@Override
	protected final void onVisibilityChanged()
	{
		super.onVisibilityChanged();

		if (SaladGame.sharedService != null)
		{
			if (isVisible())
			{
				SaladGame.sharedService.dialogOpened();
			}
			else
			{
				SaladGame.sharedService.dialogClosed();
			}
		}
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onShow()
	{
		super.onShow();

		setButtons(
				new ButtonInfo(new Vector2(180, 616), "yesbutton", (byte)0),
				new ButtonInfo(new Vector2(420, 616), "cancelbutton", (byte)0));

		addResources(
				"yesbutton",
				"cancelbutton",
				"confirmdialog");
	}

}
