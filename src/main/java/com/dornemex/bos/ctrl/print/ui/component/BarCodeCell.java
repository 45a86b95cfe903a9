/*
 * Models a barcode print element whose settings live in a loose map, and converts it to and from a
 * "BarCodeCell" XML element. createXmlTrans makes sure a translator is registered with KDPrinter
 * under that name, then returns a fresh translator bound to this cell. Export writes each map
 * entry as a string attribute. Import reads the attributes back, skips empty ones, and parses
 * numbers and booleans into a new cell's map.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate2;
import com.dornemex.bos.ctrl.print.ui.io.Painter2Xml;
import com.dornemex.bos.ctrl.print.ui.io.Xml2Painter;
import com.dornemex.bos.ctrl.print.ui.view.BarcodeCellView;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * 条码打印元素
 */
public class BarCodeCell extends PainterCell {
	/**
	 * 打印元素属性的getter方法
	 * 
	 */
	public Map getConfig() {
		return config;
	}

	/**
	 * 打印元素属性的setter方法
	 * 
	 */
	public void setConfig(Map config) {
		this.config = config;
	}
	
	//属性
	private Map config;
	/**
	 * 更新视图
	 */
	public void updateView() {
		setPainterView(BarcodeCellView.createPainterView());
	}
	
	/**
	 * 创建xml转换器
	 */
	public IXmlTranslate createXmlTrans() {
		// The registered translator is a separate instance from the one returned. Registration
		// happens only when the lookup by name finds nothing, and only the returned instance is
		// bound to this cell.
		XmlTranslate convertXml = new XmlTranslate();
		String name = convertXml.getName();
		IXmlTranslate xmlTransCell = KDPrinter.getPainterXmlTranslate(name);
		if(xmlTransCell == null) {
			KDPrinter.registerPainterXmlTranslate(name, new XmlTranslate()); 
		}
		convertXml.setExportCell(this);
		return convertXml;
	}

	/**
	 * 转换器
	 * 
	 */
	private static class XmlTranslate implements IXmlTranslate2 {
		/**
		 * 构造函数
		 */
		XmlTranslate() {
			super();
			exportCell = null;
		}
		
		//导出单元
		BarCodeCell exportCell;
		/**
		 * 返回打印元素
		 * 
		 */
		public BarCodeCell getExportCell() {
			return exportCell;
		}

		/**
		 * 设置导出画笔。
		 */
		public void setExportCell(BarCodeCell exportCell) {
			this.exportCell = exportCell;
		}

		//画笔转xml Handle
		private Painter2Xml painter2Xml;
		/**
		 * 画笔转xml方法
		 */
		public Element toXmlElement() {
			// setPainter2Xml must have been called first, because the common attributes are
			// written through that handle.
			Element xmlElement = new DefaultElement("BarCodeCell");
			//通用属性转换
			painter2Xml.makeCommon(exportCell, xmlElement);
			
			Map conf=exportCell.getConfig();
			// Without a config map the element carries only the common attributes, and importing
			// it gives the new cell an empty map.
			if (conf == null) {
				return xmlElement;
			}
			
			// These casts fix the value types the map must hold: Strings for barcode, barcodeType
			// and shape, Integers for fontSize and dpi, Doubles for the sizes, and Booleans for
			// the flags. Any other type throws ClassCastException.
			String barcode = (String)conf.get("barcode");
			String barcodeType = (String)conf.get("barcodeType");
			Integer fontSize = (Integer)conf.get("fontSize");
			Double height = (Double)conf.get("height");
			Double width = (Double)conf.get("width");
			Integer dpi = (Integer)conf.get("dpi");
			Double modelWidth = (Double)conf.get("modelWidth");
		    Double barHeight = (Double)conf.get("barHeight");
		    String shape=(String)conf.get("shape");
		    Boolean autoMatch=(Boolean)conf.get("autoMatch");
		    Boolean showText=(Boolean)conf.get("showText");
		    
			// A missing entry is written as an empty attribute. For example, a map holding only
			// barcode "123" and fontSize 12 yields barcode="123", fontSize="12", and "" for every
			// other attribute.
			xmlElement.addAttribute(BARCODE, convertToString(barcode));
			xmlElement.addAttribute(BARCODE_TYPE, convertToString(barcodeType));
			xmlElement.addAttribute(FONT_SIZE, convertToString(fontSize));
			// The "height" and "width" entries are written under the attribute names barcodeHeight
			// and barcodeWidth, and fromXmlElement reads them back from those same names.
			xmlElement.addAttribute(BARCODE_HEIGHT, convertToString(height));
			xmlElement.addAttribute(BARCODE_WIDTH, convertToString(width));
			xmlElement.addAttribute(DPI, convertToString(dpi));
			xmlElement.addAttribute(MODEL_WIDTH, convertToString(modelWidth));
		    xmlElement.addAttribute(BAR_HEIGHT, convertToString(barHeight));
		    xmlElement.addAttribute(SHAPE, convertToString(shape));
		    xmlElement.addAttribute(AUTO_MATCH, convertToString(autoMatch));
		    xmlElement.addAttribute(SHOW_TEXT, convertToString(showText));
		    return xmlElement;
		}
		
