/*
 * Displays a centred refill notice with one continue button; any click slides the dialog out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.base.TimeSpanPair;

public final class RefillDialog extends SaladGameComponent
{

    public final int continueAction;

    public RefillDialog(SaladGame context)
    {
        super(context);
        this.continueAction = 5;
    }

    @Override
    public final void onButtonClicked(int actionIndex)
    {
        // The action index is ignored, because the only button just closes the panel.
        this.slideOut();
    }

    @Override
    public final void onUpdate(TimeSpanPair time)
    {
        super.onUpdate(time);

        Vector2 a = getOffset();
        float alpha = getTint();

        this.moveButtons(a);

        Texture bg = AssetLoader.getTexture("refilldialog");
        // Unlike the other dialogs, the background is centred on both axes of the design area.
        this.context.renderer.drawTexture(bg, (this.context.designWidth - bg.getWidth()) / 2 + a.x, (this.context.designHeight - bg.getHeight()) / 2 + a.y, alpha);
        this.drawButtons(alpha);
        drawOverlay(time);
    }

    @Override
    public final void onShow()
    {
        super.onShow();

        addResources("refilldialog");

        setButtons(
            new ButtonInfo(new Vector2(300.0F, 710.0F), "continuebutton", (byte) 0)
        );
    }
}
