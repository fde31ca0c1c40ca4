package com.renderedideas.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * One clip from a resource. The host's player closes itself when the clip stops, so each play
 * makes a fresh one.
 */
public class Sound implements PlayerListener {

	private String resource;
	private boolean loop;
	private Player player;
	private boolean playing;

	public Sound(String resource, boolean loop)
	{
		this.resource = resource;
		this.loop = loop;
	}

	public void play()
	{
		stop();
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/x-wav");
			player.addPlayerListener(this);
			if (loop)
				player.setLoopCount(-1);
			playing = true;
			player.start();
		}
		catch (Exception e)
		{
			System.out.println("Sound " + resource + ": " + e);
			stop();
		}
	}

	public void stop()
	{
		Player p = player;
		player = null;
		playing = false;
		// The host's player closes itself once its clip stops.
		if (p != null)
		{
			try
			{
				p.stop();
			}
			catch (Exception e)
			{
				System.out.println("Sound " + resource + ": " + e);
			}
		}
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void playerUpdate(Player p, String event, Object data)
	{
		if (p == player && (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.CLOSED.equals(event)))
			playing = false;
	}
}
