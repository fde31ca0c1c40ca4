package unnamed;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.Sound;

/**
 * Boots the emulated phone without a window, and plays a level of the test's own frame by frame.
 */
public abstract class GameTestCase {

	Game game;
	GameWorld world;
	Player player;

	@BeforeClass
	public static void boot()
	{
		Headless.main(new String[] { "--rms", "memory" });
		new GameMIDlet();
	}

	void start(String level, int mode)
	{
		GameWorld.gameMode = mode;
		game = new Game(level);
		world = game.world;
		player = world.player;
	}

	/** Steps frames as the game loop does, one every 40 ms. */
	void step(int frames) throws InterruptedException
	{
		for (int i = 0; i < frames; i++)
		{
			game.frame();
			Thread.sleep(40);
		}
	}

	/** Launches the rider once it stands on the spawn. */
	void launch() throws InterruptedException
	{
		step(10);
		game.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
	}

	/** Steps until the rider's centre reaches the map column, at most 400 frames. */
	void runTo(int column) throws InterruptedException
	{
		for (int i = 0; i < 400 && column() < column; i++)
			step(1);
	}

	int column()
	{
		return (world.tileMap.offsetX + (int) player.position.x) / TileSize.size;
	}

	static boolean playing(int id)
	{
		return ((Sound) SoundManager.sounds.get(new Integer(id))).isPlaying();
	}
}
