/*
 * Prints a data grid widget. Design-time group, detail and extend rows are copied and executed
 * into the output rows of a copied grid, page after page. The executing method moves a cursor over
 * the design rows. Group rows are printed or hidden according to the group-end level and the
 * height left. Detail rows repeat through executeDetailRows, which moves the data source on and
 * updates statistics. executeRow fills each cell's execute context and runs the cell. State that
 * must outlive one page is kept in GridExecuteContext and in the output-once marks of the shared
 * design rows, so the next page resumes where this one stopped. Every printed or hidden row also
 * shifts the merge blocks through MergeHelper, and calculateMerge resizes them once the loop ends.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.PWBarcode;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataHelperExchanger;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataHelperWrapper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IDatasourceSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPaginationSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPicture;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.CellExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.GridExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.GroupPageNumberManager;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.GroupRuntimeValue;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.TemporaryOutput;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.merge.MergeHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGrid;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Holds the design rows and columns and is also the grid type of the per-page output copy. The
 * design instance keeps the execute context and the output-once marks, while the copy receives
 * output rows, output columns and shifted merge blocks.
 */
public class PWDataGrid extends AbstractPrintWidget implements IPaginationSupport, IDatasourceSupport
{
    /**
     * Logger used when a sub grid is skipped because it does not fit its parent row.
     */
    private static final Log log = LogFactory.getLog(PWDataGrid.class);

    /* ####################################################### 
     * 以下ExtProps只供内部使用，使用者无需定义或参阅这些配置 
     * ####################################################### */
    /** 明细行最小循环次数 */
    private final static String EXTPROP_DETAILROWMINLOOPTIMES = "minLoopTimes";
    
    /* ####################################################### 
     * 以上ExtProps只供内部使用，使用者无需定义或参阅这些配置 
     * ####################################################### */
    /** 输出行沉底到容器底部 */
    public final static String ExtProp_SinkToBottom = "sinkToBottom";
    
    /**
     * Design rows in template order. Every row has one cell per column, and copy() shares this
     * list by reference, so marks set on a row through either grid are the same row state.
     */
    private ArrayList<AbstractPWDataGridRow> rows;
    /**
     * Design columns. Their order matches the cell index inside each row.
     */
    private ArrayList<PWDataGridColumn> columns;
    /**
     * Name of the data source that the detail rows iterate and that group ends are computed from.
     */
    private String ds;
    /**
     * Design merge blocks in design row coordinates. The output grid holds clones that are moved
     * to output row coordinates as rows are printed or hidden.
     */
    private List<MergeBlock> mergeBlocks;

    // runtime
    private ArrayList<AbstractPWDataGridRow> outputRows;
    /**
     * Per-copy column copies, built only in copy(). It stays null on a grid created by the
     * constructor alone.
     */
    private ArrayList<IPrintWidget> outputColumns;

    /**
     * When set, group rows are forced to appear on every page, the page-height test for group rows
     * is bypassed, and an empty data source ends output at once.
     */
    private boolean isSubGridField = false;

    public boolean isSubGrid()
    {
        return isSubGridField;
    }

    public void setSubGrid(boolean  isSubGrid)
    {
        isSubGridField = isSubGrid;
    }

    /**
     * outputColumns is not created here; only copy() fills it.
     */
    public PWDataGrid()
    {
        rows = new ArrayList<AbstractPWDataGridRow>();
        columns = new ArrayList<PWDataGridColumn>();
        outputRows = new ArrayList<AbstractPWDataGridRow>();

        mergeBlocks = new ArrayList<MergeBlock>();
    }

    /**
     * Appends a row at the end. Type 1 makes a group row, type 2 a detail row, type 3 an extend
     * row.
     */
    public AbstractPWDataGridRow addRow(int type)
    {
        return createRow(type, rows.size());
    }

    /**
     * The new row is sized with the current column count, so columns added later reach it through
     * insertCell. Any type other than 1, 2 or 3 throws IllegalArgumentException and adds nothing.
     */
    private AbstractPWDataGridRow createRow(int type, int rowIndex)
    {
        AbstractPWDataGridRow row;
        if (type == 2)
        {
            row = new PWDetailRow(columns.size());
        }
        else if (type == 3)
        {
            row = new PWExtendRow(columns.size());
        }
        else if (type == 1)
        {
            row = new PWGroupRow(columns.size());
        }
        else
        {
            throw new IllegalArgumentException("Type error.");
        }

        rows.add(rowIndex, row);
        return row;
    }

    public int getRowsCount()
    {
        return rows.size();
    }

    public AbstractPWDataGridRow getRow(int rowIndex)
    {
        return rows.get(rowIndex);
    }

    public int getIndexOfRow(AbstractPWDataGridRow row)
    {
        return rows.indexOf(row);
    }

    public PWDataGridColumn addColumn()
    {
        return createColumn(columns.size());
    }

    /**
     * Inserts the column and then a cell at the same index in every existing row, which keeps the
     * rule of one cell per column in each row.
     */
    private PWDataGridColumn createColumn(int colIndex)
    {
        PWDataGridColumn col = new PWDataGridColumn();
        columns.add(colIndex, col);

        int c = this.getRowsCount();
        for (int i = 0; i < c; i++)
        {
            getRow(i).insertCell(colIndex);
        }
        return col;
    }

    public int getColumnCount()
    {
        return columns.size();
    }

    public PWDataGridColumn getColumn(int colIndex)
    {
        return columns.get(colIndex);
    }

    /**
     * Returns the live list, so callers such as MergeHelper change this grid's blocks in place.
     */
    public List<MergeBlock> getMergeBlocks()
    {
        return this.mergeBlocks;
    }

    public List<AbstractPWDataGridRow> getOutputRows()
    {
        return outputRows;
    }

    public AbstractPWDataGridRow getOutputRow(int idx)
    {
        return getOutputRows().get(idx);
    }

    public List<IPrintWidget> getOutputColumns()
    {
        return outputColumns;
    }

    public PWDataGridColumn getOutputColumn(int colIndex)
    {
        // The cast holds because copy() fills outputColumns only with PWDataGridColumn copies.
        return (PWDataGridColumn) outputColumns.get(colIndex);
    }

    public void setDatasource(String value)
    {
        ds = value;
    }

    public String getDatasource()
    {
        return ds;
    }

    /**
     * Returns -1 when no design row has that group level.
     */
    private int getFirstRowOfGroupLevel(int level)
    {
        final int c = this.getRowsCount();
        for (int i = 0; i < c; i++)
        {
            if (level == this.getRow(i).getGroupLevel())
            {
                return i;
            }
        }
        return -1;
    }

