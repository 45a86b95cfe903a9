/*
 * Lays out a grid of design rows and columns on the printed page, spreading the rows across pages
 * when they do not fit. An output copy made by copy() shares the design rows but gets its own
 * columns and merge blocks. executing then walks the design rows from the cursor stored in this
 * grid's execute context and runs each row's cells into an output row, adding rows until the
 * container height runs out. Before stopping it records where to resume: a row cursor memo, and
 * sometimes an overflowing row held over for the next page. Row-spanning merges are tracked per
 * page with MergeBlockAcrossRow, and merged cells are resized once the rows for the page are
 * fixed.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPaginationSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.merge.MergeHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.context.LayoutGridCellExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.context.LayoutGridExecuteContext;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 用于打印引擎中的输出版面网格对象。
 */
public class PWLayoutGrid extends AbstractPrintWidget implements IPaginationSupport {
	/**
	 * Key of a boolean extended property on an output row; when true, every design row after that
	 * row is moved to the next page.
	 */
	private static final String EXTPROP_NEWPAGENEXTROW = "newPageNextRow";	
	private static final Log log = LogFactory.getLog(PWLayoutGrid.class);
    /**
     * Design rows; addRow and addColumn keep each row's cell count equal to the column count.
     */
    private ArrayList _rows;

    private ArrayList _columns;

    /**
     * Rows produced for the current page, in output order; merge block indexes in an output copy
     * refer to positions in this list.
     */
    private ArrayList _outputRows;

    /**
     * Set only by copy(), so it is null on a grid built by the constructor alone.
     */
    private ArrayList _outputColumns;

    /**
     * In an output copy these are clones that MergeHelper.adjustDeleteRow rewrites as design rows
     * are hidden, so their indexes end up pointing at output rows.
     */
    private List _mergeBlocks;

    public PWLayoutGrid() {
        _rows = new ArrayList();
        _columns = new ArrayList();
        _outputRows = new ArrayList();
        _mergeBlocks = new ArrayList();
    }

    public PWLayoutGridRow addRow() {
        // The new row gets one cell per existing column.
        PWLayoutGridRow row = new PWLayoutGridRow(_columns.size());
        _rows.add(row);
        return row;
    }

    public int getRowsCount() {
        return _rows.size();
    }

    public PWLayoutGridRow getRow(int rowIndex) {
        return (PWLayoutGridRow) _rows.get(rowIndex);
    }

    public int getIndexOfRow(PWLayoutGridRow row) {
        return _rows.indexOf(row);
    }

    public PWLayoutGridColumn addColumn() {
        PWLayoutGridColumn col = new PWLayoutGridColumn();
        _columns.add(col);
        // 需要为现有的ROW添加一个CELL
        int c = getRowsCount();
        for (int i = 0; i < c; i++) {
            getRow(i).addCell();
        }
        return col;
    }

    public int getColumnCount() {
        return _columns.size();
    }

    public PWLayoutGridColumn getColumn(int colIndex) {
        return (PWLayoutGridColumn) _columns.get(colIndex);
    }

    public List getOutputRows() {
        return _outputRows;
    }

    public PWLayoutGridRow getOutputRow(int idx) {
        return (PWLayoutGridRow) getOutputRows().get(idx);
    }

    public List getOutputColumns() {
        return _outputColumns;
    }

    public PWLayoutGridColumn getOutputColumn(int colIndex) {
        return (PWLayoutGridColumn) _outputColumns.get(colIndex);
    }

    public List getMergeBlocks() {
        return _mergeBlocks;
    }

    /**
     * The copy shares the design row and column lists with this grid, but gets new column copies
     * and cloned merge blocks, so widths and merge ranges can change per output without touching
     * the design.
     */
    public IPrintWidget copy() {
        PWLayoutGrid outputGrid = (PWLayoutGrid) super.copy();
        outputGrid._rows = _rows;
        outputGrid._columns = _columns;

        outputGrid._outputColumns = new ArrayList();
        int c = _columns.size();
        for (int i = 0; i < c; i++) {
            outputGrid._outputColumns.add(((PWLayoutGridColumn) _columns
                    .get(i)).copy());
        }
        
        if (getMergeBlocks() != null) {
        	int c1 = getMergeBlocks().size();
        	for (int i = 0; i < c1; i++) {
        		// Clones are appended to whatever merge block list the copy received from
        		// super.copy().
        		outputGrid.getMergeBlocks().add(((MergeBlock) getMergeBlocks().get(i)).clone());
        	}
        }

        return outputGrid;
    }

