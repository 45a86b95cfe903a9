/*
 * Extended grid row holding a repeat-at-page count and a not-blank flag. It reports row type 2,
 * the same value as the detail row, so getRowType alone cannot tell the two apart.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

public class PWExtendRow extends AbstractPWDataGridRow {

    private int _repeatAtPage = 0;
    
    private boolean notBlankRow;

    public int getRowType() {
        return 2;
    }

    public PWExtendRow() {

    }

    public PWExtendRow( int size ) {
        super( size );
    }

    public void setRepeatAtPage( int times ) {
        _repeatAtPage = times;
    }

    public int getRepeatAtPage() {
        return _repeatAtPage;
    }

    /**
     * Sets none of this class's fields, including the repeat count and not-blank flag.
     */
    public IPrintWidget copy() {
        PWExtendRow newRow = (PWExtendRow)super.copy();

        return newRow;
    }
    
    public boolean isNotBlankRow() {
		return notBlankRow;
	}

	public void setNotBlankRow(boolean notBlankRow) {
		this.notBlankRow = notBlankRow;
	}
}
