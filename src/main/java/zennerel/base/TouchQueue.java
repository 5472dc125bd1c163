/*
 * Holds touch points in arrival order until prune removes them.
 */
package zennerel.base;

import java.util.ArrayList;
import java.util.List;

public final class TouchQueue
{

	private List<TouchPoint> pointers;
	
	public TouchQueue()
	{
		pointers = new ArrayList<>();
	}

	public final TouchPoint getFirst()
	{
		// Throws IndexOutOfBoundsException when the queue is empty; check getCount first.
		return pointers.get(0);
	}

	public final void add(TouchPoint point)
	{
		pointers.add(point);
	}

	public final int getCount()
	{
		return pointers.size();
	}

	/**
	 * A Released point is marked consumed on one prune and removed on the next. After a removal, i
	 * steps back so the shifted element is checked.
	 */
	public final void prune()
	{
		for (int i = 0; i < getCount(); i++)
		{
			if (pointers.get(i).state == TouchLocationState.Invalid || pointers.get(i).consumed)
			{
				pointers.remove(i);
				i--;
			}
			else if (pointers.get(i).state == TouchLocationState.Released)
			{
				pointers.get(i).consumed = true;
			}
		}
	}

	public final void clear()
	{
		pointers.clear();
	}

}
