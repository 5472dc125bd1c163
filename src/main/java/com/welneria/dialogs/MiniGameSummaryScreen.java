package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

import com.welneria.CrazyCasinoGame;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

/**
 * Overlay shown when a minigame ends. It shows the coins, tickets and bonus the game counted; its
 * button (or the back key) credits them, the bonus to the coins, leaves the minigame and switches
 * to nextScreenName. The minigame token is used up by the game's listener when the game ends.
 */
public final class MiniGameSummaryScreen extends SaladGameComponent
{
	public int coinScore;
	public int ticketScore;
	public int bonusScore;
	public String nextScreenName;

	private Color tint = new Color();

	public MiniGameSummaryScreen(final SaladGame service)
	{
		super(service);
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onButtonClicked(final int buttonId)
	{
		collect();
	}

	/**
	 * The back key collects too, so a finished game is never left on screen.
	 */
	// zennerel.SaladGameComponent
	@Override
	protected final void dismiss()
	{
		collect();
	}

	private void collect()
	{
		removeOverlay();
		SettingsStore.appSettings.CoinBankroll += coinScore + bonusScore;
		SettingsStore.appSettings.TicketBankroll += ticketScore;
		((CrazyCasinoGame)context).exitMinigame();
		context.switchScreen(nextScreenName);
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onUpdate(final TimeSpanPair timeSpan)
	{
		super.onUpdate(timeSpan);

		final Vector2 offset = getOffset();
		final float alpha = getTint();
		context.util.unpackColor(tint, alpha);
		tint.mul(CrazyCasinoGame.clearColor);
		final float textAlpha = tint.toFloatBits();

		moveButtons(offset);

		final Texture dialogTexture = AssetLoader.getTexture("minigamesummarydialog");
		context.renderer.drawTexture(dialogTexture,
				offset.x + (context.designWidth - dialogTexture.getWidth()) / 2,
				offset.y + (context.designHeight - dialogTexture.getHeight()) / 2,
				alpha);

		final BitmapFont font = AssetLoader.getFont("scoreFont");
		context.renderer.drawTextCenteredX(font, String.format("%,d", coinScore), 300 + offset.x, 440 + offset.y, textAlpha);
		context.renderer.drawTextCenteredX(font, String.format("%,d", ticketScore), 300 + offset.x, 520 + offset.y, textAlpha);
		context.renderer.drawTextCenteredX(font, String.format("%,d", bonusScore), 300 + offset.x, 600 + offset.y, textAlpha);

		drawButtons(alpha);

		drawOverlay(timeSpan);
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

		setButtons(new ButtonInfo(new Vector2(300, 710), "continuebutton", (byte)0));

		addResources("minigamesummarydialog");
	}

}
