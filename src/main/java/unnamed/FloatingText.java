package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text that stays with the map, rises when asked, and ends after about a second.
 */
public class FloatingText implements Effect {

	private String text;
	private float x;
	private float y;
	private boolean rise;
	private long end = System.currentTimeMillis() + 1000;

	public FloatingText(String text, float x, float y, boolean rise)
	{
		this.text = text;
		this.x = x;
		this.y = y;
		this.rise = rise;
	}

	public boolean update()
	{
		x -= Player.scrollX;
		y -= Player.scrollY;
		if (rise)
			y -= 1;
		return System.currentTimeMillis() < end;
	}

	public void render(Graphics g)
	{
		g.setColor(0xFFFF00);
		g.drawString(text, (int) x, (int) y, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
