package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The level's cells, loaded from a text resource with one character per cell, and the view's
 * scroll over them.
 */
public class TileMap {

	/** The level character of each tile id, in id order; '.' is empty. */
	public static final String TILE_CHARS = ".=><u/d\\-_+rRlLo#T|!^SCE";
	/** The level characters of the actor rails, types 307 and 308. */
	public static final String ACTOR_CHARS = "78";

	public int[][] tiles;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	/** The actor rails the level places: { type, column, row } each. */
	public Vector actors = new Vector();
	private Image tileset;

	public TileMap(String resource) throws IOException
	{
		tileset = Image.createImage("/tiles.png");
		InputStream in = getClass().getResourceAsStream(resource);
		StringBuffer buffer = new StringBuffer();
		for (int c = in.read(); c != -1; c = in.read())
			if (c != '\r')
				buffer.append((char) c);
		in.close();
		String text = buffer.toString();
		Vector lines = new Vector();
		int columns = 0;
		for (int start = 0, end; start < text.length(); start = end + 1)
		{
			end = text.indexOf('\n', start);
			if (end == -1)
				end = text.length();
			String line = text.substring(start, end);
			lines.addElement(line);
			columns = Math.max(columns, line.length());
		}
		tiles = new int[lines.size()][columns];
		for (int row = 0; row < tiles.length; row++)
		{
			String line = (String) lines.elementAt(row);
			for (int col = 0; col < line.length(); col++)
			{
				char c = line.charAt(col);
				int actor = ACTOR_CHARS.indexOf(c);
				if (actor != -1)
					actors.addElement(new int[] { 307 + actor, col, row });
				else
					tiles[row][col] = Math.max(0, TILE_CHARS.indexOf(c));
			}
		}
		width = columns * TileSize.size;
		height = tiles.length * TileSize.size;
	}

	/**
	 * The tile under a screen point, or null for an empty cell or a point off the map.
	 */
	public Tile getTileAt(float x, float y)
	{
		int mapX = offsetX + (int) Math.floor(x);
		int mapY = offsetY + (int) Math.floor(y);
		if (mapX < 0 || mapY < 0 || mapX >= width || mapY >= height)
			return null;
		int col = mapX / TileSize.size;
		int row = mapY / TileSize.size;
		if (tiles[row][col] == Tile.EMPTY)
			return null;
		return new Tile(tiles[row][col], col * TileSize.size - offsetX, row * TileSize.size - offsetY);
	}

	public void scroll(float dx, float dy)
	{
		offsetX += (int) dx;
		offsetY += (int) dy;
	}

	/**
	 * Draws the visible cells; the tileset holds one cell per tile id, in id order.
	 */
	public void render(Graphics g)
	{
		int size = TileSize.size;
		for (int row = Math.max(0, offsetY / size); row < tiles.length && row * size < offsetY + Constants.screenHeight; row++)
			for (int col = Math.max(0, offsetX / size); col < tiles[row].length && col * size < offsetX + Constants.screenWidth; col++)
				if (tiles[row][col] != Tile.EMPTY)
					g.drawRegion(tileset, (tiles[row][col] - 1) * size, 0, size, size, Sprite.TRANS_NONE,
							col * size - offsetX, row * size - offsetY, Graphics.TOP | Graphics.LEFT);
	}
}
