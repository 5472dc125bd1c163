/*
 * Offers five slot machines plus a main-menu button. The first machine is always open. Each of the
 * other four needs its item index in the purchased set, and until then a click opens the purchase
 * overlay for it. The first machine runs on the three-reel screen with mode 0. The other four
 * share the five-reel screen, each choosing a game type before the switch. Locked machines show a
 * padlock and price drawn over their buttons. Unlike the sibling dialogs, the purchase overlay is
 * created once in the constructor rather than on every showing.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.slots.FiveSlotsMachine;
import com.welneria.slots.ThreeSlotMachine;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

public final class SlotsDialog extends SaladGameComponent
{
    /**
     * These indices follow the ButtonInfo order in onShow, with 5 as the main-menu button.
     */
    private final int threeSlotsButton;
    private final int bigTopSlotsButton;
    private final int rockMeSlotsButton;
    private final int pharaohsButton;
    private final int camelotButton;
    private final int cancelButton;

    public PurchaseDialog purchaseDialog;

    public SlotsDialog(SaladGame context)
    {
        super(context);

        threeSlotsButton = 0;
        bigTopSlotsButton = 1;
        rockMeSlotsButton = 2;
        pharaohsButton = 3;
        camelotButton = 4;
        cancelButton = 5;

        // Created and attached once, so the same overlay instance persists across showings of this
        // dialog.
        purchaseDialog = new PurchaseDialog(context);
        openOverlay(purchaseDialog);
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        // The locked checks come before the launch branches, so indices 1 to 4 reach the launch
        // code only once their item is bought.
        if (actionIndex == 1 && !SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopSlots.index))
        {
            purchaseDialog.selectedItem = CasinoItem.BigTopSlots.index;
            purchaseDialog.slideIn();
        }
        else if (actionIndex == 2 && !SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeLikeASlotMachine.index))
        {
            purchaseDialog.selectedItem = CasinoItem.RockMeLikeASlotMachine.index;
            purchaseDialog.slideIn();
        }
        else if (actionIndex == 3 && !SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.PharaohsGold.index))
        {
            purchaseDialog.selectedItem = CasinoItem.PharaohsGold.index;
            purchaseDialog.slideIn();
        }
        else if (actionIndex == 4 && !SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.CamelotSlots.index))
        {
            purchaseDialog.selectedItem = CasinoItem.CamelotSlots.index;
            purchaseDialog.slideIn();
        }
        else if (actionIndex == 0)
        {
            // The overlay is detached before switching. Because it was attached only in the
            // constructor, it is not reattached by onShow.
            this.removeOverlay();

            ((ThreeSlotMachine)context.getComponent("threeSlots")).setMode(0);
            this.context.switchScreen("threeSlots");
        }
        else if (actionIndex == 1)
        {
            // Button 1 selects five-reel game type 1, button 2 type 0, button 3 type 2 and button
            // 4 type 3; the mapping is not the index itself.
            this.removeOverlay();

            ((FiveSlotsMachine)context.getComponent("fiveSlots")).setGameType(1);
            this.context.switchScreen("fiveSlots");
        }
        else if (actionIndex == 2)
        {
            this.removeOverlay();

            ((FiveSlotsMachine)context.getComponent("fiveSlots")).setGameType(0);
            this.context.switchScreen("fiveSlots");
        }
        else if (actionIndex == 3)
        {
            this.removeOverlay();

            ((FiveSlotsMachine)context.getComponent("fiveSlots")).setGameType(2);
            this.context.switchScreen("fiveSlots");
        }
        else if (actionIndex == 4)
        {
            this.removeOverlay();

            ((FiveSlotsMachine)context.getComponent("fiveSlots")).setGameType(3);
            this.context.switchScreen("fiveSlots");
        }
        else if (actionIndex == 5)
        {
            // The main-menu button just slides this panel out.
            this.slideOut();
        }
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = getOffset();
        float alpha = getTint();
        moveButtons(a);

        Texture bg = AssetLoader.getTexture("slotsdialog");
        // The background is centred horizontally and shifted by the slide offset, with the top at
        // a.y.
        this.context.renderer.drawTexture(bg, (this.context.designWidth - bg.getWidth()) / 2 + a.x, a.y, alpha);
        drawButtons(alpha);

        Texture b = AssetLoader.getTexture("locked");
        BitmapFont f = AssetLoader.getFont("scoreFont");

        // The padlock is centred on button 1 as placed after moveButtons. The label sits 177 left
        // of and 28 below that centre, in opaque black.
        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopSlots.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[1].position.x - b.getWidth() / 2, this.buttons[1].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(f,
                CasinoItem.BigTopSlots.price + " Tickets to Unlock",
                this.buttons[1].position.x - 177.0F, this.buttons[1].position.y + 28.0F, Color.BLACK.toFloatBits());
        }

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeLikeASlotMachine.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[2].position.x - b.getWidth() / 2, this.buttons[2].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(f,
                CasinoItem.RockMeLikeASlotMachine.price + " Tickets to Unlock",
                this.buttons[2].position.x - 177.0F, this.buttons[2].position.y + 28.0F, Color.BLACK.toFloatBits());
        }

        // The same lock-and-price block repeats for slots 2 to 4, differing only in the button
        // index and the item.
        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.PharaohsGold.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[3].position.x - b.getWidth() / 2, this.buttons[3].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(f,
                CasinoItem.PharaohsGold.price + " Tickets to Unlock",
                this.buttons[3].position.x - 177.0F, this.buttons[3].position.y + 28.0F, Color.BLACK.toFloatBits());
        }

        if (!SettingsStore.appSettings.ItemIndicesPurchased.contains(CasinoItem.CamelotSlots.index))
        {
            this.context.renderer.drawTexture(b, this.buttons[4].position.x - b.getWidth() / 2, this.buttons[4].position.y - b.getHeight() / 2, alpha);

            this.context.renderer.drawTextScaled(f,
                CasinoItem.CamelotSlots.price + " Tickets to Unlock",
                this.buttons[4].position.x - 177.0F, this.buttons[4].position.y + 28.0F, Color.BLACK.toFloatBits());
        }

        // The overlay is drawn last so the purchase panel covers the menu.
        drawOverlay(time);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("slotsdialog",
            "slotmachinebutton0",
            "slotmachinebutton1",
            "slotmachinebutton2",
            "slotmachinebutton3",
            "slotmachinebutton4",
            "locked"
            );

        // Button y positions step by 120 from 290 to 770, with the main-menu button at 880.
        setButtons(
            new ButtonInfo(new Vector2(300.0F, 290.0F), "slotmachinebutton0", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 410.0F), "slotmachinebutton1", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 530.0F), "slotmachinebutton2", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 650.0F), "slotmachinebutton3", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 770.0F), "slotmachinebutton4", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 880.0F), "mainmenubutton", (byte) 0)
            );
    }
}
