package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

/**
 * A parameter of a data set: its name, the master data set it reads from (null: a constant) and
 * the value, i.e. the master's key field (or "main&import") or the constant itself.
 */
public class DataParamSource {

	private String name;

	private String referenceDataName;

	private String value;

	/**
	 * This is the value that getName returns.
	 */
	public void setParamName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * A null value means the parameter is a constant held in value.
	 */
	public String getReferenceDataName() {
		return referenceDataName;
	}

	public void setReferenceDataName(String referenceDataName) {
		this.referenceDataName = referenceDataName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
