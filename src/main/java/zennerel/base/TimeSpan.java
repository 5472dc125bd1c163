/*
 * Stores a duration as a long tick count, with ten thousand ticks per millisecond. It has
 * factories from ticks, milliseconds or seconds, mutators that change the instance in place, float
 * readers, and ordering by tick count.
 */
package zennerel.base;

import java.io.Serializable;

public class TimeSpan implements Serializable, Comparable
{
	private static final long serialVersionUID = -2695898388114980208L;
	
	public static long TicksPerMillisecond = 10000;
	public static long TicksPerSecond = TicksPerMillisecond * 1000;
	public static long TicksPerMinute = TicksPerSecond * 60; 
	public static long TicksPerMicrosecond = 10;
	public static TimeSpan Zero = new TimeSpan();
	public long Ticks;
	
	
	public TimeSpan()
	{
		this.Ticks = 0;
	}
	public TimeSpan(long ticks)
	{
		this.Ticks = ticks;
	}
	
	public static TimeSpan fromTicks(long ticks) {
		return new TimeSpan(ticks);
	}
	
	public static TimeSpan fromMilliseconds(float milliseconds)
	{
		// The product is computed in float and truncated toward zero, so 1.5 ms gives 15000 ticks,
		// and large values lose precision.
		return new TimeSpan((long)((float)TicksPerMillisecond * milliseconds));
	}
	
	public static TimeSpan fromSeconds(float seconds)
	{
		return new TimeSpan((long)((float)TicksPerSecond * seconds));
	}
	
	public final void reset()
	{
		Ticks = 0;
	}
	
	public final void addMilliseconds(float value)
	{
		Ticks = (long)(Ticks + (float)TicksPerMillisecond * value);
	}
	
	public final void add(TimeSpan value)
	{
		Ticks += value.Ticks;
	}
	
	public final float getTotalSeconds()
	{
		return (float)Ticks / (float)TicksPerSecond;
	}
	
	public final void setMilliseconds(float value)
	{
		// Unlike addMilliseconds, this adds 0.5 before truncating, which rounds non-negative
		// values to the nearest tick: 0.00006 ms gives 0.6 + 0.5 = 1.1, so 1 tick.
		Ticks = (long)(TicksPerMillisecond * value + 0.5f);
	}
	
	
	public final void set(TimeSpan value)
	{
		this.Ticks = value.Ticks;
	}
	
	public final float getTotalMilliseconds()
	{
		return (float)Ticks / (float)TicksPerMillisecond;
	}
	
	@Override
	public int compareTo(Object o) {
		// Casts the argument, so an object that is not a TimeSpan throws ClassCastException.
		return compareWith((TimeSpan)o);
	}
	
	public final int compareWith(TimeSpan value)
	{
		// Uses comparisons rather than a subtraction, so no long difference has to fit in an int.
		return (Ticks > value.Ticks) ? 1 : (Ticks < value.Ticks) ? -1 : 0;
	}

}
