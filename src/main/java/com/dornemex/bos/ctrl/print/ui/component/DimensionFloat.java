/*
 * Stores a width and height as floats behind the double-based Dimension2D API; setSize narrows the
 * doubles to float, so extra precision is rounded away.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import java.awt.geom.Dimension2D;

/**
 * A width and height in float.
 */
public class DimensionFloat extends Dimension2D {
	private float width;
	private float height;

	public DimensionFloat(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void setSize(double width, double height) {
		this.width = (float) width;
		this.height = (float) height;
	}
}
