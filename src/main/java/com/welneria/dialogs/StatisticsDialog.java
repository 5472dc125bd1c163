/*
 * Drives the statistics dialog's per-frame cycle. onShow builds the buttons, the empty score list
 * and the gambler status overlay, and each showing resets paging and sets needsRefresh. onInput
 * handles single touches for buttons and list dragging, and applies fling friction and an
 * overscroll spring. Whenever the score source is idle, it loads a page, keeps rows steady when
 * the page's top rank moves and asks for the neighbouring 120 ranks near either end. onUpdate then
 * draws the header figures and the list clipped to its window; scores, rankOffset and scrollOffset
 * are shared by these steps.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import com.welneria.CrazyCasinoGame;

import zennerel.AssetLoader;
import zennerel.AudioComponent;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladScores;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.ObjectPair;
import zennerel.base.TimeSpanPair;
import zennerel.base.TouchLocationState;
import zennerel.base.TouchQueue;

/**
 * Statistics screen showing the player name, play counts, the largest jackpot and a paged,
 * scrollable high-score list. input(String) filters and stores a new player name, and canceled() clears the
 * pending flag without changing the name.
 */
public final class StatisticsDialog extends SaladGameComponent implements Input.TextInputListener
{
	/**
	 * Ids equal the buttons' positions in onShow's setButtons call.
	 */
	public final int findMeButtonId = 0;
	public final int nameButtonId = 1;
	public final int statusButtonId = 2;
	public final int mainMenuButtonId = 3;

	private final int maxEntries = 60 * 3;

	private final int listTopY = 561;
	private final int rankColumnX = 84;
	private final int rankColumnWidth = 102;
	private final int scoreColumnX = 341;
	private final int scoreColumnWidth = 178;
	private final int nameColumnX = 192;
	private final int nameColumnWidth = 144;
	/**
	 * Lower scroll clamp; the upper clamp is maxScroll - minScroll, so the list can overshoot
	 * either end by 100 units.
	 */
	private final int minScroll = -100;
	private final int listBottomOffset = -352;
	private final int paddingX = 10;
	private final int headerHeight = 50;
	private final int sectionGap = 44;
	private final int rowsPerPageOffset = 5;
	private final int rowHeight = 32;

	/**
	 * Fraction of the overshoot turned into return speed each frame: an offset of -40 gives a
	 * velocity of 10.
	 */
	private final float overscrollFactor = 0.25f;
	/**
	 * Fling speed is multiplied by this on each frame the list is not being dragged.
	 */
	private final float scrollFriction = 0.90f;
	private final float maxFlingSpeed = 20.0f;

	/**
	 * Scratch colour, overwritten before each use in onUpdate.
	 */
	private Color fadeColor = new Color();

	/**
	 * Created in onShow and filled by fillPage. onVisibilityChanged clears it, so onShow must have
	 * run first.
	 */
	private List<SaladScores.ScoreRecord> scores;
	private float scrollOffset = 0.0f;
	/**
	 * Message from fillPage; when non-null it replaces the list.
	 */
	private String statusMessage;
	private float maxScroll;
	private float scrollVelocity;
	private Rectangle listArea;
	/**
	 * First rank of the loaded page; -1 asks loadScores to jump to the player's rank.
	 */
	private int rankOffset = 0;

	private boolean nameInputPending;
	private boolean hasPrevious = false;
	private boolean hasNext = false;
	private boolean isDragging;
	/**
	 * Set on each showing; onInput then requests ranks from 0 once, after the transition ends.
	 */
	private boolean needsRefresh;
	/**
	 * Gates the find-me button until a page has loaded with no transition running.
	 */
	private boolean scoresLoaded = false;

	public GamblingStatusDialog gamblingDialog;

	public StatisticsDialog(final SaladGame service)
	{
		super(service);
	}

	private SaladScores getScores()
	{
		return context.getScores(context.name);
	}

	private void loadScores()
	{
		// If the player's rank is not known yet, rankOffset stays -1 and this is retried on the
		// next idle frame.
		if (rankOffset == -1)
		{
			final int playerRank = getScores().getPlayerRank();

			if (playerRank != -1)
			{
				rankOffset = playerRank;
			}
		}

		// fillPage fills scores starting at rankOffset; the list is drawn only when it returns
		// null.
		statusMessage = getScores().fillPage(rankOffset, scores);
	}

