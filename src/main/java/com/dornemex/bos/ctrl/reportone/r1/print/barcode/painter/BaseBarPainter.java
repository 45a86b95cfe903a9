/*
 * Template for bar painters: paint turns antialiasing off, delegates to doPaint, and restores the
 * caller's antialiasing hint in finally, even when doPaint throws.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.RenderingHints;

/**
 * 抽象条形码绘制器
 */
public abstract class BaseBarPainter implements BarPainter {
	
	@Override
	public void paint(BarcodeContext barcodeContext) {
		GraphicsForBarcode g = barcodeContext.getGraphics();
		Object originalAntialiasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			doPaint(barcodeContext);
		} finally {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntialiasing);
		}
	}
	
	public abstract void doPaint(BarcodeContext barcodeContext);
}
