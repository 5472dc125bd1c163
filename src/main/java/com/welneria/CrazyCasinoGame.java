/*
 * Sets up the casino game. It hands a fixed catalogue of textures, fonts, sounds and two startup
 * tasks to AssetLoader, then registers a loading screen, a main menu and one component per slot
 * machine, video poker screen, blackjack table and minigame under string keys. After construction
 * it draws the shared top bar with the coin bankroll, ticket bankroll and player name. It also
 * submits scores on a timer, raises gambler status from the coin bankroll and saves settings on
 * pause. State is shared through SettingsStore's settings objects: drawTopBar only reads them,
 * while updateStatus reads and writes them. Calls to enterMinigame and exitMinigame bracket a
 * minigame, and between them the top bar shows the bankroll snapshot taken at entry.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.minigames.BigTopStrengthGameModelXNA;
import com.welneria.minigames.PyramidOfPrizesGameModelXNA;
import com.welneria.minigames.RockMeMinigameModelXNA;
import com.welneria.minigames.SwordInTheStoneGameModelXNA;
import com.welneria.minigames.XMarksTheSpotGame;
import com.welneria.bj.BlackjackTableView;
import com.welneria.poker.VideoPokerScreen;
import com.welneria.slots.FiveSlotsMachine;
import com.welneria.slots.ThreeSlotMachine;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import zennerel.Asset;
import zennerel.Asset.LoadType;
import zennerel.AssetLoader;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladScores;
import zennerel.SettingsStore;
import zennerel.base.ObjectPair;

/**
 * Final subclass of SaladGame. Its own fields hold the minigame bankroll snapshot, a scratch
 * colour for the top bar, a counter that spaces out settings saves, and the asset catalogue given
 * to AssetLoader.
 */
