package com.dornemex.bos.ctrl.reportone.r1.print.data;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Works over the rows a data provider returned for a data source, before they are printed.
 */
public abstract class AbstractDataProcessor {

	/**
	 * ds is the data source the rows belong to, with its fields, sort keys and parameters.
	 */
	public abstract List<DynamicObject> process(List<DynamicObject> rows, SystemR1PrintDataSource ds);
}
