package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A mark at the falling rider, until the player removes it.
 */
public class DeathEffect implements Effect {

	private Point position;

	public DeathEffect(Point position, Point velocity)
	{
		this.position = position;
	}

	/** Follows the rider's own points, so it has nothing to move and never ends by itself. */
	public boolean update()
	{
		return true;
	}

	public void render(Graphics g)
	{
		g.setColor(0xFF0000);
		g.drawLine((int) position.x - 6, (int) position.y - 6, (int) position.x + 6, (int) position.y + 6);
		g.drawLine((int) position.x - 6, (int) position.y + 6, (int) position.x + 6, (int) position.y - 6);
	}
}
