/*
 * Holds one row of a grid: an ordered list of cells created through the subclass's IGridsFactory,
 * plus a height in logical units and row flags. Cells are added, inserted and removed only by
 * package code, which AbstractGrid uses to keep each row at one cell per column.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.util.ArrayList;

abstract public class AbstractRow extends AbstractElement {

    private ArrayList _cells;

    private int _height;

    private boolean _isFixedHeight = true; // default is fixed

    private int _priY = 0;

    private boolean isExtRowField = false;

    abstract protected IGridsFactory getGridsFactory();

    /**
     * The constructor reaches the abstract getGridsFactory through addCell, so a subclass's
     * factory method runs before that subclass's own fields are initialised and must not depend on
     * them.
     */
    public AbstractRow(int size) {
        _cells = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            addCell();
        }
    }

    /**
     * 获得所要创建的单元
     * 
     * @return 新创建的单元
     * 
     */
    protected AbstractCell getCreatedCell() {
        // Only addCell goes through this method; insertCell asks the factory directly, so an
        // override here changes appended cells but not inserted ones.
        return getGridsFactory().createCell();
    }

    AbstractCell addCell() {
        AbstractCell cell = getCreatedCell();
        return addCell(_cells.size(), cell);
    }

    AbstractCell insertCell(int cellIndex) {
        AbstractCell cell = this.getGridsFactory().createCell();
        return addCell(cellIndex, cell);
    }

    private AbstractCell addCell(int cellIndex, AbstractCell cell) {
        // The index may equal the size to append; outside 0..size the cell is dropped and null
        // returned.
        if (cellIndex >= 0 && cellIndex <= this._cells.size()) {
            _cells.add(cellIndex, cell);
            return cell;
        } else {
            return null;
        }
    }

    AbstractCell removeCell(int cellIndex) {
        // Out-of-range indexes return null instead of throwing, here and in getCell.
        if (cellIndex >= 0 && cellIndex < this._cells.size()) {
            return (AbstractCell) _cells.remove(cellIndex);
        } else {
            return null;
        }
    }

    public AbstractCell getCell(int cellIndex) {
        if (cellIndex >= 0 && cellIndex < this._cells.size()) {
            return (AbstractCell) this._cells.get(cellIndex);
        } else {
            return null;
        }
    }

    public int getCellCount() {
        return this._cells.size();
    }

    public ArrayList getCells() {
        return this._cells;
    }

    public void setHeightLom(int h) {
        this._height = h;
    }

    public int getHeightLom() {
        return this._height;
    }

    public void setFixedHeight(boolean isFixedHeight) {
        this._isFixedHeight = isFixedHeight;
    }

    public boolean isFixedHeight() {
        return this._isFixedHeight;
    }

    public boolean isExtRow() {
        return isExtRowField;
    }

    public void setExtRow(boolean isExtRow) {
        this.isExtRowField = isExtRow;
    }

    /**
     * 取得该行的期望高度,这个值是期望的.
     * 最小高度为2个像素.
     * 
     * @return
     */
    public int getFeatHeight() {
        // Example: a height that Util.lom2Pixel turns into 0 or 1 is returned as 2, so a row never
        // adds less than 2 to the grid's height sums.
        int h = Util.lom2Pixel(this._height);
        return (h < 2) ? 2 : h;
    }

    public int getPriY() {
        return _priY;
    }

    public void setPriY(int priY) {
        _priY = priY;
    }

    public String getIdPrefix() {
        return "row"; //$NON-NLS-1$
    }
}
