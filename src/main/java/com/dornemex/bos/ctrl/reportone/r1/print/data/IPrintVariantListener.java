package com.dornemex.bos.ctrl.reportone.r1.print.data;

/**
 * Gives the values of the system variables (data source "context").
 */
public interface IPrintVariantListener {

	/**
	 * ds names the data source and field its field; the result may be of any type.
	 */
	Object requestVar(String ds, String field);
}
