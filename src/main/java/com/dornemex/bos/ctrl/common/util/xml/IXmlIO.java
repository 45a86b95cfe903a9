package com.dornemex.bos.ctrl.common.util.xml;

/**
 * Context handed through the XML load and save hooks of XmlUtil and IXmlMap.
 */
public interface IXmlIO {
}
