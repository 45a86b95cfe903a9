package com.dornemex.bos.ctrl.print.config.attribute;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * A media size that can be changed after it is registered for its name. The size lives in its own
 * fields (micrometres), as the JDK keeps its values private and requires x &lt;= y.
 */
public class FreeMediaSize extends MediaSize {
	private static final long serialVersionUID = 1L;

	/**
	 * Volatile, so a resize is seen by every thread.
	 */
	private volatile int x, y;

	public FreeMediaSize(float x, float y, int units, MediaSizeName media) {
		// The JDK throws when x > y, so it gets the sorted pair while the fields keep the real
		// order. For example, (297, 210) gives the JDK (210, 297), but getX returns 297.
		super(Math.min(x, y), Math.max(x, y), units, media);
		setXY(x, y, units);
	}

	public void setXY(float x, float y, int units) {
		// units are micrometres per unit: with MediaSize.MM (1000), 210.4 becomes 210400, rounded
		// to the nearest micrometre.
		this.x = Math.round(x * units);
		this.y = Math.round(y * units);
	}

	public float getX(int units) {
		return x / (float) units;
	}

	public float getY(int units) {
		return y / (float) units;
	}

	public float[] getSize(int units) {
		return new float[] { getX(units), getY(units) };
	}

	/**
	 * These override the JDK's accessors, so JDK code reading micrometres sees the resized values.
	 */
	protected int getXMicrometers() {
		return x;
	}

	protected int getYMicrometers() {
		return y;
	}
}
