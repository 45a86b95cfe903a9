/*
 * Accumulates per row in computing and sets its value in confirmReturnValue only when called with
 * its own level, then resets in clearStat for that level. Calls for other levels are ignored, so
 * one instance can receive every level's events. runtimeClone gives a new instance with empty
 * totals. equals and hashCode use field, statType and level, not showGroupStatLast or the running
 * totals.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 纵向统计表达式: a statistic of a field over the rows of a group level (-1: the area of a page,
 * 0: all rows). Every row is accumulated; the value becomes known only when its level ends.
 * Stat types as in the grid statistics: 16 sum, 32 average, 64 max, 128 min, 256 count.
 */
public class VExpr extends AbstractExpr {
    private final String field;
    private final int statType;
    private final int level;
    private final boolean showGroupStatLast;

    private BigDecimal sum;
    private BigDecimal extremum;
    private int count;

    public VExpr(String field, int statType, int level, boolean showGroupStatLast) {
        this.field = field;
        this.statType = statType;
        this.level = level;
        this.showGroupStatLast = showGroupStatLast;
    }

    public int getLevel() {
        return level;
    }

    public boolean isShowGroupStatLast() {
        return showGroupStatLast;
    }

    @Override
    public AbstractExpr runtimeClone() {
        return new VExpr(field, statType, level, showGroupStatLast);
    }

    @Override
    public String getExprString() {
        return "stat(\"" + field + "\"," + statType + "," + level + ")";
    }

    @Override
    public void computing(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException {
        // count grows for every row, including null or non-numeric ones, so the count (256) and
        // the average's divisor include them: 4, null, 8 gives count 3, sum 12, average 4.00.
        count++;
        Variant v = helper.getDataHelper().getFieldValue(ds, field);
        if (v == null || v.isNull() || v.getValue() == null || !v.isNumeric()) {
            return;
        }
        BigDecimal d = v.toBigDecimal();
        sum = sum == null ? d : sum.add(d);
        // A single extremum serves both max (64) and min (128), chosen by statType; for other
        // types it is kept as a minimum but never read.
        if (extremum == null || (statType == 64 ? d.compareTo(extremum) > 0 : d.compareTo(extremum) < 0)) {
            extremum = d;
        }
    }

    @Override
    public void confirmReturnValue(int level) throws SyntaxErrorException {
        if (level != this.level) {
            return;
        }
        BigDecimal value;
        if (statType == 256) {
            value = new BigDecimal(count);
        } else if (statType == 32) {
            // Scale is at least 2, rounded half up: sum 10 over count 3 gives 3.33, while sum
            // 12.345 over 3 keeps scale 3 and gives 4.115.
            value = count == 0 || sum == null ? BigDecimal.ZERO : sum.divide(new BigDecimal(count), Math.max(sum.scale(), 2), RoundingMode.HALF_UP);
        } else if (statType == 64 || statType == 128) {
            value = extremum;
        } else {
            // Any other statType, 16 included, gives the sum.
            value = sum;
        }
        // Null totals, when no row was numeric, become zero, so min and max of such a level also
        // read 0.
        _returnValue = new Variant(value == null ? BigDecimal.ZERO : value);
    }

    @Override
    public void clearStat(int level) {
        if (level == this.level) {
            sum = null;
            extremum = null;
            count = 0;
            _returnValue = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof VExpr && StringUtil.equals(field, ((VExpr) obj).field) && statType == ((VExpr) obj).statType
                && level == ((VExpr) obj).level;
    }

    @Override
    public int hashCode() {
        return ((field == null ? 0 : field.hashCode()) * 31 + statType) * 31 + level;
    }
}
