/*
 * Describes one grid column: its width, a merge-detail flag and a list of sum column keys. It is
 * only a descriptor. execute always throws, and executing does nothing. copy carries all three
 * settings, and the key list is passed as the same object, so both copies share it.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

import java.util.List;

public class PWDataGridColumn extends AbstractPrintWidget {
	/**
	 * Width as set by the caller; no unit is applied here.
	 */
	private int _width;
	
	private boolean mergeDetailCol;
	
	private List<String> sumColKeys;

	public void setWidth(int w) {
		_width = w;
	}

	public int getWidth() {
		return _width;
	}

	public IPrintWidget execute(IWidgetExecuteHelper helper) throws R1PrintException {
		// Columns cannot be executed directly; any caller reaching this gets an exception.
		throw new R1PrintException("unsupported method");
	}

	protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) throws R1PrintException {
		//neither datasource nor values
	}

	public IPrintWidget copy() {
		PWDataGridColumn output = (PWDataGridColumn) super.copy();

		output._width = _width;
		output.setMergeDetailCol(mergeDetailCol);
		// Passes the same list, so both columns share it.
		output.setSumColKeys(sumColKeys);

		return output;
	}

	public boolean isMergeDetailCol() {
		return mergeDetailCol;
	}

	public void setMergeDetailCol(boolean mergeDetailCol) {
		this.mergeDetailCol = mergeDetailCol;
	}

	public List<String> getSumColKeys() {
		return sumColKeys;
	}

	public void setSumColKeys(List<String> sumK) {
		sumColKeys = sumK;
	}
}
