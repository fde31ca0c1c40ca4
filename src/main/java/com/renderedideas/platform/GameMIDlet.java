/*
 * Starts the game from a two-entry list, Level or Run. Choosing an entry records the mode in
 * GameWorld.gameMode and then shows a new Game canvas built from the same level resource either
 * way. The constructor publishes the MIDlet through the static instance, which Utility reads for
 * its random numbers.
 */
package com.renderedideas.platform;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameWorld;

/**
 * The start: a list to choose a level or a run, then the game canvas.
 */
public class GameMIDlet extends MIDlet implements CommandListener {

	public static GameMIDlet instance;
	public Random random = new Random();
	public Display display;
	private List menu;

	public GameMIDlet()
	{
		instance = this;
		display = Display.getDisplay(this);
	}

	protected void startApp()
	{
		// The host may call startApp again after a pause, so the menu is built and shown only on
		// the first call.
		if (menu == null)
		{
			menu = new List("Rider", List.IMPLICIT, new String[] { "Level", "Run" }, null);
			menu.setCommandListener(this);
			display.setCurrent(menu);
		}
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == List.SELECT_COMMAND)
		{
			// Index 0 selects 601, a level, and any other index selects 602, a run. The mode must
			// be set before Game is built.
			GameWorld.gameMode = menu.getSelectedIndex() == 0 ? 601 : 602;
			// The Game constructor loads the level at once, so a missing or unreadable level
			// surfaces here as a RuntimeException.
			display.setCurrent(new Game("/level.txt"));
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
