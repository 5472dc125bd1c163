package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.CrazyCasinoGame;
import com.welneria.MainMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil.GameButtonState;
import zennerel.SettingsStore;
import zennerel.base.TimeSpanPair;

/**
 * The daily lucky ticket (main menu button 7). Button 0 scratches the ticket and pays one prize,
 * button 1 opens the prize table with its upgrades, and button 2 closes the dialog.
 */
public final class LuckyTicketScreen extends SaladGameComponent
{
    /**
     * The prize upgrades, in the order of the prize table's rows and of prizes[2..8].
     */
    public static final CasinoItem[] upgrades =
    {
        CasinoItem.MediumCoinPrize,
        CasinoItem.LargeCoinPrize,
        CasinoItem.MediumTicketPrize,
        CasinoItem.LargeTicketPrize,
        CasinoItem.SmallMiniGamePrize,
        CasinoItem.MediumMiniGamePrize,
        CasinoItem.LargeMiniGamePrize
    };

    /**
     * Coins, tickets and minigames of each prize. The first two are on every ticket, the others
     * once their upgrade is bought.
     */
    private static final int[][] prizes =
    {
        { 100, 0, 0 }, { 0, 10, 0 },
        { 250, 0, 0 }, { 500, 0, 0 }, { 0, 25, 0 }, { 0, 50, 0 }, { 0, 0, 1 }, { 0, 0, 2 }, { 0, 0, 3 }
    };

    protected static Random random = new Random();

    private final int scratchButton;
    private final int prizesButton;
    private final int cancelButton;
    private Color textColor;
    // The prize under the scratched coating, null until the ticket is scratched.
    private int[] prize;

    public LuckyTicketItemsDialog itemsDialog;

    public LuckyTicketScreen(SaladGame context)
    {
        super(context);

        scratchButton = 0;
        prizesButton = 1;
        cancelButton = 2;

        textColor = new Color();
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        if (actionIndex == scratchButton)
        {
            scratch();
        }
        else if (actionIndex == prizesButton)
        {
            itemsDialog.slideIn();
        }
        else if (actionIndex == cancelButton)
        {
            slideOut();
        }
    }

    /**
     * Draws one of the prizes the ticket can give, uses up today's ticket and pays the prize.
     */
    private void scratch()
    {
        List<int[]> available = new ArrayList<>();
        available.add(prizes[0]);
        available.add(prizes[1]);
        for (int i = 0; i < upgrades.length; i++)
        {
            if (SettingsStore.appSettings.ItemIndicesPurchased.contains(upgrades[i].index))
            {
                available.add(prizes[i + 2]);
            }
        }
        prize = available.get(random.nextInt(available.size()));

        // The same day key MainMenu compares: year*1000 + day of year.
        Calendar now = Calendar.getInstance();
        SettingsStore.appSettings.YearDayOfLastTicket = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        SettingsStore.appSettings.TicketsSinceTimeVerified++;

        MainMenu menu = (MainMenu)context.getComponent("mainMenu");
        menu.lobbyUnlocked = false;
        menu.addWinnings(prize[0], prize[1]);
        SettingsStore.appSettings.MinigameBankroll += prize[2];
    }

    @Override
    protected final GameButtonState getButtonState(int index)
    {
        // The coating is gone once scratched, and the prize is drawn in its place.
        if (index == scratchButton && prize != null)
        {
            return GameButtonState.NonClickableInvisible;
        }
        return GameButtonState.ClickableNormal;
    }

    @Override
    protected final void onVisibilityChanged()
    {
        super.onVisibilityChanged();

        // Each opening shows a new ticket.
        if (isVisible())
        {
            prize = null;
        }
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = getOffset();
        float alpha = getTint();
        context.util.unpackColor(textColor, alpha);
        textColor.mul(CrazyCasinoGame.clearColor);

        moveButtons(a);

        Texture bg = AssetLoader.getTexture("luckyticketdialog");
        context.renderer.drawTexture(bg, (context.designWidth - bg.getWidth()) / 2 + a.x, a.y, alpha);
        drawButtons(alpha);

        if (prize != null)
        {
            String text;
            if (prize[0] > 0)
            {
                text = prize[0] + " Coins";
            }
            else if (prize[1] > 0)
            {
                text = prize[1] + " Tickets";
            }
            else
            {
                text = prize[2] == 1 ? "1 Minigame" : prize[2] + " Minigames";
            }
            context.renderer.drawTextCentered(AssetLoader.getFont("mainFont"), text,
                buttons[scratchButton].position.x, buttons[scratchButton].position.y, textColor.toFloatBits());
        }

        drawOverlay(time);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("luckyticketdialog", "scratch", "ticketprizesbutton");

        setButtons(
            new ButtonInfo(new Vector2(300.0F, 480.0F), "scratch", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 760.0F), "ticketprizesbutton", (byte) 0),
            new ButtonInfo(new Vector2(300.0F, 880.0F), "mainmenubutton", (byte) 0)
            );

        itemsDialog = new LuckyTicketItemsDialog(context);
        openOverlay(itemsDialog);
    }
}
