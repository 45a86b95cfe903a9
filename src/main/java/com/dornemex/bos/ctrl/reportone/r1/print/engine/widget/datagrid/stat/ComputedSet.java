/*
 * Builds, when created, one runtime clone of each computed expression for each distinct pair of
 * row level and expression, in row order. Output cells are registered with mark, and each one
 * raises its page's unsure count. computing feeds the current data row to every clone. fill
 * confirms the clones for a level and writes the value into the waiting cells, lowering the count
 * again. fill must therefore come after the mark and computing calls for the rows it covers, and a
 * cell whose value is still unsure keeps waiting for a later fill.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.AbstractExpr;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueCompute;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.CellExecuteContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The computed cells of a grid at run time, modelled on {@link StatSet}: one runtime copy of each
 * expression per row level, fed with every detail row, confirmed when its level ends and then
 * written into the output cells that wait for it.
 */
public class ComputedSet {
    /**
     * Keyed by a two-element list of level and expression, so the same expression on rows of
     * different levels gets separate clones; lookups rely on the expression's equals and hashCode.
     */
    private final Map<List<Object>, AbstractExpr> exprs = new LinkedHashMap<List<Object>, AbstractExpr>();
    /**
     * Keyed by the runtime clone, not the design expression; the LinkedHashMap keeps the order in
     * which cells were marked.
     */
    private final Map<AbstractExpr, List<PWDataGridCell>> cellsToFill = new LinkedHashMap<AbstractExpr, List<PWDataGridCell>>();

    public ComputedSet(PWDataGrid grid) {
        for (int i = 0; i < grid.getRowsCount(); i++) {
            AbstractPWDataGridRow row = grid.getRow(i);
            for (int j = 0; j < row.getCellCount(); j++) {
                AbstractExpr expr = exprOf(row.getCell(j));
                List<Object> key = key(row.getGroupLevel(), expr);
                // Cells without a computed value give a null expression and are skipped; when a
                // pair repeats, the first clone is kept.
                if (expr != null && !exprs.containsKey(key)) {
                    exprs.put(key, expr.runtimeClone());
                }
            }
        }
    }

    private static AbstractExpr exprOf(PWDataGridCell cell) {
        return cell.getCellValue() instanceof CellValueCompute ? ((CellValueCompute) cell.getCellValue()).getExpr() : null;
    }

    private static List<Object> key(int level, AbstractExpr expr) {
        List<Object> key = new ArrayList<Object>(2);
        key.add(level);
        key.add(expr);
        return key;
    }

    public void mark(PWDataGridCell outputCell) {
        // The output cell's context must be a CellExecuteContext; its level together with the
        // cell's expression forms the key.
        AbstractExpr expr = exprs.get(key(((CellExecuteContext) outputCell.getContext()).getLevel(), exprOf(outputCell)));
        // A cell with no clone at that level is left alone and does not raise the unsure count.
        if (expr == null) {
            return;
        }
        List<PWDataGridCell> cells = cellsToFill.get(expr);
        if (cells == null) {
            cells = new ArrayList<PWDataGridCell>();
            cellsToFill.put(expr, cells);
        }
        cells.add(outputCell);
        // Each mark raises the page's unsure count once, matched by one unsureReduce in fill when
        // the value is written.
        outputCell.getOwnerOutputPage().unsureIncrease();
    }

    public void computing(IWidgetExecuteHelper helper, String ds) throws R1PrintException {
        try {
            for (AbstractExpr expr : exprs.values()) {
                expr.computing(helper, ds);
            }
        } catch (SyntaxErrorException e) {
            throw new R1PrintException(e);
        }
    }

    /** Level -1 is the end of the area (page part) of the grid. */
    public void fill(int level) throws R1PrintException {
        for (AbstractExpr expr : exprs.values()) {
            try {
                // Every clone is confirmed, including clones with no waiting cells.
                expr.confirmReturnValue(level);
            } catch (SyntaxErrorException e) {
                throw new R1PrintException(e);
            }
            List<PWDataGridCell> cells = cellsToFill.get(expr);
            // Cells are written only once the value is sure; otherwise they stay listed for a
            // later fill.
            if (!expr.isReturnValueUnsure() && cells != null && !cells.isEmpty()) {
                for (PWDataGridCell cell : cells) {
                    cell.setOutputValue(expr.getReturnValue());
                    cell.runLastScript();
                    cell.formatOutput();
                    cell.getOwnerOutputPage().unsureReduce();
                }
                // Clearing the list and making the value unsure again readies the clone for the
                // cells of the next group.
                cells.clear();
                expr.makeReturnValueUnsure();
            }
            // Statistics for the level are cleared whether or not any cells were filled.
            expr.clearStat(level);
        }
    }
}
