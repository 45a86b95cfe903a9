/*
 * Reads XML from streams, byte arrays, files or strings into a dom4j root element, writes elements
 * back as tab-indented text, and converts between Java maps and elements that use name, value and
 * type attributes. The two walkers hand per-child work to hook objects. loadChilds asks a hook for
 * a container sized to the child count and then fills it. saveChilds asks a hook how many children
 * to write and then builds each one. makeMapElements and makeMap are inverses over one layout,
 * with nested Property and Item children.
 */
package com.dornemex.bos.ctrl.common.util.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultElement;
import org.xml.sax.SAXException;

public class XmlUtil {
	private static final Log log = LogFactory.getLog(XmlUtil.class);

	/**
	 * Only direct children named childTag are collected. The hook builds a container for that
	 * count, then gets each child with its position. With no matching children, the hook's empty
	 * container is returned.
	 */
	public static Object loadChilds(Element elm,String childTag,IXmlIO io,
			ILoadHook hook){
		List list=elm.elements(childTag);
		int len=list.size();
		Object obj=hook.newObject(len);
        for(int i=0;i<len;i++){
            hook.loadChild(obj,(Element)list.get(i),i, io);
        }
        return obj;
	}

	public static void saveChilds(Object obj,Element elm,IXmlIO io,
			ISaveHook hook){
        // The count is read first because a hook such as ASaveMap captures its entries here for
        // the saveChild calls that follow.
        int len=hook.getChildCount(obj);
        Element item;
        for(int i=0;i<len;i++){
            // A null from the hook skips that child, so the output may hold fewer elements than
            // the count.
            if((item=hook.saveChild(obj,i, io))!=null){
                elm.add(item);
            }
        }
    }

	/**
	 * Subclasses implement loadChild(Element, IXmlIO) to set returnKey and returnObj and return
	 * true; a false result drops the child. Both fields are overwritten for every child.
	 */
	public static abstract class ALoadHashMap implements ILoadHook,ILoadExHook{
		protected Object returnObj,returnKey;
		public void loadChild(Object obj,Element elm,int index,IXmlIO io){
			if(loadChild(elm,io)){
				((HashMap)obj).put(returnKey,returnObj);
			}
		}
		public Object newObject(int childCount){
			return new HashMap(childCount);
		}
	}

	/**
	 * Same contract as ALoadHashMap but with only returnObj; accepted children are appended in
	 * document order.
	 */
	public static abstract class ALoadArrayList implements ILoadHook,ILoadExHook{
		protected Object returnObj;
		public void loadChild(Object obj,Element elm,int index,IXmlIO io){
			if(loadChild(elm,io)){
				((ArrayList)obj).add(returnObj);
			}
		}
		public Object newObject(int childCount){
			return new ArrayList(childCount);
		}
	}

	public static abstract class ASaveMap
		implements ISaveHook,ISaveMapHook{
		/**
		 * Snapshot of the map's entries taken by getChildCount. saveChild indexes into it, so
		 * getChildCount must run first, as saveChilds does.
		 */
		private Object[] entries;
		public int getChildCount(Object obj){
			entries=((Map)obj).entrySet().toArray();
			return entries.length;
		}
		public Element saveChild(Object obj,int index,IXmlIO io){
			return saveEntry((Map.Entry)entries[index], io);
		}
	}

	//interface & abstract
	public static interface ILoadHook{
		public Object newObject(int childCount);
		public void loadChild(Object obj,Element elm,int index,IXmlIO io);
	}

	public static interface ILoadExHook{
		public boolean loadChild(Element elm,IXmlIO io);
	}

	public static interface ISaveHook{
        int getChildCount(Object obj);
        Element saveChild(Object obj,int index,IXmlIO io);
	}

	public static interface ISaveMapHook{
        Element saveEntry(Map.Entry entry,IXmlIO io);
	}

	/**
	 * A SAXException from any setFeature call is logged and skips the settings after it, but
	 * parsing still goes ahead.
	 */
	public static Element loadXmlStream(InputStream is) throws IOException, DocumentException {
        SAXReader builder=new SAXReader();
        // 关闭外部实体解析
        try {
        	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
        	log.error(e.getMessage());
        }
        Document doc=null;
        try {
        	doc = builder.read(is);
        } catch (DocumentException je) {
        	log.error("JDOM Parser ERROR!");
        	log.error("this classloader = " + XmlUtil.class.getClassLoader());
        	log.error("thread classloader = " + Thread.currentThread().getContextClassLoader());
        	log.error("system classloader = " + ClassLoader.getSystemClassLoader());
        	throw je;
        }
        if(doc!=null){
            return doc.getRootElement();
        }else{
            return null;
        }
    }

