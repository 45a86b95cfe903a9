/*
 * Base for text painters: paint switches antialiasing off and calls the subclass's doPaint. It
 * puts the previous hint back in finally, so a doPaint that throws still restores it.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.RenderingHints;

/**
 * 文本绘制器基类。<br>
 * 关闭抗锯齿后调用 doPaint，结束后恢复原设置。<br>
 */
public abstract class BaseTextPainter implements TextPainter {
	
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
