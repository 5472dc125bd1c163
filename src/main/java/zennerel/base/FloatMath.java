package zennerel.base;

public final class FloatMath
{
	public static float Pi = (float)Math.PI;
	public static float HalfPi = (float)(Math.PI / 2.0f);
	public static float QuarterPi = (float)(Math.PI / 4.0f);
	
	// Returns min when value is below it; otherwise value, capped at 1
	public static float clamp(float value, float min)
	{
		if (value < min)
		{
			return min;
		}
		if (value > 1)
		{
			min = 1;
		}
		else
		{
			min = value;
		}
		return min;
	}
	
	/**
	 * Amount is not clamped; lerp(2, 6, 0.25f) gives 3, and 0 or 1 returns an endpoint.
	 */
	public static float lerp(float value1, float value2, float amount)
	{
		return (value2 - value1) * amount + value1;
	}

}