	public static Element loadXmlBytes(byte[] xmlBytes) throws IOException, DocumentException {
		try(
        	ByteArrayInputStream inputStream=new ByteArrayInputStream(xmlBytes)) {
            //跳过开头的非正字节(前文乱码)
            for(int i=0;i<xmlBytes.length;i++){
                // Java bytes are signed, so bytes of 0x80 and above count as non-positive too. A
                // UTF-8 byte order mark EF BB BF is consumed this way, and so is a leading
                // non-ASCII character. Each skipped byte is read off the stream, so the parser
                // starts at the first positive byte.
                if(xmlBytes[i]>0){
                    break;
                }
                inputStream.read();
            }
            return loadXmlStream(inputStream);
        }
    }

	public static Element loadXmlFile(String filePath) throws IOException, DocumentException {
		return loadXmlFile(new File(filePath));
    }

	public static Element loadXmlFile(File file) throws IOException, DocumentException {
		try(InputStream in=new FileInputStream(file)){
            return loadXmlStream(in);
        }
    }

	public static Element loadXmlString(String xmlString)
			throws IOException, DocumentException {
		// Encoded as UTF-8 and passed through loadXmlBytes, so leading characters outside ASCII
		// are dropped before parsing.
		return loadXmlBytes(xmlString.getBytes(StandardCharsets.UTF_8));
	}

	public static boolean saveXmlStream(OutputStream fos,Element elm)
			throws IOException {
		// Tab indentation with newlines and trimmed text. The declaration names UTF-8, matching
		// the encoding of the bytes written.
		OutputFormat outputFormat=new OutputFormat("\t", true, "UTF-8");
		outputFormat.setTrimText(true);
		XMLWriter xmlWriter= new XMLWriter(fos,outputFormat); //创建新的xmlWriter
		xmlWriter.write(elm); //将elm写入到xmlWriter中
		return true;
	}

	public static byte[] saveXmlBytes(Element elm) throws IOException {
		// Serializes into memory with the same UTF-8 format as saveXmlStream.
		try(ByteArrayOutputStream baos=new ByteArrayOutputStream()){
            saveXmlStream(baos,elm);
            return baos.toByteArray();
        }
    }

	public static boolean saveXmlFile(String filePath,Element elm)
			throws IOException
	{
		try(FileOutputStream fos=new FileOutputStream(filePath)){
            return saveXmlStream(fos,elm);//真实结果需要里面异常触发才知道
        }
	}

	public static boolean saveXmlFile(File file,Element elm)
			throws IOException
	{
        // Unlike the String overload, this one logs an IOException from opening or writing before
        // rethrowing it.
        try(FileOutputStream fos=new FileOutputStream(file)){
            return saveXmlStream(fos,elm);//真实结果需要里面异常触发才知道
        }catch (IOException e){
            log.error(e);
            throw e;
        }
	}

	public static String outputString(Element elm) {
		// Declares GB2312 in the output, and the bytes are decoded with the same charset. On an
		// IOException the partial output is still returned.
		OutputFormat format = new OutputFormat("\t", true,"GB2312");
		ByteArrayOutputStream os=new ByteArrayOutputStream();
		XMLWriter xmlWriter = null;
		try {
			xmlWriter = new XMLWriter(os,format);
			xmlWriter.write(elm);
		} catch (IOException e) {
			log.error(e.getMessage());
		}
		return new String(os.toByteArray(), Charset.forName("GB2312"));
	}

