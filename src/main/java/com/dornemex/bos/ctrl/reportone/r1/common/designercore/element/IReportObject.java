/*
 * Defines an element placed on a report page, with Lom geometry, fill, resize, lock, print and
 * disabled flags, a parent path and page hit testing.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import java.awt.Point;
import java.awt.Rectangle;

public interface IReportObject extends IElement {
	
	/**
	 * Property names that AbstractReportObject's geometry setters use when firing change events;
	 * they match its Lom field names.
	 */
	final static String P_X = "xLom";
	final static String P_Y = "yLom";
	final static String P_WIDTH = "widthLom";
	final static String P_HEIGHT = "heightLom";

	String getType();
	
	int getXLom();
	
	void setXLom(int x);

	int getYLom();
	
	void setYLom(int y);

	int getHeightLom();
	
	void setHeightLom(int height);
	
	int getWidthLom();
	
	void setWidthLom(int width);
	
	boolean isHorizontalFill();
	
	void setHorizontalFill(boolean fill);
	
	boolean isVerticalFill();
	
	void setVerticalFill(boolean fill);

	boolean isHorizontalResizable();
	
	boolean isVerticalResizable();
	
	boolean isLocked();
	
	void setLocked(boolean locked);
	
	// for 打印
	void setPrint(boolean print);
	boolean isPrint();
	
	void setDisabled(boolean disabled);
	
	boolean isDisabled();
	
	ElementPath getParent();
	
	void setParent(ElementPath parent);
	
	/**
	 * In AbstractReportObject, ext widens the tested area by that many pixels on every side.
	 */
	boolean isPointInside(Point ptAtPage, int ext);
	
	Rectangle getRectAtPage();
	
	void afterAdjusted();
}
