/*
 * Wraps a lazily created MetaField to represent a report data field by name and alias, with
 * converters to and from MetaField. toString and toDrawString share innerToString to build the
 * label. Equality depends on name and alias only, not on type or expression.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

import com.dornemex.bos.ctrl.common.DataType;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.data.meta.MetaField;

public class Field {
	
	private MetaField _mf;
	
	public static Field valueOf(String name, String alias) {
		Field f = new Field();
		f.setName(name);
		f.setAlias(alias);
		return f;
	}
	
	/**
	 * Creates the backing MetaField on first use, so every getter and setter works on a new Field
	 * without a null check.
	 */
	protected MetaField getMf() {
		if (_mf == null) {
			_mf = new MetaField();
		}
		return _mf;
	}
	
	public void setName(String name) {
		getMf().setName(name);
	}
	
	public String getName() {
		return getMf().getName();
	}
	
	public void setAlias(String alias) {
		getMf().setAlias(alias);
	}
	
	public String getAlias() {
		return getMf().getAlias();
	}
	
	public DataType getDataType() {
		return getMf().getType();
	}
	
	public String getAliasName() {
		return getMf().getAliasName();
	}
	
	public String toString() {
		return innerToString(true);
	}
	
	/**
	 * An empty name gives "Null" whatever the alias holds; otherwise the alias wins over the name.
	 * With name "amt" and alias "Amount", true gives "Amount ( amt )" and false gives "Amount".
	 */
	private String innerToString(boolean aliasWithName) {
		StringBuilder sb = new StringBuilder();
		if (StringUtil.isEmptyString(getName())) {
			sb.append("Null");
		} else if (StringUtil.isEmptyString(getAlias())) {
			sb.append(getName());
		} else {
			sb.append(getAlias());
			if (aliasWithName) {
				sb.append(" ( ");
				sb.append(getName());
				sb.append(" )");
			}
		}
		return sb.toString();
	}
	
	public String toDrawString() {
		StringBuilder sb = new StringBuilder("$F{");
		sb.append(innerToString(false));
		sb.append("}");
		return sb.toString();
	}
	

	public boolean equals(Object another) {
		if (another instanceof Field) {
			Field f = (Field) another;
			if (StringUtil.equals(getName(), f.getName()) && StringUtil.equals(getAlias(), f.getAlias())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		int result = 0;
		if (getAlias() != null) {
			result = getAlias().hashCode();
		}
		result = result * 31 + (getName() == null ? 0 : getName().hashCode());
		return result;
	}
	
	/**
	 * Accepts null for the first argument: two nulls are equal, and a null f1 with a non-null f2
	 * is not.
	 */
	public static boolean equals(Field f1, Field f2) {
		if (f1 == null) {
			return f2 == null;
		}
		return f1.equals(f2);
	}
	
	public static Field fromMetaField(MetaField mf) {
		Field f = new Field();
		f.getMf().copy(mf);
		f.getMf().setType(mf.getType());
		f.getMf().setExpr(mf.getExpr());
		return f;
	}
	
	public MetaField toMetaField() {
		MetaField mf = new MetaField();
		mf.copy(getMf());
		mf.setType(getMf().getType());
		mf.setExpr(getMf().getExpr());
		return mf;
	}
}
