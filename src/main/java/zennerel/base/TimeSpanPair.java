package zennerel.base;

/**
 * The game's total running time and the time elapsed since the last frame. Both spans start at
 * zero and are passed to Screen.onInput.
 */
public final class TimeSpanPair
{
		 public TimeSpan total = new TimeSpan();
		 public TimeSpan elapsed = new TimeSpan();
}
