/*
 * Defines a tree of painters: each has a parent and a list of children, and bounds in its parent's
 * space. It also has a layer that a paint filter can accept or reject, and a style, background,
 * decoration and renderer that shape how painting draws it.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Something that paints itself, and its children, into a rectangle of its parent.
 */
public interface IPainter {
	/**
	 * The info carries data for the whole paper, such as the paper index, the variant parser and
	 * the paint filter.
	 */
	void painting(Graphics g, PainterInfo info);

	List getAllPainter();

	void addPainter(IPainter painter);

	void removePainter(IPainter painter);

	int getLayer();

	void setLayer(int layer);

	IPainter getParent();

	void setParent(IPainter parent);

	float getX();

	float getY();

	float getWidth();

	float getHeight();

	Rectangle2D.Float getPainterBounds();

	void setPainterBounds(float x, float y, float width, float height);

	void setPainterBounds(Rectangle2D.Float rect);

	Point2D.Float getPainterLocation();

	void setPainterLocation(float x, float y);

	Style getStyle();

	void setStyle(Style style);

	/**
	 * The decoration is drawn over the painter's content; LineBorder, for example, places its
	 * lines from getWidth and getHeight.
	 */
	IDecorate getDecorate();

	void setDecorate(IDecorate decorate);

	Color getBackGround();

	void setBackGround(Color color);

	float getPainterExtend();

	void setPainterExtend(float extend);

	boolean isBlackWhite();

	IRender getRender();

	String getPainterKey();

	IXmlTranslate createXmlTrans();
}
