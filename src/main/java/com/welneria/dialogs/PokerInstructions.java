package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.base.TimeSpanPair;

/**
 * Display video poker info
 *
 */
public final class PokerInstructions extends SaladGameComponent
{
	/**
	 * Create an instance of the poker instructions dialog
	 * @param game A reference to the parent application
	 */	
	public PokerInstructions(SaladGame game)
	{
		super(game);
	}
	
	/**
	 * Handle a button click
	 * @param button Button index
	 */
	@Override
	public final void onButtonClicked(int button)
	{
		this.slideOut();
	}
	
	@Override
	public final void onUpdate(TimeSpanPair timeSpan)
	{
	    super.onUpdate(timeSpan);
	    
	    Vector2 offset = this.getOffset();
	    float tint = this.getTint();

		this.moveButtons(offset);
	    
		Texture background = AssetLoader.getTexture("pokerinstructions");

		// The background is centred in design space and moved by the slide offset.
		context.renderer.drawTexture(background, 
				(context.designWidth - background.getWidth()) / 2 + offset.x, 
				(context.designHeight - background.getHeight()) / 2 + offset.y,
				tint);

		this.drawButtons(tint);
		
	    // The overlay is drawn last, over this dialog.
	    this.drawOverlay(timeSpan);
	}
	
	@Override
	protected final void dismiss()
	{
		slideOut();
	}
	
	@Override
	protected final void onVisibilityChanged()
	{
		super.onVisibilityChanged();
		
		// sharedService may be absent. When present, it follows the dialog's visibility: shown
		// while visible, hidden otherwise.
		if(SaladGame.sharedService != null)
		{
			if(this.isVisible())
			{
				SaladGame.sharedService.show();
			}
			else
			{
				SaladGame.sharedService.hide();
			}
		}
	}
	@Override
	public final void onShow() {
		super.onShow();
		
	    // There is a single continue button. Any button click slides the dialog out.
	    this.setButtons(new ButtonInfo[] {
                new ButtonInfo(new Vector2(300, 860),
                        "continuebutton", (byte) 0),
	    });
		
		this.addResources(new String[] {
				"continuebutton", "pokerinstructions",
				});
	}

}
