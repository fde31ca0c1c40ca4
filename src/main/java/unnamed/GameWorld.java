/*
 * Builds one level from a map resource: rails from the map's actor entries, the first SPAWN cell
 * as the respawn point, then the rider, placed above that cell. Each update runs the rider, then
 * each rail with a box-overlap collision test, then the sparks, then a scan of the rider's column
 * for checkpoints and the end. Play stops once state leaves PLAYING through endPlay. Rendering
 * continues, with the overlay drawn last on top.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One level in play: the map, the background, the rider, the actor rails and the overlay.
 */
public class GameWorld {

	/**
	 * update returns at once in any state but PLAYING, so the three end states freeze the world.
	 */
	public static final int PLAYING = 401;
	public static final int LEVEL_FINISHED = 403;
	public static final int RUN_ENDED = 404;
	public static final int GAME_OVER = 405;

	/** 601 a level, 602 a run. */
	public static int gameMode = 601;

	public TileMap tileMap;
	public Scroller background;
	public Player player;
	public Sparks sparks = new Sparks();
	public Overlay overlay = new Overlay();
	public int state = PLAYING;
	/**
	 * While this is set, update calls player.reset() before player.update().
	 */
	public boolean resetPending;
	public Vector rails = new Vector();

	/**
	 * -1 means no SPAWN has been found yet. The constructor keeps the first SPAWN in row-major
	 * order, so the topmost one, and the leftmost within that row.
	 */
	private int respawnColumn = -1;
	private int respawnRow;
	private int startOffsetX;

	public GameWorld(String level) throws IOException
	{
		tileMap = new TileMap(level);
		background = new Scroller("/background.png");
		for (int i = 0; i < tileMap.actors.size(); i++)
		{
			int[] a = (int[]) tileMap.actors.elementAt(i);
			// Each actor entry is { type, column, row }.
			rails.addElement(new RailActor(a[0], a[1], a[2], tileMap));
		}
		for (int row = 0; row < tileMap.tiles.length; row++)
			for (int col = 0; col < tileMap.tiles[row].length; col++)
				if (tileMap.tiles[row][col] == Tile.SPAWN && respawnColumn == -1)
				{
					respawnColumn = col;
					respawnRow = row;
				}
		GameState.levelFinished = false;
		GameState.lives = 3;
		player = new Player(this);
		// Placement comes before startOffsetX is captured, so the run's distance is counted from
		// the spawn view.
		placeRider();
		startOffsetX = tileMap.offsetX;
		player.reset();
	}

	/**
	 * Scrolls the map so the respawn tile sits at 15% of the width, and puts the rider above it.
	 */
	private void placeRider()
	{
		// With column 10, x is 168. On a 240-pixel screen percentWidth(15) is 36, so offsetX is
		// 132 and position.x is 36. The rider's y is one tile above the cell's top.
		int x = respawnColumn * TileSize.size + TileSize.size / 2;
		int y = respawnRow * TileSize.size;
		tileMap.offsetX = Math.max(0, x - Mathf.percentWidth(15.0f));
		// min is taken before max, so a map shorter than the screen still gets offsetY 0.
		tileMap.offsetY = Math.max(0, Math.min(tileMap.height - Constants.screenHeight, y - Mathf.percentHeight(50.0f)));
		player.position.x = x - tileMap.offsetX;
		player.position.y = y - tileMap.offsetY - TileSize.size;
		player.velocity.x = 0;
		// The box is rebuilt at once so collisions in the same frame use the new place.
		player.bounds.update(player, player.boundsWidth, player.boundsHeight);
	}

	public void update()
	{
		if (state != PLAYING)
			return;
		if (resetPending)
			player.reset();
		player.update();
		for (int i = 0; i < rails.size(); i++)
		{
			RailActor rail = (RailActor) rails.elementAt(i);
			rail.update();
			// The inequalities are strict, so boxes that only touch do not collide. state is
			// checked for each rail, so once play has ended no later rail is tested that frame.
			if (state == PLAYING && player.bounds.right > rail.bounds.left && player.bounds.left < rail.bounds.right
					&& player.bounds.bottom > rail.bounds.top && player.bounds.top < rail.bounds.bottom)
				player.handleCollision(rail);
		}
		sparks.update();
		// Only a rider still riding passes a checkpoint or the end.
		int col = (tileMap.offsetX + (int) player.position.x) / TileSize.size;
		// Every row of the rider's column is scanned. Currentstate 1 is DEATH. The lowest
		// CHECKPOINT in the column wins, and levelFinished makes the win sound and message happen
		// once.
		for (int row = 0; state == PLAYING && player.animation.currentState != 1 && col >= 0 && col < tileMap.tiles[0].length && row < tileMap.tiles.length; row++)
		{
			if (tileMap.tiles[row][col] == Tile.CHECKPOINT)
			{
				respawnColumn = col;
				respawnRow = row;
			}
			else if (tileMap.tiles[row][col] == Tile.END && !GameState.levelFinished)
			{
				GameState.levelFinished = true;
				SoundManager.play(SoundId.win);
				// The message is shown, but state stays PLAYING until finishLevel is called.
				overlay.show("Level complete!");
			}
		}
	}

	public void render(Graphics g)
	{
		background.render(g);
		tileMap.render(g);
		for (int i = 0; i < rails.size(); i++)
			((RailActor) rails.elementAt(i)).render(g);
		player.render(g);
		sparks.render(g);
		overlay.render(g);
	}

	/**
	 * Puts the map back at the last checkpoint passed, else the spawn, with the rider above it.
	 */
	public void respawn()
	{
		placeRider();
		resetPending = true;
	}

	private void endPlay(int newState)
	{
		// The looping grind clip would keep playing after play ends unless it is stopped here.
		stopGrindSound();
		Game.grindSoundActive = false;
		state = newState;
	}

	public void finishLevel()
	{
		endPlay(LEVEL_FINISHED);
	}

	public void endRun()
	{
		endPlay(RUN_ENDED);
	}

	public void gameOver()
	{
		endPlay(GAME_OVER);
		overlay.show("Game over");
	}

	public void showLevelResults()
	{
		overlay.show("Level complete");
		overlay.show("Lives left: " + GameState.lives);
	}

	public void showRunResults()
	{
		overlay.show("Run over");
		// The distance is truncated to whole tiles. For example, 480 pixels scrolled gives 30
		// tiles.
		overlay.show("Distance: " + (tileMap.offsetX - startOffsetX) / TileSize.size + " tiles");
	}

	public void stopGrindSound()
	{
		SoundManager.stop(SoundId.grind);
	}

	public static void showFloatingText(String text, float x, float y, boolean rise)
	{
		// The effect joins the static list that Game.frame updates and Game.paint draws over the
		// world.
		Game.effects.addElement(new FloatingText(text, x, y, rise));
	}
}
