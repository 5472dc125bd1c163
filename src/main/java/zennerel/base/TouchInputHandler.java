/*
 * Turns libGDX touch and key events into game input. touchDown stores a new TouchPoint in the
 * pointer's slot and queues it, and touchUp marks it Released and frees the slot. update, called
 * once per frame, marks held pointers Moved and prunes the queue. Coordinates are scaled to design
 * units and rounded.
 */
package zennerel.base;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import zennerel.SaladGame;

public final class TouchInputHandler extends InputAdapter {
	
	private SaladGame game;
	public TouchQueue touches;
	public TouchPoint[] pointers;
	public final int maxPointers = 8;
	public boolean[] justPressed;
	public int nextId;
	
	private float invScaleX;
	private float invScaleY;
	
	public TouchInputHandler(SaladGame game)
	{
		this.game = game;
		touches = new TouchQueue();
		pointers = new TouchPoint[maxPointers];
		justPressed = new boolean[maxPointers];
		nextId = 1;
		invScaleX = game.invScaleX;
		invScaleY = game.invScaleY;
	}
		
	public final TouchQueue update()
	{

		for (int i=0; i<maxPointers; i++)
		{
			if (pointers[i] != null)
			{
				if (Gdx.input.isTouched(i))
				{
					// A pointer pressed since the last update keeps its Pressed state for this
					// frame; later frames mark it Moved.
					if (justPressed[i])
					{
						justPressed[i] = false;
					}
					else
					{
						pointers[i].state = TouchLocationState.Moved;
						pointers[i].moveTo((int)(Gdx.input.getX(i)*invScaleX+0.5f) ,
								(int)(Gdx.input.getY(i)*invScaleY+0.5f));  
					}
				}
			}
		}
		touches.prune();
		return touches;
	
	}
	
	public final void setViewport(int deviceWidth, int deviceHeight)
	{
		float scaleX = (float)deviceWidth / (float)game.designWidth;
		float scaleY = (float)deviceHeight / (float)game.designHeight;
		// Reciprocals are stored so events can multiply: a 1440-wide device with a 720 design
		// width gives 0.5, so x 301 maps to (int)(150.5 + 0.5) = 151.
		invScaleX = 1.0f/scaleX;
		invScaleY = 1.0f/scaleY;
	}
	
	
	@Override
	public final boolean keyDown(int keycode)
	{
		if (Gdx.app.getType() == ApplicationType.Android)
		{
			// back key
			if (keycode == Input.Keys.BACK)
			{
				game.setBackPressed();
				return true;
			}
		}
		else
		{
			// delete key
			if (keycode == Input.Keys.DEL)
			{
				game.setBackPressed();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button)
	{
		// The pointer index must be below maxPointers, or the array write throws.
		pointers[pointer] = new TouchPoint(nextId, (int)(x*invScaleX+0.5f),(int)(y*invScaleY+0.5f));
		justPressed[pointer] = true;
		nextId++;
		touches.add(pointers[pointer]);
		return true;
	}
	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
    	
        pointers[pointer].state = TouchLocationState.Released;
        pointers[pointer].moveTo((int)(x*invScaleX+0.5f),(int)(y*invScaleY+0.5f));
        // Only the slot is cleared; the point stays queued so that prune can first mark it
        // consumed.
        pointers[pointer] = null;
        return true;
	}

}
