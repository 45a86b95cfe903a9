/*
 * Wraps a data field as a grid cell value of the field type, built through the create factories;
 * the cell counts as invalid when its name is empty.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;

/**
 * 表示为单元格字段 包含（Field 字段）
 * 
 * 
 */
public class CellField extends Field implements ICellValue {
	public static CellField create(String name, String alias) {
		CellField f = new CellField();
		f.setName(name);
		f.setAlias(alias);
		return f;
	}

	/**
	 * Copies only the name and alias from the source field, so no other state of that field is
	 * carried over.
	 */
	public static CellField create(Field field) {
		CellField f = new CellField();
		f.setName(field.getName());
		f.setAlias(field.getAlias());
		return f;
	}

	@Override
	public int getCellType() {
		return ICellValue.CELL_FIELD;
	}

	@Override
	public boolean isInvalid() {
		return StringUtil.isEmptyString(getName());
	}

	@Override
	public String getDrawString() {
		return toDrawString();
	}

}
