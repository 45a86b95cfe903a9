/*
 * Declares a tag-bound mapping between objects and dom4j elements, both singly and as keyed maps.
 */
package com.dornemex.bos.ctrl.common.util.xml;

import java.util.Map;

import org.dom4j.Element;

public interface IXmlMap {
	String getTag();
	Object getKey(Object obj);
	Object load(Element elm,IXmlIO io);
	Element save(Object obj,IXmlIO io);
	Map loadMap(Element elm,IXmlIO io);
	Element saveMap(Object obj,IXmlIO io);
}
