package com.dornemex.bos.ctrl.print.config;

/**
 * A part of the print configuration that can be copied, reset and saved as XML.
 */
public interface IConfigModel {
	void installManager(PrintJobConfig manager);

	String getID();

	IXmlTranslate createXmlTrans();

	void setDefault();

	/**
	 * ConfigManager and PrintJobConfig cast from to their own class; any other type throws.
	 */
	void set(IConfigModel from);
}
