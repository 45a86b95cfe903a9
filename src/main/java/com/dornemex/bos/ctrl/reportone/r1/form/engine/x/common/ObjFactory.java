/*
 * Creates objects from type names. An XML config of Node elements maps each type attribute to a
 * class name. newObject loads that class on first request, caches the Class in place of the name
 * and instantiates it through its no-argument constructor. A config must be loaded before isType
 * or newObject succeed, and each load replaces the whole map.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.ConfigException;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.NewObjectException;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.UnsupportedException;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.util.XmlUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ObjFactory {

	private static final String T_NODE = "Node";
	private static final String A_TYPE = "type";
	private static final String A_CLASS = "class";

	private Map type2class;

	public void loadTypesConfig(String filePath) {
		try {
			Element xmlNodes = XmlUtil.readXmlFile(filePath);
			parseTypes(xmlNodes);
		} catch (Exception ex) {
			ConfigException.makeException("Types defined error", ex);
		}
	}

	public void loadTypesConfig(InputStream in) {
		if (in == null) {
			throw new ConfigException("Types stream is null");
		}
		try {
			Element xmlNodes = XmlUtil.readXmlStream(in);
			parseTypes(xmlNodes);
		} catch (Exception ex) {
			ConfigException.makeException("Types defined error", ex);
		}
	}

	public void parseTypes(Element xmlNodes) {
		// getElementsByTagName finds Node elements at any depth, in document order. When a type
		// appears twice, the later entry wins.
		NodeList nl = xmlNodes.getElementsByTagName(T_NODE);
		type2class = new HashMap(nl.getLength());
		int i, z;
		for (z = nl.getLength(), i = 0; i < z; i ++) {
			Element xmlNode = (Element)nl.item(i);
			String type = xmlNode.getAttribute(A_TYPE);
			String clsName = xmlNode.getAttribute(A_CLASS);
			type2class.put(type, clsName);
		}
	}

	public boolean isType(String type) {
		if (type2class == null) return false;
		return type2class.containsKey(type);
	}

	public Object newObject(String type) {
		// Thrown when no loadTypesConfig or parseTypes call has completed.
		if (type2class == null) throw new ConfigException("Types config not loaded!");
		Object v = type2class.get(type);
		if (v == null) throw new UnsupportedException("Undefined type:" + type);
		try {
			Class cls;
			if (v instanceof String) {
				// After the first successful lookup the entry holds the Class. If forName fails,
				// the String stays, so the next call tries again.
				cls = Class.forName((String)v);
				type2class.put(type, cls);
			}
			else cls = (Class)v;
			// Needs an accessible no-argument constructor. Any failure, including an exception
			// thrown by the constructor, is wrapped in NewObjectException.
			return cls.newInstance();
		} catch (Exception ex) {
			throw NewObjectException.makeException("Type:" + type, ex);
		}
	}
}
