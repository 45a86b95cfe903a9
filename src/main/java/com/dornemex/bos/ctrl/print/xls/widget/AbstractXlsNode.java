/*
 * Base of every spreadsheet node: it keeps bounds relative to the parent, style, background,
 * layer, id and an ordered child list. PaperHelper and XlsPaper walk the children recursively,
 * adding each node's offsets to reach paper coordinates. The paint context is looked up through
 * the parent links.
 */
package com.dornemex.bos.ctrl.print.xls.widget;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractXlsNode implements IXlsNode {
	private IXlsNode parent;
	private final List children = new ArrayList();
	private float x, y, width, height;
	private Style style;
	private String styleKey;
	private Color backGround;
	private int layer;
	private String id;

	public void setParent(IXlsNode parent) {
		this.parent = parent;
	}

	public IXlsNode getParent() {
		return parent;
	}

	/** A painter without a translator gives no node (null), which is left out. */
	public void addNode(IXlsNode node) {
		if (node != null)
			children.add(node);
	}

	/**
	 * The list itself is returned, not a copy, so changes through it change this node's children.
	 */
	public List getChildren() {
		return children;
	}

	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyleKey(String styleKey) {
		this.styleKey = styleKey;
	}

	public void setBackGround(Color color) {
		this.backGround = color;
	}

	public Color getBackGround() {
		return backGround;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Each level asks its parent, ending at a node that overrides this, such as XlsPaper; a chain
	 * without one yields null.
	 */
	public PainterInfo getPainterInfo() {
		return parent == null ? null : parent.getPainterInfo();
	}
}
