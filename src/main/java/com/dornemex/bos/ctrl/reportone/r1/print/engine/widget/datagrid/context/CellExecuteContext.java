/*
 * Plain holder of per-cell run state with no logic of its own: every field has only a getter and a
 * setter, and all values are set from outside rather than computed here. The stat set, computed
 * set, backward/forward cache and page number manager have the same types as the ones
 * GridExecuteContext builds lazily, but nothing here creates them. So each stays null until a
 * setter is called, and the ints and flags start at 0 and false.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat.ComputedSet;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat.StatSet;

import java.util.Map;

/**
 * Runtime state of a data grid cell, injected by the grid before each cell executes.
 */
public class CellExecuteContext extends ExecuteContext implements IBlankRowContext {
    private boolean outputedWhenAdjustHeight;
    private boolean blankRow;
    private StatSet statSet;
    private ComputedSet computedSet;
    /**
     * Raw Map, as in GridExecuteContext; unlike there, it is not created here and stays null until
     * set.
     */
    private Map backwardForwardCache;
    /**
     * Row level of the cell; ComputedSet.mark pairs it with the cell's expression to find the
     * runtime copy, so a level with no matching copy leaves the cell unmarked.
     */
    private int level;
    /**
     * Defaults to 0 here, while GridExecuteContext starts its field of the same name at
     * Integer.MIN_VALUE.
     */
    private int levelOfGroupEnd;
    private GroupPageNumberManager groupPageNumberManager;
    /**
     * Starts at 0, the normal row, until a setter changes it.
     */
    private int rowType;

    public boolean isOutputedWhenAdjustHeight() {
        return outputedWhenAdjustHeight;
    }

    public void setOutputedWhenAdjustHeight(boolean outputed) {
        this.outputedWhenAdjustHeight = outputed;
    }

    /**
     * The one method IBlankRowContext asks for, backed by the flag set through setBlankRow.
     */
    public boolean isBlankRow() {
        return blankRow;
    }

    public void setBlankRow(boolean blankRow) {
        this.blankRow = blankRow;
    }

    public StatSet getStatSet() {
        return statSet;
    }

    public void setStatSet(StatSet statSet) {
        this.statSet = statSet;
    }

    public ComputedSet getComputedSet() {
        return computedSet;
    }

    public void setComputedSet(ComputedSet computedSet) {
        this.computedSet = computedSet;
    }

    public Map getBackwardForwardCache() {
        return backwardForwardCache;
    }

    public void setBackwardForwardCache(Map cache) {
        this.backwardForwardCache = cache;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelOfGroupEnd() {
        return levelOfGroupEnd;
    }

    public void setLevelOfGroupEnd(int levelOfGroupEnd) {
        this.levelOfGroupEnd = levelOfGroupEnd;
    }

    public GroupPageNumberManager getGroupPageNumberManager() {
        return groupPageNumberManager;
    }

    public void setGroupPageNumberManager(GroupPageNumberManager manager) {
        this.groupPageNumberManager = manager;
    }

    /** 0 normal row, -1 backward row (before the detail), 1 forward row (after it). */
    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }
}
