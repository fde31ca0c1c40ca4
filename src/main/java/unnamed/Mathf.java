/*
 * Converts between percentages and pixel sizes, mostly against the screen size in Constants, and
 * holds the sound switch.
 */
package unnamed;

public class Mathf {

	public static boolean soundEnabled = true;

	/**
	 * a as a percentage of b.
	 */
	public static int percent(int a, int b)
	{
		// The result uses integer division, so percent(1, 3) is 33, and b equal to 0 throws
		// ArithmeticException.
		return a * 100 / b;
	}

	public static int percentWidth(float p)
	{
		// The result is truncated. On a 240-pixel screen, 15 gives 36.
		return (int) (Constants.screenWidth * p / 100);
	}

	public static int percentHeight(float p)
	{
		return (int) (Constants.screenHeight * p / 100);
	}

	public static int percentOf(int p, int v)
	{
		// Integer math, so percentOf(15, 240) is 36.
		return p * v / 100;
	}
}