public final class CrazyCasinoGame extends SaladGame
{
    /**
     * Set true only by enterMinigame and false only by exitMinigame. It starts false, so
     * drawTopBar shows live bankroll values until a minigame is entered.
     */
    private boolean inMinigame = false;
    /**
     * Coin bankroll copied by enterMinigame. drawTopBar reads it only while inMinigame is true.
     * After exitMinigame it keeps its old value but is ignored until the next enterMinigame
     * overwrites it.
     */
    private int minigameCoins;
    /**
     * Ticket counterpart of minigameCoins, with the same lifetime: written by enterMinigame and
     * read by drawTopBar only while inMinigame is true.
     */
    private int minigameTickets;
    /**
     * Scratch colour that each drawTopBar call overwrites, so the top bar needs no new Color
     * object per draw.
     */
    private Color tintColor = new Color();
    /**
     * Counts updateStatus calls. The count is tested before it is incremented, so calls 1, 11, 21
     * and so on see multiples of ten and save settings.
     */
    private int updateCount = 0;
    /**
     * Catalogue passed to AssetLoader.initialize in the constructor. Only the two loading-screen
     * textures are marked PreLoad; the others are either Demand or have no load type given. The
     * last two entries wrap task objects rather than files, and each task receives this game as
     * both constructor arguments while fields are still being initialised.
     */
    private List<Asset> assets =
    Arrays.asList(
    /* general assets */
    new Asset("loadingscreen", Asset.Type.Texture, LoadType.PreLoad),
    new Asset("loadingbar", Asset.Type.Texture, LoadType.PreLoad),
    new Asset("mainFont", Asset.Type.SpriteFont),
    new Asset("scoreFont", Asset.Type.SpriteFont),
    new Asset("smallScoreFont", Asset.Type.SpriteFont),
    new Asset("countdownFont", Asset.Type.SpriteFont),
    new Asset("menuback", Asset.Type.Texture),
    new Asset("playslotsbutton", Asset.Type.Texture),
    new Asset("playvideopokerbutton", Asset.Type.Texture),
    new Asset("playminigamesbutton", Asset.Type.Texture),
    new Asset("playblackjackbutton", Asset.Type.Texture),
    new Asset("feelingluckybutton", Asset.Type.Texture),
    new Asset("statisticsbutton", Asset.Type.Texture),
    new Asset("lobbyslider", Asset.Type.Texture),
    new Asset("soundbutton", Asset.Type.Texture),
    new Asset("continuebutton", Asset.Type.Texture),
    new Asset("ratemebutton", Asset.Type.Texture),
    new Asset("mainmenubutton", Asset.Type.Texture),
    new Asset("topbar", Asset.Type.Texture),
    new Asset("topbaroverlay", Asset.Type.Texture),
    new Asset("statisticsdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("namechangebutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("findmebutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("gamblingstatusdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("gamblerstatus0", Asset.Type.Texture, LoadType.Demand),
    new Asset("gamblerstatus1", Asset.Type.Texture, LoadType.Demand),
    new Asset("gamblerstatus2", Asset.Type.Texture, LoadType.Demand),
    new Asset("gamblerstatus3", Asset.Type.Texture, LoadType.Demand),
    new Asset("gamblerstatus4", Asset.Type.Texture, LoadType.Demand),
    new Asset("refilldialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("cards", Asset.Type.Texture),
    new Asset("cardback", Asset.Type.Texture),
    /* blackjack assets */
    new Asset("blackjack/table0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackdealbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackdoubledownbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackhitbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackinstructionsbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjacksplitbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackstandbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/cheatsheetbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackclearbetbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/yes0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/no0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/mainmenubutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/table1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackdealbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackdoubledownbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackhitbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackinstructionsbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjacksplitbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackstandbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/cheatsheetbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/blackjackclearbetbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/yes1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/no1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/mainmenubutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/chip0", Asset.Type.Texture),
    new Asset("blackjack/chip1", Asset.Type.Texture),
    new Asset("blackjack/chip2", Asset.Type.Texture),
    new Asset("blackjack/blackjackinfodialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/instructions0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/instructions1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjack/cheatsheet", Asset.Type.Texture, LoadType.Demand),
    /* slots assets */
    new Asset("slotsdialog", Asset.Type.Texture),
    new Asset("slotmachinebutton0", Asset.Type.Texture),
    new Asset("slotmachinebutton1", Asset.Type.Texture),
    new Asset("slotmachinebutton2", Asset.Type.Texture),
    new Asset("slotmachinebutton3", Asset.Type.Texture),
    new Asset("slotmachinebutton4", Asset.Type.Texture),
    new Asset("locked", Asset.Type.Texture),
    new Asset("slotspayoutdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout0pg0", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout1pg0", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout1pg1", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout2pg0", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout2pg1", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout3pg0", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout3pg1", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout4pg0", Asset.Type.Texture, LoadType.Demand),
    new Asset("slotspayout4pg1", Asset.Type.Texture, LoadType.Demand),
    /* minigame assets */
    new Asset("minigamedialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigamebutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigamebutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigamebutton2", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigamebutton3", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigamebutton4", Asset.Type.Texture, LoadType.Demand),
    /* video poker assets */
    new Asset("pokerdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopokermachinebutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopokermachinebutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("pokerlocked", Asset.Type.Texture, LoadType.Demand),
    /* blackjack assets */
    new Asset("blackjackdialog", Asset.Type.Texture),
    new Asset("blackjackbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjackbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("blackjacklocked", Asset.Type.Texture, LoadType.Demand),
    /* lucky ticket assets */
    new Asset("confirmdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("yesbutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("cancelbutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("luckyticketdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("scratch", Asset.Type.Texture, LoadType.Demand),
    new Asset("ticketprizesbutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("ticketprizes", Asset.Type.Texture, LoadType.Demand),
    /* lucky ticket item assets */
    new Asset("luckyticketitemsdialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("lockedticketitem", Asset.Type.Texture, LoadType.Demand),
    /* minigame summary assets */
    new Asset("minigamesummarydialog", Asset.Type.Texture, LoadType.Demand),
    /* purchase item assets */
    new Asset("purchasedialog", Asset.Type.Texture, LoadType.Demand),
    new Asset("largecoinpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("largeminigamepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("largeticketpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("mediumcoinpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("mediumminigamepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("mediumticketpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("smallminigamepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("wormholepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("bigtopslotspurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("rockmepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("bigtopstrengthpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("rockmeminigamepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("riverboatpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("pharaohsgoldpurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("swordinthestonepurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("pyramidofprizespurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("camelotslotspurchase", Asset.Type.Texture, LoadType.Demand),
    new Asset("purchasebutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("cancelbutton", Asset.Type.Texture, LoadType.Demand),
    /* video poker assets */
    new Asset("pokerinstructions", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopokerpayoutdialog0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopokerpayoutdialog1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/dealbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/drawbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/holdbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/instructions0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokerbetmaxbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokerbetonebutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokercardback0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokerwins0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/videopokerbackground0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/videopokermainmenubutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/viewpayoutpoker0", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/dealbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/drawbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/holdbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/instructions1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokerbetmaxbutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokerbetonebutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokercardback1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/pokerwins1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/videopokerbackground1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/videopokermainmenubutton1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/viewpayoutpoker1", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/wildoverlay", Asset.Type.Texture, LoadType.Demand),
    new Asset("videopoker/cardselector", Asset.Type.Texture, LoadType.Demand),
    /* slot machine items assets */
    new Asset("slotitems/mainitems", Asset.Type.Texture),
    new Asset("slotitems/blurreditems", Asset.Type.Texture),
    /* three slot assets */
    new Asset("threeslots/slotmachinebackground0", Asset.Type.Texture, LoadType.Demand),
    new Asset("threeslots/slotsoverlay0", Asset.Type.Texture, LoadType.Demand),
    new Asset("threeslots/viewpayoutslots0", Asset.Type.Texture, LoadType.Demand),
    new Asset("threeslots/slotsbetonebutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("threeslots/slotsbetmaxbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("threeslots/spinreelsbutton0", Asset.Type.Texture, LoadType.Demand),
    new Asset("threeslots/slotsmainmenubutton0", Asset.Type.Texture, LoadType.Demand),
    /* five slot assets */
    new Asset("fiveslots/fiveslots1line0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots3line0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots5line0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbackground0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetmax0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetone0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotspayout0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsspin0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsmainmenu0", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots1line1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots3line1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots5line1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbackground1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetmax1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetone1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotspayout1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsspin1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsmainmenu1", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots1line2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots3line2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots5line2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbackground2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetmax2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetone2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotspayout2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsspin2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsmainmenu2", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots1line3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots3line3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslots5line3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbackground3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetmax3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsbetone3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotspayout3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsspin3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/fiveslotsmainmenu3", Asset.Type.Texture, LoadType.Demand),
    new Asset("fiveslots/linediag", Asset.Type.Texture),
    new Asset("fiveslots/linehoriz", Asset.Type.Texture),
    new Asset("fiveslots/windiag", Asset.Type.Texture),
    new Asset("fiveslots/winhoriz", Asset.Type.Texture),
    /* minigame numbers assets */
    new Asset("minicoins", Asset.Type.Texture),
    /* x marks the spot assets */
    new Asset("minigames/xmarksthespotbackground", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/xmarksthespotbonusdisplay", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/xmarksthespotinstructions", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/xmarksthespotbutton", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/skullandcrossbones", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/dirtparticle", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/shovel", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/ditchticket", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/ditchcoin", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/ditchskull", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/piratecoin", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/pirateticket", Asset.Type.Texture, LoadType.Demand),
    /* rock me minigame assets */
    new Asset("minigames/rockmeminigamebackground", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/rockmeminigametitle", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/spinner", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/mic", Asset.Type.Texture, LoadType.Demand),
    /* big top strength assets */
    new Asset("minigames/bigtopstrengthbackground", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/bell", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/mallet", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/target", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/redlights", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/yellowlights", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/downarrow", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/cloud", Asset.Type.Texture, LoadType.Demand),
    /* sword in the stone assets */
    new Asset("minigames/stone", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/minigamesword", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/swordinstonebackground", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/swordinstoneinstructions", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/swordinstonetitle", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/rockcracks", Asset.Type.Texture, LoadType.Demand),
    /* pyramid of prizes assets */
    new Asset("minigames/pyramidbackground", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/pyramidinstructions", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/pyramidcoin", Asset.Type.Texture, LoadType.Demand),
    new Asset("minigames/goldpyramidcoin", Asset.Type.Texture, LoadType.Demand),
    /* sounds */
    new Asset("sounds/button", Asset.Type.SoundEffect),
    new Asset("sounds/slotwin", Asset.Type.SoundEffect),
    new Asset("sounds/slotlose", Asset.Type.SoundEffect),
    new Asset("sounds/slotstop", Asset.Type.SoundEffect),
    new Asset("sounds/slotjackpot", Asset.Type.SoundEffect),
    new Asset("sounds/slotpull", Asset.Type.SoundEffect),
    new Asset("sounds/pokerwin", Asset.Type.SoundEffect),
    new Asset("sounds/betone", Asset.Type.SoundEffect),
    new Asset("sounds/betthree", Asset.Type.SoundEffect),
    new Asset("sounds/betfive", Asset.Type.SoundEffect),
    new Asset("sounds/guitar", Asset.Type.SoundEffect),
    new Asset("sounds/hammerhit", Asset.Type.SoundEffect),
    new Asset("sounds/cardsit", Asset.Type.SoundEffect),
    new Asset("sounds/sword", Asset.Type.SoundEffect),
    /* special tasks */
    new Asset(new LoadSettingsTask(this, this)),
    new Asset(new ResumeLastMachineTask(this, this))
    );
    
    /**
     * Builds every screen up front but switches on only the loading screen. The main menu and game
     * components are added here without any setActive or setVisible call.
     */
    public CrazyCasinoGame()
    {
        // The two colours are built from 0–255 channel values divided by 255. For example, 66/255
        // ≈ 0.259 and 186/255 ≈ 0.729, each with alpha 1.
        super("CRAZY_CASINO_ANDROID", new Color(66f / 255f, 33f / 255f, 11f / 255f, 1.0f), new Color(186f / 255f, 0f, 0f, 1.0f));
        // Java runs field initialisers after super(...) returns and before the rest of the
        // constructor body, so the assets list is already populated when it is handed over here.
        AssetLoader.initialize(this, assets);
        
        // add loading screen
        SaladGameComponent loadingScreen = new LoadingScreen(this);
        
        // The screen name is the same key used for the addComponent call just below.
        this.currentScreen = "loadingScreen";
        this.addComponent("loadingScreen", loadingScreen);
        // This is the only component made active and visible in the constructor, so it is the one
        // that updates and draws first.
        loadingScreen.setActive(true);
        loadingScreen.setVisible(true);
        // The main menu gets the key "mainMenu". It is registered here without being activated or
        // shown.
        SaladGameComponent mainMenu = new MainMenu(this);
        this.addComponent("mainMenu", mainMenu);
        // add components
        this.addComponent("videoPoker", new VideoPokerScreen(this));
        // Each game component receives this game instance. Its key string is the name under which
        // it is registered, and the keys must stay distinct.
        this.addComponent("threeSlots", new ThreeSlotMachine(this));
        this.addComponent("fiveSlots", new FiveSlotsMachine(this));
        this.addComponent("blackjack", new BlackjackTableView(this));
        // The five components from here down are the minigames. They are registered in the same
        // inactive way as the machines and tables above.
        this.addComponent("xMarksTheSpot", new XMarksTheSpotGame(this));
        this.addComponent("bigTopStrength", new BigTopStrengthGameModelXNA(this));
        this.addComponent("rockMeMinigame", new RockMeMinigameModelXNA(this));
        this.addComponent("swordInTheStone", new SwordInTheStoneGameModelXNA(this));
        this.addComponent("pyramidOfPrizes", new PyramidOfPrizesGameModelXNA(this));
    }
    
    /**
     * Draws the bar in three layers: the bar texture, then the coin, ticket and name texts, then
     * an overlay texture drawn last so it sits above the texts. The offset is added to every fixed
     * coordinate, so the whole bar moves as one piece; an offset of (0, -50) puts the coin text at
     * x 94, y 71 with the large font. The alpha fades both textures and, through the tint, the
     * texts.
     */
    public final void drawTopBar(Vector2 offset, float alpha)
    {
        // The bar texture is drawn at the offset itself, using the same alpha as the overlay drawn
        // at the end.
        renderer.drawTexture(AssetLoader.getTexture("topbar"), offset.x, offset.y, alpha);
        // unpackColor refills the reused tintColor from alpha on every call, so no colour from an
        // earlier draw carries over.
        util.unpackColor(tintColor, alpha);
        // libGDX Color.mul multiplies channel by channel and clamps each result to 0–1, so the
        // texts take clearColor scaled by the tint.
        tintColor.mul(clearColor);
        
        // All three texts use this colour: the bar's tint multiplied by clearColor.
        float textColor = tintColor.toFloatBits();
        // Live bankroll values are read fresh on every draw, so a change in SettingsStore appears
        // on the next frame unless a minigame snapshot replaces them below.
        int coinBank = SettingsStore.appSettings.CoinBankroll;
        int ticketBank = SettingsStore.appSettings.TicketBankroll;
        
        // while a minigame runs, show the bankroll from when it started
        if (inMinigame)
        {
            // The snapshot replaces only the displayed numbers; SettingsStore itself is not
            // touched here.
            coinBank = minigameCoins;
            ticketBank = minigameTickets;
        }
        // "%,d" inserts the default locale's grouping separators, so 1234567 becomes "1,234,567"
        // in an English locale. This makes large bankrolls wider before fitting.
        String coins = String.format("%,d", coinBank);
        // fitText is given the large and small score fonts and a width of 100. The font it returns
        // decides the vertical position below, and its string is what gets drawn.
        ObjectPair<BitmapFont, String> coinsSize = util.fitText(coins, AssetLoader.getFont("scoreFont"), AssetLoader.getFont("smallScoreFont"), 100);
        // Coins are drawn from x 94 past the offset. The y is 121 when fitText returned scoreFont
        // and 124 for any other font, so text in the other font sits 3 units lower.
        renderer.drawTextScaled(
        coinsSize.first,
        coinsSize.second,
                94f + offset.x,
                (coinsSize.first == AssetLoader.getFont("scoreFont") ? 121f : 124f) + offset.y,
                textColor);
        // Tickets use the same grouping format as coins, so 25000 shows as "25,000" in an English
        // locale.
        String tickets = String.format("%,d", ticketBank);
        // Same fonts and width limit of 100 as the coin text, so both counters fit by the same
        // rule.
        ObjectPair<BitmapFont, String> ticketsSize = util.fitText(tickets, AssetLoader.getFont("scoreFont"), AssetLoader.getFont("smallScoreFont"), 100);
        // Drawn from x 469 past the offset, with the same 121 or 124 choice of y as the coin text.
        renderer.drawTextScaled(
        ticketsSize.first,
        ticketsSize.second,
                469f + offset.x,
                (ticketsSize.first == AssetLoader.getFont("scoreFont") ? 121f : 124f) + offset.y,
                textColor);
        // The player name is fitted to a wider limit of 139 and is not formatted first. It is read
        // from SettingsStore.settings, not from appSettings.
        ObjectPair<BitmapFont, String> nameSize = util.fitText(SettingsStore.settings.PlayerName, AssetLoader.getFont("scoreFont"), AssetLoader.getFont("smallScoreFont"), 139);
        // The name is centred on x 285 at a fixed y of 131, whichever font fitText returned.
        renderer.drawTextCenteredX(
        nameSize.first,
        nameSize.second,
                285f + offset.x,
                131f + offset.y,
                textColor);
        // Drawn last with the same alpha, so it covers anything the three texts drew beneath it.
        renderer.drawTexture(AssetLoader.getTexture("topbaroverlay"), offset.x, offset.y, alpha);
    }
    
    /**
     * With force true, scores are submitted right away instead of waiting for the hourly check.
     */
    public final void updateStatus(boolean force)
    {
        // The current time is captured once. It is used both for the hourly comparison and as the
        // new stored timestamp, so the next hour is counted from this submission.
        Date now = new Date();
        // Holds the current time as a Calendar so it can be compared with the shifted timestamp
        // below.
        Calendar cal = new GregorianCalendar();
        cal.setTime(now);
        // Requires LastTimeScoreUpdate to hold a Date, because its time is copied into this
        // calendar.
        Calendar lastScoreUpdate = new GregorianCalendar();
        lastScoreUpdate.setTime(SettingsStore.appSettings.LastTimeScoreUpdate);
        // Calendar.HOUR with add moves the stored time one hour forward and rolls over into the
        // next day when needed; for example, 23:30 becomes 00:30.
        lastScoreUpdate.add(Calendar.HOUR, 1);
        
        // Submits when forced or when now is strictly after the last update plus one hour. With a
        // last update at 10:00, a call at 10:59 skips and a call at 11:01 submits; exactly 11:00
        // is not "before", so it skips too.
        if (force || lastScoreUpdate.before(cal))
        {
            // The scores service is looked up by this game's name on each submission attempt.
            SaladScores scores = this.getScores(this.name);
            
            // If no scores object comes back, nothing is sent and the timestamp stays unchanged,
            // so every later call attempts a submission again.
            if (scores != null)
            {
                // Sends the player name and coin bankroll, plus the slots-played and
                // video-poker-played counters converted to strings.
                scores.submitScore(
                SettingsStore.settings.PlayerName,
                SettingsStore.appSettings.CoinBankroll,
                String.valueOf(SettingsStore.appSettings.SlotsPlayed),
                String.valueOf(SettingsStore.appSettings.VideoPokerPlayed));
                // The timestamp moves only after a submission call, so a forced submit also
                // restarts the hourly wait.
                SettingsStore.appSettings.LastTimeScoreUpdate = now;
            }
        }
        
        // Only the first matching tier runs, checking from the highest threshold down: 1,000,000
        // gives status 4, 100,000 gives 3, 10,000 gives 2 and 1,000 gives 1. Math.max means the
        // status never drops. A bankroll of 250,000 yields 3, a player already at 4 stays at 4,
        // and below 1,000 no branch runs at all.
        if (SettingsStore.appSettings.CoinBankroll >= 1000000)
        {
            SettingsStore.appSettings.GamblerStatus =
            Math.max(SettingsStore.appSettings.GamblerStatus, 4);
        }
        else if (SettingsStore.appSettings.CoinBankroll >= 100000)
        {
            SettingsStore.appSettings.GamblerStatus =
            Math.max(SettingsStore.appSettings.GamblerStatus, 3);
        }
        else if (SettingsStore.appSettings.CoinBankroll >= 10000)
        {
            SettingsStore.appSettings.GamblerStatus =
            Math.max(SettingsStore.appSettings.GamblerStatus, 2);
        }
        else if (SettingsStore.appSettings.CoinBankroll >= 1000)
        {
            SettingsStore.appSettings.GamblerStatus =
            Math.max(SettingsStore.appSettings.GamblerStatus, 1);
        }
        
        // Settings are saved on the first call (updateCount 0) and then on every tenth call, rather
        // than on every call.
        if (this.updateCount % 10 == 0)
        {
            // This writes everything changed above, including a new GamblerStatus and
            // LastTimeScoreUpdate, but only on the counted calls. Changes from the calls in
            // between wait for a later save or for onPause.
            SettingsStore.saveSettings();
        }
        
        // Incremented after the test, which is why the very first call saves.
        this.updateCount++;
    }
    
    /**
     * Call this when a minigame starts, so the top bar keeps showing the starting bankroll while
     * SettingsStore changes underneath. Calling it again re-takes the snapshot from the current
     * values.
     */
    public final void enterMinigame()
    {
        this.inMinigame = true;
        // Both bankrolls are copied at the same moment, so the coin and ticket figures shown come
        // from the same instant.
        this.minigameCoins = SettingsStore.appSettings.CoinBankroll;
        this.minigameTickets = SettingsStore.appSettings.TicketBankroll;
    }
    
    /**
     * Only clears the flag. drawTopBar then goes back to live values, and the stored snapshot is
     * simply ignored.
     */
    public final void exitMinigame()
    {
        this.inMinigame = false;
    }
    
    /**
     * Only delegates to the base class; this class adds no resume handling of its own.
     */
    @Override
    protected final void onResume()
    {
        super.onResume();
    }
    
    /**
     * On pause, the base class handles the pause first, and then settings are written if loading
     * has finished.
     */
    @Override
    protected final void onPause()
    {
        super.onPause();
        
        // The loader's list includes the settings-loading task, so this check keeps a pause during
        // loading from saving settings before that task may have run.
        if (AssetLoader.isDone())
        {
            // This saves on pause regardless of updateCount, so changes made since the last
            // tenth-call save of updateStatus are also written.
            SettingsStore.saveSettings();
        }
    }
}
