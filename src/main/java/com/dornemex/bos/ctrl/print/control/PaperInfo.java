package com.dornemex.bos.ctrl.print.control;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * The paper of a job in pixels: its size, the body, header and footer boxes, the zoom, and the
 * running height of the pages fetched so far (for dynamic and frugal paper).
 */
public class PaperInfo {
	/**
	 * The bound getters return these objects themselves, so changing a returned rectangle changes
	 * this info.
	 */
	private final Rectangle2D.Float pageBounds = new Rectangle2D.Float();
	private final Rectangle2D.Float pageHeadBounds = new Rectangle2D.Float();
	private final Rectangle2D.Float pageFootBounds = new Rectangle2D.Float();
	private final Dimension paperSize = new Dimension();
	/**
	 * 1 means no zoom.
	 */
	private double scale = 1;
	private boolean dynamicPaper;
	private boolean useFrugalPaintable;
	private float blockSpace;
	private float lastPageHeight;

	public Rectangle2D.Float getPageBounds() {
		return pageBounds;
	}

	public void setPageBounds(int x, int y, int w, int h) {
		pageBounds.setRect(x, y, w, h);
	}

	public Rectangle2D.Float getPageHeadBounds() {
		return pageHeadBounds;
	}

	public void setPageHeadBounds(int x, int y, int w, int h) {
		pageHeadBounds.setRect(x, y, w, h);
	}

	public Rectangle2D.Float getPageFootBounds() {
		return pageFootBounds;
	}

	public void setPageFootBounds(int x, int y, int w, int h) {
		pageFootBounds.setRect(x, y, w, h);
	}

	public Dimension getPaperSize() {
		// Returns a copy, unlike the bound getters, so changing it leaves the paper size as it is.
		return new Dimension(paperSize);
	}

	public void setPaperSize(int w, int h) {
		paperSize.setSize(w, h);
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public boolean isDynamicPaper() {
		return dynamicPaper;
	}

	public void setIsDynamicPaper(boolean dynamicPaper) {
		this.dynamicPaper = dynamicPaper;
	}

	/** Adds a page's height to the running height; the last page of a run resets it. */
	public void addLastPageHeight(float height, boolean isLast) {
		// Heights 300 and 250 give 550. A call with isLast set resets it to 0 and drops that
		// call's height.
		lastPageHeight = isLast ? 0 : lastPageHeight + height;
	}

	public boolean isUseFrugalPaintable() {
		return useFrugalPaintable;
	}

	public float getBlockSpace() {
		return blockSpace;
	}
}
