/*
 * Runs the casino lobby screen. On show it registers eight buttons and seven overlay dialogs, then
 * starts an intro that slides the game buttons in. Each frame draws the buttons, the lobby slider
 * and the coin and ticket totals, then the overlays. Button clicks open the matching dialog,
 * toggle sound or call the shared rate service. Winnings update the stored bankrolls at once,
 * while the shown figures ease toward them in onInput. The lucky-ticket button unlocks when the
 * menu becomes visible on a later day than the last ticket, provided the time-verification counter
 * is below its limit.
 */
package com.welneria;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.dialogs.BlackjackDialog;
import com.welneria.dialogs.LuckyTicketScreen;
import com.welneria.dialogs.MinigameDialog;
import com.welneria.dialogs.RefillDialog;
import com.welneria.dialogs.SlotsDialog;
import com.welneria.dialogs.StatisticsDialog;
import com.welneria.dialogs.VideoPokerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.TimeCallback;
import zennerel.base.ObjectPair;
import zennerel.base.TimeSpan;
import zennerel.base.TimeSpanPair;

public final class MainMenu extends SaladGameComponent implements TimeCallback {

	public MainMenu(SaladGame game) {
	
		super(game);
        this.shouldAnimate = false;
        this.lobbyUnlocked = false;
        this.menuTint = new Color();
	}

	/**
	 * entering and idle are the two phases after startIntro. While entering, the slide-in is
	 * drawn. While idle, the slider and the normal buttons are drawn. Before the first startIntro
	 * both are false and neither is drawn.
	 */
	private boolean idle;
	private boolean entering;
	/**
	 * These are the figures shown while shouldAnimate is true. addWinnings sets them to the old
	 * bankroll, and onInput moves them toward the stored totals.
	 */
	private float displayedTicket;
	private float displayedCoins;
	/**
	 * This is the fraction of the remaining gap closed on each onInput call.
	 */
	private final float animationSpeed = 0.085f;
	private StatisticsDialog statisticsMenu;
	private LuckyTicketScreen feelingLuckyMenu;
	private SlotsDialog slotsMenu;
	private BlackjackDialog blackjackMenu;
	private VideoPokerDialog videoPokerMenu;
	private RefillDialog refillMenu;
        private MinigameDialog minigamesMenu;
	
	/**
	 * These indices are positions in the setButtons list in onShow.
	 */
	private final int minigameButtonIndex = 1;
	private final int blackjackButtonIndex = 0;
	private final int slotsButtonIndex = 2;
	private final int videoPokerButtonIndex = 3;
	private final int statisticsButtonIndex = 4;
	private final int soundButtonIndex = 5;
	private final int rateMeButtonIndex = 6;
	private final int feelingLuckyButtonIndex = 7;
        
        /**
         * Both spans are measured on slideTimer from startIntro. luckyDelay must be larger than
         * introSlideDuration, or the lucky-button fade in onUpdate divides by a zero or negative
         * span.
         */
        private static TimeSpan luckyDelay = TimeSpan.fromMilliseconds(2000.0f);
        private static TimeSpan introSlideDuration = TimeSpan.fromMilliseconds(1200.0f);
        
	
	/**
	 * This is the cap on TicketsSinceTimeVerified. At this count or above the lobby cannot unlock,
	 * and onTimeReceived writes this value when the clock check fails.
	 */
	private final int verifiedTicketLimit = 2;
	
