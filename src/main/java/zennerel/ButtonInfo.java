package zennerel;

import com.badlogic.gdx.math.Vector2;

/**
 * Button data. initialPosition is a copy taken from position at construction.
 */
public final class ButtonInfo
{
	public Vector2 initialPosition;
	public Vector2 position;
	
	public String text;
	public String tooltip;
	public String iconPath;
	public final String clickSoundPath = "sounds/button";
	public String pressSound;
	
	public ButtonInfo(Vector2 pos, String title)
	{
		position = pos;
		initialPosition = position.cpy();
		text = title;
		tooltip = "";
		iconPath = "";
		pressSound = null;
	}
	
	/**
	 * Whatever byte is passed, this overload sets pressSound to clickSoundPath. The other
	 * constructor leaves it null, so that button plays no sound.
	 */
	public ButtonInfo(Vector2 pos, String title, byte playButtonSound)
	{
		position = pos;
		initialPosition = position.cpy();
		text = title;
		tooltip = "";
		iconPath = "";
		pressSound = clickSoundPath;
	}
}
