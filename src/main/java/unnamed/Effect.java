package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived mark drawn over the game, held in Game.effects.
 */
public interface Effect {

	/** Moves the effect on by a frame; false once it has finished. */
	boolean update();

	void render(Graphics g);
}
