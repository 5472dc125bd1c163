package zennerel.base;

import java.util.ArrayList;
import java.util.List;

public final class TouchQueue
{

	private List pointers;
	
	public TouchQueue()
	{
		pointers = new ArrayList();
	}

	public final TouchPoint getFirst()
	{
		return (TouchPoint)pointers.get(0);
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
	 * Released points are marked consumed here and removed on the next call, so each release is
	 * returned once.
	 */
	public final void prune()
	{
		for (int i = 0; i < getCount(); i++)
		{
			if (((TouchPoint)pointers.get(i)).state == TouchLocationState.Invalid || ((TouchPoint)pointers.get(i)).consumed)
			{
				pointers.remove(i);
				// Step back so the item shifted into slot i is checked too.
				i--;
			}
			else if (((TouchPoint)pointers.get(i)).state == TouchLocationState.Released)
			{
				((TouchPoint)pointers.get(i)).consumed = true;
			}
		}
	}

	public final void clear()
	{
		pointers.clear();
	}

}
