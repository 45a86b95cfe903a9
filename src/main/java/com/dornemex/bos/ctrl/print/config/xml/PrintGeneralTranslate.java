/*
 * Reads and writes the printer element of a PrintConfigModel: the chosen printer name and the
 * dynamic paper flag. Reading resolves the name against the installed printers through
 * setCurrentServiceByName. Writing uses only a service that was explicitly set or already
 * resolved.
 */
package com.dornemex.bos.ctrl.print.config.xml;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.ui.PrintConfigModel;

import javax.print.PrintService;

import org.dom4j.Element;

/**
 * 打印机设置的XML序列化<br/><br/>
 * 生成配置文件时增加了dynamicpaper 标签<br/>
 * 如 ：<br/>
 * ——<printer><br/>
 * ——<dynamicpaper>true</dynamicpaper>
 * ——<printerName>...</printerName>
 * <br/>
 * ——</printer><br/>
 *
 */
public class PrintGeneralTranslate extends AbstractPrintAttributeTranslate {
	
	/**
	 * Note:printer 打印机设置标签
	 */
	public static final String NAME = "printer";
	
	/**
	 * "dynamicpaper"-PrintConfigModel中的动态纸张标签
	 */
	public static final String CHILD_DynamicPaper = "dynamicpaper";
	
	public PrintGeneralTranslate(IConfigModel model) {
		super(model);
	}

	public String getName() {
		return NAME;
	}

	public Object fromXmlElement(Element element) {
		super.fromXmlElement(element);
		if(element==null)
			return null;
		if(!element.getName().equals(NAME))
			return null;
		
		// A missing printerName child keeps the current service.
		fromPrinter(getChild(element, "printerName"));
		
		//动态纸张的读取
		fromDynamicPaper(getChild(element, CHILD_DynamicPaper));
		
		return this;
	}

	/**
	 * 从XML 元素中读取 动态纸张的信息<br/>
	 * <pre> 例如：
	 * <dynamicpaper>true</dynamicpaper></pre>
	 * 
	 * @param child 当前节点
	 */
	private void fromDynamicPaper(Element child) {
		PrintConfigModel configModel = (PrintConfigModel)model;
		// A missing element resets the flag to false; present text sets it to true only when it is
		// exactly true.
		if(child == null){
			configModel.setDynamicPaper(false);
		} else {
			String text = child.getText();
			if (text != null) {
				configModel.setDynamicPaper(text.equals("true"));
			}
		}
	}

	/**
	 * 从XML中取出打印机的名称，设置进模型 <br/>
	 * <pre> 例如：
	 *  <printerName>...</printerName> </pre>
	 * 
	 * @param child 当前节点
	 */
	private void fromPrinter(Element child) {

		if (child != null) {
			String printer = child.getText();
			PrintConfigModel configModel = (PrintConfigModel) this.model;
			// If no installed printer matches, the model keeps whatever service it had.
			configModel.setCurrentServiceByName(printer); 
		}

	}

	/**
	 * 根据modle的类型转化成元素 
	 */
	public Element toXmlElement() {
		PrintConfigModel configModel = (PrintConfigModel) this.model;
		 // getPrintServiceDirect avoids a default-printer lookup, so an unset printer leaves
		 // printerName out.
		 toPrinter(configModel.getPrintServiceDirect());
		 
		 //把动态纸张加进去
		 toDynamicPaper(configModel.isDynamicPaper());
		return rootElement;
	}
	
	/**
	 * 把动态纸张加到XML中<br/>
	 * <pre> 例如:
	 * <dynamicpaper>true</dynamicpaper></pre>
	 * 
	 * @param isFrugal 是否动态纸张
	 */
	private void toDynamicPaper(boolean isFrugal) {
		
		// Always written, as true or false, unlike the optional printerName.
		Element e = createElement(CHILD_DynamicPaper);
		e.setText(String.valueOf(isFrugal));
		rootElement.add(e);
	}
	
	/**
	 * 在当前节点下添加打印机的名称  <br/>
	 * <pre> 例如：
	 * <printerName>...</printerName></pre>
	 * 
	 * @param printer
	 */
	private void toPrinter(PrintService printer) {
		Element printerElement = null;
		String name = null;
		if(printer!=null)
			name=printer.getName();
		// A null service or an empty name writes no printerName element.
		if (!StringUtil.isEmptyString(name)) {
			printerElement = this.createElement("printerName");
			printerElement.setText(name);
		}
		if (printerElement != null){
			rootElement.add(printerElement);
		}
	}

	
}
