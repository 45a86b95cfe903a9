package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.context;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;

/**
 * Runtime state of a layout grid cell: whether its adjust-height text has been output in full.
 */
public class LayoutGridCellExecuteContext extends ExecuteContext {
    private boolean outputedWhenAdjustHeight;

    public boolean isOutputedWhenAdjustHeight() {
        return outputedWhenAdjustHeight;
    }

    /**
     * Stays false until set, and only this flag tells whether the adjust-height text was already
     * output in full.
     */
    public void setOutputedWhenAdjustHeight(boolean outputed) {
        this.outputedWhenAdjustHeight = outputed;
    }
}
