/*
 * Holds one grid column: its width in logical units, a fixed-width flag, a column type string and
 * a merge-detail flag. getFeatWidth turns the stored width into the size that AbstractGrid sums
 * for layout and hit testing.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import kd.bos.dataentity.resource.ResManager;

abstract public class AbstractColumn extends AbstractElement {

    /**
     * Stored in logical units; AbstractGrid reads it only through getFeatWidth.
     */
    private int _width;
    private boolean _isFixedWidth;
    /**
     * Starts at 0 and is only stored and returned here.
     */
    private int _priX = 0;

    private String columnType;
    
    /**
     * 取得列宽的逻辑单位
     * 
     * @return
     */
    public int getWidthLom() {
        return _width;
    }

    /**
     * 设置列宽的逻辑单位
     * 
     * @param w
     */
    public void setWidthLom(int w) {
        _width = w;
    }

    /**
     * 设置固定宽度标志
     * 
     * @param isFixedWidth
     */
    public void setFixedWidth(boolean isFixedWidth) {
        _isFixedWidth = isFixedWidth;
    }

    /**
     * 是否固定宽度
     * 
     * @return true 固定宽度, false 不固定宽度
     */
    public boolean isFixedWidth() {
        return _isFixedWidth;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * 取得该列的宽度,返回期望的像素值.
     * 列的宽度最小值为2个像素.即.返回的期望值<2也会调整成2.
     * 
     * @return
     */
    public int getFeatWidth() {
        // Any converted width below 2, such as 0 or 1, is returned as 2, so a column never adds
        // less than 2 to the grid's width sums.
        int w = Util.lom2Pixel(_width);
        return (w < 2) ? 2 : w;
    }

    public int getPriX() {
        return _priX;
    }

    public void setPriX(int priX) {
        _priX = priX;
    }

    public String getIdPrefix() {
        return "column"; //$NON-NLS-1$
    }

    public String getTypePrompt() {
        return ResManager.loadKDString("列", "AbstractCell_1", "bos-print-engine", new Object[0]); //$NON-NLS-1$
    }

    /**
     * 自定义列宽分组是否合并明细列宽
     */
    private boolean isMergeDetailCol;

    public boolean isMergeDetailCol() {
        return isMergeDetailCol;
    }

    public void setMergeDetailCol(boolean mergeDetailCol) {
        isMergeDetailCol = mergeDetailCol;
    }
}
