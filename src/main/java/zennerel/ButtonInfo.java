/*
 * Holds a button's position, texture, optional tooltip and icon, and the sound played when it is
 * pressed, with initialPosition copied so the starting point survives changes to position.
 */
package zennerel;

import com.badlogic.gdx.math.Vector2;

public final class ButtonInfo
{
	public Vector2 initialPosition;
	public Vector2 position;
	
	public String textureName;
	public String tooltip;
	public String iconPath;
	public final String clickSoundPath = "sounds/button";
	public String pressSound;
	
	public ButtonInfo(Vector2 pos, String texture)
	{
		position = pos;
		initialPosition = position.cpy();
		textureName = texture;
		tooltip = "";
		iconPath = "";
		pressSound = null;
	}
	
	/**
	 * The byte's value is never read. Picking this overload sets pressSound to the click sound,
	 * while the other constructor leaves it null, and ScrollableComponent then plays nothing.
	 */
	public ButtonInfo(Vector2 pos, String texture, byte playButtonSound)
	{
		position = pos;
		initialPosition = position.cpy();
		textureName = texture;
		tooltip = "";
		iconPath = "";
		pressSound = clickSoundPath;
	}
}
