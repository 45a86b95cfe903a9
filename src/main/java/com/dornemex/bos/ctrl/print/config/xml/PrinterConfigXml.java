/*
 * Serializes the whole print setup held by a ConfigManager under a printconfig root. The printer
 * section from its PrintConfigModel comes first, then one element per non-null job configuration,
 * each produced by that object's own translator. Reading walks the same objects and hands each one
 * its matching child element.
 */
package com.dornemex.bos.ctrl.print.config.xml;

import com.dornemex.bos.ctrl.print.ConfigManager;
import com.dornemex.bos.ctrl.print.config.AbstractXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.ui.PrintConfigModel;

import org.dom4j.Element;

/**
 * 打印选项的 XML序列化<br/>
 * 　xml选项根节点 printconfig<br/>
 * 其下依次为打印机设置节点和各打印任务配置的节点
 */
public class PrinterConfigXml extends AbstractXmlTranslate{

	
	/**
	 * 输出节点的名称
	 */
	public static final String NAME = "printconfig";

	public PrinterConfigXml(IConfigModel model) {
		super(model);
	}

	public String getName() {
		return NAME;
	}

	/**
	 * 把打印机等设置添加到 XML 元素树
	 */
	public Element toXmlElement() {
		 // The root is created from the model first, and the child elements below are appended to
		 // it.
		 createRoot(model);
		 ConfigManager printModel  = (ConfigManager)this.model; 
		 //PrintConfigModel中的打印依赖的模型数据，它并不是直接的 XML序列化类。
		 PrintConfigModel configModel = printModel.getModel();
		 /* 通过输出模型得到它的序列化器,作用:把模型中的属性按照标签标注输出到配置 XML 中*/
		 IXmlTranslate xmlranslate = configModel.createXmlTrans();
		 Element childElement =xmlranslate.toXmlElement();

		 rootElement.add(childElement);
		 
		 PrintJobConfig[] managers = printModel.getJobsConfigs();
		 // Null slots in the job array are skipped, and the output follows the array order.
		 for(int i = 0; i < managers.length; i++){
			 PrintJobConfig manager = managers[i];
			 if(manager==null)
				 continue;
			 xmlranslate = manager.createXmlTrans();
			 childElement = xmlranslate.toXmlElement();
			 rootElement.add(childElement);
		 }
		 return rootElement;
	}

	/** 
	 * 从打印机的配置XML 中读取打印机属性
	 */
	public Object fromXmlElement(Element element) {
		 ConfigManager printModel  = (ConfigManager)this.model; 
		 PrintConfigModel configModel = printModel.getModel();
		 IXmlTranslate xmlranslate = configModel.createXmlTrans();
		 // A missing printer element leaves the printer settings as they are.
		 Element child = getChild(element, xmlranslate.getName());
		 if(child != null)
			 xmlranslate.fromXmlElement(child);
		 
		 PrintJobConfig[] managers = printModel.getJobsConfigs();
		 for(int i = 0; i < managers.length; i++){
			 PrintJobConfig manager = managers[i];
			 if(manager==null)
				 continue;	
			 xmlranslate = manager.createXmlTrans();
			 // A job element is matched first by name and an id equal to the job's ID, then by
			 // name alone, so files without ids still load. When several jobs share a name and no
			 // ids are present, each one falls back to the same first element.
			 child = getChild(element, xmlranslate.getName(),"id", manager.getID());
			 if(child == null)
				 child = getChild(element, xmlranslate.getName());   
			 if(child != null)
				 xmlranslate.fromXmlElement(child);
		 }
		 return this;
	}
}
