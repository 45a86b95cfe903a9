package com.dornemex.bos.ctrl.kdf.util.style;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Dash pattern of a border line.
 */
public enum PenStyle {
	/**
	 * StyleParser reads and writes these names, and StyleUtil compares them.
	 */
	SOLID("Solid", null), DASH("Dash", new float[] { 6, 3 }), DOT("Dot", new float[] { 1, 2 }),
	DASHDOT("DashDot", new float[] { 6, 2, 1, 2 }), DASHDOTDOT("DashDotDot", new float[] { 6, 2, 1, 2, 1, 2 });

	private final String name;
	private final float[] dash;

	private PenStyle(String name, float[] dash) {
		this.name = name;
		this.dash = dash;
	}

	/**
	 * Null for an unknown name; the case of the name is ignored.
	 */
	public static PenStyle getPenStyle(String name) {
		for (PenStyle ps : values()) {
			// A null name matches nothing and gives null.
			if (ps.name.equalsIgnoreCase(name)) {
				return ps;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	/**
	 * The dash pattern scales with the line width.
	 */
	public Stroke toStroke(float width) {
		if (dash == null) {
			return new BasicStroke(width);
		}
		float[] d = new float[dash.length];
		for (int i = 0; i < d.length; i++) {
			// Dashes scale with the width, never below 1: DASH at width 2 is 12 on, 6 off. Width 0
			// uses the unscaled pattern.
			d[i] = dash[i] * Math.max(width, 1);
		}
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, d, 0);
	}
}
