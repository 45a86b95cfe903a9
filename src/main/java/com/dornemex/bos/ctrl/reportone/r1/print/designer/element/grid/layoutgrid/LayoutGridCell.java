package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.IDivideCharacterSupport;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractLayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.ICellValueSupported;

/**
 * A cell of a layout grid: a text or a field of its own data source (CellAloneField), or controls;
 * its text may be divided one character per box.
 */
public class LayoutGridCell extends AbstractLayoutGridCell implements ICellValueSupported, IDivideCharacterSupport {

	/**
	 * Null until setValue is called.
	 */
	private ICellValue value;

	/**
	 * Starts at -1, as in DataGridCell; the setter stores any count as given.
	 */
	private int divideCharNums = -1;

	private DivideModel divideModel;

	public ICellValue getValue() {
		return value;
	}

	public void setValue(ICellValue value) {
		this.value = value;
	}

	public int getDivideCharNums() {
		return divideCharNums;
	}

	public void setDivideCharNums(int divideCharNums) {
		this.divideCharNums = divideCharNums;
	}

	public DivideModel getDivideModel() {
		// Created on first use, so the getter never returns null, even after setDivideModel(null).
		if (divideModel == null) {
			divideModel = new DivideModel();
		}
		return divideModel;
	}

	public void setDivideModel(DivideModel divideModel) {
		this.divideModel = divideModel;
	}
}
