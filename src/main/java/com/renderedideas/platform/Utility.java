package com.renderedideas.platform;

public class Utility {

	/**
	 * A random number from 0 to n-1.
	 */
	public static int randomInt(int n)
	{
		return GameMIDlet.instance.random.nextInt(n);
	}
}
