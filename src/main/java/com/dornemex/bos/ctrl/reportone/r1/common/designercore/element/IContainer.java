/*
 * Defines a report object that holds children, accepts them at points, exposes an inner area in
 * Lom units and pixels, and lays its children out.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

public interface IContainer {
	
	void addChild(IReportObject child, String layoutParm);
	
	boolean isCanAddChild(Point ptAtThis);
	
	void removeChild(IReportObject child);
	
	List getChildren();

	int getChildrenCount();
	
	int getInsetsXLom();
	
	int getInsetsYLom();

	int getInsetsWidthLom();
	
	int getInsetsHeightLom();
	
	Rectangle getInsetRect(String layoutParm);

	void layout();
	
	String getLayoutParm(Point ptAtThis);
}
