/*
 * Each reader builds a new DocumentBuilder per call and returns only the root element. Parse, I/O
 * and configuration errors reach the caller as checked exceptions.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.util;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads an XML file or stream with the JDK's DOM parser and gives its root element.
 */
public class XmlUtil {

	private XmlUtil() {
	}

	public static Element readXmlFile(String filePath) throws Exception {
		return newBuilder().parse(new File(filePath)).getDocumentElement();
	}

	public static Element readXmlStream(InputStream in) throws Exception {
		return newBuilder().parse(in).getDocumentElement();
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Any DOCTYPE makes parsing fail, which also rules out external entities. If the JDK
		// parser lacks this feature, setFeature throws ParserConfigurationException.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}
}
