/*
 * Shows a scrollable payout table for the slot game chosen by variant, drawn over a background
 * with a title and one continue button. Each update draws up to two stacked page textures through
 * a 450-pixel window, and scrollOffset picks which rows show. Input recalculates the scroll extent
 * from the page heights. Showing or hiding the dialog resets scrolling, and variant must be set
 * before loadResources because the page texture names are built from it.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CrazyCasinoGame;
import zennerel.AssetLoader;
import zennerel.ButtonInfo;
import zennerel.SaladGame;
import zennerel.ScrollableComponent;
import zennerel.base.TimeSpanPair;

/**
 * Dialog which displays a list of slot machine pay outs
 *
 */
public final class PayoutDialog extends ScrollableComponent
{

	/**
	 * Picks the title and the slotspayout page textures; values 0 to 4 have titles, and any other
	 * value draws an empty title.
	 */
	public int variant = 0;
	
	/**
	 * Screen rows that bound the page window; their difference, 450, is the visible page height
	 * used throughout onUpdate.
	 */
	private final int dialogTop = 322;
	private final int dialogBottom = 772;

	
	/**
	 * Create an instance of the payout dialog
	 * @param game A reference to the parent application
	 */

	public PayoutDialog(SaladGame game)
	{
		super(game);
	}
	/**
	 * Handle a button click
	 * @param button Button index
	 */
	@Override
	public final void onButtonClicked(int button) {
		// Any button closes the dialog, whatever index is passed.
		this.slideOut();
	}

	@Override
	public final void onUpdate(TimeSpanPair timeSpan)
	{
	    super.onUpdate(timeSpan);
	    Vector2 offset = this.getOffset();
	    float tint = this.getTint();

		this.moveButtons(offset);

	    
		// Draw dialog background
		Texture background = AssetLoader.getTexture("slotspayoutdialog");
		
		context.renderer.drawTexture(background, 
				(context.designWidth - background.getWidth()) / 2 + offset.x, 
				(context.designHeight - background.getHeight()) / 2 + offset.y,
				tint);

		String variantLabel = "";
		if(variant == 0)
			variantLabel = "Pirates Booty Payouts";
		
		else if(variant == 2)
			variantLabel = "Big Top Slots Payouts";
		
		else if(variant == 1)
			variantLabel = "Rock Me Slots Payouts";
		
		else if(variant == 3)
			variantLabel = "Pharaoh's Payouts";
		
		else if (variant == 4)
			variantLabel = "Camelot Slots Payouts";

		
		context.renderer.drawTextCentered(AssetLoader.getFont("mainFont"), 
				variantLabel,
				300 + offset.x,
				65 + 17 + offset.y, 
				CrazyCasinoGame.clearColor.toFloatBits());

	    
		Texture page1 = AssetLoader.getTexture("slotspayout" + variant + "pg0");
		Texture page2 = AssetLoader.getTexture("slotspayout" + variant + "pg1");

		// Three cases: the window lies wholly in page one, spans both pages, or lies wholly in
		// page two.
		if(scrollOffset < page1.getHeight() - 450)
		{
			context.renderer.drawTextureFrame(page1, 
					(context.designWidth - page1.getWidth()) / 2, 
					dialogTop + offset.y,
					0,
					(int)scrollOffset,
					page1.getWidth(),
					450,
					tint);
		}
		else if(scrollOffset >= page1.getHeight()-450 && scrollOffset < page1.getHeight())
		{
			// Example: with a 1000-pixel page one and scrollOffset 700, the overlap is 150, so
			// page one shows rows 700 to 999 (300 tall) and page two's first 150 rows start at 772
			// - 150 = 622, just below it.
			context.renderer.drawTextureFrame(page1, 
					(context.designWidth - page1.getWidth()) / 2, 
					dialogTop + offset.y,
					0,
					(int)scrollOffset,
					page1.getWidth(),
					450 - ((int)scrollOffset - (page1.getHeight() - 450)),
					tint);
			
			if(page2 != null)
			{
				context.renderer.drawTextureFrame(page2, 
						(context.designWidth - page2.getWidth()) / 2, 
						dialogBottom - ((int)scrollOffset - (page1.getHeight() - 450)) + offset.y,
						0,
						0,
						page2.getWidth(),
						(int)scrollOffset - (page1.getHeight() - 450),
						tint);
			}
		}
		else if (page2 != null)
		{
			// Page two's source row is the scroll position minus page one's height.
			context.renderer.drawTextureFrame(page2, 
					(context.designWidth - page2.getWidth()) / 2, 
					dialogTop + offset.y,
					0,
					(int)scrollOffset - page1.getHeight(),
					page2.getWidth(),
					 450,
					tint);
		}
	 
		this.drawButtons(tint);
		
	    // The overlay is drawn last, over this dialog.
	    this.drawOverlay(timeSpan);
	}
	
	@Override
	public final void onInput(TimeSpanPair timeSpan)
	{
		super.onInput(timeSpan);
		// The scroll extent is the sum of the page heights less 350, for example 1000 + 800 - 350
		// = 1450.
		int contentHeight = AssetLoader.getTexture("slotspayout"+ variant + "pg0").getHeight();
		
		Texture page2 = AssetLoader.getTexture("slotspayout"+ variant + "pg1");
		if(page2 != null)
		{
			contentHeight += page2.getHeight();
		}
		
		contentHeight = contentHeight - 350;
		this.setContentHeight(contentHeight);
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
		
		// Each show or hide restarts scrolling at -100 with no momentum.
		scrollOffset = -100.0f;
		velocity = 0.0f;
		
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
		
	    this.setButtons(new ButtonInfo[] {
                new ButtonInfo(new Vector2(300, 850),
                        "continuebutton", (byte) 0),
	    });
		
		this.addResources(new String[] {
				"continuebutton", "slotspayoutdialog",
				});
		
		this.setBounds(new Rectangle(0, 200, 600, 550));
	}
	
	@Override
	public final void loadResources()
	{
		// Page names depend on variant, and they are queued before the base loader runs.
		this.addResources(new String[] {
				"slotspayout" + variant + "pg0"
		});
		
		this.addResources(new String[] 	{
				"slotspayout" + variant + "pg1"
		});
		
		super.loadResources();
	}
}
