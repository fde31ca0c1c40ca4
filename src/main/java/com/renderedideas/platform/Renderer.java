package com.renderedideas.platform;

import javax.microedition.lcdui.Graphics;

public class Renderer {

	/**
	 * Draws the frame's image with its top-left corner at (x, y).
	 */
	public static void drawFrame(Graphics g, SpriteFrame frame, float x, float y)
	{
		g.drawImage(frame.image, (int) x, (int) y, Graphics.TOP | Graphics.LEFT);
	}
}
