/*
 * Base for grids bound to a data source, where rows are typed as group, detail or other rows.
 * locateDetailRow finds the first unbroken run of AbstractDetailRow rows. getGroupCount counts the
 * distinct groups on AbstractGroupRow rows that come before that run. isBindData decides binding
 * from the name of the data source returned by getDataSource(). The bind and show field accessors
 * return null at this level.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;

import java.util.HashMap;

/**
 * 数据表格（含分组表格和明细表格）
 */
public abstract class AbstractDataGrid extends AbstractGrid implements IBind {

    /**
     * @serial 绑定数据源字段
     */
    protected IBindDataSource _bindDs;

    /**
     * 定位明细行所在的行区间
     * 
     * @return 长度为2的数组：[0]为首个明细行的索引，[1]为明细行之后第一行的索引（无则为行数）
     */
    public int[] locateDetailRow() {
        // range[1] starts at -1 to mean "no end found yet". range[0] stays 0 when no row is a
        // detail row, so a grid without detail rows yields [0, rowCount].
        int[] range = new int[2];
        range[1] = -1;
        boolean isBefore = true;
        int rowCount = getRowsCount();
        // Only the first run of detail rows counts, because the loop breaks at the first
        // non-detail row after it. For rows group, detail, detail, normal the result is [1, 3].
        // For group, detail, detail it is also [1, 3], through the fallback below.
        for (int i = 0; i < rowCount; i++) {
            if (isBefore && (getRow(i) instanceof AbstractDetailRow)) {
                range[0] = i;
                isBefore = false;
            } else {
                if (!isBefore) {
                    if (!(getRow(i) instanceof AbstractDetailRow)) {
                        range[1] = i;
                        break;
                    }
                }
            }
        }
        if (range[1] < 0) {
            range[1] = rowCount;
        }

        return range;
    }

    public int getGroupCount() {
        // Groups are used as map keys, so a group shared by several group rows is counted once,
        // and a null group also counts once. Scanning stops at the first detail row, so group rows
        // placed after it are not counted.
        HashMap groups = new HashMap();
        int c = this.getRowsCount();
        for (int i = 0; i < c; i++) {
            AbstractRow row = this.getRow(i);
            if (row instanceof AbstractDetailRow) {
                break;
            }
            if (row instanceof AbstractGroupRow)
                groups.put(((AbstractGroupRow) row).getGroup(), "");

        }
        return groups.keySet().size();
    }

    /**
     * @return 绑定字段
     */
    public IBindField getBindField() {
        return null;
    }

    /**
     * @return 显示字段
     */
    public IBindField getShowField() {
        return null;
    }

    /**
     * 表格是否绑定了数据
     * 
     * @return 数据源名称非空时为true
     */
    protected boolean isBindData() {
        // Returns true only when the data source name is non-empty by StringUtil.isEmptyString.
        return !StringUtil.isEmptyString(getDataSource().getDs());
    }

}
