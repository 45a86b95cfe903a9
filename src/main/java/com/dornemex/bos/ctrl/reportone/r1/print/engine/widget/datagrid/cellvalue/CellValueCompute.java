package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue;

import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.AbstractExpr;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.ICompositeExpr;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.VExpr;

/**
 * A computed cell: an expression over the row's fields and vertical statistics.
 */
public class CellValueCompute extends ACellValue {
    private final AbstractExpr expr;

    public CellValueCompute(AbstractExpr expr) {
        this.expr = expr;
    }

    public int getCellType() {
        return 4;
    }

    public AbstractExpr getExpr() {
        return expr;
    }

    /** Whether the expression holds a statistic of the given group level. */
    public boolean isExistGroupStat(int level) {
        return isExistGroupStat(expr, level);
    }

    /**
     * A vertical statistic matches on its own level, and a composite matches if either side does.
     * Any other node, and null, gives false.
     */
    private static boolean isExistGroupStat(AbstractExpr e, int level) {
        if (e instanceof VExpr) {
            return ((VExpr) e).getLevel() == level;
        }
        // Searches the left side first and stops at the first match.
        return e instanceof ICompositeExpr && (isExistGroupStat(((ICompositeExpr) e).getLeftExpr(), level)
                || isExistGroupStat(((ICompositeExpr) e).getRightExpr(), level));
    }
}
