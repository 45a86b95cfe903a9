/*
 * Holds every statistic accumulator of a data grid and connects them to output cells. The
 * constructor first adds one row-number counter per group level, then one accumulator per distinct
 * statistic cell and level. doStats feeds each data row to all of them, markStatCell queues cells
 * still waiting for a value, and fillStatCell writes the current values into queued cells for one
 * level or for area statistics. clearGroupStats and clearAreaStats reset accumulators, so cells
 * filled after a clear receive the reset value.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueStat;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;

/**
 * 运行时统计管理容器
 */
public class StatSet
{
    /**
     * A data row whose value for this field reads "true", in any letter case, is left out of every
     * statistic.
     */
    private static final String FIELD_NOTSTAT = "r1-print.non-statistic";

    private static final String FIELD_USED4ROWNUMBER = "r1-print.ForRowNumber_";

    /**
     * Ordered with the row-number counters first; contains and indexOf match by level and design
     * info.
     */
    private List _stats = new ArrayList();

    /**
     * Maps each accumulator to the output cells waiting for its value.
     */
    private HashMap _cellsToFill = new HashMap();

    /**
     * One-based number of the current group at each level.
     */
    private int[] _groupNumber;

    private int _levels;

    public StatSet(PWDataGrid grid, int levels)
    {
        prepareDefault(grid, levels);
        initStatsRuntimeValue(grid);
        this._groupNumber = new int[levels];
        for (int i = 0; i < levels; i++)
            this._groupNumber[i] = 1;
        this._levels = levels;
    }

    public void reset()
    {
        _cellsToFill.clear();
        // Clears with -1, so each accumulator keeps its _value2 unless its own level is -1.
        for (Iterator it = getStats().iterator(); it.hasNext(); ((StatRuntimeValue) it.next()).clearValue(-1))
            ;
    }

    public List getStats()
    {
        return _stats;
    }

    // 为每个分组层级准备行号统计
    private void prepareDefault(PWDataGrid grid, int levelCount)
    {
        for (int i = 0; i < levelCount; i++)
        {
            // The random suffix gives each level's counter its own statistic field name;
            // getRowNumber finds these counters by the prefix.
            SecureRandom r = new SecureRandom();
            CellValueStat designInfo = new CellValueStat((new StringBuilder()).append("r1-print.ForRowNumber_").append(r.nextDouble()).toString());
            designInfo.setStatType(257);
            StatRuntimeValue statRuntimeValue = new StatRuntimeValue(i, designInfo);
            getStats().add(statRuntimeValue);
        }
    }

    private void initStatsRuntimeValue(PWDataGrid grid)
    {
        int rc = grid.getRowsCount();
        for (int i = 0; i < rc; i++)
        {
            AbstractPWDataGridRow row = grid.getRow(i);
            int level = row.getGroupLevel();
            int cc = row.getCellCount();
            for (int j = 0; j < cc; j++)
            {
                PWDataGridCell cell = row.getCell(j);
                // Only cells whose value has type 3 get an accumulator, and the cast in
                // createStatRuntimeValue expects that value to be a CellValueStat.
                if (cell.getCellValue() == null || cell.getCellValue().getCellType() != 3)
                    continue;
                StatRuntimeValue statRuntimeValue = createStatRuntimeValue(level, cell);
                // Cells with the same level and equal design info share one accumulator.
                if (!getStats().contains(statRuntimeValue))
                    getStats().add(statRuntimeValue);
            }

        }
    }

    public static StatRuntimeValue createStatRuntimeValue(int level, PWDataGridCell cell)
    {
        return new StatRuntimeValue(level, (CellValueStat) cell.getCellValue());
    }

    // 数据收集到_stats对应的StatRuntime中
    public void doStats(IWidgetExecuteHelper helper, String ds) throws R1PrintException
    {
        // toString is called directly on the field value, so the data helper must return a value
        // for this field.
        if (StringUtil.equalsIgnoreCase("true", helper.getDataHelper().getFieldValue(ds, FIELD_NOTSTAT).toString()))
            return;
        for (Iterator it = getStats().iterator(); it.hasNext();)
        {
            StatRuntimeValue statRuntimeValue = (StatRuntimeValue) it.next();
            try
            {
                statRuntimeValue.stat(helper, ds);
            } catch (SyntaxErrorException e)
            {
                throw new R1PrintException(ResManager.loadKDString("统计过程发生异常。", "StatSet_0", "bos-print-engine", new Object[0]), e);
            }
        }
    }

    public void clearAreaStats()
    {
        for (Iterator it = getStats().iterator(); it.hasNext();)
        {
            StatRuntimeValue statRuntimeValue = (StatRuntimeValue) it.next();
            // Only accumulators with flag 2 or 8 are cleared, and -1 keeps their _value2.
            if (!statRuntimeValue.getDesignInfo().isContain(2) && !statRuntimeValue.getDesignInfo().isContain(8))
                continue;
            statRuntimeValue.clearValue(-1);
        }

    }

