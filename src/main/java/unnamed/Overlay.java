/*
 * Holds lines that stay on screen until dismiss, drawn centred as a block.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lines of text drawn over the game until dismissed.
 */
public class Overlay {

	public Vector lines = new Vector();

	public void show(String line)
	{
		// Lines are appended with no check for duplicates, so repeated calls stack up.
		lines.addElement(line);
	}

	public void dismiss()
	{
		lines.removeAllElements();
	}

	public void render(Graphics g)
	{
		int h = Font.getDefaultFont().getHeight();
		int y = (Constants.screenHeight - h * lines.size()) / 2;
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), Constants.screenWidth / 2, y + i * h, Graphics.TOP | Graphics.HCENTER);
	}
}
