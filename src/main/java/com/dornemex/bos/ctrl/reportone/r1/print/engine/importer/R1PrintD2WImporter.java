/*
 * Dispatches design objects to the matching node converter by their type string and runs the
 * conversion with this importer's print context. A converter is created on first use of a type and
 * then cached, so one instance serves every node of that type. translate resets that instance's
 * node, importer, plugin proxy, page id and pk id before each call to importing. Converters call
 * back into translate for child objects.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.R1PBarcode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PCurrency_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PDataGrid_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PFooter_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PLayoutGrid_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PLoopArea_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PPage_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PPicture_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl.R1PText_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

import java.util.HashMap;

import kd.bos.entity.plugin.PrintServicePluginProxy;

/**
 * 打印的实例transfer
 *
 */
public class R1PrintD2WImporter {
	/**
	 * 根据模板的类型，创建实例Transformer
	 * @param key
	 * @return
	 */
	private AR1PNode_D2W createD2WInstance(String key){
		// Matching ignores case, so "text" and "TEXT" both give a text converter. A type that
		// matches none of the nine names ends in the RuntimeException below.
		if ("Page".equalsIgnoreCase(key))
			return new R1PPage_D2W();
		else if ("Text".equalsIgnoreCase(key))
			return new R1PText_D2W();
		else if ("Currency".equalsIgnoreCase(key)) 
			return new R1PCurrency_D2W();
		else if ("Picture".equalsIgnoreCase(key)) 
			return new R1PPicture_D2W();
		else if ("DataGrid".equalsIgnoreCase(key))
			return new R1PDataGrid_D2W();
		else if ("LayoutGrid".equalsIgnoreCase(key))
			return new R1PLayoutGrid_D2W();
		else if ("LoopArea".equalsIgnoreCase(key))
			return new R1PLoopArea_D2W();
		else if ("Barcode".equalsIgnoreCase(key))
			return new R1PBarcode_D2W();
		else if ("Footer".equalsIgnoreCase(key))
			return new R1PFooter_D2W();
		throw new RuntimeException("Unknown: " + key);
	}
	/**
	 * Maps a type string to its converter. Keys are compared exactly, so types that differ only in
	 * case get separate instances.
	 */
	private HashMap cacheFactory = new HashMap();
	private PrintServicePluginProxy pluginProxy; // 后台服务插件代理
	// 打印上下文(某打印页签,某打印数据包)
	private String pageId; // 某打印页签；
	private String pkId; // 某打印数据包；

	/**
	 * 获取后台服务插件代理
	 * 
	 * @return
	 */
	public PrintServicePluginProxy getPluginProxy() {
		return pluginProxy;
	}

	/**
	 * 获取当前打印页签
	 * 
	 * @return
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * 获取打印数据包
	 * 
	 * @return
	 */
	public String getPkId() {
		return pkId;
	}
	/**
	 * 构造函数
	 * 
	 * @param proxy  后台服务插件代理
	 * @param pageId 当前打印页签
	 * @param pkId   打印数据包
	 */
	public R1PrintD2WImporter(PrintServicePluginProxy proxy , String pageId , String pkId) {
		this.pluginProxy = proxy;
		this.pageId = pageId;
		this.pkId = pkId;
	}

	/**
	 * 获取打印节点处理(按类型缓存)
	 * 
	 * @param node
	 * @return
	 */
	private AR1PNode_D2W getNodeTranslater(IReportObject node) {
		String key = node.getType();
		Object objNodeTranslater = cacheFactory.get(key);
		// On a miss the converter is created and stored. If creation throws for an unknown type,
		// nothing is stored and the exception reaches the caller of translate.
		if (objNodeTranslater == null) {
			objNodeTranslater = createD2WInstance(key);
			cacheFactory.put(key, objNodeTranslater);
		}
		return (AR1PNode_D2W) objNodeTranslater;
	}

	/**
	 * 将指定的设计结点导入成打印
	 * 
	 * @param designObject
	 * @return
	 */
	public IPrintWidget translate(IReportObject designObject) {
		AR1PNode_D2W nodeTranslater = this.getNodeTranslater(designObject);
		// These setters run on every call because the cached instance may still hold the node and
		// context from an earlier translate.
		nodeTranslater.setImporter(this);
		nodeTranslater.setNode(designObject);
		nodeTranslater.setPluginProxy(this.pluginProxy);			// 提供后台服务插件代理
		nodeTranslater.setPageId(this.pageId);						// 提供当前打印页签
		nodeTranslater.setPkId(this.pkId);							// 提供打印数据包
		return nodeTranslater.importing();
	}
}
