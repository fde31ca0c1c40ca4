/*
 * Checks the rules that JobsTest leans on, one object at a time: AnimationController timing and
 * end events, Tile groups and height maps, TileMap lookup through a scroll, Tools.approach, and a
 * Sound clip's end. Most tests build their objects directly; only the map and sound tests load
 * resources.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.renderedideas.platform.Sound;

/**
 * The rules the jobs rest on: animation states, tile groups and height maps, the map's cells,
 * easing, and a clip's end.
 */
public class RulesTest extends GameTestCase {

	/**
	 * Sums the states passed to onAnimationEvent, so a total of 1 after state 1 means exactly one
	 * end event.
	 */
	int events;

	@Test
	public void animationStatesFollowCallOrderAndAOneLoopStateEndsOnce() throws Exception
	{
		AnimationController a = new AnimationController(new Actor() {
			public void update()
			{
			}

			public void render(Graphics g)
			{
			}

			public void onAnimationEvent(int state)
			{
				events += state;
			}
		});
		// States take indices in call order, so DEATH is index 1, and frameTimes[1][1] shows it
		// has at least two frames.
		a.addAnimation(AnimationId.IDLE, 500);
		a.addAnimation(AnimationId.DEATH, 10);
		assertEquals(500, a.frameTimes[0][0]);
		assertEquals(10, a.frameTimes[1][1]);
		// With 10 ms frames, two updates 50 ms apart run state 1 to its end, which fires the event
		// once and holds the last frame.
		a.setAnimation(1, false, 1);
		Thread.sleep(50);
		a.update();
		Thread.sleep(50);
		a.update();
		assertEquals("state 1 ended once", 1, events);
		assertEquals(1, a.currentState);
		assertEquals(a.frames[1].length - 1, a.currentFrame);
		a.setAnimation(1, false, 1);
		assertEquals("restart false keeps the state as it is", a.frames[1].length - 1, a.currentFrame);
		a.setAnimation(1, true, 1);
		assertEquals(0, a.currentFrame);
	}

	@Test
	public void floorIsFlatWhileOtherSurfacesAreHeightMapped()
	{
		assertTrue(Tile.isFloor(new Tile(Tile.FLOOR, 0, 0)));
		// FLOOR is flat and tested by isFloor, not isGroundId; each id in the list below is
		// ground.
		assertFalse(Tile.isGroundId(Tile.FLOOR));
		int[] ground = { Tile.BOOST_FLOOR, Tile.SLOW_FLOOR, Tile.SLOPE_UP_30, Tile.SLOPE_UP_45, Tile.SLOPE_DOWN_30,
				Tile.SLOPE_DOWN_45, Tile.RAIL_UP_30, Tile.RAIL_UP_45, Tile.RAIL_DOWN_30, Tile.RAIL_DOWN_45, Tile.SPAWN,
				Tile.CHECKPOINT, Tile.END };
		for (int i = 0; i < ground.length; i++)
			assertTrue("ground " + ground[i], Tile.isGround(new Tile(ground[i], 0, 0)));
		assertFalse(Tile.isGround(new Tile(Tile.PIPE, 0, 0)));
		// PIPE has a height map but is not ground.
		assertTrue(Tools.indexOf(Tile.surfaceIds, Tile.PIPE) != -1);
		assertTrue(Tile.isEmpty(null));

		byte[] flat = height(Tile.SPAWN), up45 = height(Tile.SLOPE_UP_45), down45 = height(Tile.RAIL_DOWN_45);
		byte[] up30 = height(Tile.SLOPE_UP_30), down30 = height(Tile.SLOPE_DOWN_30);
		// A flat map is a full tile high at both ends; 45-degree maps change by size minus 1
		// across a tile and 30-degree maps by half the size minus 1, so 15 and 7 for a 16-pixel
		// tile.
		assertEquals(TileSize.size, flat[0]);
		assertEquals(TileSize.size, flat[TileSize.size - 1]);
		assertEquals("45 rises a full tile", TileSize.size - 1, up45[TileSize.size - 1] - up45[0]);
		assertEquals(TileSize.size - 1, down45[0] - down45[TileSize.size - 1]);
		assertEquals("30 rises half a tile", TileSize.size / 2 - 1, up30[TileSize.size - 1] - up30[0]);
		assertEquals(TileSize.size / 2 - 1, down30[0] - down30[TileSize.size - 1]);
	}

	static byte[] height(int id)
	{
		// An id missing from surfaceIds gives index -1 and an array index exception.
		return Tile.heightMaps[Tools.indexOf(Tile.surfaceIds, id)];
	}

	@Test
	public void aFallingRiderSinksIntoPassableTilesOnly()
	{
		// A falling rider sinks through these five ids; BLOCK, FLOOR and RAIL stop it.
		int[] passable = { Tile.RAIL_JOINT, Tile.PLATFORM, Tile.BARRIER, Tile.BARRIER_EDGE, Tile.HAZARD };
		for (int i = 0; i < passable.length; i++)
			assertTrue("passable " + passable[i], Tile.isPassable(new Tile(passable[i], 0, 0)));
		assertFalse(Tile.isPassable(new Tile(Tile.BLOCK, 0, 0)));
		assertFalse(Tile.isPassable(new Tile(Tile.FLOOR, 0, 0)));
		assertFalse(Tile.isPassable(new Tile(Tile.RAIL, 0, 0)));
	}

	@Test
	public void screenPointsFindTheirCellThroughTheScroll() throws Exception
	{
		TileMap map = new TileMap("/cells.txt");
		// The assertions fit 16-pixel cells: screen (14,16) plus scroll (10,4) is map point
		// (24,20), in the cell at (16,16), reported less the scroll as (6,12).
		map.scroll(10, 4);
		Tile t = map.getTileAt(14, 16);
		assertEquals(Tile.SLOPE_UP_30, t.id);
		assertEquals(6, t.position.x, 0);
		assertEquals(12, t.position.y, 0);
		assertNull("empty cell", map.getTileAt(40, 16));
		// -11 plus the scroll of 10 is -1, left of the first column.
		assertNull("left of the map", map.getTileAt(-11, 16));
		assertNull("below the map", map.getTileAt(14, 60));
	}

	@Test
	public void approachEasesByAShareOfTheGap()
	{
		// Moves by the gap divided by the last argument: 0 toward 6 by a sixth is 1, and 6 toward
		// 3 by half is 4.5.
		assertEquals(1, Tools.approach(0, 6, 6), 1e-6);
		assertEquals(4.5f, Tools.approach(6, 3, 2), 1e-6);
	}

	@Test
	public void aClipStopsPlayingWhenItEnds() throws Exception
	{
		Sound clip = new Sound("/jump.wav", false);
		clip.play();
		assertTrue(clip.isPlaying());
		// Polls for up to five seconds, 100 times 50 ms.
		for (int i = 0; i < 100 && clip.isPlaying(); i++)
			Thread.sleep(50);
		assertFalse(clip.isPlaying());
	}
}
