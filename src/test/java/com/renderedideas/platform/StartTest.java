/*
 * Drives the MIDlet through the menu to the Level entry. It checks the mode and the shown canvas,
 * then lets the game loop run. Finally it checks that the rider holds still in animation state 11
 * on a SPAWN cell centred at 15% of the screen width.
 */
package com.renderedideas.platform;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.Game;
import unnamed.GameTestCase;
import unnamed.GameWorld;
import unnamed.Mathf;
import unnamed.Player;
import unnamed.Tile;

public class StartTest extends GameTestCase {

	@Test
	public void choosingTheLevelShowsTheRiderStillInTheStartPoseOnTheSpawnAtFifteenPercent() throws Exception
	{
		// This needs a MIDlet to have been constructed already, because instance is set only in
		// GameMIDlet's constructor.
		GameMIDlet midlet = GameMIDlet.instance;
		midlet.startApp();
		List menu = (List) shown(midlet, List.class);
		assertEquals(2, menu.size());
		menu.setSelectedIndex(0, true);
		midlet.commandAction(List.SELECT_COMMAND, menu);
		assertEquals(601, GameWorld.gameMode);
		Game game = (Game) shown(midlet, Game.class);
		// The loop runs about 25 frames before the rider's x is sampled.
		Thread.sleep(1000);
		Player player = game.world.player;
		float x = player.position.x;
		Thread.sleep(500);
		assertEquals(11, player.animation.currentState);
		// x must be unchanged after a further 500 ms with no key pressed.
		assertEquals(x, player.position.x, 0);
		Tile spawn = game.world.tileMap.getTileAt(x, player.bounds.bottom);
		assertTrue(Tile.isSpawn(spawn));
		// With 16-pixel tiles, adding 8 gives the spawn cell's centre on screen. The tolerance of
		// 1 covers float rounding.
		assertEquals(Mathf.percentWidth(15), spawn.position.x + 8, 1);
	}

	static Object shown(GameMIDlet midlet, Class screen) throws InterruptedException
	{
		// The loop polls for up to about 5 seconds. It returns the current screen even if it never
		// matched, so the caller's cast then fails.
		for (int i = 0; i < 50 && !screen.isInstance(midlet.display.getCurrent()); i++)
			Thread.sleep(100);
		return midlet.display.getCurrent();
	}
}
