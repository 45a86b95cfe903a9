package com.dornemex.bos.ctrl.print.ui.component;

import java.awt.Graphics;

/**
 * Drawn over a painter once its content is done, such as a border.
 */
public interface IDecorate {
	/**
	 * Called after the painter's content, so it draws on top of it.
	 */
	void painting(Graphics g, IPainter painter);
}
