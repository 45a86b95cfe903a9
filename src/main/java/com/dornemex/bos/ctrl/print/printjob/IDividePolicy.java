package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Cuts a canvas larger than the paper into pages.
 */
public interface IDividePolicy {
	void setPolicyType(int type);

	/**
	 * Cuts the canvas into pieces that each fit pageRect.
	 */
	List dividePage(Rectangle2D.Float pageRect, Canvas canvas);
}