	/**
	 * Dispatches on the inherited pressedButton to the overlay for that button. The lucky and
	 * minigame branches repeat the checks getButtonState uses to hide those buttons, so a hidden
	 * button does nothing.
	 */
	@Override
	public final void onButtonClicked(int button) {
		if (pressedButton == soundButtonIndex) 
            {
		// Flips the global sound flag. The click sound plays only when sound was just turned on,
		// and getButtonState greys the button while sound is off.
		SettingsStore.settings.SFXEnabled = !(SettingsStore.settings.SFXEnabled);
		
		if (SettingsStore.settings.SFXEnabled) 
                {
	            context.audioComponent.playSound("sounds/button");
		}
            } 
            else if (pressedButton == slotsButtonIndex) 
            {
                slotsMenu.slideIn();
            } 
            else if (pressedButton == videoPokerButtonIndex) 
            {
                videoPokerMenu.slideIn();
            } 
            else if (pressedButton == blackjackButtonIndex) 
            {
                blackjackMenu.slideIn();
            } 
            else if (pressedButton == statisticsButtonIndex) 
            {
                statisticsMenu.slideIn();
            } 
            else if (pressedButton == feelingLuckyButtonIndex && lobbyUnlocked) 
            {
                feelingLuckyMenu.slideIn();
            } 
            else if (pressedButton == minigameButtonIndex && MainMenu.hasMinigameBankroll()) 
            {
		minigamesMenu.slideIn();
            } 
            else if (pressedButton == rateMeButtonIndex) 
            {
                SaladGame.sharedService.rateApp();
            }
        }
	
	/**
	 * The minigame button and its intro sprite appear only while the stored minigame bankroll is
	 * above zero.
	 */
	private static boolean hasMinigameBankroll() {
            return SettingsStore.appSettings.MinigameBankroll > 0;
        }
	
	/**
	 * Saves the current totals as the starting shown values before adding, so onInput can ease
	 * from the old total to the new one. For example, 100 coins plus 50 winnings shows 100, then
	 * climbs to 150.
	 */
	public final void addWinnings(int winnings, int tickets) {
		shouldAnimate = true;
		displayedCoins = SettingsStore.appSettings.CoinBankroll;
		displayedTicket = SettingsStore.appSettings.TicketBankroll;
		SettingsStore.appSettings.TicketBankroll += tickets;
		SettingsStore.appSettings.CoinBankroll += winnings;
	}
	
	@Override
	public final void onTimeReceived(Date time) {
		// A null time leaves the counter unchanged, so the lock state from the last check stays.
		if (time != null)
        {
            Calendar systemTime = new GregorianCalendar();
            systemTime.setTime(new Date());
            // Adding -6 to Calendar.HOUR moves the calendar back six hours and crosses day
            // boundaries when needed.
            systemTime.add(Calendar.HOUR, -6);

            Calendar verifiedTime = new GregorianCalendar();
            verifiedTime.setTime(time);

            // Passes when the local clock, set back 6 hours, is still before the verified time, so
            // the device is less than 6 hours ahead. Otherwise the counter is set to
            // verifiedTicketLimit, which locks the lobby.
            if (systemTime.before(verifiedTime))
            {
                SettingsStore.appSettings.TicketsSinceTimeVerified = 0;
            }
            else
            {
                SettingsStore.appSettings.TicketsSinceTimeVerified = verifiedTicketLimit;
            }
        }
	}
        
        private boolean shouldAnimate;
    /**
     * Only onVisibilityChanged sets this to true. Nothing in this class sets it back to false
     * after construction.
     */
    public boolean lobbyUnlocked;
    
