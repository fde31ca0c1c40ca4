/*
 * Sets the pixel side of one map cell, shared by the map, the rails and the heightMaps.
 */
package unnamed;

public class TileSize {

	public static final int size = 16;
}
