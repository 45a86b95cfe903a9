package com.dornemex.bos.ctrl.print.xls.widget;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.Color;
import java.util.List;

/**
 * A node of the spreadsheet tree that a paper is translated into; its bounds are relative to its
 * parent, as the painter's were.
 */
public interface IXlsNode {
	void setParent(IXlsNode parent);

	IXlsNode getParent();

	/**
	 * AbstractXlsNode ignores a null node and does not set the parent of the added node.
	 */
	void addNode(IXlsNode node);

	List getChildren();

	/**
	 * x and y are relative to the parent, and XlsPaper adds them up along the tree to place its
	 * grid lines.
	 */
	void setBounds(float x, float y, float width, float height);

	float getX();

	float getY();

	float getWidth();

	float getHeight();

	void setStyle(Style style);

	Style getStyle();

	void setStyleKey(String styleKey);

	void setBackGround(Color color);

	Color getBackGround();

	void setLayer(int layer);

	int getLayer();

	void setId(String id);

	String getId();

	/** The paint context of the paper this node belongs to. */
	PainterInfo getPainterInfo();
}