		private String convertToString(Object obj) {
			if(obj==null){
				return "";
			}
			return obj.toString();
		}

		/**
		 * XML转画笔方法
		 */
		public Object fromXmlElement(Element xmlElement) {
			// Builds a new cell rather than filling the exportCell field, which this local
			// variable hides. setXml2Painter must have been called first.
			BarCodeCell exportCell = new BarCodeCell();
			xml2Painter.parseCommon(exportCell, xmlElement);
			
			String barcode = xmlElement.attributeValue(BARCODE);
			String barcodeType = xmlElement.attributeValue(BARCODE_TYPE);
			String fontSize = xmlElement.attributeValue(FONT_SIZE);
			String height = xmlElement.attributeValue(BARCODE_HEIGHT);
			String width = xmlElement.attributeValue(BARCODE_WIDTH);
			String dpi = xmlElement.attributeValue(DPI);
			String modelWidth = xmlElement.attributeValue(MODEL_WIDTH);
		    String barHeight = xmlElement.attributeValue(BAR_HEIGHT);
		    String shape = xmlElement.attributeValue(SHAPE);
		    String autoMatch = xmlElement.attributeValue(AUTO_MATCH);
		    String showText = xmlElement.attributeValue(SHOW_TEXT);
			
		    Map conf=new HashMap();
		    
		    // Empty and absent attributes are both left out, so a value exported as "" comes back
		    // as no entry rather than an empty string.
		    if  (!isNullOrEmpty(barcode))
		    	conf.put("barcode", barcode);
		    if  (!isNullOrEmpty(barcodeType))
		    	conf.put("barcodeType", barcodeType);
		    if  (!isNullOrEmpty(fontSize))
		    	conf.put("fontSize", Integer.parseInt(fontSize));
		    if  (!isNullOrEmpty(height))
		    	conf.put("height", Double.parseDouble(height));
		    if  (!isNullOrEmpty(width))
		    	conf.put("width", Double.parseDouble(width));
		    if  (!isNullOrEmpty(dpi))
		    	conf.put("dpi", Integer.parseInt(dpi));
		    if  (!isNullOrEmpty(modelWidth))
		    	conf.put("modelWidth", Double.parseDouble(modelWidth));
		    if  (!isNullOrEmpty(barHeight))
		    	conf.put("barHeight", Double.parseDouble(barHeight));
		    if  (!isNullOrEmpty(shape))
		    	conf.put("shape", shape);
		    if  (!isNullOrEmpty(autoMatch))
		    	conf.put("autoMatch", Boolean.parseBoolean(autoMatch));
		    if  (!isNullOrEmpty(showText))
		    	conf.put("showText", Boolean.parseBoolean(showText));
		    
		    exportCell.setConfig(conf);
			return exportCell;
		}
		
		private boolean isNullOrEmpty(String str) {
			if (str==null)
				return true;
			
			if (str.isEmpty())
				return true;
			
			return false;
		}
		
		/**
		 * 取元素名称
		 */
		public String getName() {
			// Matches the root element name written by toXmlElement, and serves as the
			// registration key in createXmlTrans.
			return "BarCodeCell";
		}
		
		/**
		 * 设置转换句柄。
		 */
		public void setPainter2Xml(Painter2Xml handle) {
			painter2Xml = handle;
		}

		//XML转画笔 Handle
		private Xml2Painter xml2Painter;
		/**
		 * 设置转换句柄。
		 */
		public void setXml2Painter(Xml2Painter handle) {
			xml2Painter = handle;
		}

		//常量定义
		private static final String BARCODE = "barcode";
		
		private static final String BARCODE_TYPE = "barcodeType";
		
		private static final String FONT_SIZE = "fontSize";
		
		private static final String HEIGHT = "height";
		
		private static final String WIDTH = "width";
		
		private static final String DPI = "dpi";
		
		private static final String MODEL_WIDTH = "modelWidth";
		
		private static final String BAR_HEIGHT = "barHeight";
		
		private static final String SHAPE = "shape";
		
		private static final String AUTO_MATCH = "autoMatch";
		
		private static final String SHOW_TEXT = "showText";
		
		private static final String BARCODE_HEIGHT = "barcodeHeight";
		
		private static final String BARCODE_WIDTH = "barcodeWidth";
		
	}
}