    // 清除指定层级的统计值，并更新分组序号
    public void clearGroupStats(int level)
    {
        for (Iterator it = getStats().iterator(); it.hasNext();)
        {
            StatRuntimeValue statRuntimeValue = (StatRuntimeValue) it.next();
            if (statRuntimeValue.getLevel() == level)
                statRuntimeValue.clearValue(level);
        }

        updateGroupNumber(level);
    }

    /**
     * E.g. with three levels numbered [2,3,4], clearing level 1 gives [2,4,1].
     */
    private void updateGroupNumber(int level)
    {
        // level must be below the level count passed to the constructor.
        _groupNumber[level]++;
        for (int i = level + 1; i < _groupNumber.length; i++)
            _groupNumber[i] = 1;

    }

    public void markStatCell(int level, PWDataGridCell outputCell)
    {
        // The new instance only serves as a lookup key; a matching accumulator must already be in
        // the list, since an index of -1 would fail in get.
        StatRuntimeValue statRuntimeValue = createStatRuntimeValue(level, outputCell);
        int idx = getStats().indexOf(statRuntimeValue);
        statRuntimeValue = (StatRuntimeValue) getStats().get(idx);
        ArrayList associateCells = (ArrayList) _cellsToFill.get(statRuntimeValue);
        if (associateCells == null)
        {
            associateCells = new ArrayList();
            _cellsToFill.put(statRuntimeValue, associateCells);
        }
        associateCells.add(outputCell);
        // Each queued cell raises its page's pending count, and fillStatCell lowers it once per
        // cell written.
        outputCell.getOwnerOutputPage().unsureIncrease();
    }

    // level == -1 时填入区域统计值，否则填入对应层级的统计值
    public void fillStatCell(int level) throws R1PrintException {
        for (Iterator itStats = getStats().iterator(); itStats.hasNext();) {
            StatRuntimeValue statRuntimeValue = (StatRuntimeValue) itStats.next();
            // -1 fills accumulators with flag 2, 4 or 8 at any level; other values fill only the
            // accumulators of that level.
            if (level == -1) {
                CellValueStat stat = statRuntimeValue.getDesignInfo();
                if (stat.isContain(2) || stat.isContain(4) || stat.isContain(8)) {
                    fillStatCell(statRuntimeValue);
                }
            } else {
                if (level == statRuntimeValue.getLevel()) {
                    if (statRuntimeValue.getDesignInfo().isContain(8)) {
                        // Flag-8 values switch to _value2, the sum kept since that level was last
                        // cleared.
                        statRuntimeValue.confirmReturnValue();
                    }
                    fillStatCell(statRuntimeValue);
                }
            }
        }

    }

    private void fillStatCell(StatRuntimeValue statRuntimeValue) throws R1PrintException
    {
        ArrayList associateCells = (ArrayList) _cellsToFill.get(statRuntimeValue);
        if (associateCells == null)
            return;
        for (Iterator itCells = associateCells.iterator(); itCells.hasNext();)
        {
            PWDataGridCell outputCell = (PWDataGridCell) itCells.next();
            try
            {
                outputCell.setOutputValue(statRuntimeValue.getValue());
            } catch (SyntaxErrorException e)
            {
                throw new R1PrintException(ResManager.loadKDString("取统计值发生异常。", "StatSet_1", "bos-print-engine", new Object[0]), e);
            }
            outputCell.runLastScript();
            outputCell.formatOutput();
            outputCell.getOwnerOutputPage().unsureReduce();
        }

        // Emptying the list means each cell is filled only once per mark.
        associateCells.clear();
    }

    public int getRowNumber(int level)
    {
        // A level one past the deepest group maps to the deepest group's counter.
        if (level == _levels)
            level--;
        int length = "r1-print.ForRowNumber_".length();
        for (Iterator itStats = getStats().iterator(); itStats.hasNext();)
        {
            StatRuntimeValue statRuntimeValue = (StatRuntimeValue) itStats.next();
            if (level != statRuntimeValue.getLevel())
                continue;
            String field = statRuntimeValue.getDesignInfo().getStatField();
            if (field == null || field.length() <= length || !field.startsWith("r1-print.ForRowNumber_"))
                continue;
            // Returns the number of the next row; e.g. a count of 4 gives 5.
            return statRuntimeValue.getCount() + 1;
        }

        // -1 when no counter exists for the level.
        return -1;
    }

    public int getGroupNumber(int level)
    {
        // Same mapping of the level one past the deepest group as in getRowNumber.
        if (level == _levels)
            level--;
        return _groupNumber[level];
    }
}
