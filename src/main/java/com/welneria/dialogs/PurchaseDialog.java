/*
 * Shows a confirmation panel for the item whose index is in selectedItem, with a buy button and a
 * cancel button. The owning dialog sets selectedItem and then calls slideIn. Buying succeeds only
 * when PurchaseChecker allows it. It then deducts the price from the ticket bankroll and adds the
 * index to the purchased set, which the other dialogs read to unlock their buttons. The buy button
 * is greyed out whenever the item cannot be bought. Dismissing the panel acts like cancel.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.CrazyCasinoGame;
import com.welneria.PurchaseChecker;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

public final class PurchaseDialog extends SaladGameComponent
{

    public final int purchaseAction;
    public final int cancelAction;
    /**
     * Scratch colour rebuilt from the tint every frame.
     */
    private Color batch;

    public PurchaseDialog(SaladGame context)
    {
        super(context);

        this.purchaseAction = 0;
        this.cancelAction = 1;

        this.batch = new Color();
        // Starts at index 0 until an owner assigns the item to offer.
        this.selectedItem = 0;
    }

    public int selectedItem;

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        switch (actionIndex)
        {
            case 0:
                // When the outer check fails, the click does nothing and the panel stays open. The
                // inner check also skips the charge when findByIndex returns null.
                if(PurchaseChecker.canPurchase(CasinoItem.findByIndex(selectedItem)))
                {
                    CasinoItem item = CasinoItem.findByIndex(this.selectedItem);
                    if (item != null && PurchaseChecker.canPurchase(item))
                    {
                        // Ticket bankroll and purchased indices live in the shared app settings,
                        // so the change is seen by every dialog on its next frame.
                        SettingsStore.appSettings.TicketBankroll -= item.price;
                        SettingsStore.appSettings.ItemIndicesPurchased.add(item.index);
                    }
                    slideOut();
                }
                break;

            case 1:
                slideOut();
                break;
        }
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);
            Vector2 a = getOffset();
            float alpha = getTint();

            ((SaladUtil)this.context.util).unpackColor(this.batch, alpha);
            this.batch.mul(CrazyCasinoGame.clearColor);

            this.batch.toFloatBits();
            moveButtons(a);

            Texture painel = AssetLoader.getTexture("purchasedialog");
            this.context.renderer.drawTexture(painel, (this.context.designWidth - painel.getWidth()) / 2 + a.x, a.y, alpha);
            // The index -1 means no item is selected, so the item picture is drawn only for a real
            // index.
            if (this.selectedItem != -1)
            {
                Texture itemTexture = AssetLoader.getTexture(CasinoItem.findByIndex(selectedItem).itemTexture);
                this.context.renderer.drawTexture(itemTexture, (this.context.designWidth - itemTexture.getWidth()) / 2 + a.x, a.y + 230.0F, alpha);
            }
            drawButtons(alpha);
            drawOverlay(time);
    }

    /**
     * Cancel (1) is always clickable. The buy button (0) mirrors the purchase check in
     * onButtonClicked, so a greyed-out button matches a click that does nothing.
     */
    @Override
    protected final GameButtonState getButtonState(int a)
    {
        if (a == 1)
        {
            return GameButtonState.ClickableNormal;
        }
        else if (PurchaseChecker.canPurchase(CasinoItem.findByIndex(selectedItem)))
        {
            return GameButtonState.ClickableNormal;
        }
        else
        {
            return GameButtonState.NonClickableGrey;
        }
    }

    @Override
    protected final void dismiss()
    {
        // Routes dismissal through the cancel action, so both paths just slide the panel out.
        onButtonClicked(1);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("purchasebutton", "cancelbutton", "purchasedialog");

        setButtons(
            new ButtonInfo(new Vector2(180.0F, 780.0F), "purchasebutton", (byte) 0),
            new ButtonInfo(new Vector2(420.0F, 780.0F), "cancelbutton", (byte) 0)
        );

    }

    @Override
    public final void loadResources() {
        // The item's own texture is loaded with the panel, so selectedItem must name a valid item
        // before resources load.
        CasinoItem i = CasinoItem.findByIndex(selectedItem);
        this.addResources(new String[] {i.itemTexture});
        super.loadResources();
    }
}
