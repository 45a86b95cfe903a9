package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.config.IXmlTranslate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A line between two points of the parent; its bounds are the box of the two points.
 */
public class LineCell extends BasicPainter {
	private Color color = Color.BLACK;
	private float x1, y1, x2, y2;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getX1() {
		return x1;
	}

	public float getY1() {
		return y1;
	}

	public float getX2() {
		return x2;
	}

	public float getY2() {
		return y2;
	}

	public void setLine(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		// at least 1 wide and high, or a straight line would not be painted
		setPainterBounds(Math.min(x1, x2), Math.min(y1, y2), Math.max(Math.abs(x2 - x1), 1), Math.max(Math.abs(y2 - y1), 1));
	}

	protected void paintSelf(Graphics g, PainterInfo info) {
		Graphics2D g2 = (Graphics2D) g;
		// Black in black and white, or when no colour is set.
		g2.setColor(isBlackWhite() || color == null ? Color.BLACK : color);
		g2.setStroke(new BasicStroke(1));
		// The points are in the parent's space and g starts at the bounds' corner, so x and y are
		// subtracted. For example, (10,5)-(30,5) is drawn from (0,0) to (20,0).
		g2.draw(new Line2D.Float(x1 - x, y1 - y, x2 - x, y2 - y));
	}

	/**
	 * Left empty because the line draws itself in paintSelf.
	 */
	public void updateView() {
	}

	public IXmlTranslate createXmlTrans() {
		return null;
	}
}
