package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

import java.util.Arrays;

/**
 * The data source an element is bound to, limited to the data source types it supports (null:
 * every type).
 */
public class BindDataSource implements IBind.IBindDataSource {

	private String _ds;

	private String[] _supportedTypes;

	public BindDataSource(String[] supportedTypes) {
		// The array is kept as given, so later changes to it change what is supported.
		_supportedTypes = supportedTypes;
	}

	public void setDs(String ds) {
		_ds = ds;
	}

	public String getDs() {
		return _ds;
	}

	public boolean isTypeSupproted(String type) {
		// A null type is supported only when the array holds null or is itself null.
		return _supportedTypes == null || Arrays.asList(_supportedTypes).contains(type);
	}

	public void setSupportedTypes(String[] types) {
		_supportedTypes = types;
	}
}
