/*
 * Tracks one touch: its id, its current and previous positions, its state, and the consumed flag
 * that TouchQueue.prune uses.
 */
package zennerel.base;

import com.badlogic.gdx.math.Vector2;

public final class TouchPoint
{

	public int pointerId;
	public Vector2 position;
	private Vector2 previous;
	public boolean consumed = false;
	public TouchLocationState state;


	public TouchPoint(int id, int x, int y)
	{
		pointerId = id;
		position = new Vector2(x, y);
		state = TouchLocationState.Pressed;
		// Copies position, so previous starts equal but is a separate vector that moveTo updates.
		previous = new Vector2(position);
	}

	/**
	 * Returns null for Pressed or Invalid points, so callers must check; otherwise it returns the
	 * position before the last moveTo.
	 */
	public final Vector2 getPrevious()
	{
		if (state != TouchLocationState.Pressed && state != TouchLocationState.Invalid)
		{
			return previous;
		}
		else
		{
			return null;
		}
	}

	public final void moveTo(int x, int y)
	{
		previous.x = position.x;
		previous.y = position.y;
		position.x = x;
		position.y = y;
	}
	
	public final String toString() {
		return "{ " + position.x + ", " + position.y + "} ID = " + pointerId + " State = " + state.toString();
	}


}
