/*
 * Grid cell value holding a field name fixed at construction; its cell type is 2.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue;

public class CellValueField extends ACellValue {
    private final String field;

    public CellValueField(String field) {
        this.field = field;
    }

    public int getCellType() {
        return 2;
    }

    public String getField() {
        return field;
    }
}
