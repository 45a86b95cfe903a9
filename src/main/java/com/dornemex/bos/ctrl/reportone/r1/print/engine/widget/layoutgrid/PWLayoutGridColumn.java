/*
 * Holds a column width for a layout grid and nothing else: executing it directly throws, and copy
 * carries the width over.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

/**
 * A column of a layout grid; it only carries its width and is never executed on its own.
 */
public class PWLayoutGridColumn extends AbstractPrintWidget {
    private int width;

    public void setWidth(int w) {
        width = w;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Any execute call fails with an R1PrintException, so a column must not be run as a widget.
     */
    public IPrintWidget execute(IWidgetExecuteHelper helper) throws R1PrintException {
        throw new R1PrintException("unsupported method");
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) {
    }

    public IPrintWidget copy() {
        PWLayoutGridColumn output = (PWLayoutGridColumn) super.copy();
        // The width is set on the copy's field directly, as its only state of its own.
        output.width = width;
        return output;
    }
}
