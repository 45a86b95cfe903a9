package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.cellvalue;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;

/**
 * 该类封装一个独立的字段（数据行字段）
 *
 */
public class CellAloneField implements ICellValue, IBind.IBindDataSource, IBind.IBindField {

	/** 该类对应的数据行字段类型 */
	public static final int CELL_AloneField = 21;

	/** 数据行绑定数据源的名字 */
	private String _ds;

	/** 数据行绑定的独立字段对象 */
	private Field _field;

	/**
	 * 创建一个封装独立字段的CellAloneField
	 *
	 * @param ds
	 *            指定字段所在的数据源名称
	 * @param name
	 *            指定字段名
	 * @param alias
	 *            指定字段别名
	 * @return 一个封装了该字段的CellAloneField
	 */
	public static CellAloneField create(String ds, String name, String alias) {
		return create(ds, Field.valueOf(name, alias));
	}

	/**
	 * 创建一个封装独立字段的CellAloneField
	 *
	 * @param ds
	 *            指定字段所在的数据源名称
	 * @param field
	 *            指定字段
	 * @return 一个封装了该字段的CellAloneField
	 */
	public static CellAloneField create(String ds, Field field) {
		CellAloneField f = new CellAloneField();
		f.setDs(ds);
		f.setField(field);
		return f;
	}

	/**
	 * 指定字段所在的数据源名称
	 *
	 * @param ds
	 *            字段所在的数据源名称
	 */
	public void setDs(String ds) {
		_ds = ds;
	}

	/**
	 * 返回字段所在的数据源名称
	 *
	 * @return 该字段所在的数据源名称
	 */
	public String getDs() {
		return _ds;
	}

	/**
	 * 指定要绑定的字段
	 *
	 * @param mf
	 *            字段对象
	 */
	public void setField(Field mf) {
		_field = mf;
	}

	/**
	 * 返回已绑定的字段对象
	 *
	 * @return 返回的独立字段对象
	 */
	public Field getField() {
		return _field;
	}

	/**
	 * @return 当前Cell所属类型
	 */
	public int getCellType() {
		return CELL_AloneField;
	}

	/**
	 * @return 当前Cell绘出的字符串
	 */
	public String getDrawString() {
		// A field must have been bound before this is called. It is not checked for null here.
		return _field.toDrawString();
	}

	/**
	 * 看下是否是无效的，如果没有数据源或独立字段也没有指定，则返回true
	 *
	 * @return 是否该字段无效
	 */
	public boolean isInvalid() {
		// A cell is invalid when the data source name is empty, no field is bound, or the bound
		// field has an empty name. All three must be set before the cell can be used.
		return StringUtil.isEmptyString(getDs()) || _field == null
				|| StringUtil.isEmptyString(_field.getName());
	}

	/**
	 * 判断两个字段是否相等
	 *
	 * @param obj
	 *            需比较的类
	 *
	 * @return 如果相等返回true, 否则返回false
	 */
	public boolean equals(final Object obj) {

		// Two cells are equal only when both the data source name and the bound field match. Any
		// other type of object is never equal.
		if (obj instanceof CellAloneField) {
			CellAloneField another = (CellAloneField) obj;
			// 判断数据源是否相等
			if (StringUtil.equals(getDs(), another.getDs())) {
				// 判断绑定字段是否相等
				if (Field.equals(getField(), another.getField())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 按指定的内容来生产hashcode，
	 *
	 * @return hashcode value.
	 */
	public int hashCode() {

		// The hash combines the data source and field hashes, the same two values that equals
		// compares.
		int result = getDs() == null ? 0 : getDs().hashCode();
		result = result * 27 + (getField() == null ? 0 : getField().hashCode());

		return result;
	}


    @Override
    public boolean isTypeSupproted(String typeName){
        // Every type name is accepted, so setSupportedTypes has nothing to store.
        return true;
    }

    @Override
    public void setSupportedTypes(String[] typeNames){
        // 默认全部支持，不需要设置
    }
}
