/*
 * Remembers, for each group level, the value of that level's group field on the last row passed to
 * updateValue, and compares the current row against it. The constructor sizes the array to the
 * deepest group level plus one and takes the field names from the group rows. Level 0, and any
 * level without a group row, keeps a null field and is skipped. The caller must call updateValue
 * after each row it outputs; until the first call, getLevelOfGroupEnd reports no group end except
 * at the end of the data.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWGroupRow;

import java.util.Objects;

/**
 * The group field values of the last row a grid output, one per group level, to tell where the
 * next row starts a new group.
 */
public class GroupRuntimeValue {
    private final String[] fields;
    private Object[] values;

    public GroupRuntimeValue(PWDataGrid grid) {
        int levels = 0;
        for (int i = 0; i < grid.getRowsCount(); i++) {
            // For example, rows at levels 0, 1 and 2 give three slots, indexes 0 to 2.
            levels = Math.max(levels, grid.getRow(i).getGroupLevel() + 1);
        }
        fields = new String[levels];
        for (int i = 0; i < grid.getRowsCount(); i++) {
            AbstractPWDataGridRow row = grid.getRow(i);
            // Level 0 is excluded, so index 0 of fields stays null even when a level-0 group row
            // exists.
            if (row instanceof PWGroupRow && row.getGroupLevel() > 0) {
                fields[row.getGroupLevel()] = ((PWGroupRow) row).getGroupDesc().getGroupField();
            }
        }
    }

    private GroupRuntimeValue(String[] fields, Object[] values) {
        this.fields = fields;
        // The array is cloned so the copy does not share it with the source.
        this.values = values == null ? null : values.clone();
    }

    public Object copy() {
        return new GroupRuntimeValue(fields, values);
    }

    public void updateValue(IWidgetExecuteHelper helper, String ds) {
        // A fresh array each time, so a copy made earlier keeps the old values.
        values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = valueOf(helper, ds, fields[i]);
        }
    }

    /**
     * The shallowest group level whose value differs from the remembered one (1 or more), 0 at the
     * end of the data, -1 when no group ends.
     */
    public int getLevelOfGroupEnd(IWidgetExecuteHelper helper, String ds) {
        // End of data is checked first, so it gives 0 even before any value has been remembered.
        if (helper.getDataHelper().isEOF(ds)) {
            return 0;
        }
        if (values == null) {
            return -1;
        }
        // Starts at 1 and returns the first difference, which is the shallowest level; for
        // example, with level 1 unchanged and level 2 changed it returns 2. Objects.equals treats
        // two nulls as equal.
        for (int i = 1; i < fields.length; i++) {
            if (fields[i] != null && !Objects.equals(values[i], valueOf(helper, ds, fields[i]))) {
                return i;
            }
        }
        return -1;
    }

    private static Object valueOf(IWidgetExecuteHelper helper, String ds, String field) {
        if (field == null) {
            return null;
        }
        Variant v = helper.getDataHelper().getFieldValue(ds, field);
        return v == null ? null : v.getValue();
    }
}
