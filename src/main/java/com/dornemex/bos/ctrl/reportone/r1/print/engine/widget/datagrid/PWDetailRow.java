/*
 * Detail row of the grid with a repeat-at-page count and a not-blank flag, reporting row type 2.
 * Its copy sets none of its own fields.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

public class PWDetailRow extends AbstractPWDataGridRow {

    /**
     * Stays 0 until setRepeatAtPage is called.
     */
    private int _repeatAtPage = 0;
    
    private boolean notBlankRow;

    public int getRowType() {
        return 2;
    }

    public PWDetailRow() {

    }

    public PWDetailRow( int size ) {
        super( size );
    }

    public void setRepeatAtPage( int times ) {
        _repeatAtPage = times;
    }

    public int getRepeatAtPage() {
        return _repeatAtPage;
    }

    public IPrintWidget copy() {
        PWDetailRow newRow = (PWDetailRow)super.copy();

        return newRow;
    }
    
    public boolean isNotBlankRow() {
		return notBlankRow;
	}

	public void setNotBlankRow(boolean notBlankRow) {
		this.notBlankRow = notBlankRow;
	}
}
