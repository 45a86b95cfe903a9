/*
 * Adds setters for the x and y split offset arrays and returns them unchanged from the overriding
 * getters; the fields themselves are inherited.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

/**
 * 表格单元格中的斜线表头，各分割点的间距由像素偏移数组给出
 */
public class TableSplitRectInfo extends AbstractTableSplitRectInfo {

    public TableSplitRectInfo(int row, int col, int row2, int col2, Integer relatePos, int[] rowOffs, int[] colOffs) {
        super(row, col, row2, col2, relatePos, rowOffs, colOffs);
    }

    /**
     * @param xOffs 底边(或顶边)上相邻分割点的x间距，至少有列偏移数组那么多项
     */
    public void setXSplitOffs(double[] xOffs) {
        // The array is stored as given, not copied, so later changes to it show through the
        // getter.
        _xOffs = xOffs;
    }

    @Override
    public double[] getXSplitOffs() {
        return _xOffs;
    }

    /**
     * @param yOffs 侧边上相邻分割点的y间距，至少有行偏移数组那么多项
     */
    public void setYSplitOffs(double[] yOffs) {
        _yOffs = yOffs;
    }

    @Override
    public double[] getYSplitOffs() {
        return _yOffs;
    }
}
