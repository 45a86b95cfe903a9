package com.dornemex.bos.ctrl.print.config;

import org.dom4j.Element;

/**
 * Writes an object to an XML element and reads it back.
 */
public interface IXmlTranslate {
	String getName();

	Element toXmlElement();

	/**
	 * May return the translator itself rather than a new object.
	 */
	Object fromXmlElement(Element element);
}
