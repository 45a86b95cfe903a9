/*
 * Gives configuration translators a dom4j root element built in the constructor, plus child
 * lookups that accept a null parent. getName() is called from that constructor, so it must not
 * rely on subclass fields.
 */
package com.dornemex.bos.ctrl.print.config;

import java.util.Iterator;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Base of the configuration translators. The root element, named {@link #getName()} and carrying
 * the model's id, exists from construction on.
 */
public abstract class AbstractXmlTranslate implements IXmlTranslate {
	protected IConfigModel model;
	protected Element rootElement;

	public AbstractXmlTranslate(IConfigModel model) {
		this.model = model;
		createRoot(model);
	}

	public Element createRoot(IConfigModel model) {
		rootElement = createElement(getName());
		if (model != null && model.getID() != null)
			rootElement.addAttribute("id", model.getID());
		return rootElement;
	}

	public static Element createElement(String name) {
		return DocumentHelper.createElement(name);
	}

	public Element getChild(Element element, String name) {
		return element == null ? null : element.element(name);
	}

	/**
	 * Returns the first child with this name whose attribute equals value. A null element or
	 * value, or no match, gives null. Children that lack the attribute never match.
	 */
	public Element getChild(Element element, String name, String attr, String value) {
		if (element == null || value == null)
			return null;
		for (Iterator it = element.elementIterator(name); it.hasNext();) {
			Element child = (Element) it.next();
			if (value.equals(child.attributeValue(attr)))
				return child;
		}
		return null;
	}

	/**
	 * The element is ignored and the translator itself is returned.
	 */
	public Object fromXmlElement(Element element) {
		return this;
	}
}
