/*
 * Draws the loading backdrop and a progress bar each frame while assets load. It uses the
 * component's offset and tint, so it moves and fades with screen transitions. Showing the screen
 * registers no buttons.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetLoader;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.base.TimeSpanPair;

public final class LoadingScreen extends SaladGameComponent {

	public LoadingScreen(SaladGame game) {
		super(game);
	}

	@Override
	public final void onUpdate(TimeSpanPair timeDelta) {
		Vector2 offset = getOffset();
		float alpha = getTint();
		
		context.renderer.drawTexture(AssetLoader.getTexture("loadingscreen"), offset.x, offset.y, alpha);
		
		float progressAmount = AssetLoader.getProgress();
        // Progress is read as a percentage: 40 gives a frame 0.4 times progBar.getWidth(), taken from
        // source origin 0,0.
        float fractionLoaded = progressAmount / 100.0f;
        final Texture progBar = AssetLoader.getTexture("loadingbar");
        // The bar sits at fixed design coordinates relative to the offset. It is cropped rather
        // than stretched, so its right edge grows as loading advances.
        context.renderer.drawTextureFrame(progBar, offset.x + 55.0f, offset.y + 829.0f, 0, 0, (int)(fractionLoaded * progBar.getWidth()), progBar.getHeight(), alpha);
	}
	
	@Override
	public final void onShow() {
		super.onShow();
		
		setButtons();
	}
}
