/*
 * Shows the lucky ticket's prize table, with one button for each upgrade in
 * LuckyTicketScreen.upgrades plus a close button, and sells locked upgrades through a
 * PurchaseDialog overlay. onShow builds the buttons and opens that overlay, so row clicks work
 * only after it has run. getButtonState reads SettingsStore's purchased item indices each time it
 * is called. Its answer hides the rows already bought, and onUpdate uses the same answer to decide
 * which rows get a price label.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

/**
 * The lucky ticket's prize table. Buttons 0 to 6 lie over the rows of the upgrades in
 * LuckyTicketScreen.upgrades and, while one is not bought, show the lock and open the purchase
 * overlay. Button 7 closes the dialog.
 */
public final class LuckyTicketItemsDialog extends SaladGameComponent
{
    /**
     * Equals upgrades.length, so with the seven upgrades it is 7, and each lower index is the row
     * for upgrades[index].
     */
    public final int cancelButton;

    public PurchaseDialog purchaseDialog;

    public LuckyTicketItemsDialog(SaladGame context)
    {
        super(context);

        cancelButton = LuckyTicketScreen.upgrades.length;
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        if (actionIndex == cancelButton)
        {
            slideOut();
        }
        else
        {
            // Passes the upgrade's CasinoItem index, not the row number: row 2 sends the index of
            // MediumTicketPrize.
            purchaseDialog.selectedItem = LuckyTicketScreen.upgrades[actionIndex].index;
            purchaseDialog.slideIn();
        }
    }

    @Override
    protected final GameButtonState getButtonState(int index)
    {
        // A bought upgrade uncovers its row of the table and takes no more clicks.
        if (index != cancelButton && SettingsStore.appSettings.ItemIndicesPurchased.contains(LuckyTicketScreen.upgrades[index].index))
        {
            return GameButtonState.NonClickableInvisible;
        }
        return GameButtonState.ClickableNormal;
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = getOffset();
        float alpha = getTint();
        moveButtons(a);

        Texture bg = AssetLoader.getTexture("luckyticketitemsdialog");
        context.renderer.drawTexture(bg, (context.designWidth - bg.getWidth()) / 2 + a.x, a.y, alpha);
        Texture table = AssetLoader.getTexture("ticketprizes");
        context.renderer.drawTexture(table, (context.designWidth - table.getWidth()) / 2 + a.x, a.y + 150.0F, alpha);
        drawButtons(alpha);

        // The price label goes 177 left of and 28 below each locked row's center.
        BitmapFont f = AssetLoader.getFont("scoreFont");
        for (int i = 0; i < cancelButton; i++)
        {
            // Reuses getButtonState, so a label disappears in the same frame that its upgrade
            // shows as bought.
            if (getButtonState(i) == GameButtonState.ClickableNormal)
            {
                context.renderer.drawTextScaled(f,
                    LuckyTicketScreen.upgrades[i].price + " Tickets to Unlock",
                    buttons[i].position.x - 177.0F, buttons[i].position.y + 28.0F, Color.BLACK.toFloatBits());
            }
        }

        // Drawn last, so the purchase dialog covers the table and the labels.
        drawOverlay(time);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("luckyticketitemsdialog", "ticketprizes", "lockedticketitem", "cancelbutton");

        ButtonInfo[] rows = new ButtonInfo[cancelButton + 1];
        for (int i = 0; i < cancelButton; i++)
        {
            // Rows stand 80 apart from y 300: row 0 is at 300 and row 6 at 780, clear of the close
            // button at 900.
            rows[i] = new ButtonInfo(new Vector2(300.0F, 300.0F + 80.0F * i), "lockedticketitem", (byte) 0);
        }
        rows[cancelButton] = new ButtonInfo(new Vector2(300.0F, 900.0F), "cancelbutton", (byte) 0);
        setButtons(rows);

        purchaseDialog = new PurchaseDialog(context);
        openOverlay(purchaseDialog);
    }
}
