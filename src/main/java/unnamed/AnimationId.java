/*
 * Names the rows of the player's sprite sheet. setAnimation takes a state index, which matches
 * these ids only when addAnimation is called once for each id in increasing order.
 */
package unnamed;

/**
 * The player's poses: each is the row of that pose in the player's sprite sheet.
 */
public class AnimationId {

	public static final int IDLE = 0;
	public static final int DEATH = 1;
	public static final int BOOST = 2;
	public static final int TRICK_1 = 3;
	public static final int TRICK_2 = 4;
	public static final int TRICK_3 = 5;
	public static final int FALL = 6;
	public static final int LAND = 7;
	public static final int SLOPE_DOWN_30 = 8;
	public static final int SLOPE_UP_45 = 9;
	public static final int START = 10;
	public static final int GRIND_1 = 11;
	public static final int GRIND_2 = 12;
	public static final int RAIL_UP_45 = 13;
	public static final int RAIL_DOWN_45 = 14;
	public static final int SLOPE_DOWN_45 = 15;
	public static final int SLOPE_UP_30 = 16;
	public static final int RAIL_UP_30 = 17;
	public static final int RAIL_DOWN_30 = 18;
	/**
	 * AnimationController divides the sheet's height by this row count, so it must equal the
	 * number of rows in the image.
	 */
	public static final int COUNT = 19;
}
