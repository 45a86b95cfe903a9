/*
 * Computes report-object geometry for the designer: an object's pixel position on its page, and
 * the farthest right and bottom edge among a container's children. It also triggers layout of an
 * object's children. Positions are kept in lom units and converted with Util.lom2Pixel.
 * getPointAtPage walks up parent paths until it reaches an IR1Page.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.util;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ElementPath;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.IR1Page;

import java.awt.Point;
import java.util.Iterator;

public class ContainerUtil {
	/**
	 * 获取当前节点在当前页面的位置
	 *
	 * @param ro
	 * @return
	 */
	public static Point getPointAtPage(IReportObject ro) {
		// A page is the coordinate origin, so its own position is (0, 0).
		if(ro instanceof IR1Page) {
			return new Point(0, 0);
		}
		// Starts from the object's own offset in its container and converts it to pixels before
		// any parent offsets are added.
		Point ptRect = new Point(ro.getXLom(), ro.getYLom());
		Util.lom2Pixel(ptRect);
		ElementPath parentPath = ro.getParent();
		IContainer eleParent = (IContainer) parentPath.getLastPathComponent();
		// Each pass takes the report object that owns the current container (the root component of
		// the path). It adds that object's position plus the container insets, and for a composite
		// object the container's position within it. The walk then climbs to that object's parent,
		// until the container is a page.
		while(!(eleParent instanceof IR1Page)) {//TODO 考虑 子报表容器 Title Summary及其他
			IReportObject roParent = (IReportObject) parentPath.getRootPathComponent();
			Point ptTemp = new Point(roParent.getXLom(), roParent.getYLom());
			ptTemp.translate(eleParent.getInsetsXLom(), eleParent.getInsetsYLom());
			Util.lom2Pixel(ptTemp);
			if(roParent instanceof ICompositeObject) {
				ICompositeObject co = (ICompositeObject)roParent;
				Point relaToRo = co.getRelativePosition((IElement)eleParent);
				ptTemp.translate(relaToRo.x, relaToRo.y);
			}
			ptRect.translate(ptTemp.x, ptTemp.y);
			parentPath = roParent.getParent();
			eleParent = (IContainer) parentPath.getLastPathComponent();
		}
		// The loop exits only on a page, so this always adds the page insets in pixels.
		if(eleParent instanceof IR1Page) {
			IR1Page page = (IR1Page)eleParent;
			ptRect.translate(Util.lom2Pixel(page.getInsetsXLom()), Util.lom2Pixel(page.getInsetsYLom()));
		}
		return ptRect;
	}
	
	/**
	 * 遍历容器下所有节点，查找离容器水平距离最远点
	 * 
	 * @param ctn
	 * @return
	 */
	public static int searchChildrenMaxRight(IContainer ctn) {
		// Returns 0 for an empty container. Example: children at x=100 width 200 and x=250 width
		// 100 give 350. Horizontally filling children are not counted.
		int max = 0;
		if (ctn.getChildrenCount() > 0) {
			Iterator it = ctn.getChildren().iterator();
			while (it.hasNext()) {
				IReportObject ro = (IReportObject) it.next();
				if (!ro.isHorizontalFill()) {
					int right = ro.getXLom() + ro.getWidthLom();
					if (right > max) {
						max = right;
					}
				}
			}
		}
		return max;
	}
	
	/**
	 * 遍历容器下所有节点，查找离容器垂直距离最远点
	 * 
	 * @param ctn
	 * @return
	 */
	public static int searchChildrenMaxBottom(IContainer ctn) {
		// Same scan as searchChildrenMaxRight, vertically: bottom is y plus height, vertically
		// filling children are skipped, and an empty container gives 0.
		int max = 0;
		if (ctn.getChildrenCount() > 0) {
			Iterator it = ctn.getChildren().iterator();
			while (it.hasNext()) {
				IReportObject ro = (IReportObject) it.next();
				if (!ro.isVerticalFill()) {
					int bottom = ro.getYLom() + ro.getHeightLom();
					if (bottom > max) {
						max = bottom;
					}
				}
			}
		}
		return max;
	}
	
	public static void layoutChildren(IReportObject ro) {
		// afterAdjusted runs before layout. An object that is both an IContainer and an
		// ICompositeContainer only gets layout().
		ro.afterAdjusted();
		if(ro instanceof IContainer) {
			((IContainer)ro).layout();
		} else if(ro instanceof ICompositeContainer) {
			((ICompositeContainer)ro).layoutAllSubContainer();
		}
	}
}