    private int getLastRowOfGroupLevel(int level)
    {
        for (int i = this.getRowsCount() - 1; i >= 0; i--)
        {
            if (level == this.getRow(i).getGroupLevel())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * 回滚前的处理，清除分组级别对应数据行的分组输出一次标记
     */
    private void clearOutputOnceMark(int level)
    {
        final int c = this.getRowsCount();
        for (int i = 0; i < c; i++)
        {
            AbstractPWDataGridRow row = this.getRow(i);
            // Rows of deeper levels (higher numbers) are cleared as well, so the inner groups
            // inside a restarted group are printed again from their head rows.
            if (row.getGroupLevel() >= level)
            {
                row.setOutputOnce(false);
            }
        }
    }

    /**
     * Finds the first plain detail row, skipping a detail row that is itself a backward/forward
     * row. executing and the backward/forward lookups depend on it, so a template without such a
     * row fails with R1PrintRuntimeException.
     */
    private int getDetailRowIndex()
    {
        final int c = this.getRowsCount();
        AbstractPWDataGridRow row;
        for (int i = 0; i < c; i++)
        {
            row = this.getRow(i);
            if (row instanceof PWDetailRow && !row.isBackwardForward())
            {
                return i;
            }
        }
        throw new R1PrintRuntimeException(
        		ResManager.loadKDString("PWDataGrid--getDetailRowIndex，没有数据行。", "PWDataGrid_1", "bos-print-engine", new Object[0]));
    }

    /**
     * The forward row is the first backward/forward row after the detail row, and it may be a
     * group row or a detail row. Returns null when none follows.
     */
    private AbstractPWDataGridRow getForwardRow()
    {
        final int detailIdx = getDetailRowIndex();
        AbstractPWDataGridRow row;
        final int c = this.getRowsCount();
        for (int i = detailIdx + 1; i < c; i++)
        {
            row = this.getRow(i);
            if (row.isBackwardForward())
            {
                return row;
            }
        }
        return null;
    }

    /**
     * The backward row is the nearest backward/forward row above the detail row, searched upward.
     * Returns null when none precedes it.
     */
    private AbstractPWDataGridRow getBackwardRow()
    {
        final int detailIdx = getDetailRowIndex();
        AbstractPWDataGridRow row;
        for (int i = detailIdx - 1; i >= 0; i--)
        {
            row = this.getRow(i);
            if (row.isBackwardForward())
            {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the first extend row, or null. executeDetailRows prints it after each detail row.
     */
    private AbstractPWDataGridRow getExtendRow()
    {
        final int c = this.getRowsCount();
        AbstractPWDataGridRow row;
        for (int i = 0; i < c; i++)
        {
            row = this.getRow(i);
            if (row instanceof PWExtendRow)
            {
                return row;
            }
        }
        return null;
    }

    public boolean isOutputEnd()
    {
        return this.getGridExecuteContext().isOutputEnd();
    }

    /**
     * rows and columns are shared by reference with the copy. outputColumns gets fresh column
     * copies, and each merge block is cloned, so shifting blocks on the output grid leaves the
     * design blocks untouched.
     */
    public IPrintWidget copy()
    {
        PWDataGrid outputGrid = (PWDataGrid) super.copy();
        outputGrid.rows = rows;
        outputGrid.columns = columns;
        outputGrid.setSubGrid(isSubGridField);

        outputGrid.outputColumns = new ArrayList<IPrintWidget>();
        final int c = columns.size();
        for (int i = 0; i < c ; i++)
        {
            outputGrid.outputColumns.add(((PWDataGridColumn) columns.get(i)).copy());
        }
        
        outputGrid.setDatasource(this.getDatasource());

        // 合并组信息
        if (getMergeBlocks() != null)
        {
            final int c1 = getMergeBlocks().size();
            for (int i = 0; i < c1; i++)
            {
                outputGrid.getMergeBlocks().add((MergeBlock) ((MergeBlock) getMergeBlocks().get(i)).clone());
            }
        }

        return outputGrid;
    }

    public ExecuteContext getContext()
    {
        return this.getGridExecuteContext();
    }

    /**
     * Creates the grid context on first use and caches it in the inherited field, so all pages of
     * one design grid share one context.
     */
    private GridExecuteContext getGridExecuteContext()
    {
        if (_executeContext == null)
        {
            _executeContext = new GridExecuteContext(this);
        }
        return (GridExecuteContext) _executeContext;
    }

    /**
     * With isGrow set, the merge blocks are extended at the new row's index, which is the last
     * output index. Repeated detail rows and extend rows use this so blocks spanning them grow.
     */
    private void outputRow(AbstractPWDataGridRow rowToOutput, boolean isGrow, TemporaryOutput tempOutput)
    {
        this.getOutputRows().add(rowToOutput);
        tempOutput.addRow(rowToOutput);
        if (isGrow)
        {
            MergeHelper.adjustInserRow(this.getMergeBlocks(), this.getOutputRows().size() - 1, true);
        }
    }

    /**
     * Uses the current output size as the index, which is where the hidden row would have been
     * placed.
     */
    private void hideRow(AbstractPWDataGridRow oriRow)
    {
        hideRow(this.getOutputRows().size(), oriRow);
    }

    private void hideRow(int idx, AbstractPWDataGridRow oriRow)
    {
        MergeHelper.adjustDeleteRow(this.getMergeBlocks(), idx, this, oriRow);
    }

    /**
     * Runs one page. It checks for early exits, runs column scripts, moves the row cursor through
     * the design rows while output rows are added to outputGrid, and finishes with merges,
     * rectangle height, sink offset, the end flag and overdo data. Design instance state (context
     * and marks) is read and written on this, and output goes to outputGrid.
     */
    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) throws R1PrintException
    {
        PWDataGrid outputGrid = (PWDataGrid) outputWidget;

        // A sub grid whose data source sits before the first record and has no next record is
        // empty. It ends at once without printing any row.
        if (outputGrid.isSubGrid() && helper.getDataHelper().isBOF(this.ds) && !helper.getDataHelper().hasNext(this.ds))
        {
            this.getGridExecuteContext().setOutputEnd(true);
            return;
        }

        // When the context is dead, a main grid prints nothing and collapses to zero height. A sub
        // grid is revived instead so that it can print again under a new parent row.
        if (getGridExecuteContext().isDead())
        {
            if (!outputGrid.isSubGrid())
            {
                outputWidget.getRectangle().height = 0;
                this.getGridExecuteContext().setOutputEnd(true);
                return;
            }
            else
            {
                this.getGridExecuteContext().relive();
            }
        }

        // 预标记
        final int c = outputGrid.getOutputColumns().size();
        // Before any row runs, each output column goes through the plugin's before-output event,
        // which may replace its sum column keys and merge-detail flag, and then through script
        // phase 1.
        for (int i = 0; i < c; i++)
        {
            IWidgetExecuteHelper.IDataHelper dhp = outputGrid.getDataHelper(helper, getMainDs());
            PWDataGridColumn currentCol = (PWDataGridColumn) outputGrid.getOutputColumn(i);
            // 取数时需要取其主数据源进行取值。 
            // 此处传入主数据源,以便在出现主从子时.主数据源能帮助找到正确的主数据源
            OutputElementArgs args = new OutputElementArgs(this, currentCol.getId(), this.ds, getMainDs(), dhp ,currentCol);
            args.setMergeDetailCol(currentCol.isMergeDetailCol());
            if (helper.getPluginProxy() != null)
            {
                helper.getPluginProxy().fireBeforeOuputElement(args);
                currentCol.setSumColKeys(args.getSumColKeys());
                currentCol.setMergeDetailCol(args.isMergeDetailCol());
            }
            helper.runScript(outputGrid.getOutputColumn(i), 1);
        }
        // Assigns output ids to the column copies once their scripts have run.
        R1PrintEngine.markOutputId(helper, outputGrid.outputColumns);

        // addedY starts at the grid's top inside its container, so every fit test below compares
        // absolute positions with the container height.
        int addedY = outputGrid.getRectangle().y;

        // The height limit is the maximum adjustable height when the container grows to fit its
        // content, and the container height otherwise.
        int parentHeight = getContext().isAdjustHeight() ? getContext().getMaxHeightToAdjust(): getContext().getContainerHeight();

        // A sub grid inside a fixed-height parent row is skipped with an error log when its summed
        // design row heights exceed that row. For example, rows of 20 and 30 in a parent row 40
        // high give 50 > 40, so it is not printed.
        if (outputGrid.isSubGrid() && !getContext().isAdjustHeight() )
        {
            int designGridHeight = 0;
            for (AbstractPWDataGridRow r: rows )
            {
                designGridHeight += r.getHeight();
            }

            if ( parentHeight < designGridHeight )
            {
                log.error("打印：父数据行没有勾选行高自适应，并且子数据表格的的设计时高度小于父数据行的高度, 不输出子数据表格。");
                return;
            }
        }

        // ---- Just for executing
        AuxExecuteDetail auxParam = new AuxExecuteDetail();

        // Level of the design row under the cursor, refreshed on each loop pass.
        int currentLevel = 0;
        // Set from executeDetailRows. true means the detail loop stopped for lack of room or ran a
        // fixed repeat count, and a sub grid then takes the group-end path without rewinding.
        boolean detailPaginationFlag = false; // 明细数据分页标记
        int groupPaginationFlag = -1; // 组分页标记，不为-1则表示本页无空间输出另一组，应该分页
        
        // Index into the design rows. It usually moves forward by one, but at a group end it is
        // rewound to the first row of that level to print the next group.
        int rowCursor = 0;
        final int rowsCount = outputGrid.getRowsCount();

        // Reads and then clears the previous page's tail-shortage flag. While it is true, this
        // page hides the detail loop and prints the pending group tails through the wrapped data
        // helper.
        boolean isLastPageTailNotEnough = getGridExecuteContext().isNotEnoughOutputTailGroupRow();
        getGridExecuteContext().setNotEnoughOutputTailGroupRow(false);
        // Only the first tail row that does not fit raises the tail-shortage flag for the next
        // page.
        boolean firstNotEnough = true;
        
        int detailRowIdx = getDetailRowIndex();
        // One TemporaryOutput slot per level from 0 to the detail row's level. For example, a
        // detail row at level 2 gives 3 slots.
        int levels = ((AbstractPWDataGridRow) outputGrid.getRow(detailRowIdx)).getGroupLevel() + 1;
        TemporaryOutput tempOutput = new TemporaryOutput(levels);

        // Backward, forward and extend rows are looked up once per page because the design rows do
        // not change during execution.
        final AbstractPWDataGridRow backwardRow = getBackwardRow();
        final AbstractPWDataGridRow forwardRow = getForwardRow();
        final AbstractPWDataGridRow extendRow = getExtendRow();

        // Set when the backward detail row printed above the detail loop. In fixed-repeat mode it
        // takes one of the repeat slots.
        boolean isBackwardOccupyDetail = false;
        
        // ---- The real start.
        while (rowCursor < rowsCount)
        {
            // Both branches below work on the shared design row. Its output-once mark persists
            // across pages and across copies.
            AbstractPWDataGridRow row = outputGrid.getRow(rowCursor);
            currentLevel = row.getGroupLevel();

            // Group rows are printed unconditionally, printed once, or printed at their group's
            // end, and each print needs a fit test against the height left.
            if (row instanceof PWGroupRow)
            {
                PWGroupRow groupRow = (PWGroupRow) row;
                
                // 子表格则分组只能是每页出现。
                if (outputGrid.isSubGrid())
                {
                    // Forcing every-page on a sub grid changes the shared design row, so it stays
                    // set on later executions as well.
                    groupRow.setAppearEveryPage(true); 
                }
                
                // A group level's first row that has not yet printed starts a new group, so its
                // page is recorded for later group page numbering.
                if (!row.isOutputOnce() && rowCursor == this.getFirstRowOfGroupLevel(currentLevel))
                {
                    getGridExecuteContext().getGroupPageNumberManager().registGroupStart(currentLevel, outputGrid.getOwnerOutputPage().getPageIndex());
                }
                
                // Rows above the detail row act as group heads and rows below it as group tails.
                boolean isBeforeDetail = rowCursor < detailRowIdx;
                
                boolean forceNotToOutput = false;

                // A non-printable row still goes through the decision steps so that stats, marks
                // and merge shifts advance, but it is hidden instead of being printed.
                forceNotToOutput = !row.isPrintable();
                // 输出判定
                boolean unconditionalToOutput = false; 								// 明确输出
                // Every-page rows print on each page unless the group-end level is already above
                // their level (see isGroupRowAppearEveryPage).
                if (isGroupRowAppearEveryPage(helper, groupRow))					// 每页出现
                {
                    unconditionalToOutput = true;
                }
                else if (row == forwardRow)											// 组前
                {
                    // The forward group row prints only when its group is not ending and data
                    // remains. Otherwise the backward row's mark is cleared, so the backward row
                    // is also not printed on its next visit.
                    row.setOutputOnce(true);
                    unconditionalToOutput = !isLevelGroupEnd(currentLevel, helper, this.getGridExecuteContext().getGroupRuntimeValue(), false)
                        && !helper.getDataHelper().isEOF(this.getDatasource())
                        ;
                    if (!unconditionalToOutput)
                    {
                        if (backwardRow != null)
                        {
                            backwardRow.setOutputOnce(false);
                        }
                    }
                }
                // The backward row prints only on a visit after it has already been marked once,
                // so it never prints on its first pass. Other rows print once as heads, or as
                // tails when their level has reached the current group-end level.
                boolean turnToOutput = false;
                if (row == backwardRow)
                {
                    turnToOutput = row.isOutputOnce();
                    row.setOutputOnce(true);
                }
                else if (!row.isOutputOnce())
                {
                    if (isBeforeDetail)
                    {
                        turnToOutput = true;
                    }
                    else
                    {
                        turnToOutput = isLevelGroupEnd(currentLevel);
                    }
                }

                // Once groupPaginationFlag is set, only rows whose level is below the flagged
                // level may still print on this page.
                if ((unconditionalToOutput || turnToOutput)
                    && (groupPaginationFlag < 0 || groupPaginationFlag > currentLevel))
                {
                    int tailHeight = 0;
                    int forwardRowOccupy = 0;

                    // Space for the remaining every-page tail rows and for a forward row is
                    // counted only for rows that will actually be printed.
                    if (!forceNotToOutput)
                    {
                        // 1. 需要减掉即将输出的、尾部每页出现的行的高度
                        for (int i = outputGrid.getRowsCount() - 1; i > rowCursor; i--)
                        {
                            // Sums every printable every-page group row below the cursor, because
                            // those rows must still fit on this page.
                            AbstractPWDataGridRow tempRow = outputGrid.getRow(i);
                            if (tempRow instanceof PWGroupRow && tempRow.isPrintable() && isGroupRowAppearEveryPage(helper, (PWGroupRow) tempRow))
                            {
                                // For example, two every-page tail rows of 15 and 20 reserve 35.
                                tailHeight += tempRow.getHeight();
                            }
                        }
                        
                        // 2. 组尾需要为后面的组前行预留空间
                        if (row != forwardRow     												// 不是组前行
                                && forwardRow != null && forwardRow.isPrintable()
                                && rowCursor > detailRowIdx 														// 是组尾，不是组头
                                && rowCursor < getIndexOfRow(forwardRow)							// 组前行在其组分组后面
                                && !isLevelGroupEnd(forwardRow.getGroupLevel(), helper, this.getGridExecuteContext().getGroupRuntimeValue(), false) 		// 未预判到组前的组会结束
                        )
                        {
                            // 那么此时组尾则需要让出组前行空位。
                            forwardRowOccupy = forwardRow.getHeight();
                        }
                        
                    }
                    
                    // Fit test: for example, with a limit of 500, addedY 420, a row of 40, a
                    // reserved tail of 30 and a forward row of 20, 460 > 450, so the row does not
                    // fit and is hidden. Sub grids skip this test.
                    if (
                            (
                                    forceNotToOutput
                                    || addedY + row.getHeight() <= parentHeight - forwardRowOccupy - tailHeight
                                    || outputGrid.isSubGrid()															// 作为子表，不使用分页。
                            )
                        )
                    {
                    	// Tail, carried-over and backward rows read their values through a
                    	// DataHelperWrapper while remaining content is not pending. unExchange
                    	// restores the original helper after the row has run.
                    	DataHelperExchanger exchanger = new DataHelperExchanger();
                        // 组尾、承接上页尾部或可回退行时，使用包装后的DataHelper取数
                        if ((!isBeforeDetail								   // 非组前
                                || isLastPageTailNotEnough											// 承接上一页尾部未完
                                || row == backwardRow												// 可回退行
                        			)
                                && !auxParam.isRemainContent()
                                
                        )
                        {
                        	DataHelperWrapper dataHelperWrapper = new DataHelperWrapper(helper, this.getDatasource());
                        	exchanger.exchange(helper, dataHelperWrapper);
                            
                        }
                        // The row runs with its own design height as its adjust limit, and
                        // isBeforeDetail decides the backward/forward row type given to its cells.
                        AbstractPWDataGridRow outputRow = executeRow(helper, this, outputGrid, row, false, false, row.getHeight(), isBeforeDetail);
                        exchanger.unExchange();
                        
                        // A row can turn non-printable only after its script has run, so the check
                        // is repeated on the output copy.
                        forceNotToOutput = forceNotToOutput
                            || !outputRow.isPrintable()
                            ;
                        
                        // A hidden row still shifts merge blocks at the index it would have had,
                        // so later block coordinates stay right.
                        if (forceNotToOutput)
                        {
                            outputGrid.hideRow(row);
                        }
                        else
                        {
                            addedY += outputRow.getHeight();
                            outputGrid.outputRow(outputRow, false, tempOutput);
                        }
                        // Records a tail print at this level so that dealIllogicalEnd can look at
                        // it after the loop.
                        if (!isBeforeDetail)
                        {
                            tempOutput.markContainsTailGroup(currentLevel);
                        }
                        
                        // Only rows printed as heads or tails are marked here. The backward row's
                        // mark is handled above, and an unconditional print leaves the mark
                        // unchanged.
                        if (turnToOutput)
                        {
                            row.setOutputOnce(true);
                        }
                    }
                    else
                    {
                        // 隐藏组头行及明细行
                        outputGrid.hideRow(row);
                        // Only a tail row's lack of room raises the flag that makes the next page
                        // resume with tails. A head row that does not fit only paginates.
                        if (firstNotEnough && !isBeforeDetail)
                        {
                            // 组尾没有位置输出时，标记尾部分组行空间不足
                            getGridExecuteContext().setNotEnoughOutputTailGroupRow(true);
                        }
                        firstNotEnough = false;
                        // From here on, rows at this level or deeper are hidden on this page.
                        groupPaginationFlag = currentLevel;
                    }
                }
                else
                {
                    // Rows not chosen for output are hidden so that merge blocks stay aligned.
                    outputGrid.hideRow(row);
                }

                // 统计计算
                fillStat(rowCursor, rowsCount, outputGrid, currentLevel);
            }
            else if (row instanceof PWDetailRow)
            {
                // A backward detail row prints only once it has been marked on an earlier pass,
                // and it runs through the wrapped data helper. Either way it is marked afterwards.
                if (row == backwardRow)
                {
                    if (row.isPrintable() && row.isOutputOnce())
                    {
                    	DataHelperExchanger exchanger = new DataHelperExchanger();
                        DataHelperWrapper dataHelperWrapper = new DataHelperWrapper(helper, this.getDatasource());
                        exchanger.exchange(helper, dataHelperWrapper);
                        AbstractPWDataGridRow outputRow = executeRow(helper, this, outputGrid, row, false, false, row.getHeight(), true);
                        exchanger.unExchange();
                        addedY += outputRow.getHeight();
                        outputGrid.outputRow(outputRow, false, tempOutput);
                        // Tells executeDetailRows that one repeat slot is already used.
                        isBackwardOccupyDetail = true;
                    }
                    else
                    {
                        // 如没有明细，则回退行也肯定不用显示
                        outputGrid.hideRow(row);
                    }
                    row.setOutputOnce(true);
                }
                else if (row == forwardRow)
                {
                    // A forward detail row prints when printable, when its group is not ending and
                    // when data remains. Otherwise it is hidden and the backward row's mark is
                    // cleared so that the backward row is skipped too.
                    if (row.isPrintable()
                        && !this.isLevelGroupEnd(currentLevel, helper, this.getGridExecuteContext().getGroupRuntimeValue(), false)
                        && !helper.getDataHelper().isEOF(this.getDatasource()))
                    {
                        DataHelperExchanger exchanger = new DataHelperExchanger();
                        DataHelperWrapper dataHelperWrapper = new DataHelperWrapper(helper, this.getDatasource());
                        exchanger.exchange(helper, dataHelperWrapper);
                        AbstractPWDataGridRow outputRow = executeRow(helper, this, outputGrid, row, false, false, row.getHeight(), false);
                        exchanger.unExchange();
                        addedY += outputRow.getHeight();
                        outputGrid.outputRow(outputRow, false, tempOutput);
                        row.setOutputOnce(true);
                    }
                    else
                    {
                        outputGrid.hideRow(row);
                        if (backwardRow != null)
                        {
                            backwardRow.setOutputOnce(false);
                        }
                    }
                }
                else
                {
                    // 明细循环
                    if (!isLastPageTailNotEnough
                        && (groupPaginationFlag < 0)
                    )
                    {
                        // The detail loop runs only when no tail is carried over and no group
                        // pagination is pending. addedY is passed in and read back through
                        // auxParam.
                        PWDetailRow detailRow = (PWDetailRow) row;
                        auxParam.setAddedY(addedY);              
                        detailPaginationFlag = executeDetailRows(helper, this, outputGrid, detailRow, auxParam, tempOutput, isBackwardOccupyDetail, forwardRow, extendRow);
                        addedY = auxParam.getAddedY();
                    }
                    else
                    {
                        // 分页时需要隐藏
                        outputGrid.hideRow(row);
                        // When the loop is skipped, the detail is still counted as done, so the
                        // next group does not get a fresh detail loop on this page.
                        tempOutput.markContainsDetail();
                        auxParam.setDetailOutputed(true);
                    }
                }

                // When the last design row is a detail row, there is no tail row to trigger stats:
                // area stats are filled when data remains, and level 0 group stats when the data
                // source is at its end.
                if (rowCursor == rowsCount - 1)
                {
                    if (!helper.getDataHelper().isEOF(this.getDatasource()))
                    {
                        fillAreaStat();
                    }
                    else
                    {
                        fillGroupStat(outputGrid, 0);
                    }
                }
            }

            // The cursor moves by priority: a tail shortage hides the rest of the page, a pending
            // pagination only rewinds state at the ending level's last row, and otherwise a group
            // end at this level rewinds the cursor for the next group.
            final int levelOfGroupEnd = this.getGridExecuteContext().getLevelOfGroupEnd();
            // With a tail shortage, every remaining row is passed over so that it is hidden.
            if (getGridExecuteContext().isNotEnoughOutputTailGroupRow()) // 本页没地方打印最后的合计了
            {
                ++rowCursor;
                continue;
            }
            else if (groupPaginationFlag >= 0) // 本页没地方打印另起的组了
            {
                // 当前组到达组末时，重置该组状态
                if (currentLevel == levelOfGroupEnd
                    && (rowCursor == outputGrid.getLastRowOfGroupLevel(currentLevel)))
                {
                    // State is rewound for the next page, but the cursor still moves forward, so
                    // no further group starts on this page.
                    backToGroupStart(currentLevel);
                    tempOutput.accept(currentLevel);
                    isLastPageTailNotEnough = false;
                    isBackwardOccupyDetail = false;
                }
                ++rowCursor;
                continue;
            }
            else
            {
                // A group-end level of 0 lets the cursor move on through the remaining rows.
                if (levelOfGroupEnd == 0)
                {
                    ++rowCursor;
                    continue;
                }
                else if (currentLevel >= levelOfGroupEnd)
                {
                    // At the last row of the ending level, the cursor is rewound to print the next
                    // group. A group marked to divide pages sets the pagination flag, so that next
                    // group is hidden and starts on a new page.
                    if (currentLevel == levelOfGroupEnd
                        && rowCursor == outputGrid.getLastRowOfGroupLevel(currentLevel))
                    {
                        groupPaginationFlag = ((PWGroupRow) row).getGroupDesc().isDividePageWhenDifferent() ? currentLevel : -1;
                        
                        // 有分页标志，或者明细出现了分页，则均需要进外加步骤
                        if (outputGrid.isSubGrid() && (groupPaginationFlag >= 0 || detailPaginationFlag))
                        {
                            // 子表格不在此回滚，继续向后处理，由总表格决定是否复活它来继续输出下一页。
                            backToGroupStart(currentLevel);
                            // A sub grid does not rewind its cursor. The parent grid decides
                            // whether to revive it for the next group.
                            tempOutput.accept(currentLevel);
                            isLastPageTailNotEnough = false;
                            isBackwardOccupyDetail = false;
                            ++rowCursor;
                            continue;
                        }
                        
                        // Rewinds the cursor to the first row of this level, clears the marks and
                        // the group-end level, and accepts the temporary output collected for the
                        // level.
                        rowCursor = backToGroupStart(currentLevel);
                        tempOutput.accept(currentLevel);
                        isLastPageTailNotEnough = false;
                        isBackwardOccupyDetail = false;
                        // Clones the level's merge blocks so that the next group's rows get their
                        // own merged areas.
                        copyGroupMergeBlocks(outputGrid, currentLevel);
                        continue;
                    }
                    // Rows deeper than the ending level, or earlier rows of it, move on normally.
                    ++rowCursor;
                    continue;
                }
                else
                {
                    // Rows of a shallower level than the group end move on without a rewind.
                    ++rowCursor;
                    continue;
                }
            }
        }
        
        // Rolls back tails printed without matching content, then resizes merged cells, sets the
        // grid height from the output rows and clears refer cells on all shared design rows.
        outputGrid.dealIllogicalEnd(tempOutput);        
        
        outputGrid.calculateMerge();
        outputGrid.syncOutputRectangle();
        // Clearing every refer cell stops later pages from printing the merged content again.
        outputGrid.clearReferCell(0, outputGrid.getRowsCount() - 1);		// 清除referCell，防止子元素重复输出

        // Works on the final output rows, so it must come after syncOutputRectangle.
        outputGrid.checkSinkToBottom();
        
        // 结束标志
        this.getGridExecuteContext().setOutputEnd(this.getGridExecuteContext().getLevelOfGroupEnd() == 0
            && !getGridExecuteContext().isNotEnoughOutputTailGroupRow());

        // OutputOver。
        final int c1 = outputGrid.getOutputColumns().size();
        // Script phase 2 runs on each output column once all rows are done.
        for (int i = 0; i < c1; i++)
        {
            helper.runScript(outputGrid.getOutputColumn(i), 2);
        }

        // A page that printed rows registers overdo data for its data source and path, keyed with
        // the tail-shortage state. Once output has ended, the overdo entry for this grid is
        // removed again.
        if (!outputGrid.getOutputRows().isEmpty())
        {
            TreePath outputedPath = R1PrintEngine.createOutputedParent(outputGrid.getOutputedParent(), outputGrid);
            helper.getDataContext().addOverdoData(outputGrid.getDatasource(), outputedPath, this.getGridExecuteContext().isNotEnoughOutputTailGroupRow());
            
            if (this.getGridExecuteContext().isOutputEnd())
            {
                helper.getDataContext().removeOverdoData(outputGrid);
            }
        }
    }

    /**
     * The grid height becomes the sum of the output row heights. For example, rows of 20, 35 and
     * 20 give 75.
     */
    private void syncOutputRectangle()
    {
        int height = 0;
        Iterator it = this.getOutputRows().iterator();
        AbstractPWDataGridRow row;
        while (it.hasNext())
        {
            row = (AbstractPWDataGridRow) it.next();
            height += row.getHeight();
        }
        this.getRectangle().height = height;
    }

    /**
     * Uses the group-end level stored in the context. It is true when that value is not negative
     * and the level is at or below it in depth. A value of 0 makes every level end, and -1 or
     * Integer.MIN_VALUE make none end.
     */
    private boolean isLevelGroupEnd(int level)
    {
        return level >= this.getGridExecuteContext().getLevelOfGroupEnd() && this.getGridExecuteContext().getLevelOfGroupEnd() >= 0;
    }

    /**
     * Computes the group-end level freshly, from the look-ahead helper when prophetic is set and
     * from the current runtime value otherwise. Only values above 0 count, so 0 or negative
     * results never report an end.
     */
    private boolean isLevelGroupEnd(int level, IWidgetExecuteHelper helper, GroupRuntimeValue grv, boolean prophetic)
    {
        int levelOfGroupEnd;
        if (prophetic)
        {
            levelOfGroupEnd = getPropheticGroupEnd(helper, grv, this.getDatasource());
        }
        else
        {
            levelOfGroupEnd = grv.getLevelOfGroupEnd(helper, this.getDatasource());
        }
        return level >= levelOfGroupEnd && levelOfGroupEnd > 0;
    }

    /**
     * Fills group stats at the last row of an ending level, unless a tail is pending. Otherwise it
     * fills area stats at the grid's last row.
     */
    private void fillStat(int rowCursor, final int rowsCount, PWDataGrid outputGrid, int currentLevel) throws R1PrintException
    {
        if (this.isLevelGroupEnd(currentLevel)
            && rowCursor == outputGrid.getLastRowOfGroupLevel(currentLevel)
            && !this.getGridExecuteContext().isNotEnoughOutputTailGroupRow())
        {
            this.fillGroupStat(outputGrid, currentLevel);
        }
        else if (rowCursor == rowsCount - 1)
        {
            this.fillAreaStat();
        }
        
        // On the grid's last row, an ending level 0 also fills the level 0 group stats once,
        // unless the tails are still pending.
        if (rowCursor == rowsCount - 1 && currentLevel > 0
                && this.isLevelGroupEnd(0) && !this.getGridExecuteContext().isNotEnoughOutputTailGroupRow())
        {
        	// 在循环到数据表格最后一组，最后一行时，在0级别的组分组处也与区域末一样填补统计
            this.fillGroupStat(outputGrid, 0);
        }
    }

    /**
     * 区域末填补统计。
     * 
     * @throws R1PrintException
     */
    private void fillAreaStat() throws R1PrintException
    {
    	// -1 表示区域末填补统计。
        this.getGridExecuteContext().getStatSet().fillStatCell(-1);
        // Area stats are cleared right after filling, so the next area starts counting from zero.
        this.getGridExecuteContext().getStatSet().clearAreaStats();
        this.getGridExecuteContext().getComputedSet().fill(-1);
    }

    /**
     * Fills and clears the stats of the level, fills the computed cells, then resolves the delayed
     * group page number variable of that level with the page count taken from the group page
     * manager.
     */
    private void fillGroupStat(PWDataGrid outputGrid, int currentLevel) throws R1PrintException
    {
        this.getGridExecuteContext().getStatSet().fillStatCell(currentLevel);
        this.getGridExecuteContext().getStatSet().clearGroupStats(currentLevel);
        this.getGridExecuteContext().getComputedSet().fill(currentLevel);
        
		GroupPageNumberManager gpnm = getGridExecuteContext().getGroupPageNumberManager();
        String waitingKey = gpnm.createWaitingKey(this, currentLevel);
        
        // Page index of the output page that this grid copy belongs to.
        int groupPageNumber = gpnm.getGroupPageNumber(currentLevel, outputGrid.getOwnerOutputPage().getPageIndex());
        Variant waitingValue = new Variant(groupPageNumber);
        
        this._executeHelper.getDelayVarProvider().fillValue(waitingKey, waitingValue);
    }
    
    /**
     * Removes tail rows printed at levels that TemporaryOutput marks as illogical. It walks
     * backward from the last output row over as many rows as were recorded, so recorded rows are
     * assumed to be at the end.
     */
    private void dealIllogicalEnd(TemporaryOutput tempOutput) throws R1PrintException {
    	boolean isIllogical = false;

    	// One entry per level. Any true entry triggers the rollback below.
    	boolean[] isIllogicals = tempOutput.isIllogical();

    	for (int i=0; i<isIllogicals.length; i++) {
    		isIllogical = isIllogical || isIllogicals[i];
    	}

    	if (isIllogical) {
    		int idx = this.getOutputRows().size() - 1;
    		int tempIdx = tempOutput.getOutputsSize() - 1;
    		for (;tempIdx >= 0; tempIdx--) {
    			// idx and tempIdx move down together. For example, with 12 output rows and 3
    			// recorded, rows 11, 10 and 9 are examined.
    			AbstractPWDataGridRow row = this.getOutputRow(idx);

    			if (isIllogicals[row.getGroupLevel()]) {
    				// Backward/forward rows stay printed. Other rows are removed, their merge
    				// blocks shrink, and their design row's mark is cleared so that they print
    				// again on the next page.
    				if (!row.isBackwardForward()) {
    					this.getOutputRows().remove(row);
    					this.hideRow(idx, null);
    					((PWGroupRow) this.getRow(row.getFromDesignIdx())).setOutputOnce(false);
    				}
    				// Non-printable design rows of the same level are reset as well, so their
    				// decision runs again next time.
    				for (int i=0; i<this.getRowsCount(); i++) {
    					AbstractPWDataGridRow tempRow = this.getRow(i);
    					if (tempRow.getGroupLevel() == row.getGroupLevel() && !tempRow.isPrintable()) {
    						tempRow.setOutputOnce(false);
    					}
    				}
    			}

    			idx--;
    		}

    		// After the rollback, the next page no longer needs to resume with tails.
    		this.getGridExecuteContext().setNotEnoughOutputTailGroupRow(false);
    	}
    }

    /**
     * Integer.MIN_VALUE makes isLevelGroupEnd(int) false for every level until the next data move
     * sets a real value.
     */
    private int backToGroupStart(int level)
    {
        int rowCursor = this.getFirstRowOfGroupLevel(level);
        this.getGridExecuteContext().setLevelOfGroupEnd(Integer.MIN_VALUE); // 需要重新开始计算组末。
        this.clearOutputOnceMark(level);
        return rowCursor;
    }

    /**
     * After a group is rewound, extends the output merge blocks by one row for each design row of
     * the level, then adds clones of each design block that lies wholly inside the level, moved to
     * start at the current output count.
     */
    private void copyGroupMergeBlocks(PWDataGrid outputGrid, int level)
    {
        if (this.getMergeBlocks().isEmpty())
        {
            return;
        }

        int firstRowOfLevel = this.getFirstRowOfGroupLevel(level);
        int lastRowOfLevel = this.getLastRowOfGroupLevel(level);
        
        // The output count is taken before any new row is added, so cloned blocks start at the
        // first row of the next group.
        int outputRowsCount = outputGrid.getOutputRows().size();
        for (int i = firstRowOfLevel; i <= lastRowOfLevel;i++)
        {
            // 此步仅为增加行数
            MergeHelper.adjustInserRow(outputGrid.getMergeBlocks(), outputRowsCount, false);
        }

        // 行数增长后的重引用处理（防止重复输出）
        outputGrid.clearReferCell(firstRowOfLevel, lastRowOfLevel);

        for (int i = this.getMergeBlocks().size() - 1; i >= 0; i--)
        {
            MergeBlock mb = (MergeBlock) this.getMergeBlocks().get(i);
            if (mb.getTop() >= firstRowOfLevel && mb.getBottom() <= lastRowOfLevel)
            {
                // For example, level rows 3 to 5, a block from 4 to 5 and 12 output rows give
                // offset 1, newTop 13 and newBottom 14.
                int offset = mb.getTop() - firstRowOfLevel;
                int newTop = outputRowsCount + offset;
                int newBottom = newTop + (mb.getBottom() - mb.getTop());
                MergeBlock newMb = MergeBlock.create(mb.getLeft(), mb.getRight(), newTop, newBottom);
                outputGrid.getMergeBlocks().add(newMb);
            }
        }
    }

    /**
     * Clears refer cells on the shared design rows from fromRow to toRow, both inclusive.
     */
    private void clearReferCell(int fromRow, int toRow)
    {
        for (int i = fromRow; i <= toRow; i++)
        {
            AbstractPWDataGridRow row = this.getRow(i);
            final int c = row.getCellCount();
            for (int j = 0; j < c; j++)
            {
                PWDataGridCell cell = row.getCell(j);
                cell.setReferCell(null);
            }
        }
    }
    /**
     * Returns null when no block starts at this cell, or when a repeated row would start a block
     * spanning more than one row, so the cell is skipped. Otherwise returns the adjust-height flag
     * and the block size summed from design rows and columns.
     */
    private Object[] getMergeInfos(int rowIdx, int colIdx, boolean isGrow)
    {
        boolean isHeightAdjust = false;
        for (Iterator it = this.getMergeBlocks().iterator(); it.hasNext();)
        {
            MergeBlock mb = (MergeBlock) it.next();
            if (mb.getLeft() == colIdx && mb.getTop() == rowIdx)
            {
                if (isGrow && mb.getBottom() > rowIdx)
                {
                    return null;
                }
                // 计算高度
                int h = 0;
                // For example, a block over rows of 20 and 30 and columns of 50 and 60 gives a
                // size of 110 by 50.
                for (int i = mb.getTop(); i <= mb.getBottom(); i++)
                {
                    if (this.getRow(i).isAdjustHeight())
                    {
                        isHeightAdjust = true;
                    }
                    h += this.getRow(i).getHeight();
                }
                // 计算宽度
                int w = 0;
                for (int i = mb.getLeft(); i <= mb.getRight(); i++)
                {
                    w += this.getColumn(i).getWidth();
                }
                return new Object[] { Boolean.valueOf(isHeightAdjust), new Dimension(w, h) };
            }
        }
        return null;
    }

    /**
     * Loops the detail row, with its extend row, over the data source until the page is full, the
     * group ends, the data ends or a fixed repeat count is reached. It returns true when the
     * caller should treat the detail as paginated, which is on lack of room, on an empty source or
     * on remaining content, and otherwise returns repeatTimes > 0.
     */
    private static boolean executeDetailRows(IWidgetExecuteHelper helper, PWDataGrid grid, PWDataGrid outputGrid, PWDetailRow detailRow, AuxExecuteDetail auxParam,
            TemporaryOutput tempOutput, boolean isBackwardOccupyDetail, AbstractPWDataGridRow forwardRow, AbstractPWDataGridRow extendRow) throws R1PrintException
    {
        // A height of zero or less could never fill the page, so it is rejected with a business
        // exception.
        if (detailRow.getHeight() <= 0)
        {
            throw new KDBizException(ResManager.loadKDString("数据行行高不允许小于0，请检查模版。", "PWDataGrid_0", "bos-print-engine", new Object[0]));
        }

        GridExecuteContext gridExecuteContext = outputGrid.getGridExecuteContext();
        String ds = outputGrid.getDatasource();
        // A positive repeat count prints that many rows per page. Zero fills the page by height.
        int repeatTimes = detailRow.getRepeatAtPage();
        // A stored leftover loop count on the row takes precedence, and the grid's value is the
        // fallback.
        int minLoopTimes = detailRow.getContext().getExtProps().getInt(EXTPROP_DETAILROWMINLOOPTIMES, 0);
        if (minLoopTimes == 0)
        {
            // 取表格上的配置
            minLoopTimes = outputGrid.getExtProps().getInt(EXTPROP_DETAILROWMINLOOPTIMES, 0);
        }

        // Once true, further rows run as blank rows and the data source is no longer moved.
        boolean isGroupEnd = false; // 预先向前凑组，取得当前无数据状态

        // After the first detail output, christmas mode is on and the source is never treated as
        // empty. Only fill-by-height mode can report empty.
        boolean isDataEmpty = gridExecuteContext.isChristmas() ? false : (helper.getDataHelper().isBOF(ds) && !helper.getDataHelper().hasNext(ds)) && repeatTimes == 0;
        if (isDataEmpty)
        {
            // A minimum loop count turns an empty source into blank rows. Without one, the detail
            // and extend rows are hidden and the group-end level is set to 0.
            if (minLoopTimes > 0)
            {
                isGroupEnd = true;
            }
            else
            {
                // 数据为空则不输出了
                tempOutput.markContainsDetail();
                outputGrid.hideRow(detailRow);
                if (extendRow != null)
                {
                    outputGrid.hideRow(extendRow);
                }
                gridExecuteContext.setLevelOfGroupEnd(0); // 终于可以显示了(空组尾)
                return true; // 表格上隐藏或者为空，都按照已经有过输出的方式来计算空间
            }
        }
        
        // Space is kept for a printable forward row under the detail rows.
        int forwardRowHeight = 0;
        if (forwardRow != null && forwardRow.isPrintable())
        {
            forwardRowHeight = forwardRow.getHeight();
        }

        // AutoShow True 时循环有余量的计算
        int remainHeight = 0;
        // In fill mode, the height left is the limit minus addedY minus the printable every-page
        // rows below the detail.
        if (repeatTimes == 0)
        {
            // All printable appear-every-page group rows behind the detail rows
            // must also be considered in this execution.
            int tailHeight = 0;
            // The scan stops at the first detail or extend row from the bottom, so only trailing
            // group rows are counted.
            for(int i = outputGrid.getRowsCount() - 1; i >= 0;i--)
            {
                AbstractPWDataGridRow row = outputGrid.getRow(i);
                if ( row instanceof PWDetailRow || row instanceof PWExtendRow )
                {
                    break;
                }
                
                if ( row.isPrintable() && ((PWGroupRow)row).isAppearEveryPage() )
                {
                    tailHeight += row.getHeight();
                } 
            }
            
            ExecuteContext ctx = grid.getContext();
            int parentHeight = ctx.isAdjustHeight() ? ctx.getMaxHeightToAdjust(): ctx.getContainerHeight();                     
            
            // For example, a limit of 800, addedY 600 and a tail of 50 leave 150.
            remainHeight = parentHeight - auxParam.getAddedY() - tailHeight;
            // When no room is left and a detail has already printed on this page, the rows are
            // hidden and the page breaks at once.
            if (remainHeight - forwardRowHeight <= 0)
            {
                if (auxParam.isDetailOutputed())
                {
                    outputGrid.hideRow(detailRow);
                    if (extendRow != null)
                    {
                        outputGrid.hideRow(extendRow);
                    }
                    
                    return true;
                }
            }
            
        }

        // addedHeight sums the heights used by this loop against remainHeight, and repeatCount
        // counts rows that take a slot.
        int addedHeight = 0;
        boolean toRepeatRow = false;
        boolean isDataEnd = false;
        int repeatCount = 0;
        GroupRuntimeValue groupRuntimeValue = gridExecuteContext.getGroupRuntimeValue();
        
        do
        {
            AbstractPWDataGridRow outputRow = null;
            AbstractPWDataGridRow outputExtendRow = null;
            
            final boolean isAdjustHeight = detailRow.isAdjustHeight();
            int outputHeight = -1;
            int extendRowHeight = extendRow != null ? extendRow.getHeight() : 0;
            // An adjusting row may grow up to the space left after the rows already printed, the
            // forward row and the extend row. For example, 150 left, 60 used, a forward row of 20
            // and an extend row of 10 allow 60.
            if (isAdjustHeight)
            {
                int maxHeightToAdjust = remainHeight - addedHeight - forwardRowHeight - extendRowHeight;
                
                // If even the design heights do not fit, both rows stay null and outputHeight
                // stays -1, which the space check below handles as "no room".
                if (maxHeightToAdjust < detailRow.getHeight() + extendRowHeight)
                {
                    // 总循环结束
                    outputRow = null;
                    outputExtendRow = null;
                }
                else
                {
                    outputRow = executeRow(helper, grid, outputGrid, detailRow, isGroupEnd, repeatCount > 0, maxHeightToAdjust, false);
                    // A hidden output row stays hidden only while neither the data nor the group
                    // has ended.
                    outputRow.setHide(outputRow.isHide() && !isDataEnd && (!isGroupEnd));

                    if (extendRow != null)
                    {
                        // The extend row is made to adjust as well, and it may use what the detail
                        // row leaves, plus its own reserved height.
                        extendRow.setAdjustHeight(true);
                        outputExtendRow = executeRow(helper, grid, outputGrid, extendRow, isGroupEnd, repeatCount > 0, 
                                maxHeightToAdjust - outputRow.getHeight() + extendRowHeight, false);
                    }
                    
                    outputHeight = outputRow.getHeight();
                    if (outputExtendRow != null)
                    {
                        outputHeight += outputExtendRow.getHeight();
                    }
                    // 首次输出时取最小循环次数
                    if (minLoopTimes == 0)
                    {
                        // The row's own setting is read after its first run, when scripts may have
                        // set it.
                        minLoopTimes = outputRow.getExtProps().getInt(EXTPROP_DETAILROWMINLOOPTIMES, 0);
                    }
                }
            }
            else
            {
                // 此处暂设为所有行之和的最佳估计值
                outputHeight = detailRow.getHeight() + extendRowHeight;
            }

            // 只有不重复行的时候才有空间判定
            if (repeatTimes == 0)
            {
                if (outputHeight >= 0)
                {
                    addedHeight += outputHeight;
                }
                
                // The forward row's space is kept only if a look-ahead on a copied group value
                // shows its group will not end after the next record.
                int heightCanUse = remainHeight; // 要考虑组前
                
                // 特殊处理组前的凑组，新建一个临时的组运行值对象来完成
                GroupRuntimeValue newGRV = (GroupRuntimeValue) groupRuntimeValue.copy();
                // The copy is updated so that the real runtime value is not moved by the
                // look-ahead.
                newGRV.updateValue(helper, ds);
                if (forwardRow != null && !outputGrid.isLevelGroupEnd(forwardRow.getGroupLevel(), helper, newGRV, true))
                {
                    heightCanUse -= forwardRowHeight;
                }
                
                // outputHeight <= 0 不仅仅是行高不固定，也是行高自适应模式，但是变量有误的情况
                if (outputHeight <= 0 || (detailRow.isPrintable() && addedHeight > heightCanUse))
                {
                    // No room, or an invalid height: on the first pass the rows are hidden, and
                    // the page breaks.
                    if (repeatCount == 0)
                    {
                        outputGrid.hideRow(detailRow);
                        if (extendRow != null)
                        {
                            outputGrid.hideRow(extendRow);
                        }
                    }
                    // For example, a minimum of 5 with 2 rows printed stores 3 for the next page.
                    if (minLoopTimes > 0 && !isGroupEnd) // 在循环最小值前结束，也算循环完成
                    {
                        // 剩余的写回去
                        detailRow.getContext().putExt(EXTPROP_DETAILROWMINLOOPTIMES, minLoopTimes - repeatCount);
                    }
                    return true; // 表格上隐藏或者为空，都按照已经有过输出的方式来计算空间
                }
                
            }

            // 若无自适应，才直接计算。
            if (!isAdjustHeight)
            {
                // Fixed-height rows run only after the space check has passed.
                outputRow = executeRow(helper, grid, outputGrid, detailRow, isGroupEnd, repeatCount > 0, detailRow.getHeight(), false);
                if (extendRow != null)
                {
                    outputExtendRow = executeRow(helper, grid, outputGrid, extendRow, isGroupEnd, repeatCount > 0, extendRow.getHeight(), false);
                }
                // 首次输出时取最小循环次数
                if (minLoopTimes == 0)
                {
                    minLoopTimes = outputRow.getExtProps().getInt(EXTPROP_DETAILROWMINLOOPTIMES, 0);
                }
            }
            
            // 空数据行隐藏
            if (detailRow.isNotBlankRow() && outputRow != null && isEmptyDataRow(outputRow))
            {
            	// An empty data row under the not-blank setting is hidden but still counts one
            	// slot, so a fixed count moves on to the next record.
            	if (outputRow != null)
                {
            		outputRow.setHide(true);
                }
            	if (outputExtendRow != null)
            	{
            		outputExtendRow.setHide(true);
            	}
                repeatCount++;
            }

            // Reached with a null row only when an adjusting row found no room outside fill mode.
            if (outputRow == null)
            {
                throw new KDException(ResManager.loadKDString("解析数据表格内部错误。", "PWDataGrid_2", "bos-print-engine", new Object[0]));
            }
            
            // A hidden row gives its height back to the space sum.
            if (outputRow.isHide())
            {
            	addedHeight -= outputHeight;
            }
            // 1.CellContext注入圣诞运行状态
            gridExecuteContext.christmas();
            // Marks that a detail has printed, which the caller and the early-exit checks rely on.
            auxParam.setDetailOutputed(true);
            
            if (outputRow.isPrintable())
            {
                // Repeated detail rows and every extend row grow the merge blocks, so blocks
                // spanning the detail area get taller.
                outputGrid.outputRow(outputRow, repeatCount > 0, tempOutput);

                final int extendRowHeight1 = (outputExtendRow != null) ? outputExtendRow.getHeight() : 0;

                if (outputExtendRow != null)
                {
                    outputGrid.outputRow(outputExtendRow, true, tempOutput);
                }
                auxParam.setAddedY(auxParam.getAddedY() + (outputRow.getHeight() + extendRowHeight1));
                final boolean isExtendRowRemain = outputExtendRow != null && outputExtendRow.isRemainContent();

                // A row whose content continues sets the group-end level to -1, so no tails print,
                // flags the remaining content and breaks the page.
                if (outputRow.isRemainContent() || isExtendRowRemain)
                {
                    auxParam.setRemainContent(true);
                    gridExecuteContext.setLevelOfGroupEnd(-1);
                    return true;
                }
            }
            else
            {
                // A non-printable row still counts as detail output. It is hidden only on the
                // first pass.
                tempOutput.markContainsDetail();
                if (repeatCount == 0)
                {
                    outputGrid.hideRow(detailRow);
                }
            }

            // Before the data source moves, the current record updates group values, stats and
            // computed cells, and computed cells at the detail level are filled.
            if (!isGroupEnd)
            {
                groupRuntimeValue.updateValue(helper, ds);

                // 2. doStats
                gridExecuteContext.getStatSet().doStats(helper, ds);
                gridExecuteContext.getComputedSet().computing(helper, ds);

                // 3. FillStats
                gridExecuteContext.getComputedSet().fill(detailRow.getGroupLevel());

                // 4. doMainLoop
                final boolean hasNext;
                // hasNext is false at EOF or when no next record exists. next() is called only
                // when another record is available.
                if (helper.getDataHelper().isEOF(ds))
                {
                    hasNext = false;
                }
                else if (helper.getDataHelper().hasNext(ds))
                {
                    hasNext = true;
                    helper.getDataHelper().next(ds);
                }
                else
                {
                    hasNext = false;
                }

                if (hasNext)
                {
                    // After the move, the group-end level is stored in the context, and only a
                    // positive level counts as a group end.
                    int levelOfGroupEnd = groupRuntimeValue.getLevelOfGroupEnd(helper, ds);
                    gridExecuteContext.setLevelOfGroupEnd(levelOfGroupEnd);
                    isGroupEnd = levelOfGroupEnd > 0;
                }
                else
                {
                    // With no next record, the data and group are both ended and the level is set
                    // to 0.
                    isGroupEnd = true;
                    isDataEnd = true;
                    gridExecuteContext.setLevelOfGroupEnd(0); // 要打印余下的组末了（空组尾）。
                }
            }
            
            // Hidden rows do not count toward repeats or the minimum loop count.
            if (!outputRow.isHide()) // 只有打印时才加1，如果隐藏，则不在总数中记录
            {
            	repeatCount++;
            }

            if (repeatTimes == 0)
            {
                // Fill mode keeps going until the group ends, then only while the minimum count is
                // not met. For example, with a minimum of 5 and a group ending after 3 rows, 2
                // blank rows follow.
                toRepeatRow = isGroupEnd ? repeatCount < minLoopTimes : true;
            }
            else
            {
                // Fixed mode keeps slots for the backward row and for a forward detail row that
                // will print. For example, with 5 repeats and the backward row printed, bf is 1,
                // and at repeatCount 3 a printable forward detail row makes bf 2, so the loop
                // stops at 3.
                int bf = isBackwardOccupyDetail ? 1 : 0;

                if (repeatCount + 1 == repeatTimes - bf && forwardRow instanceof PWDetailRow && !outputGrid.isLevelGroupEnd(forwardRow.getGroupLevel(), helper, groupRuntimeValue, true))
                {
                    bf += 1; // 组前
                }
                toRepeatRow = repeatCount < repeatTimes - bf;
            }
        } while (toRepeatRow);

        if (minLoopTimes > 0)
        {
            // A completed loop clears the stored leftover count.
            detailRow.getContext().putExt(EXTPROP_DETAILROWMINLOOPTIMES, null); // 结束清空
        }

        return repeatTimes > 0;
    }

    /**
     * Reads the group-end level through a wrapper built with the false flag, then restores the
     * original helper, so the real data position is unchanged.
     */
    private static int getPropheticGroupEnd(IWidgetExecuteHelper helper, GroupRuntimeValue groupRuntimeValue, String ds)
    {
        final int propheticGroupEnd;
        
        DataHelperExchanger exchanger = new DataHelperExchanger();
        DataHelperWrapper dataHelperWrapper = new DataHelperWrapper(helper, false, ds);
        exchanger.exchange(helper, dataHelperWrapper);
        propheticGroupEnd = groupRuntimeValue.getLevelOfGroupEnd(helper, ds);
        exchanger.unExchange();
        
        return propheticGroupEnd;
    }

    /**
     * Copies the design row, prepares each cell's execute context and runs each cell, collecting
     * the output cells into the copy. With adjust height on, all cells get the height of the
     * tallest one, or the row is made too tall to fit when a cell returns the ThrowAway text.
     */
    private static AbstractPWDataGridRow executeRow(IWidgetExecuteHelper helper, PWDataGrid grid, PWDataGrid outputGrid, AbstractPWDataGridRow row,
    		boolean isBlankRow, boolean isGrow, int maxHeightToAdjust, boolean isBeforeDetail) throws R1PrintException
    {
        AbstractPWDataGridRow outputRow = (AbstractPWDataGridRow) row.copy();
        // The design index ties the output row to its design row for rollback and merge lookups.
        outputRow.setFromDesignIdx(outputGrid.getIndexOfRow(row));

        outputRow.getContext().putExt("gridContext", grid.getContext());

        // Script phase 1 runs on the copy before any cell runs.
        helper.runScript(outputRow, 1);

        boolean isChildrenPaginating = false;

        boolean isThrowAway = false;
        int colIdxWhenThrowAway = 0;
        // Starts from the design height, so an adjusted row never ends up shorter than its design
        // height.
        int realMaxHeight = row.getHeight();
        final int c = row.getCellCount();
        for (int i = 0; i < c; i++)
        {
        	// Row的设计时index, row和outputRow的getIndexOfRow()的返回结果是相同的。
            // 这里有必要了，因为outputRow里的cell不一定有!!
            int designRowIdx = outputRow.getFromDesignIdx();
            // Cells are read from the design row, and their outputs are added to the copy in
            // column order.
            PWDataGridCell cell = (PWDataGridCell) row.getCell(i);
                       
            // referCell模式做合并列用
            if (cell.getReferCell() != null)
            {
                // A refer cell redirects to another design cell through the shared rows. The
                // design row index follows it, and that cell is marked not yet printed, so its
                // content prints here.
                int rowIdx = cell.getReferCell().getRow();
                int colIdx = cell.getReferCell().getCol();
                cell = ((PWDataGridCell) outputGrid.getRow(rowIdx).getCell(colIdx));
                // 引用参考，对应的行号要修正
                designRowIdx = rowIdx;
                
                // 之前被引用时，使被引用的Cell处于未输出的状态，它若再次被引用，同样也会被处理。
                ((CellExecuteContext) cell.getContext()).setOutputedWhenAdjustHeight(false);
            }

            
            // 注入运行时参数
            final int colWidth;
            final int rowHeight;
            boolean isAdjustHeight = false;
            // A merged cell that is not the start of a block adds a null placeholder, which keeps
            // column indexes aligned.
            if (cell.isBeMerged()) // 判断时从 this 中获取，输出时到 outputWigdet 中获取。
            {
                Object[] mergeInfos = grid.getMergeInfos(designRowIdx, i, isGrow); //  因为是从this中查询合并组，当然要从this的位置出发来查询了。
                if (mergeInfos == null)
                {
                    outputRow.addCell(null);
                    continue;
                }
                Dimension dim = (Dimension) mergeInfos[1];
                colWidth = dim.width;
                // The row's own height is used, and calculateMerge later stretches the block's
                // first cell over all its rows.
                rowHeight = row.getHeight();// 不使用合并高度
                isAdjustHeight = row.isAdjustHeight();
            }
            else
            {
                // Unmerged cells take their column copy's width.
                colWidth = outputGrid.getOutputColumn(i).getWidth();// 当非合并单元格时候,行高使用rowHeight ,同时不考虑尾组
                rowHeight = row.getHeight();
                isAdjustHeight = row.isAdjustHeight();
            }
            
            // DataSource & 统计
            // datasource在行里是属于列上的公开属性。
            cell.setDatasource(outputGrid.getDatasource());
            // Each cell's context gets its size limits, owner, output path, shared stats, level,
            // blank state, group-end level, page manager and, for backward/forward rows, its row
            // type.
            GridExecuteContext gridExecuteContext = outputGrid.getGridExecuteContext();
            CellExecuteContext cellExecuteContext = ((CellExecuteContext) cell.getContext());

            cellExecuteContext.setAdjustHeight(isAdjustHeight); // 是否自适应。
           
            // The adjust limit from the caller caps how far the cell may grow.
            cellExecuteContext.setMaxHeightToAdjust(maxHeightToAdjust);
            
            cellExecuteContext.setContainerHeight(rowHeight);
            // 这是用来算百分比的，传入列的宽和父grid的宽。此处不处理列宽合并
            cellExecuteContext.setContainerWidth(colWidth);
            
            // 分组行标记根行类型
            if (row instanceof PWGroupRow)
            {
                // Group row cells are given root row type 1.
                cellExecuteContext.setRootRowType(1);
            }
            
            
            // 1.注入OwnerExecutable
            cellExecuteContext.setOwner(gridExecuteContext.getOwner());
            
            // Output path of this grid under its outputted parent, given to each cell.
            TreePath path = R1PrintEngine.createOutputedParent(outputGrid.getOutputedParent(), outputGrid);
            cellExecuteContext.setOutputedParent(path);
            
            // 2.注入统计对象
            int level = row.getGroupLevel();
            // Stat and computed sets are shared, so cells add to and read the same totals as the
            // grid.
            cellExecuteContext.setStatSet(gridExecuteContext.getStatSet());
            cellExecuteContext.setComputedSet(gridExecuteContext.getComputedSet());
            cellExecuteContext.setBackwardForwardCache(gridExecuteContext.getBackwardForwardCache()); // 只给Cell，不给Grid
            
            cellExecuteContext.setLevel(level);
            
            // 3.注入空白行运行状态
            cellExecuteContext.setBlankRow(isBlankRow);

            // 4.注入组末运行状态
            cellExecuteContext.setLevelOfGroupEnd(gridExecuteContext.getLevelOfGroupEnd());
            
            // 5.注入分组分页编码管理者 
            GroupPageNumberManager gpnm = gridExecuteContext.getGroupPageNumberManager();
            // The page manager is shared, so its level and waiting key are changed for each cell
            // just before the cell runs.
            gpnm.setCurrentLevel(level);
            gpnm.setCurrentWaitingKey(gpnm.createWaitingKey(grid, level));
            cellExecuteContext.setGroupPageNumberManager(gpnm);

            // 6.注入预期行状态
            if (row.isBackwardForward())
            {
                // Row type -1 marks a row above the detail and 1 a row below it.
                cellExecuteContext.setRowType(isBeforeDetail ? -1 : 1);
            }
           
            // The design cell runs and returns its output copy.
            PWDataGridCell outputCell = (PWDataGridCell) cell.execute(helper);
            outputRow.addCell(outputCell);
            
            // cell输出时，子元素是否发生分页
            isChildrenPaginating = isChildrenPaginating || cell.getContext().isChildrenPaginating();

            // Only adjusting rows are measured. A cell whose output text is ThrowAway stops the
            // loop, and the remaining cells are not run.
            if (row.isAdjustHeight())
            {
            	// 发现抛弃高度时，后面的单元格不再执行
            	if (outputCell.getOutputText() == "ThrowAway")
            	{
                    isThrowAway = true;
                    colIdxWhenThrowAway = i;
                    break;
            	}
                // Records the tallest cell. For example, cells of 30, 55 and 40 give 55.
                if (realMaxHeight < outputCell.getRectangle().height)
                {
                    realMaxHeight = outputCell.getRectangle().height;
                }
                if (cell.isRemainContent())
                {
                    outputRow.setRemainContent(true);
                }
            }
        }

        if (outputRow.isAdjustHeight())
        {
            if (isThrowAway)
            {
                // The text already printed by the earlier cells is put back in front of their
                // remaining text on the design cells, so the row prints in full on the next page.
                for (int i = 0; i < colIdxWhenThrowAway; i++)
                {
                    PWDataGridCell outputCell = outputRow.getCell(i);
                    if (outputCell != null)
                    {
                        PWDataGridCell cell = (PWDataGridCell) outputCell.getPeer();
                        String outputedText = outputCell.getOutputText();
                        String remainText = cell.getOutputText();
                        cell.setOutputText((outputedText == null ? "" : outputedText) + (remainText == null ? "" : remainText));
                        cell.setRemainContent(true);
                        ((CellExecuteContext) cell.getContext()).setOutputedWhenAdjustHeight(false); 
                    }
                }

                // 设置超大高度，使该行放不下
                outputRow.setHeight(999999);
            }
            else
            {
                // With nothing left over, the printed marks on the design cells are reset, so the
                // next record starts fresh.
                if (!outputRow.isRemainContent())
                {
                    final int c1 = row.getCellCount();
                    for (int i = 0; i < c1; i++)
                    {
                        PWDataGridCell cell = row.getCell(i);
                        CellExecuteContext cellExecuteContext = (CellExecuteContext) cell.getContext();
                        cellExecuteContext.setOutputedWhenAdjustHeight(false); 
                    }
                }
                // Stretches each cell to the row height and passes the difference to its children.
                // For example, a row of 60 and a cell of 40 pass a delta of 20.
                outputRow.setHeight(realMaxHeight);
                final int c1 = outputRow.getCellCount();
                for (int i = 0; i < c1; i++)
                {
                    PWDataGridCell outputCell = outputRow.getCell(i);
                    if (outputCell != null)
                    {
                        int delta = realMaxHeight - outputCell.getRectangle().height;
                        if (delta != 0)
                        {
                            outputCell.getRectangle().height = realMaxHeight;
                            outputCell.recursionChildrenFill(false, 0, true, delta);
                        }
                    }
                }
            }
        }
        
        // Output ids are assigned and script phase 2 runs once all cells are in place.
        helper.markOutputId(outputRow);
        helper.runScript(outputRow, 2);

        return outputRow;
    }

    /**
     * 执行辅助用的数据类
     */
    private static class AuxExecuteDetail
    {
        /**
         * Running y of the next row, shared between executing and executeDetailRows.
         */
        private int _addedY;

        /**
         * Set once a detail row has run or was skipped, and used to break the page when no room is
         * left.
         */
        private boolean _isDetailOutputed = false;

        /**
         * Set when a detail or extend row carries content over. It also stops the data helper
         * wrapping of later group rows.
         */
        private boolean _isRemainContent = false;

        public int getAddedY()
        {
            return _addedY;
        }

        public void setAddedY(int y)
        {
            this._addedY = y;
        }

        public boolean isDetailOutputed()
        {
            return _isDetailOutputed;
        }

        public void setDetailOutputed(boolean isDetailOutputed)
        {
            this._isDetailOutputed = isDetailOutputed;
        }

        public boolean isRemainContent()
        {
            return _isRemainContent;
        }
        
        public void setRemainContent(boolean isRemainContent)
        {
            this._isRemainContent = isRemainContent;
        }
    }

    /**
     * Resizes the first cell of each merge block to the summed output rows and columns. Any block
     * that reaches past the output rows is skipped and left unresized.
     */
    private void calculateMerge()
    {
        // Walks the blocks from last to first over the output rows and output columns.
        List mergeBlocks = this.getMergeBlocks();
        blocks:
        for (int i = mergeBlocks.size() - 1; i >= 0; i--)
        {
            MergeBlock mb = (MergeBlock) mergeBlocks.get(i);
            int blockHeight = 0;
            int blockWidth = 0;

            for (int h = mb.getTop(); h <= mb.getBottom(); h++)
            {
                if ( h >= this.getOutputRows().size() )
                {
                    continue blocks;
                }

                AbstractPWDataGridRow row = getOutputRow(h);
                blockHeight += row.getHeight();
            }

            for (int w = mb.getLeft(); w <= mb.getRight(); w++)
            {
                blockWidth += getOutputColumn(w).getWidth();
            }

            PWDataGridCell firstCell = (PWDataGridCell) this.getOutputRow(mb.getTop()).getCell(mb.getLeft());

            Rectangle rect = firstCell.getRectangle();

            // For example, rows of 20 and 30 and columns of 50 and 60 give a block of 110 by 50. A
            // first cell of 50 by 20 gets deltas of 60 and 30.
            final int deltaWidth = blockWidth - rect.width;
            final int deltaHeight = blockHeight - rect.height;
            
            boolean isToDealH = false, isToDealV = false;
            if (deltaWidth != 0)
            {
                rect.width = blockWidth;
                isToDealH = true;
            }
            if (deltaHeight != 0)
            {
                rect.height = blockHeight;
                isToDealV = true;
            }

            if (isToDealH || isToDealV)
            {
                // Children are stretched only along an axis whose size changed.
                firstCell.recursionChildrenFill(isToDealH, deltaWidth, isToDealV, deltaHeight);
            }
        }
    }

    /**
     * Spreads a size change over the output rows and columns. Each share is rounded to the nearest
     * whole number and the last row or column takes the remainder. For example, a vertical delta
     * of 10 over 3 rows gives 3, 3 and 4.
     */
    public void recursionChildrenFill(boolean isDealHorizontal, int deltaHorizontal, boolean isDealVertical, int deltaVertical)
    {
        List outputRows = this.getOutputRows();
        List outputCols = this.getOutputColumns();
        int rowsCount = outputRows.size();
        int colsCount = outputCols.size();

        int deltaEveryCol = (int) ((double) deltaHorizontal / colsCount + 0.5);
        int deltaEveryRow = (int) ((double) deltaVertical / rowsCount + 0.5);
        
        for (int i = 0; i < rowsCount; i++)
        {
            int deltaV = deltaEveryRow;
            if (i == rowsCount - 1)
            {
                deltaV  = deltaVertical - deltaEveryRow * (rowsCount - 1);
            }
            
            AbstractPWDataGridRow row = (AbstractPWDataGridRow) outputRows.get(i);
            if (isDealVertical)
            {
                row.setHeight(row.getHeight() + deltaV);
            }
            
            for (int j = 0; j < colsCount; j++)
            {
                int deltaH = deltaEveryCol;
                if (j == colsCount - 1)
                {
                    deltaH = deltaHorizontal - deltaEveryCol * (colsCount - 1);
                }
                
                // Column widths change only while the first row is handled, so each column grows
                // once.
                if (i == 0 && isDealHorizontal)
                {
                    PWDataGridColumn col = (PWDataGridColumn) outputCols.get(j);
                    col.setWidth(col.getWidth() + deltaH);
                }
                
                // Null placeholders from merged cells are skipped.
                PWDataGridCell cell = (PWDataGridCell) row.getCell(j);
                if (cell != null)
                {
                    // 执行向子元素填充
                    Rectangle rect = cell.getRectangle();
                    if (isDealHorizontal)
                    {
                        rect.width += deltaH;
                    }
                    if (isDealVertical)
                    {
                        rect.height += deltaV;
                    }
                    
                    cell.recursionChildrenFill(isDealHorizontal, deltaH, isDealVertical, deltaV);
                }
            }
        }
    }
    
    /**
     * Reads the field from this grid's own data source.
     */
    @Override
    public Object getFieldValue(String field)
    {
        return this.getFieldValue(this.getDatasource(), field);
    }
    
    /**
     * Only sets a request on the shared context, which is acted on in a later execution.
     */
    public void secondBirth()
    {
        getGridExecuteContext().requestSecondBirth();
    }
    
    public void relive()
    {
        getGridExecuteContext().requestRelive();
    }

    /**
     * Stores the offset that would move the output rows to the bottom of the container, but only
     * when a row has the sinkToBottom property and the container is not adjusting.
     */
    private void checkSinkToBottom()
    {
        if (this.getContext().isAdjustHeight()) 
        {
            return;
        }
        List outputRows = this.getOutputRows();
        int addY = 0;
        boolean isBingo = false;
        // Sums all output rows, not only the flagged ones.
        for (int i = outputRows.size() - 1; i >= 0; i--)
        {
            AbstractPWDataGridRow row = (AbstractPWDataGridRow) outputRows.get(i);
            // 高度相加，然后进行补差
            addY += row.getHeight();
            if (row.getExtProps().getBoolean(ExtProp_SinkToBottom, false))
            {
                isBingo = true;
            }
        }
        if (isBingo)
        {
            // For example, a container of 800, a top of 100 and rows of 500 give a jump of 200.
            int jump = getContext().getContainerHeight() - this.getRectangle().y - addY;
            getExtProps().put(ExtProp_SinkToBottom, jump);
        }
    }

    /**
     * An every-page row stops appearing once the current group-end level is non-negative and below
     * its level. For example, an end level of 1 hides an every-page row at level 2.
     */
    private boolean isGroupRowAppearEveryPage(IWidgetExecuteHelper helper, PWGroupRow row)
    {
        if (row.isAppearEveryPage())
        {
            GroupRuntimeValue grv = this.getGridExecuteContext().getGroupRuntimeValue();
            int levelOfGroupEnd = grv.getLevelOfGroupEnd(helper, this.getDatasource());
            
            // 组末级次比当前行级次小时，不再作为每页出现的行输出
            if (levelOfGroupEnd >= 0 && levelOfGroupEnd  < row.getGroupLevel())
            {
                return false;
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * 判断数据行是否为空数据行，如该行为标签则判定其必同时为空才能在明细不重复模式下，找下一行来顶替本次类似空行的场景
     * 
     * 空数据行：该行中所有单元格没有内容或者内容为间隔字符
     * 
     */
    private static boolean isEmptyDataRow(AbstractPWDataGridRow row) {
    	// A row is empty only when no cell, text child, picture or barcode has non-blank output
    	// and no child is a layout grid. Null cells from merges are skipped.
    	final int cellCount = row.getCellCount();
    	for (int i = 0; i < cellCount; i++) {
    		PWDataGridCell cell = row.getCell(i);
    		if (cell == null) {
    			continue;
    		}

    		if (StringUtils.isNotBlank(cell.getOutputText())) {
    			return false;
    		}

    		if (cell.hasChildren()) {
    			for (Object obj : cell.getChildren()) {
    				if (obj instanceof AbstractPrintWidgetText) {
    					AbstractPrintWidgetText widg = (AbstractPrintWidgetText) obj;
    					if (StringUtils.isNotBlank(widg.getOutputText())) {
                            return false;
                        }
    				}
    				
    				if (obj instanceof PWPicture) {
    					PWPicture pic = (PWPicture) obj;
    					if (StringUtils.isNotBlank(pic.getOutputValue())) {
                            return false;
                        }
    				}
    				
    				if (obj instanceof PWBarcode) {
    					PWBarcode bar = (PWBarcode) obj;
    					if (StringUtils.isNotBlank(bar.getOutputValue())) {
                            return false;
                        }
    				}
    				
    				// A layout grid child always counts as content.
    				if (obj instanceof PWLayoutGrid) {//布局表格
    					return false;
    				}
    			}
    		}
    	}

    	return true;
    }

}
