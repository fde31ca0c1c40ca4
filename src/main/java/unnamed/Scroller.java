package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The background image, drawn tiled across at offsetX and at offsetY.
 */
public class Scroller {

	public int offsetX;
	public int offsetY;
	public int height;
	private Image image;

	public Scroller(String resource) throws IOException
	{
		image = Image.createImage(resource);
		height = image.getHeight();
	}

	/**
	 * Moves the background half the map's vertical scroll, kept on the screen.
	 */
	public void scrollVertical(int dy)
	{
		offsetY = Math.min(0, Math.max(Constants.screenHeight - height, offsetY - dy / 2));
	}

	public void render(Graphics g)
	{
		int w = image.getWidth();
		for (int x = -(offsetX % w); x < Constants.screenWidth; x += w)
			g.drawImage(image, x, offsetY, Graphics.TOP | Graphics.LEFT);
	}
}
