/*
 * Holds a fixed text for a cell and reports cell type 1, which readers test before casting to this
 * class.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue;

public class CellValueText extends ACellValue {
    private final String value;

    public CellValueText(String value) {
        this.value = value;
    }

    public int getCellType() {
        return 1;
    }

    public String getValue() {
        return value;
    }
}
