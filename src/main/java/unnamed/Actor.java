package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything in the level that moves, draws itself and can touch another actor.
 */
public abstract class Actor {

	public int type;
	public AnimationController animation;
	public Point position;
	public Point velocity;
	public int boundsWidth;
	public int boundsHeight;
	public Camera bounds;

	public abstract void update();

	public abstract void render(Graphics g);

	public boolean handleCollision(Actor other)
	{
		return false;
	}

	public void onAnimationEvent(int state)
	{
	}
}
