package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;

import java.util.HashMap;
import java.util.Map;

/**
 * Page numbers within a group: the page a group started on, and a key per group instance under
 * which the group's page total is filled late.
 */
public class GroupPageNumberManager {
    private final Map<Integer, Integer> starts = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> serials = new HashMap<Integer, Integer>();
    private int currentLevel;
    private String currentWaitingKey;

    /**
     * Restarting a level overwrites its start page and bumps its serial (first start = 1), so the
     * next waiting key differs.
     */
    public void registGroupStart(int level, int pageIndex) {
        starts.put(level, pageIndex);
        Integer serial = serials.get(level);
        serials.put(level, serial == null ? 1 : serial + 1);
    }

    public int getGroupPageNumber(int level, int pageIndex) {
        Integer start = starts.get(level);
        // Example: a group started at pageIndex 3, now at 5, gives 3. An unregistered level counts
        // from index 0, which is the plain page number.
        return pageIndex - (start == null ? 0 : start) + 1;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    /** Stable for one group instance, new for the next group of the level. */
    public String createWaitingKey(PWDataGrid grid, int level) {
        Integer serial = serials.get(level);
        // Before any start of the level the serial is 0. Gives e.g. "groupPageTotal_" + id +
        // "_2_1".
        return "groupPageTotal_" + grid.getId() + "_" + level + "_" + (serial == null ? 0 : serial);
    }

    public String getCurrentWaitingKey() {
        return currentWaitingKey;
    }

    public void setCurrentWaitingKey(String key) {
        this.currentWaitingKey = key;
    }
}
