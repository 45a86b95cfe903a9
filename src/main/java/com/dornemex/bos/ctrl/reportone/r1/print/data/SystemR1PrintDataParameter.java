package com.dornemex.bos.ctrl.reportone.r1.print.data;

import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * A runtime parameter of a data source: a constant value, or the value of a field (associateField)
 * of the current row of a master data source (associateSource), kept up to date as the master
 * moves.
 */
public class SystemR1PrintDataParameter {

	private final String name;

	private String associateSource;

	private String associateField;

	/**
	 * Null until set; toString then prints "=null".
	 */
	private Variant value;

	public SystemR1PrintDataParameter(String name) {
		this.name = name;
	}

	public String getAssociateSource() {
		return associateSource;
	}

	public void setAssociateSource(String associateSource) {
		this.associateSource = associateSource;
	}

	public String getAssociateField() {
		return associateField;
	}

	public void setAssociateField(String associateField) {
		this.associateField = associateField;
	}

	public Variant getValue() {
		return value;
	}

	public void setValue(Variant value) {
		this.value = value;
	}

	public String toString() {
		// Prints name<source.field=value and leaves out the link for a constant: name "id"
		// following field "fid" of "head" with value 100 gives "id<head.fid=100".
		return name + (associateSource == null ? "" : "<" + associateSource + "." + associateField) + "=" + (value == null ? null : value.getValue());
	}
}
