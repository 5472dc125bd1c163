/*
 * Shows the blackjack selection panel: a play button, a second table button that stays locked
 * until its item is bought, and a main-menu button. onShow registers the textures, places the
 * three buttons and attaches a new PurchaseDialog as an overlay. onUpdate draws the panel at the
 * current slide offset and tint, then a padlock and price over the locked button, then the
 * overlay. A click does one of three things: it hands the locked item to the overlay and slides it
 * in, it slides this panel out, or it detaches the overlay and opens the blackjack screen with the
 * button index as the table mode.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.bj.BlackjackGameModel;
import com.welneria.bj.BlackjackTableView;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

public final class BlackjackDialog extends SaladGameComponent
{
    /**
     * These indices match the order of the ButtonInfo entries passed to setButtons in onShow.
     */
    private final int playButton;
    private final int purchaseButton;
    private final int closeButton;

    public PurchaseDialog purchaseDialog;

    public BlackjackDialog(SaladGame context)
    {
        super(context);

        playButton = 0;
        purchaseButton = 1;
        closeButton = 2;
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        // Index 1 is only intercepted while the item is unpurchased. Once bought, the click falls
        // through to the last branch and starts play with mode 1.
        if (actionIndex == 1 && !SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RiverboatBlackjack.index))
        {
            purchaseDialog.selectedItem = CasinoItem.RiverboatBlackjack.index;
            purchaseDialog.slideIn();
        }
        else if (actionIndex == closeButton)
        {
            slideOut();
        }
        else
        {
            // Only indices 0 and 1 reach this point, so actionIndex doubles as the table mode. The
            // overlay is detached before leaving, and onShow attaches a fresh one on each showing.
            removeOverlay();

            ((BlackjackTableView)context.getComponent("blackjack")).setMode(actionIndex);
            ((BlackjackGameModel)context.getComponent("blackjack")).resetRound();

            // Mode and round are set before the screen switch, so the table is already configured
            // when it first appears.
            context.switchScreen("blackjack");
        }
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = getOffset();
        float alpha = getTint();

        moveButtons(a);

        Texture bg = AssetLoader.getTexture("blackjackdialog");
        // Centres the background horizontally within the design width and then shifts it by the
        // slide offset. For example, a width of 600 and a 500-wide texture give x = 50 + a.x.
        this.context.renderer.drawTexture(bg, (this.context.designWidth - bg.getWidth()) / 2 + a.x, a.y, alpha);
        drawButtons(alpha);

        Texture b = AssetLoader.getTexture("blackjacklocked");
        BitmapFont f = AssetLoader.getFont("scoreFont");

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RiverboatBlackjack.index))
        {
            // Drawn after drawButtons so the padlock covers button 1. It is centred on that
            // button's position as read after moveButtons has run.
            this.context.renderer.drawTexture(b, this.buttons[1].position.x - b.getWidth() / 2, this.buttons[1].position.y - b.getHeight() / 2, alpha);

            // The price label uses opaque black, so unlike the textures it does not fade with
            // alpha during a slide.
            this.context.renderer.drawTextScaled(f,
                CasinoItem.RiverboatBlackjack.price + " Tickets to Unlock",
                this.buttons[1].position.x - 135.0F, this.buttons[1].position.y + 100.0F, Color.BLACK.toFloatBits());
        }

        // The overlay is drawn last so the purchase panel appears on top of this dialog.
        drawOverlay(time);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("blackjackdialog", "blackjackbutton0", "blackjackbutton1", "blackjacklocked");

        setButtons(
            new ButtonInfo(new Vector2(300.0F, 350.0F), "blackjackbutton0", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 650.0F), "blackjackbutton1", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 870.0F), "mainmenubutton", (byte) 0)
            );

        purchaseDialog = new PurchaseDialog(context);
        openOverlay(purchaseDialog);
    }
}
