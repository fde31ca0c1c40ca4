/*
 * Defines cell ids and their surface heights. The static block fills a heightMaps row, one height
 * per pixel column, for each id in surfaceIds, in the same order. Slopes rise or fall across the
 * tile, and every other surface fills the whole tile. TileMap builds Tile objects at screen
 * positions.
 */
package unnamed;

/**
 * One cell of the level: its id and the screen position of its top-left corner. The static
 * predicates sort ids into the kinds the player reacts to; null and empty tiles are empty.
 */
public class Tile {

	public static final int EMPTY = 0;
	public static final int FLOOR = 1;
	public static final int BOOST_FLOOR = 2;
	public static final int SLOW_FLOOR = 3;
	public static final int SLOPE_UP_30 = 4;
	public static final int SLOPE_UP_45 = 5;
	public static final int SLOPE_DOWN_30 = 6;
	public static final int SLOPE_DOWN_45 = 7;
	public static final int RAIL = 8;
	public static final int LOW_RAIL = 9;
	public static final int RAIL_JOINT = 10;
	public static final int RAIL_UP_30 = 11;
	public static final int RAIL_UP_45 = 12;
	public static final int RAIL_DOWN_30 = 13;
	public static final int RAIL_DOWN_45 = 14;
	public static final int PIPE = 15;
	public static final int BLOCK = 16;
	public static final int PLATFORM = 17;
	public static final int BARRIER = 18;
	public static final int BARRIER_EDGE = 19;
	public static final int HAZARD = 20;
	public static final int SPAWN = 21;
	public static final int CHECKPOINT = 22;
	public static final int END = 23;

	/** The height-mapped surfaces: the ground ids, then the pipe. */
	public static final int[] surfaceIds = { BOOST_FLOOR, SLOW_FLOOR, SLOPE_UP_30, SLOPE_UP_45, SLOPE_DOWN_30,
			SLOPE_DOWN_45, RAIL_UP_30, RAIL_UP_45, RAIL_DOWN_30, RAIL_DOWN_45, SPAWN, CHECKPOINT, END, PIPE };

	/** heightMaps[i][x]: the surface height in pixel column x of surfaceIds[i]. */
	public static final byte[][] heightMaps = new byte[surfaceIds.length][TileSize.size];

	/**
	 * With 16-pixel tiles, a 45-degree climb runs 1 to 16 and a 45-degree fall runs 16 to 1. A
	 * 30-degree climb runs 1 to 8 and a 30-degree fall runs 16 to 9. Every other surface is 16.
	 */
	static
	{
		for (int i = 0; i < surfaceIds.length; i++)
		{
			int id = surfaceIds[i];
			for (int x = 0; x < TileSize.size; x++)
			{
				int h = TileSize.size;
				if (id == SLOPE_UP_45 || id == RAIL_UP_45)
					h = x + 1;
				else if (id == SLOPE_DOWN_45 || id == RAIL_DOWN_45)
					h = TileSize.size - x;
				else if (id == SLOPE_UP_30 || id == RAIL_UP_30)
					h = x / 2 + 1;
				else if (id == SLOPE_DOWN_30 || id == RAIL_DOWN_30)
					h = TileSize.size - x / 2;
				// The heights are stored as bytes, which is exact only while TileSize.size stays
				// at 127 or less.
				heightMaps[i][x] = (byte) h;
			}
		}
	}

	public int id;
	/**
	 * These are screen coordinates, shifted by the map's scroll when getTileAt builds the tile.
	 */
	public Point position = new Point();

	public Tile(int id, float x, float y)
	{
		this.id = id;
		position.x = x;
		position.y = y;
	}

	private static boolean is(Tile t, int id)
	{
		// A null tile matches no id.
		return t != null && t.id == id;
	}

	public static boolean isEmpty(Tile t)
	{
		// null counts as empty, matching getTileAt, which returns null for empty or off-map cells.
		return t == null || t.id == EMPTY;
	}

	public static boolean isFloor(Tile t)
	{
		return is(t, FLOOR);
	}

	public static boolean isBoostFloor(Tile t)
	{
		return is(t, BOOST_FLOOR);
	}

	public static boolean isSlowFloor(Tile t)
	{
		return is(t, SLOW_FLOOR);
	}

	public static boolean isSlopeUp30(Tile t)
	{
		return is(t, SLOPE_UP_30);
	}

	public static boolean isSlopeUp45(Tile t)
	{
		return is(t, SLOPE_UP_45);
	}

	public static boolean isSlopeDown30(Tile t)
	{
		return is(t, SLOPE_DOWN_30);
	}

	public static boolean isSlopeDown45(Tile t)
	{
		return is(t, SLOPE_DOWN_45);
	}

	public static boolean isRail(Tile t)
	{
		return is(t, RAIL);
	}

	public static boolean isLowRail(Tile t)
	{
		return is(t, LOW_RAIL);
	}

	public static boolean isRailJoint(Tile t)
	{
		return is(t, RAIL_JOINT);
	}

	public static boolean isRailUp30(Tile t)
	{
		return is(t, RAIL_UP_30);
	}

	public static boolean isRailUp45(Tile t)
	{
		return is(t, RAIL_UP_45);
	}

	public static boolean isRailDown30(Tile t)
	{
		return is(t, RAIL_DOWN_30);
	}

	public static boolean isRailDown45(Tile t)
	{
		return is(t, RAIL_DOWN_45);
	}

	public static boolean isPipe(Tile t)
	{
		return is(t, PIPE);
	}

	public static boolean isBlock(Tile t)
	{
		return is(t, BLOCK);
	}

	public static boolean isPlatform(Tile t)
	{
		return is(t, PLATFORM);
	}

	public static boolean isBarrier(Tile t)
	{
		return is(t, BARRIER);
	}

	public static boolean isBarrierEdge(Tile t)
	{
		return is(t, BARRIER_EDGE);
	}

	public static boolean isHazard(Tile t)
	{
		return is(t, HAZARD);
	}

	public static boolean isSpawn(Tile t)
	{
		return is(t, SPAWN);
	}

	public static boolean isCheckpoint(Tile t)
	{
		return is(t, CHECKPOINT);
	}

	public static boolean isEnd(Tile t)
	{
		return is(t, END);
	}

	/** The height-mapped ground: every surface but the pipe. */
	public static boolean isGroundId(int id)
	{
		// FLOOR, RAIL, LOW_RAIL, BLOCK and the other ids missing from surfaceIds are not ground
		// here. The check is a linear scan of 14 ids.
		return id != PIPE && Tools.indexOf(surfaceIds, id) != -1;
	}

	public static boolean isGround(Tile t)
	{
		return t != null && isGroundId(t.id);
	}

	public static boolean isSlopeId(int id)
	{
		// This relies on ids 4 to 7 being the four ground slopes. The rail slopes, 11 to 14, fall
		// outside the range.
		return id >= SLOPE_UP_30 && id <= SLOPE_DOWN_45;
	}

	/** What a falling rider may sink into. */
	public static boolean isPassable(Tile t)
	{
		// Five ids pass: RAIL_JOINT, PLATFORM, BARRIER, BARRIER_EDGE and HAZARD.
		return is(t, RAIL_JOINT) || is(t, PLATFORM) || is(t, BARRIER) || is(t, BARRIER_EDGE) || is(t, HAZARD);
	}
}