	// com.badlogic.gdx.Input.TextInputListener
	@Override
	public final void canceled()
	{
		nameInputPending = false;
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onButtonClicked(int id)
	{
		if (id == findMeButtonId)
		{
			if (scoresLoaded)
			{
				// -1 makes the next loadScores after the fetch below jump to the player's rank.
				rankOffset = -1;
				scrollOffset = 0.0f;
				scrollVelocity = 0.0f;
				scores.clear();

				getScores().fetchRanks(0, SettingsStore.settings.PlayerId);
			}
		}
		else if (id == nameButtonId)
		{
			// Blocks a second name prompt while one is open. Both canceled() and input(String) clear the
			// flag.
			if (!nameInputPending)
			{
				nameInputPending = true;
				// The prompt runs asynchronously; the answer arrives through input or canceled.
				Gdx.input.getTextInput(this, "Set your player name", SettingsStore.settings.PlayerName, "");
			}
		}
		else if (id == statusButtonId)
		{
			gamblingDialog.slideIn();
		}
		else if (id == mainMenuButtonId)
		{
			slideOut();
		}
	}

	// com.badlogic.gdx.Input.TextInputListener
	@Override
	public final void input(final String input)
	{
		// For example, "  Ann;é Lee " trims to "Ann;é Lee", loses the semicolon here and then the
		// non-ASCII é below, giving "Ann Lee".
		String filtered = input.trim();
		filtered = filtered.replace(",", "");
		filtered = filtered.replace("|", "");
		filtered = filtered.replace(";", "");

		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < filtered.length(); ++i)
		{
			if (filtered.charAt(i) < 128)
			{
				sb.append(filtered.charAt(i));
			}
		}

		String name = sb.toString();

		// Capped at 12 characters after filtering.
		if (name.length() > 12)
		{
			name = name.substring(0, 12);
		}

		// An empty result keeps the old name, but the pending flag is still cleared.
		if (name.length() > 0)
		{
			SettingsStore.settings.PlayerName = name;
		}

		nameInputPending = false;
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onUpdate(final TimeSpanPair timeSpan)
	{
		super.onUpdate(timeSpan);

		final Vector2 offset = getOffset();
		final float alpha = getTint();

		context.util.unpackColor(fadeColor, alpha);
		fadeColor.mul(CrazyCasinoGame.clearColor);
		// titleAlpha is the packed clearColor faded by the tint, not just an alpha.
		final float titleAlpha = fadeColor.toFloatBits();

		moveButtons(offset);

		final Texture dialogTexture = AssetLoader.getTexture("statisticsdialog");

		context.renderer.drawTexture(
				dialogTexture,
				offset.x + (context.designWidth - dialogTexture.getWidth()) / 2,
				offset.y,
				alpha);

		final BitmapFont scoreFont = AssetLoader.getFont("scoreFont");
		final String playerName = SettingsStore.settings.PlayerName;
		final int topColumnWidth = 375;

		ObjectPair<BitmapFont, String> playerNameText = context.util.fitText(
				playerName,
				scoreFont,
				AssetLoader.getFont("smallScoreFont"),
				topColumnWidth);

		float nameAlpha = titleAlpha;
		// While the name button is held, the name is drawn at half alpha as press feedback.
		if (pressed && pressedButton == nameButtonId)
		{
			context.util.unpackColor(fadeColor, titleAlpha);
			fadeColor.a = 0.5f;
			nameAlpha = fadeColor.toFloatBits();
		}

		context.renderer.drawTextScaled(
				playerNameText.first,
				playerNameText.second,
				offset.x + 90,
				offset.y + 245,
				nameAlpha);

		// The right edge stays at 525, and only y follows the slide offset.
		context.renderer.drawTextRightAligned(
				scoreFont,
				String.format("%,d", SettingsStore.appSettings.SlotsPlayed),
				525,
				offset.y + 320,
				titleAlpha);

		context.renderer.drawTextRightAligned(
				scoreFont,
				String.format("%,d", SettingsStore.appSettings.VideoPokerPlayed),
				525,
				offset.y + 350,
				titleAlpha);

		context.renderer.drawTextRightAligned(
				scoreFont,
				String.format("%,d", SettingsStore.appSettings.BlackjackPlayed),
				525,
				offset.y + 383,
				titleAlpha);

		context.renderer.drawTextRightAligned(
				scoreFont,
				String.format("%,d", SettingsStore.appSettings.LargestJackpot),
				525,
				offset.y + 414,
				titleAlpha);

		final BitmapFont listFontMain = AssetLoader.getFont("mainFont");
		final BitmapFont listFontSupp = AssetLoader.getFont("smallScoreFont");

		// Without a page, the status message is shown, or "Loading..." if there is none.
		if (scores != null && statusMessage == null && scores.size() > 0)
		{
			// Ratio of Gdx.graphics.getHeight() to the design height, used to convert the clip rectangle's
			// y and height.
			final float yScale = ((float)Gdx.graphics.getHeight()) / ((float)context.designHeight);

			// clip the score list to its visible area, 252 units high
			final int scissorTop;
			final int scissorHeight;

			// When the list top is above the screen, the clip starts at 0 and shrinks: offset.y =
			// -600 gives 561 - 600 + 252 = 213 rows.
			if (listTopY + offset.y > 1)
			{
				scissorTop = Math.max((int)offset.y + listTopY, 0);
				scissorHeight = 252;
			}
			else
			{
				scissorTop = 0;
				scissorHeight = Math.max(1, (int)offset.y + listTopY + 252);
			}

			context.renderer.flush();

			// GL scissor coordinates start at the bottom-left, so the bottom edge is found by
			// subtracting the rectangle's lower edge from the screen height.
			Gdx.graphics.getGL20().glScissor(
					(int)(80.0f * context.scaleX),
					(int)(Gdx.graphics.getHeight() - (scissorTop + scissorHeight) * yScale),
					(int)(438.0f * context.scaleX),
					(int)(scissorHeight * yScale));

			Gdx.graphics.getGL20().glEnable(GL20.GL_SCISSOR_TEST);

			for (int i = 0; i < scores.size(); ++i)
			{
				context.util.unpackColor(fadeColor, alpha);

				fadeColor.mul(Color.WHITE);

				float scoreAlpha = fadeColor.toFloatBits();

				// The player's own rows use clearColor instead of faded white; ids are compared
				// ignoring case.
				if (scores.get(i).playerId != null && scores.get(i).playerId.equalsIgnoreCase(SettingsStore.settings.PlayerId))
				{
					scoreAlpha = CrazyCasinoGame.clearColor.toFloatBits();
				}

				int listItemY = listTopY + i * rowHeight;

				// Row 3 sits at 561 + 96 = 657; scrolled by 100, it is drawn at 557.
				float rowOffsetY = listItemY - scrollOffset;

				// Rows below the screen end the loop; rows above it are still drawn but clipped.
				if (rowOffsetY + offset.y > context.designHeight)
				{
					break;
				}

				ObjectPair<BitmapFont, String> rankText = context.util.fitText(
						String.format("%,d", scores.get(i).rank),
						listFontMain,
						listFontSupp,
						rankColumnWidth);

				GlyphLayout rankSize = context.renderer.measureText(rankText.first, rankText.second);
				// Width is converted to design units before centring: a 40-wide rank is drawn at
				// 84 + (102 - 40) / 2 = 115.
				rankSize.width *= context.invScaleX;

				// Text in the smaller font is lowered by 7 units.
				context.renderer.drawTextScaled(
						rankText.first,
						rankText.second,
						rankColumnX + (rankColumnWidth - rankSize.width) / 2 + offset.x,
						rowOffsetY + (rankText.first == listFontSupp ? 7 : 0) + offset.y,
						scoreAlpha);

				ObjectPair<BitmapFont, String> scoreText = context.util.fitText(
						String.format("%,d", scores.get(i).score),
						listFontMain,
						listFontSupp,
						scoreColumnWidth);

				GlyphLayout scoreSize = context.renderer.measureText(scoreText.first, scoreText.second);
				scoreSize.width *= context.invScaleX;

				context.renderer.drawTextScaled(
						scoreText.first,
						scoreText.second,
						scoreColumnX + (scoreColumnWidth - scoreSize.width) / 2 + offset.x,
						rowOffsetY + (scoreText.first == listFontSupp ? 7 : 0) + offset.y,
						scoreAlpha);

				ObjectPair<BitmapFont, String> nameText = context.util.fitText(
						scores.get(i).name,
						listFontMain,
						listFontSupp,
						nameColumnWidth);

				GlyphLayout nameSize = context.renderer.measureText(nameText.first, nameText.second);
				nameSize.width *= context.invScaleX;

				context.renderer.drawTextScaled(
						nameText.first,
						nameText.second,
						nameColumnX + (nameColumnWidth - nameSize.width) / 2 + offset.x,
						rowOffsetY + (nameText.first == listFontSupp ? 7 : 0) + offset.y,
						scoreAlpha);
			}

			context.renderer.flush();
			Gdx.graphics.getGL20().glDisable(GL20.GL_SCISSOR_TEST);
		}
		else if (statusMessage != null)
		{
			final BitmapFont statusFont = AssetLoader.getFont("mainFont");
			final ObjectPair<BitmapFont, String> statusText = context.util.fitText(
					statusMessage,
					statusFont,
					statusFont,
					424);

			context.renderer.drawTextScaled(statusText.first, statusText.second, offset.x + rankColumnX, offset.y + listTopY, alpha);
		}
		else
		{
			final BitmapFont loadingFont = AssetLoader.getFont("mainFont");

			context.renderer.drawTextScaled(loadingFont, "Loading...", offset.x + rankColumnX, offset.y + listTopY, alpha);
		}

		drawButtons(alpha);

		drawOverlay(timeSpan);
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onInput(final TimeSpanPair timeSpan)
	{
		// Nothing below runs while updateTransition returns true.
		if (!updateTransition(timeSpan))
		{
			// The back key while the statistics screen is open leaves for the main menu.
			if (context.isBackPressed())
			{
				context.clearBackPressed();
				context.switchScreen("mainMenu");
			}

			computeBounds();

			final TouchQueue input = context.touchInput.update();

			// Only single-touch frames are handled here; the scrolling physics below still runs on
			// other frames.
			if (input.getCount() == 1)
			{
				touch = input.getFirst();

				if (touch.state == TouchLocationState.Pressed)
				{
					// The loop has no break, so with overlapping bounds the last clickable match
					// wins. A press on a button inside listArea also starts a drag.
					for (int i = 0; i < buttonBounds.length; ++i)
					{
						if (buttonBounds[i].contains(touch.position.x, touch.position.y))
						{
							final GameButtonState state = getButtonState(i);

							if (state == GameButtonState.ClickableNormal ||
									state == GameButtonState.ClickableGrey ||
									state == GameButtonState.ClickableHighlighted)
							{
								if (buttons[i].pressSound != null)
								{
									AudioComponent.playSound(buttons[i].pressSound);
								}

								pressedButton = i;
								pressed = true;
							}
						}
					}

					if (listArea.contains(touch.position.x, touch.position.y))
					{
						isDragging = true;
					}
				}
				else if (touch.state == TouchLocationState.Moved)
				{
					// While a button is held, moving only updates whether the finger is still on
					// it, and the list does not scroll.
					if (pressedButton != -1)
					{
						pressed = buttonBounds[pressedButton].contains(touch.position.x, touch.position.y);
					}
					else if (isDragging)
					{
						final Vector2 lastPosition = touch.getPrevious();

						if (lastPosition != null)
						{
							// Finger movement becomes the velocity: moving from y 300 to 280
							// scrolls by 20.
							scrollVelocity = lastPosition.y - touch.position.y;
							scrollOffset += scrollVelocity;
						}
					}
				}
				else if (touch.state == TouchLocationState.Released)
				{
					isDragging = false;

					if (pressed)
					{
						onButtonClicked(pressedButton);
					}

					pressed = false;
					pressedButton = -1;
				}
			}

			// After release, the fling decays: 20, 18, 16.2 and so on.
			if (!isDragging)
			{
				scrollOffset += scrollVelocity;
				scrollVelocity *= scrollFriction;
			}

			if (scrollOffset < minScroll)
			{
				scrollOffset = minScroll;
			}

			if (scrollOffset > maxScroll - minScroll)
			{
				scrollOffset = maxScroll - minScroll;
			}

			// The spring velocity takes effect on the next frame without a drag.
			if (scrollOffset < 0)
			{
				scrollVelocity = scrollOffset * -overscrollFactor;
			}
			else if (scrollOffset > maxScroll)
			{
				scrollVelocity = (scrollOffset - maxScroll) * -overscrollFactor;
			}

			if (needsRefresh && !isTransitioning())
			{
				getScores().fetchRanks(0, null);
				needsRefresh = false;
			}

			// Pages are read only when no fetch is in flight.
			if (!getScores().isFetching())
			{
				loadScores();

				final int topRank = getScores().getTopRank();

				if (topRank != rankOffset)
				{
					// shift the scroll so the visible rows stay in place
					int deltaRank = topRank - rankOffset;
					// A top rank 120 higher lowers scrollOffset by 120 × 32 = 3840.
					scrollOffset -= deltaRank * rowHeight;

					rankOffset = topRank;

					loadScores();
				}

				// This local shadows the field. With 180 records, maxScroll = (180 - 5 + 1) × 32 =
				// 5632.
				int maxEntries = Math.min(this.maxEntries, getScores().getRecordCount());
				int maxPages = maxEntries - rowsPerPageOffset + 1;

				maxScroll = maxPages * rowHeight;

				// 4800 is 150 rows and 960 is 30 rows of 32 units; the next or previous 120 ranks
				// are requested near each end.
				if (hasNext && scrollOffset > 4800.0f)
				{
					getScores().fetchRanks(rankOffset + 120, null);
				}

				if (hasPrevious && scrollOffset < 960.0f)
				{
					getScores().fetchRanks(rankOffset - 120, null);
				}

				// Finding the player is allowed only once a page is in and the slide has ended.
				if (!isTransitioning())
				{
					scoresLoaded = true;
				}
			}

			hasPrevious = getScores().canRequestTop(rankOffset);
			hasNext = getScores().isRangeLoaded(rankOffset);
		}
	}

	// zennerel.SaladGameComponent
	@Override
	protected final void onVisibilityChanged()
	{
		super.onVisibilityChanged();

		if (isVisible())
		{
			((CrazyCasinoGame)context).updateStatus(true);

			// For example, GamblerStatus 3 gives "gamblerstatus3".
			buttons[statusButtonId].textureName = "gamblerstatus" + SettingsStore.appSettings.GamblerStatus;

			// Resetting the score source and the paging state makes each showing start from rank
			// 0.
			context.getScores(context.name).reset();
			needsRefresh = true;
			scores.clear();
			scrollVelocity = 0;
			rankOffset = 0;
			hasNext = false;
			hasPrevious = false;
			scrollOffset = 0;
			scoresLoaded = false;
		}
	}

	// zennerel.SaladGameComponent
	@Override
	public final void onShow()
	{
		super.onShow();

		// The third button's texture is replaced on each showing with the current status.
		setButtons(
				new ButtonInfo(new Vector2(455, 480), "findmebutton", (byte)0),
				new ButtonInfo(new Vector2(190, 270), "namechangebutton", (byte)0),
				new ButtonInfo(new Vector2(410, 265), "gamblerstatus0", (byte)0),
				new ButtonInfo(new Vector2(300, 880), "mainmenubutton", (byte)0));

		addResources(
				"statisticsdialog",
				"namechangebutton",
				"findmebutton",
				"gamblerstatus0",
				"gamblerstatus1",
				"gamblerstatus2",
				"gamblerstatus3",
				"gamblerstatus4");

		scores = new ArrayList<SaladScores.ScoreRecord>();

		// Registered as an overlay here and slid in by the status button.
		gamblingDialog = new GamblingStatusDialog(context);
		openOverlay(gamblingDialog);

		// A press inside this area starts a list drag.
		listArea = new Rectangle(0, 400, 600, 600);
	}

}
