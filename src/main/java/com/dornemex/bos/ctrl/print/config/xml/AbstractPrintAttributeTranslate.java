/*
 * Writes a print request attribute set as XML and rebuilds single attributes from the elements it
 * wrote. toPrintAttributes adds one attributeSet element under the root and one attribute element
 * per supported attribute, keyed by its class name. fromPrintAttribute loads that class and picks
 * a rebuild path by type. On writing, the self-translating check runs before the enumeration and
 * integer checks. On reading, MediaSizeNameExtend is tested before the generic enumeration scan,
 * because custom-XxY names made at run time are not static fields of the class and the scan would
 * not find them. Margins are stored as whole numbers in unit 1.
 */
package com.dornemex.bos.ctrl.print.config.xml;

import com.dornemex.bos.ctrl.print.config.AbstractXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.config.attribute.PageIntervalInfo;
import com.dornemex.bos.ctrl.print.config.attribute.PageRangeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.print.attribute.Attribute;
import javax.print.attribute.EnumSyntax;
import javax.print.attribute.IntegerSyntax;
import javax.print.attribute.PrintRequestAttributeSet;

import org.dom4j.Element;

/**
 * Writes print request attributes as {@code <attributeSet><attribute class=".." value=".."/>..}:
 * enumerations by name, integers by value, self-translating attributes as their own child
 * element, and the margins and page range of this module by their fields.
 */
public abstract class AbstractPrintAttributeTranslate extends AbstractXmlTranslate {
	/**
	 * The name order must match the order of the values written and of the setters called on
	 * reading, since both sides pair them by index.
	 */
	private static final String MARGINS = "left,right,headerTop,bodyTop,bodyBottom,footerBottom";

	public AbstractPrintAttributeTranslate(IConfigModel model) {
		super(model);
	}

	public void toPrintAttributes(PrintRequestAttributeSet set) {
		// Each call adds a further attributeSet element under the root.
		Element parent = rootElement.addElement("attributeSet");
		for (Attribute a : set.toArray()) {
			Element e = createElement("attribute");
			e.addAttribute("class", a.getClass().getName());
			// Checked first, so an attribute that translates itself is written as its own child
			// even if it is also an enumeration or integer.
			if (a instanceof IXmlTranslate) {
				e.add(((IXmlTranslate) a).toXmlElement());
			} else if (a instanceof EnumSyntax) {
				// The enumeration's text form, e.g. iso-a3 for A3 paper, which the reading side
				// matches against the static constants.
				e.addAttribute("value", a.toString());
			} else if (a instanceof IntegerSyntax) {
				e.addAttribute("value", String.valueOf(((IntegerSyntax) a).getValue()));
			} else if (a instanceof PageRangeInfo) {
				e.addAttribute("value", String.valueOf(((PageRangeInfo) a).getPageRangeType()));
			} else if (a instanceof PageIntervalInfo) {
				PageIntervalInfo p = (PageIntervalInfo) a;
				// Values are read in unit 1 and the int cast truncates, so 12500.7 is written as
				// 12500.
				float[] v = { p.getLeft(1), p.getRight(1), p.getHeaderTop(1), p.getBodyTop(1), p.getBodyBottom(1), p.getFooterBottom(1) };
				String[] names = MARGINS.split(",");
				for (int i = 0; i < v.length; i++)
					e.addAttribute(names[i], String.valueOf((int) v[i]));
			} else {
				// Attributes of any other kind are dropped from the XML.
				continue;
			}
			parent.add(e);
		}
	}

	/** The attribute written by {@link #toPrintAttributes}, or null when it cannot be rebuilt. */
	public Attribute fromPrintAttribute(Element e) {
		try {
			// An unknown class name throws, which ends in a null result.
			Class<?> cls = Class.forName(e.attributeValue("class"));
			String value = e.attributeValue("value");
			if (IXmlTranslate.class.isAssignableFrom(cls)) {
				// Needs a public no-argument constructor and reads the first child element; with
				// no child the index fails and null is returned.
				IXmlTranslate t = (IXmlTranslate) cls.newInstance();
				t.fromXmlElement((Element) e.elements().get(0));
				return (Attribute) t;
			}
			if (cls == MediaSizeNameExtend.class) {
				// a job's own custom paper, custom-XxY, carries its size in millimetres
				String prefix = MediaSizeNameExtend.CUSTOM + "-";
				// A plain name is recreated as is; custom-123.5x45.0 is split after the prefix
				// into 123.5 and 45.0, and that size is registered under the name again.
				if (!value.startsWith(prefix))
					return MediaSizeNameExtend.create(value);
				String[] xy = value.substring(prefix.length()).split("x");
				return PrintJobConfig.customMedia(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			if (EnumSyntax.class.isAssignableFrom(cls)) {
				// Only public static fields whose declared type is exactly this class are
				// compared, by text; if none matches, null is returned.
				for (Field f : cls.getFields()) {
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
						Object o = f.get(null);
						if (o.toString().equals(value))
							return (Attribute) o;
					}
				}
				return null;
			}
			if (IntegerSyntax.class.isAssignableFrom(cls))
				return (Attribute) cls.getConstructor(int.class).newInstance(Integer.parseInt(value));
			if (cls == PageRangeInfo.class)
				return new PageRangeInfo(Short.parseShort(value));
			if (cls == PageIntervalInfo.class) {
				// Every margin attribute must be present and whole; a missing or non-integer one
				// fails the parse and the whole element gives null.
				PageIntervalInfo p = new PageIntervalInfo();
				String[] n = MARGINS.split(",");
				p.setLeft(Integer.parseInt(e.attributeValue(n[0])), 1);
				p.setRight(Integer.parseInt(e.attributeValue(n[1])), 1);
				p.setHeaderTop(Integer.parseInt(e.attributeValue(n[2])), 1);
				p.setBodyTop(Integer.parseInt(e.attributeValue(n[3])), 1);
				p.setBodyBottom(Integer.parseInt(e.attributeValue(n[4])), 1);
				p.setFooterBottom(Integer.parseInt(e.attributeValue(n[5])), 1);
				return p;
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}
}
