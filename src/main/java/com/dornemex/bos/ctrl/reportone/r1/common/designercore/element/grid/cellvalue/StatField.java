/*
 * Describes a statistic cell as a source field plus an aggregate type (sum, average, max, min,
 * count) and a range code, which default to a sum over a group. getDrawString shows the field's
 * draw string while the field has a non-empty name, and otherwise falls back to the text from
 * toString. equals and hashCode both use type, range and field, but not the showGroupStatLast
 * flag.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;

public class StatField implements ICellValue {

	// 求和
	public static final int TYPE_SUM = 1;
	// 平均
	public static final int TYPE_AVG = 2;
	// 最大
	public static final int TYPE_MAX = 3;
	// 最小
	public static final int TYPE_MIN = 4;
	// 计数
	public static final int TYPE_COUNT = 5;

	// 累计
	public static final int RANGE_CUMULATION = 16;
	// 全部
	public static final int RANGE_AREA = 17;
	// 分组
	public static final int RANGE_GROUP = 18;
	// 区域分组
	public static final int RANGE_AREA_GROUP = 19;

	private Field _field;
	private int _type = TYPE_SUM;
	private int _range = RANGE_GROUP;
	private boolean _showGroupStatLast = false;

	public int getRange() {
		return _range;
	}

	public void setRange(int range) {
		_range = range;
	}

	public boolean isShowGroupStatLast() {
		return _showGroupStatLast;
	}

	public void setShowGroupStatLast(boolean showGroupStatLast) {
		_showGroupStatLast = showGroupStatLast;
	}

	public void setField(Field field) {
		this._field = field;
	}

	public Field getField() {
		return this._field;
	}

	public void setType(int type) {
		this._type = type;
	}

	public int getType() {
		return this._type;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		if (_field == null)
			sb.append("Null");
		else
			sb.append(_field.toString());
		sb.append("}");
		// A type outside the five TYPE_ codes appends nothing, so a null field with type 9 gives
		// just "{Null}".
		switch (_type) {
		case TYPE_SUM:
			sb.append("TYPE_SUM");
			break;
		case TYPE_AVG:
			sb.append("TYPE_AVG");
			break;
		case TYPE_MAX:
			sb.append("TYPE_MAX");
			break;
		case TYPE_MIN:
			sb.append("TYPE_MIN");
			break;
		case TYPE_COUNT:
			sb.append("TYPE_COUNT");
			break;
		}
		return sb.toString();
	}

	@Override
	public String getDrawString() {
		// isInvalid is checked first, so _field is non-null before it is dereferenced; a null
		// field with the default type draws as "{Null}TYPE_SUM".
		if (!isInvalid())
			return _field.toDrawString();
		else
			return toString();
	}

	@Override
	public int getCellType() {
		return ICellValue.CELL_STAT;
	}

	@Override
	public boolean isInvalid() {
		return _field == null
				|| StringUtil.isEmptyString(_field.getName());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof StatField) {
			StatField another = (StatField) obj;
			return getType() == another.getType()
					&& getRange() == another.getRange()
					&& Field.equals(getField(), another.getField());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines the same three values that equals compares; e.g. type 1, range 18 and a null
		// field give 27*1+18 = 45, then 27*45+0 = 1215.
		int result = getType();
		result = 27 * result + getRange();
		result = 27 * result + (getField() == null ? 0 : getField().hashCode());
		return result;
	}

}
