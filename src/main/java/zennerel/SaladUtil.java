/*
 * Drawing helpers shared by game screens: a 1x1 white texture built from a kept pixmap, text
 * fitting by measured width, button hit rectangles, and button drawing with a highlight or dimmed
 * tint. fitText reuses one pair object and drawButton reuses one Color on every call.
 */
package zennerel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;

import zennerel.base.ObjectPair;

public final class SaladUtil
{	
	public enum GameButtonState
	{
		ClickableNormal,
		ClickableGrey,
		ClickableHighlighted,
		ClickableInvisible,
		NonClickableNormal,
		NonClickableGrey,
		NonClickableHighlighted,
		NonClickableInvisible
	}
	
	private Color tint = new Color();

	private Texture whiteTexture;
	private Pixmap whitePixmap;
	private SaladGame game;
	/**
	 * Reused by every fitText call, so a caller must copy the pair before calling again.
	 */
	private ObjectPair<BitmapFont, String> fittedText;
	
	public SaladUtil(SaladGame s)
	{
		game = s;
		whitePixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		whitePixmap.setColor(Color.WHITE);
		whitePixmap.fill();
		rebuildTexture();	
	}

	// Picks the font that fits the width; otherwise truncates the text with "..." using the alternate font.
	public final ObjectPair<BitmapFont, String> fitText(String text, BitmapFont font, BitmapFont alternate, int width) {
		if (fittedText == null) fittedText = new ObjectPair<>();
		ObjectPair<BitmapFont, String> result;
		// Measured widths are scaled by invScaleX before they are compared with width.
		if (game.renderer.measureText(font, text).width * game.invScaleX <= width) {
			fittedText.first = font;
			fittedText.second = text;
			result = fittedText;
		}
		else if (game.renderer.measureText(alternate, text).width * game.invScaleX <= width) {
			fittedText.first = alternate;
			fittedText.second = text;
			result = fittedText;
		}
		else {
			// Each pass deletes the character just before the trailing dots, so Hello... becomes
			// Hell... and then Hel...; the loop stops at four characters, one letter and the dots,
			// even if the text is still too wide.
			StringBuilder sb = new StringBuilder(text);
			sb.append("...");
			do {
				sb.delete(sb.length() - 1 - 3, sb.length() - 1 - 3 + 1);
			} while(sb.length() > 4 && game.renderer.measureText(alternate, sb.toString()).width * game.invScaleX > width);
			fittedText.first = alternate;
			fittedText.second = sb.toString();
			result = fittedText;
		}
		return result;
	}
	
	/**
	 * Centred on initialPosition, with coordinates truncated to whole units, and sized to the
	 * button's texture.
	 */
	public static Rectangle getBounds(ButtonInfo b) {
		Texture texture = AssetLoader.getTexture(b.textureName);
		return new Rectangle(
				(int)(b.initialPosition.x) - texture.getWidth() / 2,
				(int)(b.initialPosition.y) - texture.getHeight() / 2,
				texture.getWidth(),
				texture.getHeight());
	}
	
	/**
	 * Disposes any previous texture before building a new one from the kept pixmap, which is why
	 * the pixmap is held for the object's lifetime.
	 */
	public final void rebuildTexture() {
		if (whiteTexture != null) whiteTexture.dispose();
		whiteTexture = new Texture(whitePixmap);
	}
	
	// Unpacks a colour packed as float bits (ABGR, 8 bits per channel).
	public static void unpackColor(Color color, float value) {
		int bits = Float.floatToRawIntBits(value);
	    // The lowest byte goes to r and the highest to a. A low byte of 0x80 gives 128/255, about
	    // 0.502.
	    color.r = ((bits) & 0xFF) / 255f;
	    color.g = ((bits >>> 8) & 0xFF) / 255f;
	    color.b = ((bits >>> 16) & 0xFF) / 255f;
	    color.a = ((bits >>> 24) & 0xFF) / 255f;
	}
	
	/**
	 * Not clickable overrides highlighted, because its tint is set last; the texture is drawn
	 * centred on the current position.
	 */
	public final void drawButton(ScaledBatch renderer, ButtonInfo button, boolean highlighted, boolean clickable, float tintColor) {
		if (highlighted) {
			tint.set(1,  1,  1,  0.5f);
			tintColor = tint.toFloatBits();
		}
		if (!clickable) {
			tint.set(0.4f,  0.4f,  0.4f,  1.0f);
			tintColor = tint.toFloatBits();
		}
		Texture tex = AssetLoader.getTexture(button.textureName);
		float x = button.position.x - tex.getWidth() / 2;
		float y = button.position.y - tex.getHeight() / 2;
		renderer.drawTexture(tex, x, y, tintColor);
	}
}
