/*
 * Shows the video poker payout table for the current variant as one background texture with a
 * continue button that slides the dialog out. setVariant picks the texture and places the button,
 * and loadResources queues that texture, so the variant must be set before loading.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.base.TimeSpanPair;

/**
 * Displays payout information for the video poker games
 *
 */
public final class VideoPokerPayoutDialog extends SaladGameComponent
{
	/**
	 * Suffix of the background texture name; only 0 and 1 get a button position in setVariant.
	 */
	private int variant = 0;
	/**
	 * Create an instance of the video poker payout dialog
	 * @param game A reference to the parent application
	 */	
	public VideoPokerPayoutDialog(SaladGame game)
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
	    
		Texture background = AssetLoader.getTexture("videopokerpayoutdialog" + variant);

		context.renderer.drawTexture(background, 
				(context.designWidth - background.getWidth()) / 2 + offset.x, 
				(context.designHeight - background.getHeight()) / 2 + offset.y,
				tint);

		this.drawButtons(tint);
		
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
		
		// The service toggle is skipped when no shared service is set.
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
	
	public final void setVariant(int newVariant)
	{
		variant = newVariant;
	    
		// Any other variant value leaves the button list as it was.
		if(variant == 0)
		{
			this.setButtons(new ButtonInfo[] {
	                new ButtonInfo(new Vector2(300, 860),
	                        "continuebutton", (byte) 0),
		    });
		}
		else if(variant == 1)
		{
			this.setButtons(new ButtonInfo[] {
	                new ButtonInfo(new Vector2(400, 800),
	                        "continuebutton", (byte) 0),
		    });
		}
	}
	
	@Override
	public final void onShow() {
		super.onShow();
		// This empties the button list, so the continue button exists only if setVariant is called
		// after onShow.
		this.setButtons(new ButtonInfo[] {});
		
		this.addResources(new String[] {
				"continuebutton",
		});
	}

	@Override
	public final void loadResources()
	{
		this.addResources(new String[] {
				"videopokerpayoutdialog" + variant,
		});
		

		super.loadResources();
	}

}
