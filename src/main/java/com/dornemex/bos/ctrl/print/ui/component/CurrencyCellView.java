/*
 * Draws a CurrencyCell through one of two shared currency renderers: the title renderer when the
 * cell's title flag is set, and the body renderer otherwise. The view itself is a single shared
 * instance. Both renderers are created lazily and reused by all cells, and each cell's digit
 * counts are applied just before it is drawn.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.util.render.CurrencyEditorRenderer;
import com.dornemex.bos.ctrl.print.ui.view.BasicPainterView;

import java.awt.Graphics;

/**
 * CurrencyCellView的实现，在打印时绘制货币单元
 */
public class CurrencyCellView extends BasicPainterView {
	
	protected static volatile CurrencyEditorRenderer.Body bodyRender;
	protected static volatile CurrencyEditorRenderer.Title titleRender;
	
	protected static CurrencyCellView ui = new CurrencyCellView();
	
	public static BasicPainterView createPainterView() {
		return ui;
	}
	
	/**
	 * Synchronized on the class, so only one Body renderer is ever created. The 10 and 2 passed
	 * here are overwritten by each cell's own digit counts before every draw.
	 */
	protected static synchronized CurrencyEditorRenderer.Body getBodyRender() {
		if (null == bodyRender) {
			bodyRender = new CurrencyEditorRenderer.Body(10, 2);
			bodyRender.setCompromiseForTableCell(false);
		}
		return bodyRender;
	}
	
	protected static synchronized CurrencyEditorRenderer.Title getTitleRender() {
		if (null == titleRender) {
			titleRender = new CurrencyEditorRenderer.Title(10, 2);
			titleRender.setCompromiseForTableCell(false);
		}
		return titleRender;
	}

	public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
		CurrencyCell cell = (CurrencyCell) painter;
		java.awt.geom.Rectangle2D.Float borderRect = new java.awt.geom.Rectangle2D.Float();
        // The drawing rectangle starts at the graphics origin and takes its width and height from
        // the cell's painter size.
        borderRect.setRect(0.0F, 0.0F, (float)cell.getPainterSize().getWidth(), (float)cell.getPainterSize().getHeight());
        if (cell.isTitle()) {
        	CurrencyEditorRenderer.Title render = getTitleRender();
        	// The shared renderer is changed and then used under its own lock, so two threads drawing
        	// at the same time cannot mix up each other's digit counts.
        	synchronized (render) {
        		render.setIntegerDigitCount(cell.getIntegerDigitCount());
    			render.setDecimalDigitCount(cell.getDecimalDigitCount());
    			render.draw(g, borderRect, cell.getValue(), null);
        	}
        } else {
        	CurrencyEditorRenderer.Body render = getBodyRender();
        	synchronized (render) {
        		render.setIntegerDigitCount(cell.getIntegerDigitCount());
    			render.setDecimalDigitCount(cell.getDecimalDigitCount());
    			render.draw(g, borderRect, cell.getValue(), null);
        	}
        }
	}

}
