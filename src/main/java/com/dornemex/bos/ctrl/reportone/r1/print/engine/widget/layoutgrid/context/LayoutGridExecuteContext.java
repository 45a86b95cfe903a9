package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.context;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPaginationSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridRow;

/**
 * Runtime state of a layout grid across pages: the design row to go on from (-1: done or not
 * started) and a row cut off the last page that is output first on the next.
 */
public class LayoutGridExecuteContext extends ExecuteContext implements IPaginationSupport.IPaginationContext {
    /**
     * -1 until a page break stores a row to go on from.
     */
    private int rowCursorMemo = -1;
    private PWLayoutGridRow rowDelayOutput;
    private boolean dead;

    public int getRowCursorMemo() {
        return rowCursorMemo;
    }

    /** isWholeRow: the row at the cursor starts whole on the next page (not a continued row). */
    public void setRowCursorMemo(int rowCursor, boolean isWholeRow) {
        this.rowCursorMemo = rowCursor;
    }

    public PWLayoutGridRow getRowDelayOutput() {
        return rowDelayOutput;
    }

    public void setRowDelayOutput(PWLayoutGridRow row) {
        this.rowDelayOutput = row;
    }

    /**
     * Clears only the row position and the delayed row; the dead flag keeps its value.
     */
    public void resetState() {
        rowCursorMemo = -1;
        rowDelayOutput = null;
    }

    public void relive() {
        dead = false;
    }

    public void dead() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Always false: this context never asks on its own to be made live again.
     */
    public boolean isRequestRelive() {
        return false;
    }
}
