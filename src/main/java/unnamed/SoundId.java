/*
 * Keys for the clips that SoundManager loads, wrapped as Integer objects.
 */
package unnamed;

public class SoundId {

	public static final int win = 0;
	public static final int trick = 1;
	public static final int grind = 2;
	public static final int jump = 3;
	public static final int death = 4;
}
