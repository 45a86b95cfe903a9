package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context;

/**
 * A context that knows whether its widget is output as a blank (padding) row.
 */
public interface IBlankRowContext {
    /**
     * CellExecuteContext answers with the flag its grid set before the cell executed.
     */
    boolean isBlankRow();
}