	/**
	 * 供一些开发人员调试时使用.
	 */
	public static void printElement(Element elm) {
		OutputFormat format = new OutputFormat("\t", true,"GB2312");
		XMLWriter xmlWriter = null;
		try {
			// Without an output stream argument, the dom4j writer targets standard output.
			xmlWriter = new XMLWriter(format);
			xmlWriter.write(elm);
			log.debug(xmlWriter.toString());
		} catch (IOException e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * Attribute names shared by makeMapElements and makeMap; both sides must agree on them for a
	 * round trip.
	 */
	public final static String ATTR_NAME = "name";
	public final static String ATTR_VALUE = "value";
	public final static String ATTR_TYPE = "type";

	/**
	 * 将属性列表List(Attribute)对象转换
	 * 成Map(Attribute.getName(),Attribute.getValue())对象.
	 * 如果属性列表为null或为空,则返回null
	 */
	public static final HashMap attributes2HashMap(List attrs) {
		if (attrs == null || attrs.size() == 0) {
			return null;
		}
		HashMap map = new HashMap();
		for (int i = 0; i < attrs.size(); i++) {
			Attribute attr = (Attribute) attrs.get(i);
			map.put(attr.getName(), attr.getValue());
		}
		return map;
	}

	/**
	 * 将Map转换成多个Element列表,每个Element的name属性=map.key.
	 * 值为String时写入value属性;值为String[]、Map[]或Map时写入type属性并生成子Element;
	 * 其他数组类型抛出UnsupportedOperationException.
	 *
	 * @param map
	 *            可为null,对于结构<tagXX name="name1" value="value1"/><tagXX
	 *            name="name2" value="value2"/>
	 *            <tagXX name="name3" type="java.util.Map"> <Property ...>
	 *            </Property>.../</tagXX> <tagXX name="name4"
	 *            type="String[]"><Item>aa</Item><Item>bb</Item>
	 *            </tagXX>
	 * @param tagName
	 */
	public static final List makeMapElements(Map map, String tagName) {
		List list = new ArrayList();
		if (map != null) {
			// Keys and values are walked with two iterators in step. This pairs them correctly
			// only when the map's keySet and values iterate in the same order, as HashMap's do.
			Iterator keys = map.keySet().iterator();
			Iterator vals = map.values().iterator();

			while (keys.hasNext()) {

				Element e = new DefaultElement(tagName);
				// Keys are cast to String, so a non-String key throws ClassCastException.
				e.addAttribute(ATTR_NAME, (String) keys.next());

				Object value = vals.next();
				// A null value leaves only the name attribute, which makeMap reads back as null.
				// Values that are neither String, Object[] nor Map, such as an Integer or an
				// int[], are also written with no value or type.
				if (value != null) {
					if (value instanceof String) {
						e.addAttribute(ATTR_VALUE, (String) value);
					} else if (value instanceof Object[]) {
						List itemsE = null;
						if (value instanceof String[]) {
							e.addAttribute(ATTR_TYPE, "String[]");
							itemsE = makeStrArrayElements(
									(String[]) (String[]) value, "Item");
						} else if (value instanceof Map[]) {
							e.addAttribute(ATTR_TYPE, "java.util.Map[]");
							itemsE = makeMapArrayElements(
									(Map[]) (Map[]) value, "Item");
						} else {
							throw new UnsupportedOperationException(
									"Unkown value type:" + value);
						}
						// setContent replaces the element's content with the generated Item
						// elements.
						e.setContent(itemsE);
					} else if (value instanceof Map) {
						e.addAttribute(ATTR_TYPE, "java.util.Map");
						// Nested maps recurse with the fixed tag Property, which makeMap looks for
						// when type is java.util.Map.
						List itemsE = makeMapElements((Map) value,
								"Property");
						e.setContent(itemsE);
					}
				}
				list.add(e);
			}
		}
		return list;
	}

	public static List<Element> makeStrArrayElements(String[] values,
			String tagName) {
		// Each value becomes the text of its own element, in array order, which makeStrArray reads
		// back in the same order.
		List<Element> list = new ArrayList<Element>(values.length);
		for (int i = 0; i < values.length; i++) {
			Element e = new DefaultElement(tagName);
			e.addText(values[i]);
			list.add(e);
		}
		return list;
	}

	public static List<Element> makeMapArrayElements(Map[] value,
			String tagName) {
		List<Element> list = new ArrayList<Element>(value.length);
		for (int i = 0; i < value.length; i++) {
			Element e = new DefaultElement(tagName);
			// Each map becomes an Item whose children are Property elements. A null map yields an
			// empty Item, since makeMapElements returns an empty list for null.
			e.setContent(makeMapElements(value[i], "Property"));
			list.add(e);
		}
		return list;
	}

	public static Map[] makeMapArray(List elements, String tagName) {
		// Each element's children named tagName form one map. An element without such children
		// gives a null slot, because makeMap returns null for an empty list.
		Map[] mapArray = new Map[elements.size()];
		for (int i = 0; i < mapArray.length; i++) {
			Element eChild = (Element) elements.get(i);
			mapArray[i] = makeMap(eChild.elements(tagName));
		}
		return mapArray;
	}

	public static String[] makeStrArray(List elements) {
		String[] strArray = new String[elements.size()];
		for (int i = 0; i < strArray.length; i++) {
			Element eChild = (Element) elements.get(i);
			strArray[i] = eChild.getText();
		}
		return strArray;
	}

	/**
	 * 将Element列表转换成Map,key=name属性,val=value属性或按type属性解析的子Element.
	 *
	 * @param elements=List(Element)
	 * @return 列表为空时返回null
	 */
	public static final HashMap makeMap(List elements) {
		HashMap properties = null;
		Object value;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			Element eChild = (Element) i.next();
			// The map is created lazily on the first element, which is how an empty list yields
			// null rather than an empty map.
			if (properties == null) {
				properties = new HashMap();
			}
			String name = eChild.attributeValue(ATTR_NAME);
			value = eChild.attributeValue(ATTR_VALUE); // 优先取简单属性类型
			// Only when value is absent does type decide. An unrecognised or missing type leaves
			// the value null, and an element with both value and type keeps the value string.
			if (value == null) {
				String type = eChild.attributeValue(ATTR_TYPE);
				if ("java.util.Map".equals(type)) {
					value = makeMap(eChild.elements("Property"));
				} else if ("String[]".equals(type)) {
					value = makeStrArray(eChild.elements("Item"));
				} else if ("java.util.Map[]".equals(type)) {
					value = makeMapArray(eChild.elements("Item"), "Property");
				}
			}
			// A repeated name overwrites the earlier entry, and an element without a name
			// attribute is stored under the null key.
			properties.put(name, value);
		}
		return properties;
	}
}