    @Override
	protected final void onVisibilityChanged() {
		super.onVisibilityChanged();
		
		if (this.isVisible()) 
                {
			Calendar now = Calendar.getInstance();
			// Encodes the date as year times 1000 plus day of year. A day of year is at most 366,
			// so any later day, including one in a later year, gives a larger number than the
			// stored one.
			if (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR) > SettingsStore.appSettings.YearDayOfLastTicket &&
				SettingsStore.appSettings.TicketsSinceTimeVerified < verifiedTicketLimit) {
				lobbyUnlocked = true;
			}
		}
	}
	
    /**
     * Holds the elapsed intro time. startIntro creates it and onInput advances it. It stays null
     * until the first onShow, and it is read only while entering is true.
     */
    private TimeSpan slideTimer;
    
    /**
     * A single Color reused every frame. It is set for the score text first and overwritten again
     * for the lucky button.
     */
    private Color menuTint;
    
    
	
	@Override
	public final void onUpdate(TimeSpanPair timeDelta) {
		Vector2 offset = getOffset();
        float tint = getTint();
        
        moveButtons(offset);
        

        context.util.unpackColor(menuTint, tint);        
        // The score-text colour is the screen tint multiplied by CrazyCasinoGame.clearColor. It is
        // packed into menuColor before menuTint is reused below.
        menuTint.mul(CrazyCasinoGame.clearColor);
        
        final float menuColor = menuTint.toFloatBits();
        
        context.renderer.drawTexture(AssetLoader.getTexture("menuback"), offset.x, offset.y, tint);
        
        if (this.entering) {
        	float slideDuration = introSlideDuration.getTotalMilliseconds();
                // slide falls from 1 to 0 on a cubic ease-out. At 600 of 1200 ms, 1 - 0.5^3 =
                // 0.875, so slide is 0.125. Past the duration the min clamps the eased value to 1,
                // which leaves slide at 0.
                float slide = 1.0f - (float)Math.min(1.0, 1.0 - Math.pow(1.0f - slideTimer.getTotalMilliseconds() / slideDuration, 3));
            	
                if (MainMenu.hasMinigameBankroll())
                {
                    final Texture minigamesButton = AssetLoader.getTexture("playminigamesbutton");
                    // The top buttons are centred on the same points setButtons uses, drawn 400
                    // units times slide lower, so they rise into place as slide reaches 0.
                    context.renderer.drawTexture(minigamesButton, 503 - minigamesButton.getWidth() / 2 + offset.x, 237 - minigamesButton.getHeight() / 2 - 400.0f * slide + offset.y, tint);
                }

                final Texture blackjackButton = AssetLoader.getTexture("playblackjackbutton");
                context.renderer.drawTexture(blackjackButton, 95 - blackjackButton.getWidth() / 2 + offset.x, 236 - blackjackButton.getHeight() / 2 - 400.0f * slide + offset.y, tint);
                
                final Texture playSlots = AssetLoader.getTexture("playslotsbutton");
                // The lower buttons start lower by half their height plus 90, and settle at y -7
                // when slide is 0.
                context.renderer.drawTexture(playSlots, 504 - playSlots.getWidth() / 2 + offset.x, -7.0f - (playSlots.getHeight() / 2 + 90) * slide + offset.y, tint);
                
                final Texture videoPoker = AssetLoader.getTexture("playvideopokerbutton");
                context.renderer.drawTexture(videoPoker, 96 - videoPoker.getWidth() / 2 + offset.x, -7.0f - (videoPoker.getHeight() / 2 + 90) * slide + offset.y, tint);
                
                if (lobbyUnlocked)                    
                {
                    final Texture sliderTexture = AssetLoader.getTexture("lobbyslider");
                    // The slider is revealed from the left by cropping its width to 1 - slide of
                    // its full width.
                    context.renderer.drawTextureFrame(sliderTexture, 191.0f + offset.x, 141.0f + offset.y, 0, 0, (int)((1.0f - slide) * sliderTexture.getWidth()), sliderTexture.getHeight(), tint);
                    
                    if (this.slideTimer.compareWith(MainMenu.introSlideDuration) > 0) 
                    {
                            // Eases from 0 to 1 over the 800 ms between introSlideDuration and
                            // luckyDelay. It is written into the alpha channel before the lucky
                            // button's tint is read.
                            final float luckyslide = (float)Math.min(1.0, 1.0 - Math.pow(1.0f - (this.slideTimer.getTotalMilliseconds() - MainMenu.introSlideDuration.getTotalMilliseconds()) / (MainMenu.luckyDelay.getTotalMilliseconds() - MainMenu.introSlideDuration.getTotalMilliseconds()), 3));
                            
                            
                            context.util.unpackColor(menuTint, tint);        
                            menuTint.a = luckyslide;
                            
                            final float luckyColor = menuTint.toFloatBits();
                            
                            context.renderer.drawTexture(AssetLoader.getTexture("feelingluckybutton"), 186.0f + offset.x, 137.0f + offset.y, luckyColor);
                    }
                }
            } 
            else if (this.idle) 
            {
            	// After the intro the slider is drawn whole with the screen tint.
            	if (lobbyUnlocked)
            	{
                	context.renderer.drawTexture(AssetLoader.getTexture("lobbyslider"), 191.0f + offset.x, 141.0f + offset.y, tint);
            	}
            	drawButtons(tint);
            }
        int bankCoins = SettingsStore.appSettings.CoinBankroll;
        int bankTicket = SettingsStore.appSettings.TicketBankroll;
        if (shouldAnimate) 
        {
            // Adding 0.5 before truncating rounds the shown figures to the nearest integer, so
            // 149.6 shows as 150.
            bankCoins = (int)(displayedCoins + 0.5f);
            bankTicket = (int)(displayedTicket + 0.5f);
        }
        // %,d inserts the locale's grouping separator, so 12345 shows as 12,345 in an English
        // locale.
        final String bankrollString = String.format("%,d", bankCoins);                                     
        final String ticketString = String.format("%,d", bankTicket);
        
        // Coins get a 228-unit limit in fitText and tickets get 223. The font that comes back sets
        // the y position: 982 for scoreFont and 988 for any other font.
        final ObjectPair<BitmapFont, String> displayCoins = context.util.fitText(bankrollString, AssetLoader.getFont("scoreFont"), AssetLoader.getFont("smallScoreFont"), 228);
        float coinsY;
        if (displayCoins.first.equals(AssetLoader.getFont("scoreFont"))) 
        {
            coinsY = 982.0f;
        } 
        else 
        {
            coinsY = 988.0f;
        }
        context.renderer.drawTextScaled(displayCoins.first, displayCoins.second, 145.0f + offset.x, coinsY + offset.y, menuColor);
        final ObjectPair<BitmapFont, String> displayTicket = context.util.fitText(ticketString, AssetLoader.getFont("scoreFont"), AssetLoader.getFont("smallScoreFont"), 223);
        float ticketY;
        if (displayTicket.first.equals(AssetLoader.getFont("scoreFont"))) 
        {
            ticketY = 982.0f;
        } 
        else 
        {
            ticketY = 988.0f;
        }
        context.renderer.drawTextScaled(displayTicket.first, displayTicket.second, 393.0f + offset.x, ticketY + offset.y, menuColor);
        
        // Overlays are drawn last, so the dialogs opened in onShow appear over the menu and its
        // totals.
        drawOverlay(timeDelta);
	}
	
	/**
	 * Restarts the intro from zero. onUpdate and onInput both read slideTimer while entering is
	 * true, so the timer is created before that flag is set.
	 */
	public final void startIntro() {
            slideTimer = new TimeSpan();
            entering = true;
            idle = false;
	}
        
        /**
         * Switches to this screen, opens the refill dialog, then sets the coin bankroll to 75.
         * This replaces the old balance rather than adding to it.
         */
        public final void refillBankroll() {
            context.switchScreen("mainMenu");            
            refillMenu.slideIn();
            SettingsStore.appSettings.CoinBankroll = 75;
	}
	
	@Override
	public final GameButtonState getButtonState(int button) {
		// The sound button stays clickable but grey while muted. The lucky and minigame buttons
		// become invisible and unclickable while locked or while the bankroll is zero.
		if (button == soundButtonIndex && !SettingsStore.settings.SFXEnabled) {
			return GameButtonState.ClickableGrey;
		} else if (button == feelingLuckyButtonIndex && !lobbyUnlocked) {
			return GameButtonState.NonClickableInvisible;
		} else if (button == minigameButtonIndex && !MainMenu.hasMinigameBankroll()) {
			return GameButtonState.NonClickableInvisible;
		} else {
			return GameButtonState.ClickableNormal;
		}
	}
	
	@Override
	public final void onInput(TimeSpanPair timeDelta) {
		super.onInput(timeDelta);
		
		if (context.isBackPressed()) {
			// The flag is cleared before exiting, so the same press is not handled again.
			context.clearBackPressed();
			Gdx.app.exit();
		}
                
		if (entering) {
                    slideTimer.add(timeDelta.elapsed);
                    // The intro ends after luckyDelay (2000 ms) when the lobby is unlocked, or
                    // after introSlideDuration (1200 ms) when there is no lucky button to fade in.
                    if (slideTimer.compareWith(MainMenu.luckyDelay) > 0 || (!lobbyUnlocked && slideTimer.compareWith(MainMenu.introSlideDuration) > 0)) 
                    {			
                        entering = false;
                        idle = true;
                        // Server time is fetched only when at least one ticket was taken since the
                        // last check. The answer comes back through onTimeReceived, which sets the
                        // counter.
                        if (SettingsStore.appSettings.TicketsSinceTimeVerified > 0) 
                        {
                            context.getScores(context.name).fetchServerTime(this);
                        }
                    }
		}
                
		if (shouldAnimate) 
                {
                    // Each call closes animationSpeed (8.5%) of the gap: a gap of 100 becomes 91.5.
                    // Within 1, the value snaps to the real total.
                    displayedCoins += (SettingsStore.appSettings.CoinBankroll - displayedCoins) * animationSpeed;
                    if (Math.abs(displayedCoins - SettingsStore.appSettings.CoinBankroll) < 1.0f) 
                    {
                        displayedCoins = SettingsStore.appSettings.CoinBankroll;
                    }
                    displayedTicket += (SettingsStore.appSettings.TicketBankroll - displayedTicket) * animationSpeed;
                    if (Math.abs(displayedTicket - SettingsStore.appSettings.TicketBankroll) < 1.0f) 
                    {
                        displayedTicket = SettingsStore.appSettings.TicketBankroll;
                    }
                    // Animation stops only when both figures are within 1 of their totals. After
                    // the snaps above, that means both equal the stored values.
                    if (Math.abs(displayedCoins - SettingsStore.appSettings.CoinBankroll) < 1.0f && Math.abs(displayedTicket - SettingsStore.appSettings.TicketBankroll) < 1.0f)                     
                    {
                        shouldAnimate = false;
                    }
		}
	}
	
	@Override
	public final void onShow() {
		super.onShow();
		
		// Each vector is the button's centre in design units. The intro in onUpdate slides the
		// four game buttons toward these same centres.
		setButtons(new ButtonInfo(new Vector2(95.0f, 236.0f), "playblackjackbutton", (byte) 0), 
                        new ButtonInfo(new Vector2(503.0f, 237.0f), "playminigamesbutton", (byte) 0), 
                        new ButtonInfo(new Vector2(504.0f, 90.0f), "playslotsbutton", (byte) 0), 
                        new ButtonInfo(new Vector2(96.0f, 90.0f), "playvideopokerbutton", (byte) 0), 
                        new ButtonInfo(new Vector2(300.0f, 936.0f), "statisticsbutton", (byte) 0), 
                        new ButtonInfo(new Vector2(34.0f, 988.0f), "soundbutton"), 
                        new ButtonInfo(new Vector2(559.0f, 988.0f), "ratemebutton", (byte) 0), 
                        new ButtonInfo(new Vector2(300.0f, 177.0f), "feelingluckybutton", (byte) 0));
		
		// Dialogs are created fresh on each show and registered as overlays. onButtonClicked and
		// refillBankroll call slideIn on them, so they must exist before any click.
		this.slotsMenu = new SlotsDialog(context);
		openOverlay(this.slotsMenu);
		this.videoPokerMenu = new VideoPokerDialog(context);
		openOverlay(this.videoPokerMenu);
		this.minigamesMenu = new MinigameDialog(context,true);
		openOverlay(this.minigamesMenu);
		this.blackjackMenu = new BlackjackDialog(context);
		openOverlay(this.blackjackMenu);
		this.statisticsMenu = new StatisticsDialog(context);
		openOverlay(this.statisticsMenu);
		this.feelingLuckyMenu = new LuckyTicketScreen(context);
		openOverlay(this.feelingLuckyMenu);
		this.refillMenu = new RefillDialog(context);
		openOverlay(this.refillMenu);
                
		// The intro starts only after the buttons and dialogs are in place.
		startIntro();
	}
}
