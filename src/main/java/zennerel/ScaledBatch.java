/*
 * A SpriteBatch that takes positions and sizes in design units with y growing downward, and scales
 * them to screen pixels with the game's scaleX and scaleY. The constructor flips the y axis
 * through the transform. Every texture draw therefore passes a vertical flip so images come out
 * upright. Tints are packed float colors. The text helpers measure with one shared GlyphLayout,
 * convert the result back to design units with the inverse scales, and draw through
 * drawTextScaled.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import zennerel.base.FloatMath;

public final class ScaledBatch extends SpriteBatch
{
	private SaladGame game;
	
	public ScaledBatch(SaladGame owner)
	{
		super();
		game = owner;
		Matrix4 transformMatrix = new Matrix4();
		// Translating by the screen height and scaling y by -1 maps a point (x, y) to (x, H - y).
		// For example, with H = 2048, y = 0 lands on the top edge. The existing transform is
		// multiplied in after this.
		transformMatrix.setToTranslationAndScaling(new Vector3(0f, Gdx.graphics.getHeight(), 0f), new Vector3(1f, -1f, 1f));
		transformMatrix.mul(getTransformMatrix());
		setTransformMatrix(transformMatrix);
	}
	
	// simple draw texture
	public final void drawTexture(Texture texture, float x, float y, float tintColor)
	{
		setPackedColor(tintColor);
		// The size is the texture's own pixel size times the scale, so a 100 px texture at scale 2
		// covers 200 screen pixels.
		draw(texture, x * game.scaleX, y * game.scaleY,
									texture.getWidth() * game.scaleX, texture.getHeight() * game.scaleY,
									       0, 0, texture.getWidth(), texture.getHeight(),
									       false, true);
	}
	
	// destination rotated draw texture
	public final void drawTextureRotated(Texture texture, float x, float y, float rotation, float originX, float originY, float tintColor)
	{
		setPackedColor(tintColor);
		// The position is shifted by the origin so that (x, y) is where the origin lands. Rotation
		// arrives in radians and is turned into degrees, so π/2 becomes 90.
		draw(texture,   (x - originX) * game.scaleX, (y - originY) * game.scaleY,
										originX * game.scaleX, originY * game.scaleY,
										texture.getWidth() * game.scaleX, texture.getHeight() * game.scaleY,
										1f, 1f, 180f * rotation / FloatMath.Pi, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
	}
	
	// draw texture region
	public final void drawTextureRegion(Texture texture, float x, float y, float width, float height, int regionX, int regionY, int regionWidth, int regionHeight, float tintColor)
	{
		setPackedColor(tintColor);
		draw(texture, x * game.scaleX, y * game.scaleY,
									width * game.scaleX, height * game.scaleY,
									regionX, regionY, regionWidth, regionHeight,
									false, true);
	}
	
	// draw texture frame
	public final void drawTextureFrame(Texture texture, float x, float y, int regionX, int regionY, int regionWidth, int regionHeight, float tintColor)
	{
		setPackedColor(tintColor);
		// The drawn size is the region's own size in design units, scaled like drawTexture.
		draw(texture, x * game.scaleX, y * game.scaleY,
									regionWidth * game.scaleX, regionHeight * game.scaleY,
									regionX, regionY, regionWidth, regionHeight, false, true);
	}
	
	// destination and source rotated texture
	public final void drawTextureRegionRotated(Texture texture, float x, float y, int regionX, int regionY, int regionWidth, int regionHeight, float rotation, float originX, float originY, float tintColor)
	{
		setPackedColor(tintColor);
		draw(texture,   (x - originX) * game.scaleX, (y - originY) * game.scaleY,
										originX * game.scaleX, originY * game.scaleY,
										regionWidth * game.scaleX, regionHeight * game.scaleY,
										1f, 1f, 180f * rotation / FloatMath.Pi, regionX, regionY, regionWidth, regionHeight, false, true);
	}
	
	// draw texture frame with a flip flag
	public final void drawTextureFlipped(Texture texture, float x, float y, int offset, int width, int height, boolean flipX, float tintColor)
	{
		setPackedColor(tintColor);
		// The source is a strip starting at column offset and row 0. flipX never sets the
		// horizontal flip: it only turns off the vertical flip that the other methods always pass.
		draw(texture, x * game.scaleX, y * game.scaleY,
									width * game.scaleX, height * game.scaleY,
									offset, 0, width, height,
									false, !flipX);
	}
	
	private final GlyphLayout measured = new GlyphLayout();
	
	/**
	 * The measured size of the text in pixels. The layout is shared, so each call overwrites the
	 * one the previous call returned.
	 */
	public final GlyphLayout measureText(BitmapFont bitmapFont, String text)
	{
		measured.setText(bitmapFont, text);
		return measured;
	}
	
	// center text alignment on x axis
	public final void drawTextCenteredX(BitmapFont bitmapFont, String text, float x, float y, float tintColor)
	{
		GlyphLayout textDimensions = measureText(bitmapFont, text);
		// The measured width is in screen pixels at the font's current scale. invScaleX turns it
		// into design units: 300 px at scale 2 gives 150, so the text starts 75 left of x. This
		// also overwrites the width in the shared layout.
		textDimensions.width = textDimensions.width * game.invScaleX;
		drawTextScaled(bitmapFont, text, x - textDimensions.width / 2, y, tintColor);
	}
	
	// center text alignment on xy axis
	public final void drawTextCentered(BitmapFont bitmapFont, String text, float x, float y, float tintColor)
	{
		GlyphLayout textDimensions = measureText(bitmapFont, text);
		textDimensions.width = textDimensions.width * game.invScaleX;
		textDimensions.height = textDimensions.height * game.invScaleY;
		// Half the converted height is also taken off y, so the text is centered on both axes.
		drawTextScaled(bitmapFont, text, x - textDimensions.width / 2, y - textDimensions.height / 2, tintColor);
	}
	
	// right text alignment
	public final void drawTextRightAligned(BitmapFont bitmapFont, String text, float x, float y, float tintColor)
	{
		GlyphLayout textDimensions = measureText(bitmapFont, text);
		textDimensions.width = textDimensions.width * game.invScaleX;
		// The whole converted width is taken off x, so the text ends at x.
		drawTextScaled(bitmapFont, text, x - textDimensions.width, y, tintColor);
	}
	
	public final void drawTextScaled(BitmapFont bitmapFont, String text, float x, float y, float tintColor)
	{
		// The tint is written into the font's own color, so the font keeps it after the call.
		Color.abgr8888ToColor(bitmapFont.getColor(), tintColor);
		if (game.scaleX != 1 || game.scaleY != 1)
		{
			// At scale 1 the font keeps whatever scale it had before.
			bitmapFont.getData().setScale(game.scaleX, game.scaleY);
		}
		bitmapFont.draw(this, text, game.scaleX * x, game.scaleY * y);
	}
	
	// long text: drawn at three quarters of the size, so a longer string fits where a short one is
	// drawn with drawTextScaled
	public final void drawLongText(BitmapFont bitmapFont, String text, float x, float y, float tintColor)
	{
		Color.abgr8888ToColor(bitmapFont.getColor(), tintColor);
		bitmapFont.getData().setScale(game.scaleX * 0.75f, game.scaleY * 0.75f);
		bitmapFont.draw(this, text, game.scaleX * x, game.scaleY * y);
		// The full scale is put back, as drawTextScaled sets it only when the game scale is not 1.
		bitmapFont.getData().setScale(game.scaleX, game.scaleY);
	}
}
