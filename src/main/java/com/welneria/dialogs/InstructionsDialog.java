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
 * Like the cheatsheet, but instructions0 and instructions1 are stacked in one 602-unit window.
 * When instructions1 is null, only the first image is shown.
 */
public final class InstructionsDialog extends ScrollableComponent
{
	private final int imageOffsetY = 237;
	private final int secondImageOffsetY = 839;

	public InstructionsDialog(final SaladGame service)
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
		final String titleText = "Blackjack Instructions";

		context.renderer.drawTextCentered(
				titleFont,
				titleText,
				offset.x + 300,
				offset.y + 57,
				CrazyCasinoGame.clearColor.toFloatBits());	// Color

		final Texture instructions0Texture = AssetLoader.getTexture("blackjack/instructions0");
		final Texture instructions1Texture = AssetLoader.getTexture("blackjack/instructions1");
		final int scrollHeight = 602;

		// The first image fills the window until its last 602 rows. After that, the seam is
		// visible, and past its height only the second image remains.
		if (scrollOffset < instructions0Texture.getHeight() - scrollHeight)
		{
			context.renderer.drawTextureFrame(
					instructions0Texture,
					(context.designWidth - instructions0Texture.getWidth()) / 2,
					offset.y + imageOffsetY,
					0,
					(int)scrollOffset,
					instructions0Texture.getWidth(),
					scrollHeight,
					alpha);
		}
		else if (scrollOffset >= instructions0Texture.getHeight() - scrollHeight && scrollOffset < instructions0Texture.getHeight())
		{
			context.renderer.drawTextureFrame(
					instructions0Texture,
					(context.designWidth - instructions0Texture.getWidth()) / 2,
					offset.y + imageOffsetY,
					0,
					(int)scrollOffset,
					instructions0Texture.getWidth(),
					scrollHeight - ((int)scrollOffset - (instructions0Texture.getHeight() - scrollHeight)),
					alpha);

			if (instructions1Texture != null)
			{
				// The second image starts right where the first one's visible rows end. 839 is 237
				// + 602, the window's bottom, raised by the overlap. For example, a height of 1000 and
				// scrollOffset = 500 give an overlap of 102. The first image then ends at 737 and
				// the second shows 102 rows from 737.
				context.renderer.drawTextureFrame(
						instructions1Texture,
						(context.designWidth - instructions1Texture.getWidth()) / 2,
						secondImageOffsetY - ((int)scrollOffset - (instructions0Texture.getHeight() - scrollHeight)) + offset.y,
						0,
						0,
						instructions1Texture.getWidth(),
						(int)scrollOffset - (instructions0Texture.getHeight() - scrollHeight),
						alpha);
			}
		}
		else if (instructions1Texture != null)
		{
			// The source row is scrollOffset less the first image's height. At that scrollOffset
			// this is 0, matching the seam case's full 602-row overlap, so scrolling stays
			// continuous.
			context.renderer.drawTextureFrame(
					instructions1Texture,
					(context.designWidth - instructions1Texture.getWidth()) / 2,
					offset.y + imageOffsetY,
					0,
					(int)scrollOffset - instructions0Texture.getHeight(),
					instructions1Texture.getWidth(),
					scrollHeight,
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

		final Texture instructions0Texture = AssetLoader.getTexture("blackjack/instructions0");
		Texture instructions1Texture = AssetLoader.getTexture("blackjack/instructions1");

		int totalHeight = instructions0Texture.getHeight();

		// The content height covers both images when the second one exists.
		if (instructions1Texture != null)
		{
			totalHeight += instructions1Texture.getHeight();
		}

		setContentHeight(totalHeight - 350);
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

		scrollOffset = -100;
		velocity = 0;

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
				"blackjack/instructions0",
				"blackjack/instructions1");

		setBounds(new Rectangle(0, 200, 600, 630));
	}

}
