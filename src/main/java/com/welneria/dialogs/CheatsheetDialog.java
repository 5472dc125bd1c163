package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.welneria.CrazyCasinoGame;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.ScrollableComponent;
import zennerel.base.TimeSpanPair;

/**
 * Scrollable dialog that shows one tall image through a 602-unit window placed 237 units below the
 * dialog's top.
 */
public final class CheatsheetDialog extends ScrollableComponent
{
	private final int imageOffsetY = 237;
	private final int secondImageOffsetY = 839;

	public CheatsheetDialog(final SaladGame service)
	{
		super(service);
	}

	// zennerel.ScrollableComponent
	@Override
	public final void onButtonClicked(final int buttonId)
	{
		slideOut();
	}

	// zennerel.ScrollableComponent
	@Override
	public final void onUpdate(final TimeSpanPair timeSpan)
	{
		super.onUpdate(timeSpan);

		final Vector2 offset = getOffset();
		final float alpha = getTint();

		moveButtons(offset);

		final Texture dialogTexture = AssetLoader.getTexture("blackjack/blackjackinfodialog");

		context.renderer.drawTexture(
				dialogTexture,
				offset.x + (context.designWidth - dialogTexture.getWidth()) / 2,
				offset.y + (context.designHeight - dialogTexture.getHeight()) / 2,
				alpha);

		final BitmapFont titleFont = AssetLoader.getFont("mainFont");
		final String titleText = "Blackjack Cheatsheet";

		context.renderer.drawTextCentered(
				titleFont,
				titleText,
				offset.x + 300,
				offset.y + 57,
				CrazyCasinoGame.clearColor.toFloatBits());	// Color

		final Texture cheatsheetTexture = AssetLoader.getTexture("blackjack/cheatsheet");
		final int scrollHeight = 602;

		// There are three cases. While at least 602 rows remain below scrollOffset, a full window
		// is drawn. Near the end, only the remaining rows are drawn. Once scrollOffset reaches
		// the image height, nothing is drawn. The -100 start falls in the first case.
		if (scrollOffset < cheatsheetTexture.getHeight() - scrollHeight)
		{
			context.renderer.drawTextureFrame(
					cheatsheetTexture,
					(context.designWidth - cheatsheetTexture.getWidth()) / 2,
					offset.y + imageOffsetY,
					0,
					(int)scrollOffset,
					cheatsheetTexture.getWidth(),
					scrollHeight,
					alpha);
		}
		else if (scrollOffset >= cheatsheetTexture.getHeight() - scrollHeight && scrollOffset < cheatsheetTexture.getHeight())
		{
			// Only the rows left in the image are drawn. For example, a height of 1000 and scrollOffset
			// = 500 give 602 - (500 - 398) = 500 rows.
			context.renderer.drawTextureFrame(
					cheatsheetTexture,
					(context.designWidth - cheatsheetTexture.getWidth()) / 2,
					offset.y + imageOffsetY,
					0,
					(int)scrollOffset,
					cheatsheetTexture.getWidth(),
					scrollHeight - ((int)scrollOffset - (cheatsheetTexture.getHeight() - scrollHeight)),
					alpha);
		}

		drawButtons(alpha);

		drawOverlay(timeSpan);
	}

	// zennerel.ScrollableComponent
	@Override
	public final void onInput(final TimeSpanPair timeSpan)
	{
		super.onInput(timeSpan);

		final Texture cheatsheetTexture = AssetLoader.getTexture("blackjack/cheatsheet");

		// The scroll range is the image's height less 350, not its full height.
		setContentHeight(cheatsheetTexture.getHeight() - 350);
	}

	// zennerel.ScrollableComponent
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

		// Each show or hide restarts 100 units before the top with no leftover momentum.
		scrollOffset = -100;
		velocity = 0;

		// dialogOpened and dialogClosed follow every visibility change, but only when a shared
		// service exists.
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

		setButtons(new ButtonInfo(new Vector2(300, 890), "continuebutton", (byte)0));

		addResources(
				"continuebutton",
				"blackjack/blackjackinfodialog",
				"blackjack/cheatsheet");

		setBounds(new Rectangle(0, 200, 600, 630));
	}

}
