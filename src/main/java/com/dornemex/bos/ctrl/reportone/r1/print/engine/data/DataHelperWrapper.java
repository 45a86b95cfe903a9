/*
 * Presents one dataset, _ds, shifted by one row against the underlying helper: in previous mode
 * its current row is the source's previous row, otherwise the source's next row. Other datasets
 * pass straight through. The source helper is captured once in the constructor, so installing this
 * wrapper on the same execute helper afterwards does not make it wrap itself. The shifted dataset
 * cannot be advanced through this wrapper.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;

/**
 * 
 * <code>DataHelperWrapper</code>
 * 
 */
public class DataHelperWrapper implements IWidgetExecuteHelper.IDataHelper {
    private IWidgetExecuteHelper.IDataHelper _sourceDataHelper;
    private boolean _isPrevious;
    private String _ds;

    public DataHelperWrapper(IWidgetExecuteHelper source, boolean previous, String ds) {
        _sourceDataHelper = source.getDataHelper();
        _isPrevious = previous;
        _ds = ds;
    }

    /**
     * Defaults to previous mode.
     */
    public DataHelperWrapper(IWidgetExecuteHelper source, String ds) {
        this(source, true, ds);
    }

    @Override
    public Variant getFieldValue(String ds, String field) {
        if (StringUtil.equals(_ds, ds)) {
            // At the first row in previous mode there is no earlier row, so the fall-through below
            // returns the source's current row instead.
            if (!_isPrevious) {
                return _sourceDataHelper.getPropheticRowFieldData(ds, field);
            } else if (!_sourceDataHelper.isBOF(ds)) {
                return _sourceDataHelper.getPreviousRowFieldValue(ds, field);
            }
        }
        return _sourceDataHelper.getFieldValue(ds, field);
    }

    @Override
    public Object getValue(String ds, String field) {
        // The same shifted row as getFieldValue, as the raw value.
        Variant v = getFieldValue(ds, field);
        return v == null ? null : v.getValue();
    }

    @Override
    public Object getFieldType(String ds, String field) {
        // Every branch asks the source directly, so the type is the field's own whatever the
        // shift.
        if (StringUtil.equals(_ds, ds)) {
            if (!_isPrevious) {
                return _sourceDataHelper.getFieldType(ds, field);
            } else if (!_sourceDataHelper.isBOF(ds)) {
                return _sourceDataHelper.getFieldType(ds, field);
            }
        }
        return _sourceDataHelper.getFieldType(ds, field);
    }

    @Override
    public Variant getPreviousRowFieldValue(String ds, String field) {
        if (StringUtil.equals(_ds, ds)) {
            return _sourceDataHelper.getFieldValue(ds, field);
        } else {
            return _sourceDataHelper.getPreviousRowFieldValue(ds, field);
        }
    }

    @Override
    public Variant getPropheticRowFieldData(String ds, String field) {
        // In previous mode the row after the shifted one is the source's current row, which is
        // returned; prophetic mode answers null.
        if (StringUtil.equals(_ds, ds)) {
            if (_isPrevious) {
                return _sourceDataHelper.getFieldValue(ds, field);
            } else {
                return null;
            }
        } else {
            return _sourceDataHelper.getPropheticRowFieldData(ds, field);
        }
    }

    @Override
    public boolean isNumberField(String ds, String field) {
        return _sourceDataHelper.isNumberField(ds, field);
    }

    @Override
    public boolean hasNext(String ds) {
        // Asking about the shifted dataset throws R1PrintRuntimeException; other datasets are
        // answered by the source.
        if (StringUtil.equals(_ds, ds)) {
            throw new R1PrintRuntimeException("UnsupportedOperate");
        } else {
            return _sourceDataHelper.hasNext(ds);
        }
    }

    @Override
    public boolean next(String ds) {
        if (StringUtil.equals(_ds, ds)) {
            throw new R1PrintRuntimeException("UnsupportedOperate");
        } else {
            return _sourceDataHelper.next(ds);
        }
    }

    @Override
    public boolean isEOF(String ds) {
        // In prophetic mode the shifted row is past the end as soon as the source has no next row.
        if (StringUtil.equals(_ds, ds) && !_isPrevious) {
            return !_sourceDataHelper.hasNext(ds);
        } else {
            return _sourceDataHelper.isEOF(ds);
        }
    }

    @Override
    public boolean isBOF(String ds) {
        return _sourceDataHelper.isBOF(ds);
    }

    @Override
    public int getCurrentPositon(String ds) {
        // Example: with the source at position 5, the shifted dataset reports 4 in previous mode
        // and 6 otherwise; other datasets keep 5.
        int pos = _sourceDataHelper.getCurrentPositon(ds);
        if (StringUtil.equals(_ds, ds)) {
            if (_isPrevious) {
                return pos - 1;
            } else {
                return pos + 1;
            }
        } else {
            return pos;
        }
    }

    @Override
    public boolean isContextRelative() {
        return _sourceDataHelper.isContextRelative();
    }

    @Override
    public int getRowsCount(String ds) {
        return _sourceDataHelper.getRowsCount(ds);
    }

}
