/*
 * Base for data grid cells, holding a value format and two merge markers: a flag for whether a
 * merge was carried out on the cell, and a string for its merge range. All three are plain stored
 * fields, set and read without validation.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;

/**
 * 数据格
 */
public abstract class AbstractDataGridCell extends AbstractCell {

    /**
     * Null until setValue is called; getValue returns whatever was last stored.
     */
    protected ICellValue _value;

    /**
     * 明细行是否被合并
     */
    private boolean isExectuedMergeField;
    
    /**
     * Null until setExectuedMergeRange is called; the string is stored and returned unchanged.
     */
    private  String exectuedMergeRange;
    
 

	public final String getExectuedMergeRange() {
		return exectuedMergeRange;
	}

	public final void setExectuedMergeRange(String mergeType) {
		this.exectuedMergeRange = mergeType;
	}

	public final boolean isExectuedMerge() {
		return isExectuedMergeField;
	}

	public final void setExectuedMerge(boolean isMerge) {
		this.isExectuedMergeField = isMerge;
	}

	/**
     * 设置值格式
     * 
     * @param value
     */
    public void setValue(ICellValue value) {
        this._value = value;
    }

    /**
     * 返回值格式
     * 
     * @return 值格式
     */
    public ICellValue getValue() {
        return this._value;
    }

}
