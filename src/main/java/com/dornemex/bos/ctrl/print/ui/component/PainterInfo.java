/*
 * Carries the painting context of a paper as plain mutable fields: the job config held as
 * attributeManager, the variant parser, the text conversion mode, the paper index, the x and y
 * scale, the layer filter and the preview flag. Labels read the parser; HeaderFooter reads the
 * paper index and the config.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.ui.IPaintFilter;

/**
 * What the painters of one job's papers need to know while painting.
 */
public class PainterInfo {
	private PrintJobConfig attributeManager;
	private IVariantParser variantParser;
	/**
	 * StyleRender.convert applies it; any value other than 1 or 2 leaves the text unchanged.
	 */
	private int encode;
	/**
	 * Zero-based; HeaderFooter shows it plus one as the page number.
	 */
	private int paperIndex;
	/**
	 * Both scales start at 1, meaning no zoom, until they are set.
	 */
	private double scaleX = 1;
	private double scaleY = 1;
	private IPaintFilter paintFilter;
	/**
	 * Passed with the layer to IPaintFilter.accept, so a filter can treat preview and print
	 * differently.
	 */
	private boolean previewing;

	public PrintJobConfig getAttributeManager() {
		return attributeManager;
	}

	public void setAttributeManager(PrintJobConfig attributeManager) {
		this.attributeManager = attributeManager;
	}

	public IVariantParser getVariantParser() {
		return variantParser;
	}

	public void setVariantParser(IVariantParser variantParser) {
		this.variantParser = variantParser;
	}

	/** 1: traditional to simplified Chinese, 2: the reverse, 0: as is. */
	public int getEncode() {
		return encode;
	}

	public void setEncode(int encode) {
		this.encode = encode;
	}

	public int getPaperIndex() {
		return paperIndex;
	}

	public void setPaperIndex(int paperIndex) {
		this.paperIndex = paperIndex;
	}

	public double getScaleX() {
		return scaleX;
	}

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	public IPaintFilter getPaintFilter() {
		return paintFilter;
	}

	public void setPaintFilter(IPaintFilter paintFilter) {
		this.paintFilter = paintFilter;
	}

	public boolean isPreviewing() {
		return previewing;
	}

	public void setPreviewing(boolean previewing) {
		this.previewing = previewing;
	}
}
