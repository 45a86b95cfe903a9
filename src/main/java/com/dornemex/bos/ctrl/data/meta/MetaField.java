package com.dornemex.bos.ctrl.data.meta;

import com.dornemex.bos.ctrl.common.DataType;

/**
 * A data field: name, alias (display name), data type and expression.
 */
public class MetaField {
	private String name;
	private String alias;
	private DataType type;
	private String expr;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** The alias, or the name when there is no alias. */
	public String getAliasName() {
		// An empty alias counts as none.
		return alias == null || alias.length() == 0 ? name : alias;
	}

	public DataType getType() {
		return type;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	/** Takes the name and alias of mf. */
	public void copy(MetaField mf) {
		// Only the name and alias are copied; type and expr keep their values.
		name = mf.getName();
		alias = mf.getAlias();
	}
}
