package com.dornemex.bos.ctrl.common.ui.select;

/**
 * Picks the data object for a data source name (DataXmlTrans).
 */
public interface IObjectSelector {
	/**
	 * The result for a name that matches no data source is left to the implementation.
	 */
	Object getObject(String name);
}
