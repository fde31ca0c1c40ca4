package unnamed;

/**
 * The canvas size in full-screen mode, set by Game.
 */
public class Constants {

	public static int screenWidth;
	public static int screenHeight;
}
