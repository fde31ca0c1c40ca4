package unnamed;

public class Tools {

	public static float cos(int degrees)
	{
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/**
	 * Eases current toward target by 1/rate of the gap.
	 */
	public static float approach(float current, float target, float rate)
	{
		return current + (target - current) / rate;
	}

	public static int indexOf(int[] values, int value)
	{
		for (int i = 0; i < values.length; i++)
			if (values[i] == value)
				return i;
		return -1;
	}
}
