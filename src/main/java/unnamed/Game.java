/*
 * Runs one level on a full-screen canvas. The constructor records the screen size, then builds the
 * world. showNotify starts a single thread that runs frame, repaint and serviceRepaints about
 * every 40 ms. frame, paint and keyPressed are all synchronized on the canvas, so a key press
 * never lands halfway through a frame or a draw. The effects list is static, so it is shared with
 * the world and with FloatingText.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas: builds the world, runs the frame loop, draws and takes the keys.
 */
public class Game extends Canvas implements Runnable {

	private static final int FRAME_MS = 40;

	public static Vector effects = new Vector();
	public static boolean grindSoundActive;

	public GameWorld world;
	private Thread loop;

	public Game(String level)
	{
		setFullScreenMode(true);
		// These must be set before GameWorld is built, because placing the rider reads the screen
		// width and height through Mathf.
		Constants.screenWidth = getWidth();
		Constants.screenHeight = getHeight();
		// effects is static, so effects left over from an earlier game are dropped here.
		effects.removeAllElements();
		// Clips are loaded only once and then reused by later games.
		if (SoundManager.sounds == null)
			SoundManager.load();
		try
		{
			world = new GameWorld(level);
		}
		catch (java.io.IOException e)
		{
			throw new RuntimeException("Level " + level + ": " + e);
		}
	}

	protected void showNotify()
	{
		// showNotify runs each time the canvas is shown, and this guard keeps a single loop
		// thread.
		if (loop == null)
		{
			loop = new Thread(this);
			loop.start();
		}
	}

	public void run()
	{
		while (true)
		{
			long start = System.currentTimeMillis();
			frame();
			repaint();
			serviceRepaints();
			// The sleep covers the rest of the 40 ms frame. A 15 ms frame sleeps 25 ms. A 50 ms
			// frame gives -10, and the loop still sleeps 1 ms.
			long wait = FRAME_MS - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(Math.max(1, wait));
			}
			catch (InterruptedException e)
			{
				// Interrupting the thread ends the loop for good.
				return;
			}
		}
	}

	/**
	 * One frame of play: the world, then the effects.
	 */
	public synchronized void frame()
	{
		world.update();
		// The loop walks backwards so that removing an element does not skip the next one.
		for (int i = effects.size() - 1; i >= 0; i--)
			if (!((Effect) effects.elementAt(i)).update())
				effects.removeElementAt(i);
	}

	protected synchronized void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		world.render(g);
		for (int i = 0; i < effects.size(); i++)
			((Effect) effects.elementAt(i)).render(g);
	}

	/**
	 * FIRE or 5 launches the rider; UP or 2 jumps.
	 */
	protected synchronized void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		// FIRE is tested first, so a key that maps to both FIRE and UP launches the rider.
		if (action == FIRE || keyCode == KEY_NUM5)
			world.player.launch();
		else if (action == UP || keyCode == KEY_NUM2)
			world.player.triggerJump(1.0f);
	}
}
