package com.dornemex.bos.ctrl.print.control;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Makes the graphics a painter draws with: a copy moved to the painter's corner. It does not clip;
 * canvases that want a clip set it themselves.
 */
public class CtrlGraphics {
	/**
	 * Works on a copy, so the caller's graphics keep their transform. The returned copy is the
	 * caller's to dispose.
	 */
	public static Graphics createGraphics(Graphics g, float x, float y, float w, float h, float extend) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		return g2;
	}
}
