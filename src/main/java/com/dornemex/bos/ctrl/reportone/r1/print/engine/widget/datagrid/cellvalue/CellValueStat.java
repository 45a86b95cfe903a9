package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue;

import com.dornemex.bos.ctrl.common.util.StringUtil;

/**
 * A statistic cell. The type is a bit mask of a kind (16 sum, 32 avg, 64 max, 128 min, 256 count)
 * and a range (1 group, 2 area, 4 cumulation, 8 area-group). Equal field and type make equal
 * statistics, so cells showing the same statistic share one runtime value.
 */
public class CellValueStat extends ACellValue {
    private final String statField;
    private int statType;
    private boolean sumAfterFormat;

    public CellValueStat(String statField) {
        this.statField = statField;
    }

    public int getCellType() {
        return 3;
    }

    public String getStatField() {
        return statField;
    }

    public int getStatType() {
        return statType;
    }

    public void setStatType(int statType) {
        this.statType = statType;
    }

    /**
     * True if any bit of flag is set. With flag 16|1 = 17 it is also true for a sum without the
     * group range.
     */
    public boolean isContain(int flag) {
        return (statType & flag) != 0;
    }

    public boolean isSumAfterFormat() {
        return sumAfterFormat;
    }

    public void setSumAfterFormat(boolean sumAfterFormat) {
        this.sumAfterFormat = sumAfterFormat;
    }

    /**
     * sumAfterFormat is not compared, so cells that differ only in it count as the same statistic.
     */
    public boolean equals(Object obj) {
        return obj instanceof CellValueStat && statType == ((CellValueStat) obj).statType
                && StringUtil.equals(statField, ((CellValueStat) obj).statField);
    }

    public int hashCode() {
        // Kept consistent with equals; a null field hashes as 0. For example, a group sum has type
        // 16|1 = 17.
        return (statField == null ? 0 : statField.hashCode()) * 31 + statType;
    }
}
