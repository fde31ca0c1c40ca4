/*
 * Plays whole levels through the game from the base class's helpers: each test loads a level
 * resource in a game mode, launches the rider, then steps frames and asserts on the rider's
 * velocity, speed and animation state, the map and background scroll, sounds, effects and overlay
 * lines. Mode 602 ends the run at the first death, while 601 counts lives down and respawns. Each
 * wait loop is capped at a frame count, so a broken rule fails an assertion instead of hanging.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Each job of the game, played through the world from a level of the test's own.
 */
public class JobsTest extends GameTestCase {

	/**
	 * Key 2 is the one input for a bounce, a trick and a respawn after death.
	 */
	void up()
	{
		game.keyPressed(Canvas.KEY_NUM2);
	}

	/**
	 * Reads the animation state, not the grinding flag, so the tests can check pose and flag
	 * apart.
	 */
	boolean grindPose()
	{
		return Player.isGrindState(player.animation.currentState);
	}

	@Test
	public void launchHopsThenScrollsTheMapPastFifteenPercentAndKeepsTheRiderInTheMiddleBand() throws Exception
	{
		start("/launch.txt", 601);
		launch();
		// Negative y is upward, so launch gives a hop of 3 and a speed of 3.
		assertEquals(-3, player.velocity.y, 0);
		assertEquals(3, player.currentSpeed, 0);
		// The lowest and highest vertical offsets seen show that the camera followed the jump both
		// ways.
		int offsetY = world.tileMap.offsetY, minY = offsetY, maxY = offsetY;
		step(20);
		// After 20 frames the rider is pinned at 15% of the width, and any further motion shows
		// only as map and background scroll.
		assertEquals(Mathf.percentWidth(15), player.position.x, 0);
		assertTrue(world.tileMap.offsetX > 40 && world.background.offsetX > 0);
		up();
		// Runs until state 1, which is also what runUntilDeath waits for, or 120 frames, and
		// checks each frame that the rider stays below 30% of the height.
		for (int i = 0; i < 120 && player.animation.currentState != 1; i++)
		{
			step(1);
			assertTrue(player.position.y >= Mathf.percentHeight(30));
			minY = Math.min(minY, world.tileMap.offsetY);
			maxY = Math.max(maxY, world.tileMap.offsetY);
		}
		assertTrue("scrolled up for the jump", minY < offsetY);
		assertTrue("scrolled down for the fall", maxY > offsetY);
	}

	@Test
	public void floorSlowsEveryThreeSecondsBoostSpeedsEverySecondSlowFloorSlowsAfterTwo() throws Exception
	{
		start("/terrain.txt", 601);
		launch();
		// Slots are indexed by tile id, with 0 when nothing is underfoot; a minimum starts at 9 so
		// the first sample replaces it.
		float[] min = { 9, 9, 9, 9 }, max = new float[4];
		for (int i = 0; i < 400 && column() < 48; i++)
		{
			step(1);
			// One pixel below the rider's bottom is the tile it rides on.
			Tile t = world.tileMap.getTileAt(player.position.x, player.bounds.bottom + 1);
			int kind = t == null ? 0 : t.id;
			if (kind <= Tile.SLOW_FLOOR)
			{
				min[kind] = Math.min(min[kind], player.currentSpeed);
				max[kind] = Math.max(max[kind], player.currentSpeed);
			}
		}
		// From a speed of 3, the floor pulls the minimum just above 2.5, the boost lifts the top
		// past 3.8 and the slow floor drops it below 2.2.
		assertTrue("floor slowed by half", min[Tile.FLOOR] < 2.6f && min[Tile.FLOOR] > 2.5f);
		assertTrue("and eased back", max[Tile.FLOOR] > 2.95f);
		assertTrue("boosted by one", max[Tile.BOOST_FLOOR] > 3.8f);
		assertTrue("slowed by one", min[Tile.SLOW_FLOOR] < 2.2f);
	}

	@Test
	public void upBouncesOnASurfaceAndTricksHighInTheAirWithPlusTenInARun() throws Exception
	{
		start("/flat.txt", 602);
		launch();
		step(30);
		up();
		// A bounce on the ground gives -7 and state 7; waiting until velocity.y stops being
		// negative reaches the top, where up gives one of trick states 4 to 6.
		assertEquals(-7, player.velocity.y, 0);
		assertEquals(7, player.animation.currentState);
		assertTrue(playing(SoundId.jump));
		while (player.velocity.y < 0)
			step(1);
		up();
		assertTrue(player.animation.currentState >= 4 && player.animation.currentState <= 6);
		assertTrue(playing(SoundId.trick));
		assertTrue(Game.effects.lastElement() instanceof FloatingText);
	}

	@Test
	public void railsGiveAGrindPoseWithSoundAndSparksUntilLeft() throws Exception
	{
		start("/grind.txt", 601);
		launch();
		// grind.txt puts a low rail at column 10, open ground by 15 and a rail at 19.
		runTo(10);
		assertTrue("low rail", grindPose() && player.grinding && playing(SoundId.grind));
		assertFalse(world.sparks.sparks.isEmpty());
		runTo(15);
		assertFalse(player.grinding || playing(SoundId.grind));
		runTo(19);
		assertTrue("rail", grindPose() && player.grinding && playing(SoundId.grind));
	}

