/*
 * Holds a layout grid row's cells, height and adjust-height settings. The count constructor fills
 * the row with new empty cells, one for each count. Cells can be added, replaced by index or read
 * back, and an index out of range reads as null. Like the column, a row cannot be executed on its
 * own. Its remain-content methods are fixed stubs, so a row itself never reports leftover content.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a layout grid. Design rows hold one cell per column; output rows hold the executed
 * cells, null where a merged block covers the slot.
 */
public class PWLayoutGridRow extends AbstractPrintWidget implements IAdjustHeightSupport {
    private final List<PWLayoutGridCell> cells = new ArrayList<PWLayoutGridCell>();
    private int height;
    private boolean adjustHeight;
    private int maxHeightToAdjust;

    public PWLayoutGridRow() {
    }

    public PWLayoutGridRow(int cellCount) {
        for (int i = 0; i < cellCount; i++) {
            addCell();
        }
    }

    /**
     * Package-private and used by the count constructor; it returns the new cell so callers in the
     * package can set it up.
     */
    PWLayoutGridCell addCell() {
        PWLayoutGridCell cell = new PWLayoutGridCell();
        cells.add(cell);
        return cell;
    }

    public void addCell(PWLayoutGridCell cell) {
        cells.add(cell);
    }

    public void setCell(PWLayoutGridCell cell, int index) {
        // Replaces an existing slot, which may be set to null for a merged block. The index must
        // already exist, for example from the count constructor, or the list throws.
        cells.set(index, cell);
    }

    public PWLayoutGridCell getCell(int index) {
        // An out-of-range index gives null instead of throwing, the same result as a null slot
        // left for a merged block.
        return index < 0 || index >= cells.size() ? null : cells.get(index);
    }

    public int getCellCount() {
        return cells.size();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAdjustHeight() {
        return adjustHeight;
    }

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public void setMaxHeightToAdjust(int height) {
        maxHeightToAdjust = height;
    }

    public int getMaxHeightToAdjust() {
        return maxHeightToAdjust;
    }

    /**
     * Ignores the value; remain state is kept on the cells instead.
     */
    public void setRemainContent(boolean remainContent) {
    }

    public boolean isRemainContent() {
        return false;
    }

    /** Height and adjust flag only; the cells are added while the row executes. */
    public IPrintWidget copy() {
        PWLayoutGridRow row = (PWLayoutGridRow) super.copy();
        row.setHeight(height);
        row.setAdjustHeight(adjustHeight);
        return row;
    }

    /**
     * Any execute call on a row throws.
     */
    public IPrintWidget execute(IWidgetExecuteHelper helper) throws R1PrintException {
        throw new R1PrintException("unsupported method");
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) {
    }
}
