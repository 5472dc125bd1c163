package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import zennerel.base.FloatMath;

/**
 * Batch whose draw calls take design-space coordinates and sizes and multiply them by the game's
 * scale factors before drawing.
 */
public final class ScaledBatch extends com.badlogic.gdx.graphics.g2d.e
{
	private SaladGame game;
	
	public ScaledBatch(SaladGame owner)
	{
		super((byte) 0);
		game = owner;
		Matrix4 transformMatrix = new Matrix4();
		// Built from the screen height at construction time. A later resize does not rebuild this
		// transform.
		transformMatrix.a(new Vector3(0f, Gdx.graphics.e(), 0f), new Vector3(1f, -1f, 1f));
		transformMatrix.b(e());
		a(transformMatrix);
	}
	
	// simple draw texture
	public final void drawTexture(Texture texture, float x, float y, float alpha)
	{
		a(alpha);
		a(texture, x * game.scaleX, y * game.scaleY,
									texture.c() * game.scaleX, texture.d() * game.scaleY,
									       0, 0, texture.c(), texture.d(),
									       true);
	}
	
	// destination rotated draw texture
	public final void drawTextureRotated(Texture texture, float x, float y, float rotation, float originX, float originY, float alpha)
	{
		a(alpha);
		// Rotation is given in radians and converted to degrees, so Pi / 2 gives 90. x and y are
		// offset by the origin so that the origin lands on x, y.
		a(texture,   (x - originX) * game.scaleX, (y - originY) * game.scaleY,
										originX * game.scaleX, originY * game.scaleY,
										texture.c() * game.scaleX, texture.d() * game.scaleY,
										180f * rotation / FloatMath.Pi, 0, 0, texture.c(), texture.d());
	}
	
	// draw texture region
	public final void drawTextureRegion(Texture texture, float x, float y, float width, float height, int regionX, int regionY, int regionWidth, int regionHeight, float alpha)
	{
		a(alpha);
		a(texture, x * game.scaleX, y * game.scaleY,
									width * game.scaleX, height * game.scaleY,
									regionX, regionY, regionWidth, regionHeight,
									true);
	}
	
	// draw texture frame
	public final void drawTextureFrame(Texture texture, float x, float y, int regionX, int regionY, int regionWidth, int regionHeight, float alpha)
	{
		a(alpha);
		a(texture, x * game.scaleX, y * game.scaleY,
									regionWidth * game.scaleX, regionHeight * game.scaleY,
									regionX, regionY, regionWidth, regionHeight, true);
	}
	
	// destination and source rotated texture
	public final void drawTextureRegionRotated(Texture texture, float x, float y, int regionX, int regionY, int regionWidth, int regionHeight, float rotation, float originX, float originY, float alpha)
	{
		a(alpha);
		a(texture,   (x - originX) * game.scaleX, (y - originY) * game.scaleY,
										originX * game.scaleX, originY * game.scaleY,
										regionWidth * game.scaleX, regionHeight * game.scaleY,
										180f * rotation / FloatMath.Pi, regionX, regionY, regionWidth, regionHeight);
	}
	
	// draw texture frame with a flip flag
	public final void drawTextureFlipped(Texture texture, float x, float y, int offset, int width, int height, boolean flipX, float alpha)
	{
		a(alpha);
		// The flip flag is passed inverted. The other draws pass true, so flipX false matches
		// them.
		a(texture, x * game.scaleX, y * game.scaleY,
									width * game.scaleX, height * game.scaleY,
									offset, 0, width, height,
									!flipX);
	}
	
	// center text alignment on x axis
	public final void drawTextCenteredX(BitmapFont bitmapFont, String text, float x, float y, float alpha)
	{
		// The measured width is multiplied by invScaleX to bring it into the same units as x
		// before halving. For example, a width of 200 at scaleX 2 becomes 100, so the text starts
		// 50 left of x.
		com.badlogic.gdx.graphics.g2d.c textDimensions = bitmapFont.a(text);
		textDimensions.a = textDimensions.a * game.invScaleX;
		drawTextScaled(bitmapFont, text, x - textDimensions.a / 2, y, alpha);
	}
	
	// center text alignment on xy axis
	public final void drawTextCentered(BitmapFont bitmapFont, String text, float x, float y, float alpha)
	{
		com.badlogic.gdx.graphics.g2d.c textDimensions = bitmapFont.a(text);
		textDimensions.a = textDimensions.a * game.invScaleX;
		// Height is converted the same way, so y becomes the vertical center.
		textDimensions.b = textDimensions.b * game.invScaleY;
		drawTextScaled(bitmapFont, text, x - textDimensions.a / 2, y - textDimensions.b / 2, alpha);
	}
	
	// right text alignment
	public final void drawTextRightAligned(BitmapFont bitmapFont, String text, float x, float y, float alpha)
	{
		com.badlogic.gdx.graphics.g2d.c textDimensions = bitmapFont.a(text);
		textDimensions.a = textDimensions.a * game.invScaleX;
		// Subtracting the full converted width makes x the right edge of the text.
		drawTextScaled(bitmapFont, text, x - textDimensions.a, y, alpha);
	}
	
	public final void drawTextScaled(BitmapFont bitmapFont, String text, float x, float y, float alpha)
	{
		bitmapFont.a(alpha);
		if (game.scaleX != 1 || game.scaleY != 1)
		{
			bitmapFont.a(game.scaleX, game.scaleY);
		}
		// Only the position is multiplied by the scale here, turning design coordinates into
		// pixels.
		bitmapFont.a(this, text, game.scaleX * x, game.scaleY * y);
	}
}
