/*
 * Builds a list of XML translators from a toolbox configuration stream. createXmlTransChain parses
 * the stream and, only when the root element is named Toolbox (ignoring case), walks each Group
 * element and every child element under it. Each child names a class to instantiate reflectively;
 * an instance that is an IToolboxItem gets its key, and the translator from its object factory is
 * appended, so list order follows document order. Parse failures are logged and yield an empty
 * list.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.core;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.util.xml.XmlUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.IToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Toolbox配置文件读取
 * 
 *
 */
public class ToolboxLoader {

	private static final Log log = LogFactory.getLog(ToolboxLoader.class);

	/**
	 * Returns null after logging if the stream cannot be read or parsed; the caller checks for
	 * this.
	 */
	private static Element readXml(InputStream is) {
		Element root = null;
		try {
			root = XmlUtil.loadXmlStream(is);
		} catch (IOException e) {
			log.error(e);
		} catch (DocumentException e) {
			log.error(e);
		}
		return root;
	}

	private static void initWithConfig(Element root, Initialize initer) {
		Iterator itGroups = root.elements("Group").iterator();
		while (itGroups.hasNext()) {
			Element nodeGroup = (Element) itGroups.next();
			String title = nodeGroup.attributeValue("title");
			// Group节点
			ToolboxGroup group = new ToolboxGroup();
			group.setTitle(title);
			initer.initGroup(group);
			// Items of Group
			Iterator itItems = nodeGroup.elements().iterator();
			// elements() returns every child element whatever its tag name, so each one is treated
			// as an item.
			while (itItems.hasNext()) {
				Element nodeItem = (Element) itItems.next();
				String classname = nodeItem
						.attributeValue("classname");
				String key = nodeItem.attributeValue("key");
				IToolboxItem item = createItem(classname, key);
				if (item == null)
					continue;
				initer.initItem(group, item);
			}
		}
	}

	/**
	 * Returns null for an empty classname, for a class that cannot be loaded or constructed
	 * (logged), or for an object that is not an IToolboxItem; the caller skips such items.
	 */
	private static IToolboxItem createItem(String classname, String key) {
		Object obj = null;
		if (!StringUtil.isEmptyString(classname)) {
			try {
				obj = Class.forName(classname).newInstance();
			} catch (Exception e) {
				log.error(e);
			}
		}

		if (obj instanceof IToolboxItem) {
			IToolboxItem item = (IToolboxItem) obj;
			item.setKey(key);
			return item;
		} else
			return null;
	}

	public static ArrayList createXmlTransChain(InputStream config) {
		ArrayList train = new ArrayList();
		Element root = readXml(config);
		if (root != null && "Toolbox".equalsIgnoreCase(root.getName())) {
			InitWhenExecute initer = new InitWhenExecute();
			initer.setList(train);
			initWithConfig(root, initer);
		}
		return train;
	}

	private interface Initialize {
		public void initGroup(ToolboxGroup group);

		public void initItem(ToolboxGroup group, IToolboxItem item);
	}

	private static class InitWhenExecute implements Initialize {

		private List list;

		public void setList(List list) {
			this.list = list;
		}

		public List getList() {
			return this.list;
		}

		/**
		 * Groups contribute nothing to the list; only items do.
		 */
		@Override
		public void initGroup(ToolboxGroup group) {
		}

		@Override
		public void initItem(ToolboxGroup group, IToolboxItem item) {
			IObjectXmlTrans oxt = item.getAnObjectFactory().getXmlTrans();
			list.add(oxt);
		}

	}

}
