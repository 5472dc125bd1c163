/*
 * Presents the minigame menu with five game buttons and a cancel button. The first game is always
 * playable; each of the other four is gated on its item index being in the purchased set.
 * Launching a game detaches the purchase overlay, resets that game's model, registers this dialog
 * as its listener, calls enterMinigame on the context and switches screens. When a game reports
 * completion through onComplete, one minigame is taken from the shared bankroll. The bankroll line
 * shown at the top of the panel reads that same setting. Locked games draw a padlock and price,
 * and the purchase overlay is created anew each time the dialog is shown.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.CrazyCasinoGame;
import com.welneria.minigames.BigTopStrengthGameModelXNA;
import com.welneria.minigames.GameCallback;
import com.welneria.minigames.PyramidOfPrizesGameModelXNA;
import com.welneria.minigames.RockMeMinigameModelXNA;
import com.welneria.minigames.SwordInTheStoneGameModelXNA;
import com.welneria.minigames.XMarksTheSpotGame;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

public final class MinigameDialog extends SaladGameComponent implements GameCallback
{

    /**
     * Public button indices, in the same order as the ButtonInfo array built in onShow; button 5
     * is cancel.
     */
    public final int xMarksButton;
    public final int bigTopButton;
    public final int rockMeButton;
    public final int pyramidButton;
    public final int swordButton;
    public final int cancelButton;
    /**
     * Reused every frame as scratch space for the faded text colour, so no Color is allocated per
     * update.
     */
    private Color textColor;
    /**
     * Fixed at construction; when false, the bankroll line is never drawn.
     */
    private boolean showBankroll;
    public PurchaseDialog purchaseDialog;

    public MinigameDialog(SaladGame context, boolean showBankrollLabel)
    {
        super(context);

        this.xMarksButton = 0;
        this.bigTopButton = 1;
        this.rockMeButton = 2;
        this.pyramidButton = 3;
        this.swordButton = 4;
        this.cancelButton = 5;

        this.textColor = new Color();

        this.showBankroll = showBankrollLabel;
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        // Index 0 has no purchase check, so this game can always be launched.
        if (actionIndex == 0)
        {
            this.removeOverlay();

            XMarksTheSpotGame minigame = (XMarksTheSpotGame)context.getComponent("xMarksTheSpot");
            minigame.reset();

            // The listener is assigned on every launch so that completion reaches onComplete
            // below.
            minigame.listener = this;

            ((CrazyCasinoGame)context).enterMinigame();
            // The context must be a CrazyCasinoGame for the enterMinigame cast to succeed; that
            // holds for every launch branch.
            context.switchScreen("xMarksTheSpot");
        }
        else if (actionIndex == 1)
        {
            // When the item is purchased, the game is launched just as in index 0; otherwise the
            // click only opens the purchase overlay.
            if (SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopStrength.index))
            {
                this.removeOverlay();

                BigTopStrengthGameModelXNA minigame = (BigTopStrengthGameModelXNA)context.getComponent("bigTopStrength");

                minigame.reset();
                minigame.listener = this;

                ((CrazyCasinoGame)context).enterMinigame();
                context.switchScreen("bigTopStrength");
            }
            else
            {
                // Sets the item before slideIn so the overlay shows and charges the right item.
                this.purchaseDialog.selectedItem = CasinoItem.BigTopStrength.index;
                this.purchaseDialog.slideIn();
            }
        }
        else if (actionIndex == rockMeButton)
        {
            // Same pattern as index 1: play if purchased, otherwise offer the item for purchase.
            if (SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeMinigame.index))
            {
                this.removeOverlay();

                RockMeMinigameModelXNA minigame = (RockMeMinigameModelXNA)context.getComponent("rockMeMinigame");

                minigame.reset();
                minigame.listener = this;

                ((CrazyCasinoGame)context).enterMinigame();
                context.switchScreen("rockMeMinigame");
            }
            else
            {
                this.purchaseDialog.selectedItem = CasinoItem.RockMeMinigame.index;
                this.purchaseDialog.slideIn();
            }
        }
        else if (actionIndex == pyramidButton)
        {
            // Same purchase-gated launch, for the pyramid game.
            if (SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.PyramidOfPrizes.index))
            {
                this.removeOverlay();

                PyramidOfPrizesGameModelXNA minigame = (PyramidOfPrizesGameModelXNA)context.getComponent("pyramidOfPrizes");

                minigame.reset();
                minigame.listener = this;

                ((CrazyCasinoGame)context).enterMinigame();
                context.switchScreen("pyramidOfPrizes");
            }
            else
            {
                this.purchaseDialog.selectedItem = CasinoItem.PyramidOfPrizes.index;
                this.purchaseDialog.slideIn();
            }
        }
        else if (actionIndex == swordButton)
        {
            // Same purchase-gated launch, for the sword game.
            if (SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.SwordInTheStone.index))
            {
                this.removeOverlay();

                SwordInTheStoneGameModelXNA minigame = (SwordInTheStoneGameModelXNA)context.getComponent("swordInTheStone");

                minigame.reset();
                minigame.listener = this;

                ((CrazyCasinoGame)context).enterMinigame();
                context.switchScreen("swordInTheStone");
            }
            else
            {
                this.purchaseDialog.selectedItem = CasinoItem.SwordInTheStone.index;
                this.purchaseDialog.slideIn();
            }
        }
        else if (actionIndex == cancelButton)
        {
            // Any other index falls through every branch and is ignored.
            this.slideOut();
        }
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = this.getOffset();
        float alpha = this.getTint();
        // Builds a text colour from the current tint, then multiplies it by the game's clear
        // colour so the label fades with the panel.
        this.context.util.unpackColor(this.textColor, alpha);
        this.textColor.mul(CrazyCasinoGame.clearColor);

        this.moveButtons(a);

        Texture bg = AssetLoader.getTexture("minigamedialog");
        this.context.renderer.drawTexture(bg, (this.context.designWidth - bg.getWidth()) / 2 + a.x, a.y, alpha);

        if (this.showBankroll)
        {
            // Uses the singular wording only at exactly 1. For example, 1 gives "1 Minigame left",
            // while 0 or 3 give "Minigames left".
            String bankrollString = SettingsStore.appSettings.MinigameBankroll + (SettingsStore.appSettings.MinigameBankroll == 1 ? " Minigame left" : " Minigames left");

            BitmapFont f = AssetLoader.getFont("mainFont");
            // The text is centred on x = 300 plus the slide offset, which matches the buttons' x
            // coordinate.
            this.context.renderer.drawTextCenteredX(f, bankrollString, 300.0F + a.x, a.y + 220.0F, textColor.toFloatBits());
        }

        this.drawButtons(alpha);

        Texture b = AssetLoader.getTexture("locked");
        BitmapFont priceFont = AssetLoader.getFont("scoreFont");

        // Each price label is black, but it takes its alpha from textColor, so unlike the other
        // dialogs' labels it fades with the panel.
        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopStrength.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[1].position.x - b.getWidth() / 2, this.buttons[1].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(priceFont,
                CasinoItem.BigTopStrength.price + " Tickets to Unlock",
                this.buttons[1].position.x - 177.0F, this.buttons[1].position.y + 28.0F, Color.toFloatBits(0f, 0f, 0f, this.textColor.a));
        }

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeMinigame.index))
        {
            // Same lock-and-price drawing for button 2; the four blocks differ only in the button
            // slot and the item.
            this.context.renderer.drawTexture(b, this.buttons[2].position.x - b.getWidth() / 2, this.buttons[2].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(priceFont,
                CasinoItem.RockMeMinigame.price + " Tickets to Unlock",
                this.buttons[2].position.x - 177.0F, this.buttons[2].position.y + 28.0F, Color.toFloatBits(0f, 0f, 0f, this.textColor.a));
        }

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.PyramidOfPrizes.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[3].position.x - b.getWidth() / 2, this.buttons[3].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(priceFont,
                CasinoItem.PyramidOfPrizes.price + " Tickets to Unlock",
                this.buttons[3].position.x - 177.0F, this.buttons[3].position.y + 28.0F, Color.toFloatBits(0f, 0f, 0f, this.textColor.a));
        }

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.SwordInTheStone.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[4].position.x - b.getWidth() / 2, this.buttons[4].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(priceFont,
                CasinoItem.SwordInTheStone.price + " Tickets to Unlock",
                this.buttons[4].position.x - 177.0F, this.buttons[4].position.y + 28.0F, Color.toFloatBits(0f, 0f, 0f, this.textColor.a));
        }

        // The overlay is drawn last so the purchase panel appears above the menu.
        drawOverlay(time);
    }

    @Override
    public final void onInput(TimeSpanPair a)
    {
        // Adds nothing to the base input handling.
        super.onInput(a);
    }

    @Override
    protected final void onVisibilityChanged()
    {
        super.onVisibilityChanged();

        // Notifies the shared service only when the dialog becomes visible, and only if a service
        // exists.
        if (context.sharedService != null && isVisible())
        {
            context.sharedService.onDialogShown();
        }
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources(
            "minigamedialog",
            "minigamebutton0",
            "minigamebutton1",
            "minigamebutton2",
            "minigamebutton3",
            "minigamebutton4",
            "locked",
            "cancelbutton"
            );

        // The array order defines the action indices handled in onButtonClicked; reordering these
        // entries changes which game each button launches.
        setButtons(new ButtonInfo[]
        {
            new ButtonInfo(new Vector2(300.0F, 320.0F), "minigamebutton0", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 440.0F), "minigamebutton1", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 560.0F), "minigamebutton2", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 680.0F), "minigamebutton3", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 800.0F), "minigamebutton4", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 900.0F), "cancelbutton", (byte) 0),
        });

        // A new overlay is made on every showing; purchase state lives in the shared settings, not
        // in this object.
        this.purchaseDialog = new PurchaseDialog(this.context);
        openOverlay(this.purchaseDialog);
    }

    @Override
    public final void onComplete() {
        // Runs once per completed game through the listener set at launch. There is no check here,
        // so the count simply drops by one each time.
        SettingsStore.appSettings.MinigameBankroll--;
    }
}
