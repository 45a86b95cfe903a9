package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.impl;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.AR1PNode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridColumn;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridRow;

import java.util.List;

/**
 * A data grid or layout grid becomes a {@link Canvas} of its output cells, placed by the summed
 * widths of the output columns and heights of the output rows. Empty slots (covered by a merged
 * block) are skipped; the first cell of a block has the block's size already. Data grid rows from
 * the first one asking to sink to the bottom are moved down by the grid's sink jump.
 */
public class R1PGrid_W2V extends AR1PNode_W2V {

    protected IPainter createViewt(IPrintWidget widget) {
        return new Canvas();
    }

    protected void exportSpecial(IPrintWidget widget, IPainter view) {
        boolean isData = widget instanceof PWDataGrid;
        List rows = isData ? ((PWDataGrid) widget).getOutputRows() : ((PWLayoutGrid) widget).getOutputRows();
        List cols = isData ? ((PWDataGrid) widget).getOutputColumns() : ((PWLayoutGrid) widget).getOutputColumns();
        // The sink jump is in lom. Layout grids never sink.
        int jump = isData ? ((PWDataGrid) widget).getExtProps().getInt(PWDataGrid.ExtProp_SinkToBottom, 0) : 0;
        // Only the first row that asks to sink triggers the jump. Later rows follow from the
        // raised y.
        boolean sunk = false;
        int y = 0;
        for (Object r : rows) {
            int x = 0;
            if (isData && !sunk && ((AbstractPWDataGridRow) r).getExtProps().getBoolean(PWDataGrid.ExtProp_SinkToBottom, false)) {
                sunk = true;
                // The jump is added once, so every row from here on lies lower by it and the
                // canvas grows by the same height.
                y += jump;
                view.setPainterBounds(view.getX(), view.getY(), view.getWidth(), view.getHeight() + toPoint(jump));
            }
            for (int j = 0; j < cols.size(); j++) {
                IPrintWidget cell = isData ? ((AbstractPWDataGridRow) r).getCell(j) : ((PWLayoutGridRow) r).getCell(j);
                // A null cell is an empty slot under a merged block, and x still advances by the
                // column width.
                if (cell != null) {
                    IPainter cellView = getExporter().translate(cell);
                    // Cell views are placed relative to the grid, in print points.
                    cellView.setPainterLocation(toPoint(x), toPoint(y));
                    view.addPainter(cellView);
                }
                // Data grids take the width from the output column by index, and layout grids from
                // the column list.
                x += isData ? ((PWDataGrid) widget).getOutputColumn(j).getWidth() : ((PWLayoutGridColumn) cols.get(j)).getWidth();
            }
            // For example, rows 100 and 200 high put the third row at y 300, plus the jump once
            // sunk.
            y += isData ? ((AbstractPWDataGridRow) r).getHeight() : ((PWLayoutGridRow) r).getHeight();
        }
    }
}
