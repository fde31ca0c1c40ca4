/*
 * Holds static level flags. GameWorld sets lives to 3 and clears levelFinished when a world is
 * built.
 */
package unnamed;

public class GameState {

	public static boolean levelFinished;
	public static int lives;
}
