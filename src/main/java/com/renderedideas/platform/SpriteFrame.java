package com.renderedideas.platform;

import javax.microedition.lcdui.Image;

/**
 * One frame of an animation.
 */
public class SpriteFrame {

	public Image image;

	public SpriteFrame(Image image)
	{
		this.image = image;
	}
}
