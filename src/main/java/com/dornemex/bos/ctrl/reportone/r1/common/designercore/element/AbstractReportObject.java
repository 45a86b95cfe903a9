/*
 * Adds position, size and state flags to the base element for objects placed on a report page.
 * Geometry is held in Lom units, and the pixel getters convert it through Util.lom2Pixel. Each
 * geometry setter fires a property change under the matching IReportObject name only when the
 * value changes. Page rectangles and hit testing build on the page position from ContainerUtil.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.ContainerUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class AbstractReportObject extends AbstractElement implements IReportObject {

	/**
	 * Protected, so subclasses can write the size directly, which bypasses the change events the
	 * setters fire.
	 */
	protected int widthLom;
	protected int heightLom;
	
	private int xLom;
	private int yLom;
	
	private boolean isLockedField;
	
	private boolean isHorizontalFillField = false;
	private boolean isVerticalFillField = false;
	
	private boolean isPrintField;
	
	private boolean isDisabledField;
	
	private ElementPath parent;
	
	public int getXLom() {
		return xLom;
	}

	/**
	 * Setting the same value fires nothing; otherwise listeners get the old and new values as
	 * Integers.
	 */
	public void setXLom(int x) {
		if (x != xLom) {
			int old = xLom;
			this.xLom = x;
			firePropertyChange(P_X, old, x);
		}
	}

	public int getYLom() {
		return yLom;
	}

	public void setYLom(int y) {
		if (y != yLom) {
			int old = yLom;
			yLom = y;
			firePropertyChange(P_Y, old, y);
		}
	}

	public int getHeightLom() {
		return heightLom;
	}

	public void setHeightLom(int height) {
		if (height != heightLom) {
			int old = heightLom;
			this.heightLom = height;
			firePropertyChange(P_HEIGHT, old, height);
		}
	}

	public int getWidthLom() {
		return widthLom;
	}

	public void setWidthLom(int width) {
		if (width != widthLom) {
			int old = widthLom;
			this.widthLom = width;
			firePropertyChange(P_WIDTH, old, width);
		}
	}

	public boolean isHorizontalFill() {
		return isHorizontalFillField;
	}
	
	public void setHorizontalFill(boolean fill) {
		this.isHorizontalFillField = fill;
	}
	
	public boolean isVerticalFill() {
		return isVerticalFillField;
	}
	
	public void setVerticalFill(boolean fill) {
		this.isVerticalFillField = fill;
	}

	public boolean isHorizontalResizable() {
		return true;
	}
	
	public boolean isVerticalResizable() {
		return true;
	}

	public boolean isLocked() {
		return isLockedField;
	}
	
	public void setLocked(boolean locked) {
		this.isLockedField = locked;
	}
	
	public ElementPath getParent() {
		return parent;
	}
	
	public void setParent(ElementPath parent) {
		this.parent = parent;
	}
	
	public int getX() {
		return Util.lom2Pixel(getXLom());
	}
	
	public int getY() {
		return Util.lom2Pixel(getYLom());
	}
	
	public int getWidth() {
		return Util.lom2Pixel(getWidthLom());
	}
	
	public int  getHeight() {
		return Util.lom2Pixel(getHeightLom());
	}

	/**
	 * Grows the page rectangle by ext on every side and tests the one-pixel square at the point. A
	 * 20 by 20 rectangle at 10,10 with ext 2 becomes 24 by 24 at 8,8, so point 31,31 is inside and
	 * 32,32 is not.
	 */
	public boolean isPointInside(Point ptAtPage, int ext) {
		Rectangle rect = getRectAtPage();
		rect.translate(-ext, -ext);
		rect.width += ext * 2;
		rect.height += ext * 2;
		return rect.intersects(new Rectangle(ptAtPage.x, ptAtPage.y, 1, 1));
	}
	
	public Rectangle getRectAtPage() {
		Point pt = ContainerUtil.getPointAtPage(this);
		Rectangle r = new Rectangle(pt.x, pt.y, getWidth(), getHeight());
		return r;
	}
	
	public void setPrint(boolean print) {
		this.isPrintField = print;
	}
	
	public boolean isPrint() {
		return this.isPrintField;
	}
	
	public void setDisabled(boolean disabled) {
		this.isDisabledField = disabled;
	}
	
	public boolean isDisabled() {
		return this.isDisabledField;
	}
	
	/**
	 * Empty hook that subclasses may override.
	 */
	public void afterAdjusted() {
		// do nothing.
	}
}
