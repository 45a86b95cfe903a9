package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.config.IXmlTranslate;

/**
 * Base of the cells that paint through their own view.
 */
public abstract class PainterCell extends BasicPainter {
	/**
	 * Runs before the subclass's own field initialisers, so a subclass updateView must not rely on
	 * them.
	 */
	protected PainterCell() {
		updateView();
	}

	public IXmlTranslate createXmlTrans() {
		return null;
	}
}
