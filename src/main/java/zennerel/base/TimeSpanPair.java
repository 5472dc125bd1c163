package zennerel.base;

/**
 * Both spans start at zero and are passed to Screen.onInput.
 */
public final class TimeSpanPair
{
		 public TimeSpan start = new TimeSpan();
		 public TimeSpan end = new TimeSpan();
}
