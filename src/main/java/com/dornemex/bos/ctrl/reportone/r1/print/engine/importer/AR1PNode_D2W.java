/*
 * Converts one design-time report object into a print widget in three steps. importing first has
 * the subclass create the widget, then copies the properties every object shares, then lets the
 * subclass copy its own. The node, importer, plugin proxy, page id and pk id are set from outside
 * before importing runs. importChildren hands each child back to the importer, so containers are
 * converted recursively.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;

import java.awt.Rectangle;
import java.util.Iterator;

import kd.bos.entity.plugin.PrintServicePluginProxy;

public abstract class AR1PNode_D2W {
	private IReportObject node;
	private R1PrintD2WImporter importer;
	private PrintServicePluginProxy pluginProxy;	// 后台服务插件代理
	
	// 打印上下文(某打印页签,某打印数据包)
	private String pageId;	// 某打印页签
	private String pkId;	// 某打印数据包

	/**
	 * 获取导入处理器
	 * @return
	 */
	protected R1PrintD2WImporter getImporter() {
		return importer;
	}
	/**
	 * 设置导入处理器
	 * @param importer
	 */
	public void setImporter(R1PrintD2WImporter importer) {
		this.importer = importer;
	}
	/**
	 * 获取设计节点
	 * @return
	 */
	private IReportObject getNode() {
		return node;
	}
	/**
	 * 设置设计节点
	 * @param node
	 */
	public void setNode(IReportObject node) {
		this.node = node;
	}
	/**
	 * 获取后台服务插件代理
	 * @return
	 */
	public PrintServicePluginProxy getPluginProxy() {
		return pluginProxy;
	}
	/**
	 * 设置后台服务插件代理
	 * @param pluginProxy
	 */
	public void setPluginProxy(PrintServicePluginProxy pluginProxy) {
		this.pluginProxy = pluginProxy;
	}
	/**
	 * 获取打印页签
	 * @return
	 */
	public String getPageId() {
		return pageId;
	}
	/**
	 * 设置打印页签
	 * @param pageId
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	/**
	 * 获取数据包
	 * @return
	 */
	public String getPkId() {
		return pkId;
	}
	/**
	 * 设置数据包
	 * @param pkId
	 */
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	/**
	 * 将设计结点导入成打印
	 * @return
	 */
	public IPrintWidget importing() {
		// The node is read through getNode() at each of the three steps, so it must stay the same
		// object until importing returns. The widget returned is the one createWidget built.
		IPrintWidget widget = createWidget(getNode());
		importCommon(getNode() , widget);
		importSpecial(getNode() , widget);
		return widget;
	}
	/**
	 * 创建处理的WidgetInstance
	 * @param node
	 * @return
	 */
	protected abstract IPrintWidget createWidget(IReportObject node);
	/**
	 * 导入特殊的属性
	 * @param design
	 * @param widget
	 */
	protected abstract void importSpecial(IReportObject design, IPrintWidget widget);

	/**
	 * 导入公共的属性
	 * @param design
	 * @param widget
	 */
	private static void importCommon(IReportObject design , IPrintWidget widget) {
		importElementCommon(design, widget);
		widget.setType(design.getType());
		// Position and size come from the design's Lom values unchanged; for example x 10, y 20,
		// width 100 and height 30 give a Rectangle at (10,20) that is 100 by 30.
		Rectangle rect = new Rectangle(design.getXLom() , design.getYLom() , design.getWidthLom() , design.getHeightLom());
		widget.setRectangle(rect);
		widget.setHFill(design.isHorizontalFill());
		widget.setVFill(design.isVerticalFill());
	}
	protected static void importElementCommon(IElement design, IPrintWidget widget) {
		widget.setId(design.getId());
		widget.setStyle(design.getStyle());
		widget.setPreScript(design.getPreScript());
		widget.setScript(design.getScript());
		// A hidden design element yields a non-printable widget, and a visible one yields a
		// printable widget.
		widget.setPrintable(!design.isHide());
	}
	/**
	 * 导入子物件
	 * @param designContainer
	 * @param widgetContainer
	 */
	protected void importChildren(IContainer designContainer , IPrintWidgetContainer widgetContainer) {
		// Each child must be an IReportObject or the cast throws. Children are translated through
		// the importer, which picks the converter by the child's type, and are added in iteration
		// order.
		if (designContainer.getChildrenCount() > 0)
			for (Iterator it = designContainer.getChildren().iterator() ; it.hasNext() ; ) {
				IReportObject ro = (IReportObject)it.next();
				IPrintWidget child = getImporter().translate(ro);
				widgetContainer.addChild(child);
			}
	}
}
