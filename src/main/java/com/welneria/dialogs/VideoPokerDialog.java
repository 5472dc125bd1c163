/*
 * Shows the video poker menu: a standard machine, a second variant locked until its item is
 * bought, and a main-menu button. onShow registers textures, places the buttons and attaches a new
 * PurchaseDialog overlay. onUpdate draws the panel at the slide offset and tint, then a padlock
 * and price over the locked variant, then the overlay. A click on the locked button offers the
 * item for purchase, the close button slides out, and any other index detaches the overlay and
 * opens the poker screen with that index as the variant.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.poker.VideoPokerScreen;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

public final class VideoPokerDialog extends SaladGameComponent
{

    /**
     * These indices follow the ButtonInfo order in onShow.
     */
    private final int playButton;
    private final int wormholeButton;
    private final int closeButton;

    public PurchaseDialog purchaseDialog;

    public VideoPokerDialog(SaladGame context)
    {
        super(context);

        playButton = 0;
        wormholeButton = 1;
        closeButton = 2;
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        // Only the locked case is intercepted. After purchase, index 1 falls through to the launch
        // branch and becomes variant 1.
        if (actionIndex == 1 && !SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.WormholePoker.index))
        {
            purchaseDialog.selectedItem = CasinoItem.WormholePoker.index;
            purchaseDialog.slideIn();
        }
        else if (actionIndex == closeButton)
        {
            slideOut();
        }
        else
        {
            // Only indices 0 and 1 reach this point, so the index is passed straight through as
            // the variant before the screen switch.
            this.removeOverlay();

            ((VideoPokerScreen)this.context.getComponent("videoPoker")).setVariant(actionIndex);

            this.context.switchScreen("videoPoker");
        }
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = getOffset();
        float alpha = getTint();
        moveButtons(a);

        Texture bg = AssetLoader.getTexture("pokerdialog");
        this.context.renderer.drawTexture(bg, (this.context.designWidth - bg.getWidth()) / 2 + a.x, a.y, alpha);
        drawButtons(alpha);

        Texture b = AssetLoader.getTexture("pokerlocked");
        BitmapFont f = AssetLoader.getFont("scoreFont");

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.WormholePoker.index))
        {
            // The padlock is centred on button 1. The price label uses its own offsets, 140 left
            // and 70 down, fitted to this panel's layout.
            this.context.renderer.drawTexture(b, this.buttons[1].position.x - b.getWidth() / 2, this.buttons[1].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(f,
                CasinoItem.WormholePoker.price + " Tickets to Unlock",
                this.buttons[1].position.x - 140.0F, this.buttons[1].position.y + 70.0F, Color.BLACK.toFloatBits());
        }

        // The overlay is drawn last so the purchase panel sits on top.
        drawOverlay(time);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("pokerdialog", "videopokermachinebutton0", "videopokermachinebutton1", "pokerlocked");

        setButtons(
            new ButtonInfo(new Vector2(300.0F, 320.0F), "videopokermachinebutton0", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 545.0F), "videopokermachinebutton1", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 870.0F), "mainmenubutton", (byte) 0)
        );

        // A new overlay is created on each showing, and its selected item is set only when a
        // locked button is clicked.
        purchaseDialog = new PurchaseDialog(this.context);
        openOverlay(purchaseDialog);
    }
}
