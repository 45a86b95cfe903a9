/*
 * Keeps merge-block row ranges in step when a row is inserted into or deleted from a grid,
 * changing the given list in place; a null list is ignored. When a block's first row is deleted,
 * the cell reference that row held is handed to the cell below it, with one overload for data
 * grids and one for layout grids.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.merge;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridRow;

import java.util.List;

public class MergeHelper
{

    // [CellMerge] 操作引起的合并单元格的调整：插入行
    public static void adjustInserRow(List mergeBlocks, int index, boolean isGrow)
    {
        if (mergeBlocks == null)
            return;
        // With isGrow, a block ending on the row just above index also grows; e.g. for block rows
        // 2..4 and an insert at 5, the bottom becomes 5 with isGrow and stays 4 without it.
        int bottomComparer = isGrow ? index - 1 : index;
        // Blocks appended during the loop sit past the starting index, so they are not revisited.
        for (int i = mergeBlocks.size() - 1; i >= 0; i--)
        {
            MergeBlock mb = (MergeBlock) mergeBlocks.get(i);
            // A single-row block on the row above is copied onto the new row instead of being
            // stretched.
            if (isGrow && index - 1 == mb.getTop() && index - 1 == mb.getBottom())
            { // 当前合并区域是选区的最后一行
                MergeBlock newMb = (MergeBlock) mb.clone();
                newMb.setTop(index);
                newMb.setBottom(index);
                // 新增一个合并区域
                mergeBlocks.add(newMb);
            }
            else if (index <= mb.getTop())
            { // 当前合并区域完全在选区的下面
                mb.setTop(mb.getTop() + 1);
                mb.setBottom(mb.getBottom() + 1);
            }
            else if (bottomComparer <= mb.getBottom())
            { // 当前合并区域部分覆盖了选区
                // E.g. block rows 2..4 with index 3: top stays 2 and bottom becomes 5.
                mb.setBottom(mb.getBottom() + 1);
            }
        }
    }

    // [CellMerge] 操作引起的合并单元格的调整：删除行
    public static void adjustDeleteRow(List mergeBlocks, int index, PWDataGrid grid, AbstractPWDataGridRow oriRow)
    {
        if (mergeBlocks == null)
            return;
        // Walking backwards lets remove(i) drop a block without skipping the next one.
        for (int i = mergeBlocks.size() - 1; i >= 0; i--)
        {
            MergeBlock mb = (MergeBlock) mergeBlocks.get(i);
            if (index < mb.getTop())
            { // 当前合并区域完全在选区的下面
                mb.setTop(mb.getTop() - 1);
                mb.setBottom(mb.getBottom() - 1);
            }
            else if (index <= mb.getBottom())
            { // 当前合并区域部分覆盖了选区
                // When index equals top, top is kept and only bottom shrinks, so the block then
                // starts at the row that followed.
                if (index == mb.getTop() && index != mb.getBottom() && oriRow != null)
                { // 当前合并区域的首行要被删除，而且当前合并区域的大小超过一个单元格，
                  // 首行被其他单元格引用的单元格要确定引用的单元格
                    int designRowIdx = grid.getIndexOfRow(oriRow);
                    // The design row index is looked up from oriRow rather than taken from index;
                    // the cell in the following row at the block's left column receives the first
                    // cell's reference, or that cell's own position when it had none.
                    grid.getRow(designRowIdx + 1).getCell(mb.getLeft()).setReferCell(referFirstCell(grid, designRowIdx, mb.getLeft()));
                }
                mb.setBottom(mb.getBottom() - 1);
                // E.g. a block over rows 5..6 losing row 5 becomes 5..5; it is removed only if it
                // is not 1x1 and reports itself invalid.
                if (!mb.is1x1() && mb.isInvalid())
                {
                    // 合并属性值失效，删除合并区域
                    mergeBlocks.remove(i);
                }
            }
        }
    }

    /**
     * Returns the reference held by the cell at (row, col) and clears it on that cell, so the
     * reference moves rather than being shared; with none, it returns the cell's own coordinates.
     */
    private static RowColIdx referFirstCell(PWDataGrid grid, int row, int col)
    {
        PWDataGridCell cell = grid.getRow(row).getCell(col);
        RowColIdx refer = cell.getReferCell();
        if (refer == null)
            return new RowColIdx(row, col);
        cell.setReferCell(null);
        return refer;
    }

    // [CellMerge] 操作引起的合并单元格的调整：删除行
    public static void adjustDeleteRow(List mergeBlocks, int index, PWLayoutGrid grid, PWLayoutGridRow oriRow)
    {
        // Same steps as the data-grid overload, applied to PWLayoutGrid rows and cells.
        if (mergeBlocks == null)
            return;
        for (int i = mergeBlocks.size() - 1; i >= 0; i--)
        {
            MergeBlock mb = (MergeBlock) mergeBlocks.get(i);
            if (index < mb.getTop())
            { // 当前合并区域完全在选区的下面
                mb.setTop(mb.getTop() - 1);
                mb.setBottom(mb.getBottom() - 1);
            }
            else if (index <= mb.getBottom())
            { // 当前合并区域部分覆盖了选区
                if (index == mb.getTop() && index != mb.getBottom() && oriRow != null)
                { // 当前合并区域的首行要被删除，而且当前合并区域的大小超过一个单元格，
                  // 首行被其他单元格引用的单元格要确定引用的单元格
                    int designRowIdx = grid.getIndexOfRow(oriRow);
                    grid.getRow(designRowIdx + 1).getCell(mb.getLeft()).setReferCell(referFirstCell(grid, designRowIdx, mb.getLeft()));
                }
                mb.setBottom(mb.getBottom() - 1);
                if (!mb.is1x1() && mb.isInvalid())
                {
                    // 合并属性值失效，删除合并区域
                    mergeBlocks.remove(i);
                }
            }
        }
    }

    /**
     * Same as the data-grid referFirstCell, for layout-grid cells.
     */
    private static RowColIdx referFirstCell(PWLayoutGrid grid, int row, int col)
    {
        PWLayoutGridCell cell = grid.getRow(row).getCell(col);
        RowColIdx refer = cell.getReferCell();
        if (refer == null)
            return new RowColIdx(row, col);
        cell.setReferCell(null);
        return refer;
    }
}