	@Test
	public void eachSlopeAndSlopedRailGivesItsPoseAndIsRiddenOnItsHeightMap() throws Exception
	{
		start("/slopes.txt", 601);
		launch();
		// The eight characters, one per kind of tile char, index poses; k of 4 or more are sloped
		// rails, so grinding is expected there.
		String kinds = "/\\udRLrl";
		int[] poses = { 10, 18, 19, 9, 16, 17, 20, 21 };
		boolean[] seen = new boolean[poses.length];
		for (int i = 0; i < 400 && column() < 40; i++)
		{
			step(1);
			// One pixel above the bottom finds the surface tile the rider sits in.
			Tile g = world.tileMap.getTileAt(player.position.x, player.bounds.bottom - 1);
			int k = g == null ? -1 : kinds.indexOf(TileMap.TILE_CHARS.charAt(g.id));
			if (k == -1)
				continue;
			assertEquals(poses[k], player.animation.currentState);
			assertEquals(k >= 4, player.grinding);
			byte[] map = Tile.heightMaps[Tools.indexOf(Tile.surfaceIds, g.id)];
			// Surface is the tile top plus a tile minus the height at the rider's x in the tile;
			// for a 16-pixel tile at y 96 with height 8, that is 104.
			float surface = g.position.y + TileSize.size - map[(int) (player.position.x - g.position.x)];
			assertEquals(surface, player.bounds.bottom, 2);
			seen[k] = true;
		}
		for (int k = 0; k < seen.length; k++)
			assertTrue("rode " + kinds.charAt(k), seen[k]);
	}

	@Test
	public void actorRailsAreGroundOnTopAndDeathAtTheSide() throws Exception
	{
		start("/rails.txt", 601);
		launch();
		runTo(10);
		up();
		// Waits up to 60 frames for the jump from column 10 to land on the rail actor.
		for (int i = 0; i < 60 && !player.grinding; i++)
			step(1);
		RailActor rail = (RailActor) world.rails.elementAt(0);
		assertTrue(grindPose() && playing(SoundId.grind));
		// The centre sits half the rider's height above the rail top plus one pixel, so the feet
		// overlap the rail by one.
		assertEquals(rail.bounds.top - player.boundsHeight / 2f + 1, player.position.y, 0.01);
		// Riding on into the rail's side kills, before column 24.
		runUntilDeath();
		assertEquals(2, GameState.lives);
		assertTrue(column() < 24);
	}

	void stepWhilePlaying() throws InterruptedException
	{
		for (int i = 0; i < 300 && world.state == GameWorld.PLAYING; i++)
			step(1);
	}

	void runUntilDeath() throws InterruptedException
	{
		for (int i = 0; i < 300 && player.animation.currentState != 1; i++)
			step(1);
	}

	@Test
	public void aHazardKillsThenTheRiderRespawnsAtTheCheckpointAndGoesOnUntilNoLivesAreLeft() throws Exception
	{
		start("/death.txt", 601);
		launch();
		runUntilDeath();
		assertEquals(1, player.animation.currentState);
		assertEquals(2, GameState.lives);
		assertTrue(playing(SoundId.death));
		assertTrue(Game.effects.lastElement() instanceof DeathEffect);
		up();
		for (int i = 0; i < 100 && player.animation.currentState != 11; i++)
			step(1);
		// The up after death respawns at the checkpoint in column 7, and state 11 marks that, with
		// the death effect cleared.
		assertEquals(7, column());
		assertTrue(Game.effects.isEmpty());
		// With one life left, the next death ends the game.
		GameState.lives = 1;
		launch();
		step(5);
		assertTrue(player.velocity.x > 0);
		runUntilDeath();
		stepWhilePlaying();
		assertEquals(GameWorld.GAME_OVER, world.state);
		assertTrue(world.overlay.lines.contains("Game over"));
	}

	@Test
	public void aBarrierOnTheSurfaceABlockAtTheFeetAndFallingOffTheScreenKill() throws Exception
	{
		String[] levels = { "/barrier.txt", "/block.txt", "/pit.txt" };
		for (int i = 0; i < levels.length; i++)
		{
			start(levels[i], 601);
			launch();
			runUntilDeath();
			assertEquals(levels[i], 2, GameState.lives);
		}
	}

	@Test
	public void passingTheEndPlaysTheWinClipThenTheRiderRunsOffAndTheLevelResultsShow() throws Exception
	{
		start("/finish.txt", 601);
		launch();
		runTo(8);
		// One more frame lets the end tile be handled before the offset is kept.
		step(1);
		int offsetX = world.tileMap.offsetX;
		assertTrue(GameState.levelFinished && playing(SoundId.win) && !world.overlay.lines.isEmpty());
		stepWhilePlaying();
		assertEquals(GameWorld.LEVEL_FINISHED, world.state);
		// The map stops scrolling while the rider runs off at target speed 6 past the screen's
		// right edge.
		assertEquals(offsetX, world.tileMap.offsetX);
		assertEquals(6, player.targetSpeed);
		assertTrue(player.position.x > Constants.screenWidth);
		assertFalse(playing(SoundId.win));
		assertTrue(world.overlay.lines.contains("Lives left: 3"));
	}

	@Test
	public void theFirstDeathEndsARunWithTheDistance() throws Exception
	{
		start("/death.txt", 602);
		launch();
		stepWhilePlaying();
		assertEquals(GameWorld.RUN_ENDED, world.state);
		assertTrue(world.overlay.lines.contains("Distance: 9 tiles"));
	}

	@Test
	public void bounceOffThrowsTheRiderUpAndItsNextUpIsATrick() throws Exception
	{
		start("/flat.txt", 601);
		launch();
		step(30);
		// bounceOff throws harder than a bounce, -10, with the same state 7.
		player.bounceOff();
		assertEquals(-10, player.velocity.y, 0);
		assertEquals(7, player.animation.currentState);
		step(8);
		up();
		assertTrue(player.animation.currentState >= 4 && player.animation.currentState <= 6);
	}
}
