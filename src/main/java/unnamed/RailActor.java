package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An actor rail (type 307 or 308): a box the rider lands on and grinds along, fatal when hit
 * from the side. It keeps its map position and recomputes its screen box each frame.
 */
public class RailActor extends Actor {

	private TileMap map;
	private int mapX;
	private int mapY;

	/**
	 * Stands on the cell (column, row) of the map: 307 a short, high rail, 308 a long, low one.
	 */
	public RailActor(int type, int column, int row, TileMap map)
	{
		this.type = type;
		this.map = map;
		boundsWidth = (type == 307 ? 3 : 6) * TileSize.size;
		boundsHeight = type == 307 ? TileSize.size : TileSize.size / 2;
		mapX = column * TileSize.size + boundsWidth / 2;
		mapY = (row + 1) * TileSize.size - boundsHeight / 2;
		position = new Point();
		velocity = new Point();
		bounds = new Camera(this, boundsWidth, boundsHeight);
		update();
	}

	public void update()
	{
		position.x = mapX - map.offsetX;
		position.y = mapY - map.offsetY;
		bounds.update(this, boundsWidth, boundsHeight);
	}

	public void render(Graphics g)
	{
		g.setColor(type == 307 ? 0x8080FF : 0x80FF80);
		g.fillRect((int) bounds.left, (int) bounds.top, boundsWidth, boundsHeight);
	}
}
