package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue;

/**
 * The value of a grid cell at run time: 1 text, 2 field, 3 statistic, 4 computed.
 */
public abstract class ACellValue {
    /**
     * Callers branch and cast on this code, so each subclass must keep its own constant.
     */
    public abstract int getCellType();
}