    /**
     * Lazily creates the context in the inherited field; the cast requires that any context
     * already stored there is a LayoutGridExecuteContext.
     */
    private LayoutGridExecuteContext getGridExecuteContext() {
        if (_executeContext == null)
            _executeContext = new LayoutGridExecuteContext();
        return (LayoutGridExecuteContext) _executeContext;
    }

    public ExecuteContext getContext() {
        return getGridExecuteContext();
    }

    public boolean isOutputEnd() {
        // A memo of -1 is written when every row has been processed, or when a nested grid must
        // stop, so the engine stops calling this widget.
        return getGridExecuteContext().getRowCursorMemo() == -1;
    }

    private boolean isOutputed = false;
    
    /**
     * Runs on the design grid, whose context holds the pagination state, and writes rows into
     * outputWidget, which must be a PWLayoutGrid output copy.
     */
    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) throws R1PrintException {
        PWLayoutGrid outputGrid = (PWLayoutGrid) outputWidget;
        // When nested in a layout grid cell, the parent grid decides through the cell context
        // whether this grid may continue; if it may not, the memo -1 finishes this grid with no
        // rows.
        if(outputGrid.getOutputedParent().getLastPathComponent() instanceof PWLayoutGridCell) {//嵌套
        	PWLayoutGridCell cell = (PWLayoutGridCell) outputGrid.getOutputedParent().getLastPathComponent();	
        	boolean isCanOutput = cell.getContext().isCanOutputChildren();	
        	if(!isCanOutput) {//父版面不分页打印就不继续输出子版面
	        	getGridExecuteContext().setRowCursorMemo(-1,true);
	        	return;        		
        	}
        }
        
        int c = outputGrid.getOutputColumns().size();
        for (int i = 0; i < c; i++) {
            // Column scripts run in phase 1 before rows are executed and in phase 2 at the end,
            // after the merge and size adjustments.
            helper.runScript(outputGrid.getOutputColumn(i), 1);
        }
        
        R1PrintEngine.markOutputId(helper, outputGrid._outputColumns);
        
        // For an auto-height container the limit is the maximum height it may grow to; otherwise
        // it is the fixed container height.
        int parentHeight = getContext().isAdjustHeight()
                ? getContext().getMaxHeightToAdjust()
                : getContext().getContainerHeight();
        int parentWidth = getContext().getContainerWidth();
        int rowsCount = outputGrid.getRowsCount();

        int rowCursor = getGridExecuteContext().getRowCursorMemo();
        // -1 means a first call here, so output starts at row 0.
        if (rowCursor == -1) rowCursor = 0;

        // addedY is the bottom of the rows placed so far. Example: parentHeight 500, grid y 20,
        // rows of 100 and 200 give addedY 320 and leave 180 for the next row.
        int addedY = outputGrid.getRectangle().y;

        PWLayoutGridRow rowDelayFromLastPage = getGridExecuteContext()
                .getRowDelayOutput();
        // A row delayed from the last page was stored with the memo set to its index plus one. The
        // rows before it are hidden first, because hideRow uses the current output row count as
        // the position; then it becomes output row 0. Example: delayed row 3, memo 4: rows 0 to 2
        // are hidden, then row 3 is placed.
        if (rowDelayFromLastPage != null) {
            getGridExecuteContext().setRowDelayOutput(null);
            // 隐藏之前已处理的行
            outputGrid.hideRow(0, rowCursor - 2);

            // 上页未输出的行，添加到当前待输出行之中
            outputGrid.getOutputRows().add(rowDelayFromLastPage);
            addedY += rowDelayFromLastPage.getHeight();
        } else {
            // 隐藏之前已处理的行
            outputGrid.hideRow(0, rowCursor - 1);
        }

        // Row-spanning merge blocks opened on this page; executeRow reads it and adds to it row by
        // row.
        List mbsAcrossRow = new ArrayList();

        // 处理各待输出行
        for (; rowCursor < rowsCount; rowCursor++) {
			int remainHeight = parentHeight - addedY;
            if (remainHeight <= 0) {
                // No space is left, so the page ends at this row and every row from here on is
                // hidden from this page's merge blocks.
                getGridExecuteContext().setRowCursorMemo(rowCursor, true);
                outputGrid.hideTailRow(rowCursor);
                break;
            }

            PWLayoutGridRow row = outputGrid.getRow(rowCursor);

            boolean adjustHeight = row.isAdjustHeight();

            // A fixed-height row that does not fit moves whole to the next page.
            if (!adjustHeight && remainHeight < row.getHeight()) {
                getGridExecuteContext().setRowCursorMemo(rowCursor, true);
                outputGrid.hideTailRow(rowCursor);
                
                // Inside a cell whose root row type is 1 the grid is cut here: memo -1 ends output
                // and the remaining rows are dropped.
                if (isExistDataGridGroupRow()) {
                	log.debug("网格嵌套在数据表格普通行单元格中打印直接截断");
                	getGridExecuteContext().setRowCursorMemo(-1, true);
                }
                
                break;
            }

            // Cell contexts are reset only for rows not yet started. With a delayed row the cursor
            // begins at the memo, so every row is reset. Otherwise the memo row keeps its context
            // so paginating children resume, while a memo of -1 resets from row 0.
            boolean b1 = rowDelayFromLastPage != null
                    && rowCursor >= getGridExecuteContext().getRowCursorMemo();
            boolean b2 = rowDelayFromLastPage == null
                    && rowCursor > getGridExecuteContext().getRowCursorMemo();
            if (b1 || b2) {
            	resetCellContext(row);
            }
            // The design grid is passed as the grid whose contexts and merge infos are used;
            // outputGrid receives the output.
            PWLayoutGridRow outputRow = executeRow(
            		helper,
                    this,
                    outputGrid,
                    row,
                    rowCursor,
                    remainHeight,
                    parentWidth,
                    mbsAcrossRow);
            
            // While a cell of this row is still paginating, each cell's can-output-children flag
            // is set for the next page. Only a paginating cell holding a nested PWLayoutGrid keeps
            // it true, and the nested grid's check on entry reads it.
            if(row.getContext().isChildrenPaginating()) {
            	helper.getDataContext().removeOverdoData(outputGrid);
                int c1= row.getCellCount();
                for (int i = 0; i < c1; i++) {
                	PWLayoutGridCell cell = row.getCell(i);
                	if(cell.getChildren()!=null && cell.getChildren().size()>0) {
                		boolean aa = cell.getContext().isChildrenPaginating();
                		boolean bb = cell.getChildren().stream().filter(m->m instanceof PWLayoutGrid).findAny().isPresent();
                		if(aa && bb) {//只有网格嵌网格才可以分页
                            cell.getContext().setCanOutputChildren(true);               			
                		}else {
                            cell.getContext().setCanOutputChildren(false);//单元格没有子控件或者不是子版面就不分页
                		}
                	}else {
                		cell.getContext().setCanOutputChildren(false);//单元格没有子控件或者不是子版面就不分页
                	}
                }
            }
            
            // An auto-height row taller than the remaining space is held back whole. The memo
            // points to the next row, null merged slots get their main cell's content, and the row
            // and everything after it are hidden from this page.
            if (adjustHeight) {
                int outputHeight = outputRow.getHeight();
                if (outputHeight > remainHeight) { // 当前输出行需拆分到下页打印
                    getGridExecuteContext().setRowDelayOutput(outputRow);
                    outputGrid.fixMbToDelayOutputRow(outputRow);
                    getGridExecuteContext().setRowCursorMemo(rowCursor + 1,
                            false);
                    outputGrid.hideTailRow(rowCursor);
                    break;
                }
            }
        	
			
            // A row is placed only when both the grid and the row are printable; otherwise the
            // design row is hidden so the merge blocks skip it.
            if (outputGrid.isPrintable() && outputRow.isPrintable()) {
                // 添加输出行
                outputGrid.getOutputRows().add(outputRow);

                addedY += outputRow.getHeight();

                // The row is placed, but the memo stays on this same row, so it runs again on the
                // next page without a context reset (cursor equals memo) and its cells continue
                // their children.
                if (adjustHeight && row.getContext().isChildrenPaginating()) { // 当前输出单元格需拆分到下页打印
                    getGridExecuteContext().setRowCursorMemo(rowCursor, false);
                    outputGrid.hideTailRow(rowCursor + 1);
                    
                    if (isExistDataGridGroupRow()) {
                    	log.debug("网格嵌套在数据表格普通行单元格中打印直接截断");
                    	getGridExecuteContext().setRowCursorMemo(-1, false);
                    }
                    break;
                }
            } else {
                outputGrid.hideRow(rowCursor, rowCursor);
            }

			// The row is kept on this page and the memo moves to the row after it, so output
			// continues on a new page.
			if (outputRow.getExtProps().getBoolean(EXTPROP_NEWPAGENEXTROW, false)) {
            	getGridExecuteContext().setRowCursorMemo(rowCursor + 1, true);
            	outputGrid.hideTailRow(rowCursor + 1);
            	break;
			}
        }

        outputGrid.getRectangle().height = addedY - outputGrid.getRectangle().y;

        // The loop ran past the last row, so the grid is finished.
        if (rowCursor == rowsCount) {
            getGridExecuteContext().setRowCursorMemo(-1,false);
            helper.getDataContext().removeOverdoData(outputGrid);
        }

        // 调整跨行合并格橫縱邊
        outputGrid.calculateMerge();
        // 调整Grid长度
        outputGrid.syncOutputRectangle();

        // 清除Grid数据表模板单元格对数据表原始单元格引用
        outputGrid.clearReferCell(0, outputGrid.getRowsCount() - 1);

        // Phase 2 column scripts see the final column widths after calculateMerge.
        c = outputGrid.getOutputColumns().size();
        for (int i = 0; i < c; i++) {
            helper.runScript(outputGrid.getOutputColumn(i), 2);
        }
        
        boolean parentIsCell = outputGrid.getOutputedParent()
        .getLastPathComponent() instanceof PWLayoutGridCell;
        // Records that the last execution ran nested in a layout grid cell.
        if(parentIsCell) {
        	isOutputed = true;
        }
    }
    
    /**
     * Prepares every cell of a row for a fresh run: not output under auto height, not paginating,
     * children allowed.
     */
    private static void resetCellContext(PWLayoutGridRow row) {
        int c = row.getCellCount();
        for (int i = 0; i < c; i++) {
            PWLayoutGridCell cell = row.getCell(i);
            resetCellContext(cell);
        }
    }

    private static void resetCellContext(PWLayoutGridCell cell) {
       	((LayoutGridCellExecuteContext) cell.getContext())
                    .setOutputedWhenAdjustHeight(false);
       	((LayoutGridCellExecuteContext) cell.getContext())
                    .setChildrenPaginating(false);
       	cell.getContext().setCanOutputChildren(true);
    }

    /**
     * Counts only rows placed on this page, so hidden or delayed design rows add no height.
     */
    private void syncOutputRectangle() {
        int height = 0;
        for (Iterator it = getOutputRows().iterator(); it.hasNext();) {
            PWLayoutGridRow row = (PWLayoutGridRow) it.next();
            height += row.getHeight();
        }
        getRectangle().height = height;
    }

    /**
     * Copies the design row, fires the plugin's before event and phase 1 script, executes every
     * cell, sizes the row to its tallest accepted cell, then fires the after event and phase 2
     * script. maxHeightToAdjust is the space left on the page.
     */
    private static PWLayoutGridRow executeRow(
    		IWidgetExecuteHelper helper,
            PWLayoutGrid grid,
            PWLayoutGrid outputGrid,
            PWLayoutGridRow row,
            int rowIdx,
            int maxHeightToAdjust,
            int rowWidth,
            List mbsAcrossRow) throws R1PrintException {
        PWLayoutGridRow outputRow = (PWLayoutGridRow) row.copy();
		OutputElementArgs args = new OutputElementArgs(grid, outputRow.getId(), "", "", helper.getDataHelper(), outputRow);
		if (helper.getPluginProxy() != null)
			helper.getPluginProxy().fireBeforeOuputElement(args);
        helper.runScript(outputRow, 1);
        
        // A non-printable row is returned with height 0 and no cells, and is never executed.
        if (!outputRow.isPrintable()) {
            // 不打印的输出行，设置行高为0
            outputRow.setHeight(0);
            return outputRow;
        }

        boolean isChildrenPaginating = false;
        boolean canOutputChildren = true;//默认可以输出子版面
        // Stays -1 when no cell contributes a height; the row then keeps its copied design height.
        int realMaxHeight = -1;

        // The spanning blocks from earlier rows that still cover this row.
        List mbsAcrossThisRow = createCurrentRowMBAR(mbsAcrossRow, rowIdx);

        int c = row.getCellCount();
        for (int i = 0; i < c; i++) {
            int cellAtRowIdx = rowIdx;
        	PWLayoutGridCell cell = row.getCell(i);
            // A cell that refers to another cell is replaced by that cell from the shared design
            // rows. Its context is reset, and merge lookup uses its row.
            if (cell.getReferCell() != null) {
            	int rIdx = cell.getReferCell().getRow();
            	int cIdx = cell.getReferCell().getCol();
                cell = outputGrid.getRow(rIdx).getCell(cIdx);
                resetCellContext(cell);
                cellAtRowIdx = rIdx;
            }
            
            int colWidth = 0;
            int rowHeight = 0;
            boolean isAdjustHeight = false;

			MergeBlockAcrossRow mbar = null;
            boolean isToExec = true;
            // Both main cells and covered cells are flagged as merged. A covered cell gets a null
            // slot in the output row; it is only kept for height accounting when a block open on
            // this row starts in its column, and in that case it is not executed.
            if (cell.isBeMerged()) { // 区分合并格主被合并包括跨行主格
            	Object[] mergeInfos = grid.getMergeInfos(cellAtRowIdx, rowIdx, i);
            	
            	if (mergeInfos == null) {
					outputRow.addCell(null);
					mbar = searchFirstColMBAR(mbsAcrossThisRow, i);
					if (mbar == null)
						continue;
					isToExec = false;
				} else {            
            		// For a main cell the width is the sum of the merged columns and the height is
            		// the sum of the rows from this row to the block bottom. It is auto-height if
            		// any of those rows is.
            		Dimension dim = (Dimension) mergeInfos[1];
            		colWidth = dim.width;
            		rowHeight = dim.height;
            		isAdjustHeight = (Boolean) mergeInfos[0];
					mbar = (MergeBlockAcrossRow) mergeInfos[2];
            		if (mbar != null)
	                	mbsAcrossThisRow.add(mbar);
				} 
			}
			else {
                colWidth = outputGrid.getOutputColumn(i).getWidth();
                rowHeight = row.getHeight();
                isAdjustHeight = row.isAdjustHeight();
			}
		
            PWLayoutGridCell outputCell = null;
        	if (isToExec) {
                // The cell's context is filled in just before execution, so container size, page
                // space, data, parent path and root row type all reflect this row and this page.
                ExecuteContext cellExecuteContext = cell.getContext();
                cellExecuteContext.setOwner(grid.getContext().getOwner());
                cellExecuteContext.setContainerWidth(colWidth);
                cellExecuteContext.setContainerHeight(rowHeight);
                cellExecuteContext.setAdjustHeight(isAdjustHeight);
                cellExecuteContext.setMaxHeightToAdjust(maxHeightToAdjust);
                cellExecuteContext.passContextDataHelper(grid.getContext());
                cellExecuteContext.setOutputedParent(R1PrintEngine.createOutputedParent(outputGrid.getOutputedParent(), outputGrid));
                addCellContextProperties(cellExecuteContext, grid);
                outputCell = (PWLayoutGridCell) cell.execute(helper);

                outputRow.addCell(outputCell);

                // Once any cell paginates, the flag stays true for the rest of the row.
                isChildrenPaginating = isChildrenPaginating
                        || cell.getContext().isChildrenPaginating();
                
                // While children paginate, the block is dropped so this cell's height counts like
                // a normal cell.
                if(isChildrenPaginating) {//如果子元素正在分页则一直找最深版面去输出
                	mbsAcrossThisRow.remove(mbar);
                	mbar = null;
                }
                
                if (mbar != null && outputCell != null) {
                	// The block starts with the main cell's full output height as its remaining
                	// height.
                	mbar.setHeightRemain(outputCell.getRectangle().height);
                }
            }
			
            // A spanning cell adds only the design height of a fixed row, or 0 for an auto row, so
            // merged content does not stretch the first row it covers.
            if (mbar != null) { // 跨行合并格，高度为行高（即合并自动）
                int maxHeight = row.isAdjustHeight() ? 0 : row.getHeight();
                realMaxHeight = realMaxHeight < maxHeight ? maxHeight : realMaxHeight;
            }
            else {
                // 若此列格可自动行高，且内部存在自动行高或定宽不定高的内容，则需记录行实际高度
                boolean isHeightToAccept = false;
                // An auto-height row takes heights only from executed cells with children or
                // auto-height cells; a fixed row takes them from every executed cell.
                if (row.isAdjustHeight()) {
                    if (outputCell != null && outputCell.hasChildren()) {
                        for (Iterator it = outputCell.getChildren().iterator(); it.hasNext();) {
                            IPrintWidget child = (IPrintWidget) it.next();
                            if (child.isVFill() || child.isVFill()
                                    || child instanceof IAdjustHeightSupport) {
                                isHeightToAccept = true;
                            }
                        }
                        isHeightToAccept = true;
                    } else if (outputCell != null && outputCell.isAdjustHeight()) {
                    	isHeightToAccept = true;
                    }
                } else
                    isHeightToAccept = true;
                // The row height becomes the tallest accepted cell height.
                if (isHeightToAccept && outputCell != null
                        && realMaxHeight < outputCell.getRectangle().height)
                    realMaxHeight = outputCell.getRectangle().height;
            }
		}
        row.getContext().setChildrenPaginating(isChildrenPaginating);
        // 若需调整高度情况下，相应调整其所有列格子内容的大小
        if (realMaxHeight >= 0) {
            // The height is capped at the page space. Example: cells of 60 and 80 with 70 left
            // give a row of 70; the cells change by +10 and -10, and their children are refilled
            // by those deltas.
            realMaxHeight = Math.min(realMaxHeight, maxHeightToAdjust);
            outputRow.setHeight(realMaxHeight);
            ArrayList colsInMergeBlock = new ArrayList();
            int c1 = outputRow.getCellCount();
            for (int i = 0; i < c1; i++) {
                PWLayoutGridCell outputCell = outputRow.getCell(i);
                if (outputCell != null && !colsInMergeBlock.contains(i)) {
                    int delta = realMaxHeight - outputCell.getRectangle().height;
                    if (delta != 0) {
                        outputCell.getRectangle().height = realMaxHeight;
                        outputCell.recursionChildrenFill(false, 0, true, delta);
                    }
                }
            }
        }
        // Makes this row's open blocks visible to the rows after it on the same page.
        mbsAcrossRow.addAll(mbsAcrossThisRow);
        // 为项扫描输出增加行ID
        helper.markOutputId(outputRow);
		// The after event and phase 2 script run once the row height is final.
		OutputElementArgs faterArgs = new OutputElementArgs(grid, outputRow.getId(), "", "", helper.getDataHelper(), outputRow);
		if (helper.getPluginProxy() != null)
			helper.getPluginProxy().fireAfterOuputElement(faterArgs);
        helper.runScript(outputRow, 2);
        return outputRow;
    }

    /**
     * Each design row that is not output is removed from the merge blocks at the current output
     * row position, so it must be called before later rows are added. An empty range such as 0 to
     * -1 does nothing.
     */
    private void hideRow(int fromRow, int toRow) {
        for (int i = fromRow; i <= toRow; i++) {
            PWLayoutGridRow oriRow = getRow(i);
            int currentOutputIdx = getOutputRows().size();
            MergeHelper.adjustDeleteRow(getMergeBlocks(), currentOutputIdx, this, oriRow);
        }
    }

    /**
     * Hides every design row from fromRow to the last one.
     */
    private void hideTailRow(int fromRow) {
        hideRow(fromRow, getRowsCount() - 1);
    }

    /**
     * Returns null unless a merge block has its top-left at (cellAtRowIdx, colIdx). Otherwise it
     * returns an auto-height Boolean, the size as a Dimension, and a MergeBlockAcrossRow when the
     * block spans more than one row. The height is summed from rowIdx, not from the block top.
     */
    private Object[] getMergeInfos(int cellAtRowIdx, int rowIdx, int colIdx) {
        boolean isHeightAdjust = false;

        for (Iterator it = getMergeBlocks().iterator(); it.hasNext();) {
            MergeBlock mb = (MergeBlock) it.next();
            if (mb.getLeft() == colIdx && mb.getTop() == cellAtRowIdx) {
                int h = 0;
                for (int i = rowIdx; i <= mb.getBottom(); i++) {
                    if (getRow(i).isAdjustHeight())
                        isHeightAdjust = true;
                    h += getRow(i).getHeight();
                }
                int w = 0;
                for (int i = mb.getLeft(); i <= mb.getRight(); i++) {
                    w += getColumn(i).getWidth();
                }
                
				MergeBlockAcrossRow mbar = null;
				if (mb.getTop() != mb.getBottom()) { // 跨行合并格
					mbar = new MergeBlockAcrossRow(mb);
				}
				 
                return new Object[] { isHeightAdjust,
                        new Dimension(w, h), mbar };
            }
        }
        return null;
    }

    /**
     * Runs after rows are placed, so the block indexes are output row indexes and must lie within
     * the output rows. Each main cell is resized to the block's total output size, and its
     * children absorb the deltas.
     */
    private void calculateMerge() {
        final List mergeBlocks = getMergeBlocks();
        for (int i = mergeBlocks.size() - 1; i >= 0; i--) {
            final MergeBlock mb = (MergeBlock) mergeBlocks.get(i);

            int blockHeight = 0;
            int blockWidth = 0;
            for (int h = mb.getTop(); h <= mb.getBottom(); h++) {
                final PWLayoutGridRow row = getOutputRow(h);
                blockHeight += row.getHeight();
                for (int w = mb.getLeft(); w <= mb.getRight(); w++) {
                    if (h == mb.getTop()) {
                        // Widths are summed only on the top row, so each column counts once.
                        blockWidth += getOutputColumn(w).getWidth();
                    }
                }
            }

            PWLayoutGridCell firstCell = getOutputRow(mb.getTop()).getCell(
                    mb.getLeft());
            if (firstCell != null) {
                Rectangle rect = firstCell.getRectangle();

                int deltaWidth = blockWidth - rect.width;
                int deltaHeight = blockHeight - rect.height;

                boolean isToDealH = false;
                boolean isToDealV = false;
                if (deltaWidth != 0) {
                    rect.width = blockWidth;
                    isToDealH = true;
                }
                if (deltaHeight != 0) {
                    rect.height = blockHeight;
                    isToDealV = true;
                }
                if (isToDealH || isToDealV) {
                    firstCell.recursionChildrenFill(isToDealH, deltaWidth,
                            isToDealV, deltaHeight);
                }
            }
        }
    }

    /**
     * Spreads the deltas over the output rows and columns. Each gets the rounded share, and the
     * last takes the remainder. Example: 10 over 3 rows gives 3, 3 and 4; -10 gives -2, -2 and -6.
     */
    public void recursionChildrenFill(boolean isDealHorizontal,
            int deltaHorizontal, boolean isDealVertical, int deltaVertical) {
        List outputRows = getOutputRows();
        List outputCols = getOutputColumns();
        int rowsCount = outputRows.size();
        int colsCount = outputCols.size();

        int deltaEveryCol = (int) (deltaHorizontal / (double) colsCount + 0.5);
        int deltaEveryRow = (int) (deltaVertical / (double) rowsCount + 0.5);

        for (int i = 0; i < rowsCount; i++) {
            int deltaV = deltaEveryRow;
            if (i == rowsCount - 1) {
                deltaV = deltaVertical - deltaEveryRow * (rowsCount - 1);
            }

            PWLayoutGridRow row = (PWLayoutGridRow) outputRows.get(i);
            if (isDealVertical) {
                row.setHeight(row.getHeight() + deltaV);
            }

            for (int j = 0; j < colsCount; j++) {
                int deltaH = deltaEveryCol;
                if (j == colsCount - 1) {
                    deltaH = deltaHorizontal - deltaEveryCol * (colsCount - 1);
                }

                // Column widths change only while processing the first row, so each column is
                // widened once.
                if (i == 0 && isDealHorizontal) {
                    PWLayoutGridColumn col = (PWLayoutGridColumn) outputCols
                            .get(j);
                    col.setWidth(col.getWidth() + deltaH);
                }

                PWLayoutGridCell cell = row.getCell(j);
                if (cell != null) {
                    Rectangle rect = cell.getRectangle();

                    if (isDealHorizontal) rect.width += deltaH;
                    if (isDealVertical) rect.height += deltaV;

                    cell.recursionChildrenFill(isDealHorizontal, deltaH,
                            isDealVertical, deltaV);
                }
            }
        }
    }
    
    /**
     * The design-index bounds of a merge block that spans several rows, plus the height its
     * content still needs and a pending amount to subtract.
     */
    private static class MergeBlockAcrossRow {
    	
    	private int _fromDesignRowIdx;
    	private int _toDesignRowIdx;
		private int _fromDesignColIdx;
		private int _toDesignColIdx;

		private int _heightRemain;
		private int _prepAcceptHeight;
		
		public MergeBlockAcrossRow(MergeBlock mb) {
			_fromDesignRowIdx = mb.getTop();
			_toDesignRowIdx = mb.getBottom();
			_fromDesignColIdx = mb.getLeft();
			_toDesignColIdx = mb.getRight();
		}
		
		public int getFirstRowIdx() {
			return _fromDesignRowIdx;
		}
		
		public int getFirstColIdx() {
			return _fromDesignColIdx;
		}

        public int getLastRowIdx() {
			return _toDesignRowIdx;
		}
      
		public void setHeightRemain(int height) {
			_heightRemain = height;
		}
		
		public int getHeightRemain() {
			return _heightRemain;
		}
		

		public boolean isInside(int designRowIdx, int designColIdx) {
			return _fromDesignRowIdx <= designRowIdx && designRowIdx <= _toDesignRowIdx &&
				_fromDesignColIdx <= designColIdx && designColIdx <= _toDesignColIdx;
		}
		
		public boolean isLastRow(int designRowIdx) {
			return _toDesignRowIdx ==  designRowIdx;
		}

		public boolean isAcrossRow(int designRowIdx) {
			return _fromDesignRowIdx <= designRowIdx && designRowIdx <= _toDesignRowIdx;
		}
		
		public void markPrepAcceptHeight(int height) {
			_prepAcceptHeight = height;
		}
		
		public int getPrepAcceptHeight() {
			return _prepAcceptHeight;
		}
		
		/**
		 * @param height 要减去的行高
		 * @return 返回-1表示该合并格未有行调整，返回0表示减去整行后合并格高度不小于零，返回正数表示减去整行后合并格高度为负数时超出的高度；
		 */
		public int acceptHeight(int height) {
			// Nothing is subtracted unless markPrepAcceptHeight set a nonzero value first.
			// Example: remain 50, height 80 leaves 0 and returns 30.
			if (_prepAcceptHeight != 0) {
				_prepAcceptHeight = 0;
				_heightRemain -= height;
				if (_heightRemain < 0) {
					int result = -_heightRemain;
					_heightRemain = 0;
					return result;
				}
				return 0;
			}
			return -1;
		}

	}
    
    /**
     * Collects the blocks whose row range covers rowIdx, scanning from the newest entry.
     */
    private static List createCurrentRowMBAR(List mbsAcrossRow, int rowIdx) {
    	final List result = new ArrayList();
    	for (int i = mbsAcrossRow.size() - 1; i >= 0; i--) {
			MergeBlockAcrossRow mbar = (MergeBlockAcrossRow) mbsAcrossRow.get(i);
			if (mbar.isAcrossRow(rowIdx)) {
				result.add(mbar);
			}
		}
		return result;
	}
    
    /**
     * Scans from the end, so the most recently added block for this column is found first.
     */
    private static MergeBlockAcrossRow searchFirstColMBAR(List mbsAcrossThisRow, int colIdx) {
    	for (int i = mbsAcrossThisRow.size() - 1; i >= 0; i--) {
    		MergeBlockAcrossRow mbar = (MergeBlockAcrossRow) mbsAcrossThisRow.get(i);
    		if (mbar.getFirstColIdx() == colIdx) {
    			return mbar;
    		}
		}
    	return null;
    }

    /**
     * Works on the design rows shared with the output copy, clearing the redirects that executeRow
     * followed.
     */
    private void clearReferCell(int fromRow, int toRow) {
        for (int i = fromRow; i <= toRow; i++) {
            PWLayoutGridRow row = getRow(i);
            int c = row.getCellCount();
            for (int j = 0; j < c; j++) {
                row.getCell(j).setReferCell(null);
            }
        }
    }

    /**
     * The delayed row will become output row index size() on the next page. Each null slot in it
     * is filled with a copy of the nearest main cell above, within a block that starts in that
     * column above this index and reaches it. Example: block rows 1 to 4, delayed index 3: rows 2
     * and 1 are searched for a main cell.
     */
    private void fixMbToDelayOutputRow(PWLayoutGridRow outputRow) {
    	int c = outputRow.getCellCount();
    	for (int i = 0; i < c; i++) {
    		if (outputRow.getCell(i) == null) {
    			int delayRowIdx = getOutputRows().size();
    			for (Iterator it = getMergeBlocks().iterator(); it.hasNext();) {
					MergeBlock mb = (MergeBlock)it.next();
					if (mb.getLeft() == i && mb.getTop() < delayRowIdx && delayRowIdx <= mb.getBottom()) {
						// 该列主被合并格跨到了延时输出行，需要首个主元素作为延时输出行被合并格拷贝输出项
						for (int tempIdx = delayRowIdx - 1; tempIdx >= mb.getTop(); tempIdx--) {
							PWLayoutGridCell mainCell = getOutputRow(tempIdx).getCell(mb.getLeft());
							if (mainCell != null) {
								outputRow.setCell(mainCell.copyOutput(), i);
								break;
							}
						}
						break;
					}
				}
			}
		}
    }
    
    /**
     * True when the direct parent cell, from a data grid or a layout grid, has root row type 1;
     * such grids are cut off instead of paginated.
     */
    private boolean isExistDataGridGroupRow() {
		if (getContext() != null && getContext().getOutputedParent() != null) {
			Object parent = getContext().getOutputedParent().getLastPathComponent();
			if (parent instanceof PWDataGridCell && ((PWDataGridCell) parent).getContext() != null) {
				return ((PWDataGridCell) parent).getContext().getRootRowType() == 1;
			} else if (parent instanceof PWLayoutGridCell && ((PWLayoutGridCell) parent).getContext() != null) {
				return ((PWLayoutGridCell) parent).getContext().getRootRowType() == 1;
			}
		}
		return false;
	}
    
	/**
	 * Hands the parent cell's root row type down to each cell, so grids nested deeper see the same
	 * value.
	 */
	private static void addCellContextProperties(ExecuteContext context, PWLayoutGrid grid) {
		if (grid.getContext() != null && grid.getContext().getOutputedParent() != null) {
			Object parent = grid.getContext().getOutputedParent().getLastPathComponent();
			if (parent instanceof PWDataGridCell && ((PWDataGridCell) parent).getContext() != null) {
				context.setRootRowType(((PWDataGridCell) parent).getContext().getRootRowType());
			} else if (parent instanceof PWLayoutGridCell && ((PWLayoutGridCell) parent).getContext() != null) {
				context.setRootRowType(((PWLayoutGridCell) parent).getContext().getRootRowType());
			}
		}
	}
}
