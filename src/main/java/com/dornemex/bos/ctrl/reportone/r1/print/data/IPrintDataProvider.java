package com.dornemex.bos.ctrl.reportone.r1.print.data;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.PrintServicePluginProxy;

/**
 * The business data behind a print: the host hands one in.
 */
public interface IPrintDataProvider {

	/**
	 * The rows of a data source; a source that follows a master gets the rows for the master's
	 * current value carried by its parameters.
	 */
	List<DynamicObject> getData(SystemR1PrintDataSource ds) throws Exception;

	/**
	 * The rows of the main entity being printed.
	 */
	DynamicObjectCollection getDataEntities();

	/**
	 * The main row being printed, or null.
	 */
	DynamicObject getDataEntity();

	/**
	 * A boxed Long, so callers should allow for null.
	 */
	Long getInteFormatId();

	String getModelType();

	PrintServicePluginProxy getPluginProxy();

	MainEntityType getMainEntityType();

	String getPageId();

	/**
	 * The element type is left open, so callers must not assume one key type.
	 */
	List<?> getPkIds();

	/**
	 * The language to print a form in (its toString is used).
	 */
	Object getPrintLang(String formId);

	/**
	 * Whether the user may print the field of the entity in the org.
	 */
	boolean isCanPrint(String entityName, long orgId, String fieldKey);
}
