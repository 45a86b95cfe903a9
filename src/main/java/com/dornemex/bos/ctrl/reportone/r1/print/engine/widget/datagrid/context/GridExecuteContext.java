/*
 * Keeps a grid's state from page to page: pagination flags (dead, relive and second-birth
 * requests), the group end level, and helpers that each scan the grid's rows when first asked for.
 * resetState drops those helpers and clears the rows' output-once flags, so the next getter call
 * builds them anew from the design rows. relive clears only the life-cycle flags and leaves
 * everything else alone. The backward/forward cache is the one helper made eagerly, and it is
 * cleared rather than replaced, so a reference handed out earlier stays valid.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IDatasourceSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPaginationSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDetailRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat.ComputedSet;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.stat.StatSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime state of a data grid across the pages it spans: pagination life cycle, group end level,
 * statistics and computed cells, group values and page numbers.
 */
public class GridExecuteContext extends ExecuteContext
        implements IPaginationSupport.IPaginationContext, IDatasourceSupport.IDatasourceContext {
    private final PWDataGrid grid;
    private boolean outputEnd;
    private boolean dead;
    private boolean requestRelive;
    private boolean requestSecondBirth;
    private boolean notEnoughOutputTailGroupRow;
    /**
     * Integer.MIN_VALUE marks that no level has been recorded yet.
     * GroupRuntimeValue.getLevelOfGroupEnd yields -1, 0 or a positive level, so this start value
     * can't be mistaken for any of them.
     */
    private int levelOfGroupEnd = Integer.MIN_VALUE;
    private StatSet statSet;
    private ComputedSet computedSet;
    private GroupRuntimeValue groupRuntimeValue;
    private GroupPageNumberManager groupPageNumberManager;
    private Map backwardForwardCache = new HashMap();
    private boolean christmas;

    public GridExecuteContext(PWDataGrid grid) {
        this.grid = grid;
    }

    public PWDataGrid getGrid() {
        return grid;
    }

    public boolean isOutputEnd() {
        return outputEnd;
    }

    public void setOutputEnd(boolean outputEnd) {
        this.outputEnd = outputEnd;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Sets only the dead flag; pending relive or second-birth requests stay until relive clears
     * them.
     */
    public void dead() {
        dead = true;
    }

    /**
     * Clears both requests together with the dead flag, so a request is used up once the grid
     * comes back.
     */
    public void relive() {
        dead = false;
        requestRelive = false;
        requestSecondBirth = false;
    }

    public void requestRelive() {
        requestRelive = true;
    }

    public boolean isRequestRelive() {
        return requestRelive;
    }

    public void requestSecondBirth() {
        requestSecondBirth = true;
    }

    public boolean isRequestSecondBirth() {
        return requestSecondBirth;
    }

    /**
     * Reads the grid's data source on each call rather than keeping a copy of it.
     */
    public String secondSpringDatasource() {
        return grid.getDatasource();
    }

    /** Starts the grid afresh (a new record): nothing output, no statistics, no group values. */
    public void resetState() {
        outputEnd = false;
        notEnoughOutputTailGroupRow = false;
        levelOfGroupEnd = Integer.MIN_VALUE;
        statSet = null;
        computedSet = null;
        groupRuntimeValue = null;
        groupPageNumberManager = null;
        backwardForwardCache.clear();
        christmas = false;
        // Output-once flags live on the design rows, so without this loop rows marked as output
        // for the previous record would stay marked for the next one.
        for (int i = 0; i < grid.getRowsCount(); i++) {
            grid.getRow(i).setOutputOnce(false);
        }
    }

    public boolean isNotEnoughOutputTailGroupRow() {
        return notEnoughOutputTailGroupRow;
    }

    public void setNotEnoughOutputTailGroupRow(boolean notEnough) {
        this.notEnoughOutputTailGroupRow = notEnough;
    }

    public int getLevelOfGroupEnd() {
        return levelOfGroupEnd;
    }

    public void setLevelOfGroupEnd(int levelOfGroupEnd) {
        this.levelOfGroupEnd = levelOfGroupEnd;
    }

    public StatSet getStatSet() {
        if (statSet == null) {
            // Falls back to level 0 when no plain detail row exists, so the statistics then start
            // at level 1.
            int detailLevel = 0;
            for (int i = 0; i < grid.getRowsCount(); i++) {
                // Backward and forward detail rows are skipped, and the first other detail row
                // decides the level; for example, a detail row at group level 2 gives a StatSet
                // built with level 3.
                if (grid.getRow(i) instanceof PWDetailRow && !grid.getRow(i).isBackwardForward()) {
                    detailLevel = grid.getRow(i).getGroupLevel();
                    break;
                }
            }
            statSet = new StatSet(grid, detailLevel + 1);
        }
        return statSet;
    }

    public ComputedSet getComputedSet() {
        // Built on the first call and kept until resetState; the rows are read only at that
        // moment, so rows added later are not seen.
        if (computedSet == null) {
            computedSet = new ComputedSet(grid);
        }
        return computedSet;
    }

    public GroupRuntimeValue getGroupRuntimeValue() {
        if (groupRuntimeValue == null) {
            groupRuntimeValue = new GroupRuntimeValue(grid);
        }
        return groupRuntimeValue;
    }

    public GroupPageNumberManager getGroupPageNumberManager() {
        if (groupPageNumberManager == null) {
            groupPageNumberManager = new GroupPageNumberManager();
        }
        return groupPageNumberManager;
    }

    public Map getBackwardForwardCache() {
        return backwardForwardCache;
    }

    /** Data output has started. */
    public boolean isChristmas() {
        return christmas;
    }

    /**
     * One-way until resetState, which is the only place that clears it.
     */
    public void christmas() {
        christmas = true;
    }
}
