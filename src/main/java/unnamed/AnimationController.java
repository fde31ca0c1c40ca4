package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.renderedideas.platform.SpriteFrame;

/**
 * Plays an actor's poses. Each addAnimation call appends the next state, with its frames cut
 * from one row of the sprite sheet; update moves frames on by elapsed time.
 */
public class AnimationController {

	/** Frames in each row of the sprite sheet. */
	public static final int FRAMES = 2;
	private static Image sheet;

	public SpriteFrame[][] frames = new SpriteFrame[0][];
	public int[][] frameTimes = new int[0][];
	public int currentState;
	public int currentFrame;

	private Actor actor;
	private int loopsLeft;
	private boolean ended;
	private long frameStart;
	private int shownFrame;

	public AnimationController(Actor actor)
	{
		this.actor = actor;
		frameStart = System.currentTimeMillis();
	}

	public void addAnimation(int id, int ms)
	{
		if (sheet == null)
		{
			try
			{
				sheet = Image.createImage("/player.png");
			}
			catch (IOException e)
			{
				throw new RuntimeException("player.png: " + e);
			}
		}
		int w = sheet.getWidth() / FRAMES;
		int h = sheet.getHeight() / AnimationId.COUNT;
		int n = frames.length;
		SpriteFrame[][] f = new SpriteFrame[n + 1][];
		int[][] t = new int[n + 1][];
		System.arraycopy(frames, 0, f, 0, n);
		System.arraycopy(frameTimes, 0, t, 0, n);
		f[n] = new SpriteFrame[FRAMES];
		t[n] = new int[FRAMES];
		for (int i = 0; i < FRAMES; i++)
		{
			f[n][i] = new SpriteFrame(Image.createImage(sheet, i * w, id * h, w, h, Sprite.TRANS_NONE));
			t[n][i] = ms;
		}
		frames = f;
		frameTimes = t;
	}

	/**
	 * Starts state at frame 0 for loops loops (-1 forever), unless it is already current and
	 * restart is false.
	 */
	public void setAnimation(int state, boolean restart, int loops)
	{
		if (state == currentState && !restart)
			return;
		currentState = state;
		currentFrame = 0;
		shownFrame = 0;
		loopsLeft = loops;
		ended = false;
		frameStart = System.currentTimeMillis();
	}

	/**
	 * When the last loop of a state ends, it stays on the last frame and the actor hears of it
	 * once. A frame set from outside starts its time afresh.
	 */
	public void update()
	{
		long now = System.currentTimeMillis();
		if (currentFrame != shownFrame)
		{
			shownFrame = currentFrame;
			frameStart = now;
		}
		while (!ended && now - frameStart >= frameTimes[currentState][currentFrame])
		{
			frameStart += frameTimes[currentState][currentFrame];
			if (currentFrame + 1 < frames[currentState].length)
				currentFrame++;
			else if (loopsLeft != 1)
			{
				currentFrame = 0;
				if (loopsLeft > 1)
					loopsLeft--;
			}
			else
			{
				ended = true;
				actor.onAnimationEvent(currentState);
			}
			shownFrame = currentFrame;
		}
	}

	public int getWidth()
	{
		return frames[currentState][currentFrame].image.getWidth();
	}

	public int getHeight()
	{
		return frames[currentState][currentFrame].image.getHeight();
	}
}
