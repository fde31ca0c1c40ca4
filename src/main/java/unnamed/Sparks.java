package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.renderedideas.platform.Utility;

/**
 * Short-lived sparks thrown from the rider's feet while grinding.
 */
public class Sparks {

	private static final int COUNT = 4;
	private static final int LIFE = 8;

	/** Each spark: { x, y, vx, vy, frames left }, in screen coordinates. */
	public Vector sparks = new Vector();

	/**
	 * Throws a few sparks from (x, y), back along the surface at angle degrees.
	 */
	public void spawn(float x, float y, GameWorld world, int state, float angle)
	{
		double a = Math.toRadians(angle);
		for (int i = 0; i < COUNT; i++)
		{
			float speed = 2 + Utility.randomInt(3);
			sparks.addElement(new float[] { x, y, (float) -Math.cos(a) * speed, (float) -Math.sin(a) * speed - Utility.randomInt(3), LIFE });
		}
	}

	public void update()
	{
		for (int i = sparks.size() - 1; i >= 0; i--)
		{
			float[] s = (float[]) sparks.elementAt(i);
			s[0] += s[2] - Player.scrollX;
			s[1] += s[3] - Player.scrollY;
			s[3] += 0.4f;
			if (--s[4] <= 0)
				sparks.removeElementAt(i);
		}
	}

	public void render(Graphics g)
	{
		g.setColor(0xFFCC00);
		for (int i = 0; i < sparks.size(); i++)
		{
			float[] s = (float[]) sparks.elementAt(i);
			g.fillRect((int) s[0], (int) s[1], 2, 2);
		}
	}
}
