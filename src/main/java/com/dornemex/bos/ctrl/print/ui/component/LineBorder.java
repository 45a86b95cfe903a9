package com.dornemex.bos.ctrl.print.ui.component;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One pixel black lines on the sides of a painter picked by the type bits: 1 left, 2 top,
 * 4 right, 8 bottom.
 */
public class LineBorder implements IDecorate {
	/**
	 * 15 sets all four bits, which draws a full box.
	 */
	private int type = 15;

	public static String getName() {
		return "LineBorder";
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void painting(Graphics g, IPainter painter) {
		// Minus one keeps the right and bottom lines inside the painter: for a width of 100 the
		// right line is drawn at x 99.
		int w = (int) painter.getWidth() - 1;
		int h = (int) painter.getHeight() - 1;
		g.setColor(Color.BLACK);
		if ((type & 1) != 0)
			g.drawLine(0, 0, 0, h);
		if ((type & 2) != 0)
			g.drawLine(0, 0, w, 0);
		if ((type & 4) != 0)
			g.drawLine(w, 0, w, h);
		if ((type & 8) != 0)
			g.drawLine(0, h, w, h);
	}
}
