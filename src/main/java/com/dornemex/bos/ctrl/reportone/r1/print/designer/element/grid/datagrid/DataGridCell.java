package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.IDivideCharacterSupport;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractDataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.ICellValueSupported;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a print data grid: it shows a value, or holds controls of its own (the grid lays them
 * out); its text may be divided one character per box.
 */
public class DataGridCell extends AbstractDataGridCell implements IContainer, ICellValueSupported, IDivideCharacterSupport {

	/**
	 * Null until the first child is added; getChildren creates the list, while getChildrenCount
	 * reads 0 without creating it.
	 */
	private ArrayList _children;

	private int divideCharNums = -1;

	private DivideModel divideModel;

	private boolean sumAfterFormat;

	public void addChild(IReportObject child, String layoutParm) {
		getChildren().add(child);
	}

	public boolean isCanAddChild(Point ptAtThis) {
		// Any point in the cell accepts a child.
		return true;
	}

	public void removeChild(IReportObject child) {
		getChildren().remove(child);
	}

	public List getChildren() {
		if (_children == null) {
			_children = new ArrayList();
		}
		return _children;
	}

	public int getChildrenCount() {
		return _children == null ? 0 : _children.size();
	}

	public int getInsetsXLom() {
		Style style = getStyle();
		return style == null ? 0 : style.getPadding().getLeft();
	}

	public int getInsetsYLom() {
		Style style = getStyle();
		return style == null ? 0 : style.getPadding().getTop();
	}

	/**
	 * The grid knows the cell's size; see DataGrid.getSubContainerInsetsWidthLom.
	 */
	public int getInsetsWidthLom() {
		// So getInsetRect gives a rectangle of zero size, placed at the padding.
		return 0;
	}

	public int getInsetsHeightLom() {
		return 0;
	}

	public Rectangle getInsetRect(String layoutParm) {
		Rectangle rect = new Rectangle(getInsetsXLom(), getInsetsYLom(), getInsetsWidthLom(), getInsetsHeightLom());
		// The insets are in Lom units and are converted to pixels in place.
		Util.lom2Pixel(rect);
		return rect;
	}

	/**
	 * The grid lays out the children, in layoutAllSubContainer.
	 */
	public void layout() {
	}

	/**
	 * Children go in without any layout parameter.
	 */
	public String getLayoutParm(Point ptAtThis) {
		return null;
	}

	public int getDivideCharNums() {
		return divideCharNums;
	}

	public void setDivideCharNums(int divideCharNums) {
		this.divideCharNums = divideCharNums;
	}

	public DivideModel getDivideModel() {
		// Created on first use, so this never returns null; setDivideModel can still store null,
		// which the next call replaces.
		if (divideModel == null) {
			divideModel = new DivideModel();
		}
		return divideModel;
	}

	public void setDivideModel(DivideModel divideModel) {
		this.divideModel = divideModel;
	}

	/**
	 * Whether a statistic adds up the formatted values rather than the raw ones.
	 */
	public boolean isSumAfterFormat() {
		return sumAfterFormat;
	}

	public void setSumAfterFormat(boolean sumAfterFormat) {
		this.sumAfterFormat = sumAfterFormat;
	}
}
