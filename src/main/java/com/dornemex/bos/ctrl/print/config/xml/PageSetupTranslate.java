/*
 * Serializes the page layout held in a PageSetupModel to the general element and back. This covers
 * the print attribute set, economy printing, background color, watermark, background image with
 * its fill mode, and three alignment values. Each writer omits its value when it is at its default
 * (false, null, empty text, 0 or the shared default watermark style). Each reader restores that
 * same default when the child element is missing, so a round trip leaves these values unchanged.
 */
package com.dornemex.bos.ctrl.print.config.xml;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.StyleParser;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Color;
import java.util.List;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;

import org.dom4j.Element;

/**
 * 页面布局的属性在XML上的序列化
 */
public class PageSetupTranslate extends AbstractPrintAttributeTranslate {
	/**
	 * 页面布局元素的名称
	 */
	public static final String NAME = "general";
	
	private static final String FILLMODE = "fillmode";
	
	public PageSetupTranslate(IConfigModel model) {
		super(model);
	}

	/**
	 * 获取页面元素的名称
	 * 
	 * @return 页面布局
	 */
	public String getName() {
		return NAME;
	}

	/**
	 * 从 <general> 元素读取页面信息
	 */
	public Object fromXmlElement(Element element) {
		super.fromXmlElement(element);
		// Returns null for a null element or one with a different name; the base class has already
		// been called with it by then.
		if(element==null)
			return null;
		if(!element.getName().equals(NAME))
			return null;
		
		// 默认节点attributeSet的读取
		fromPrintAttributes(getChild(element, "attributeSet"));

		fromFrugal(getChild(element, "frugal")); 
		fromWaterMark(getChild(element, "watermark")); 
		fromBackGroundColor(getChild(element, "backgroundcolor"));
		fromBackGroundInfo(getChild(element, "backgroundinfo"));
		
		fromCenterAlign(getChild(element,"center_align"));
		fromFootAlign(getChild(element,"foot_align"));
		fromHeadAlign(getChild(element,"head_align"));
		return this;
	}

	private void fromCenterAlign(Element child) {
		PageSetupModel configModel = (PageSetupModel) model;
		int model=0;
		if(child!=null){
			// A missing element means 0, and non-numeric text throws NumberFormatException. For
			// center_align with text 2, the model gets 2.
			model=Integer.parseInt(child.getText());
		}
		configModel.setCenterAlign(model);
	}

	/**
	 * Same rule as fromCenterAlign, applied to the footer value.
	 */
	private void fromFootAlign(Element child) {
		PageSetupModel configModel = (PageSetupModel) model;
		int model=0;
		if(child!=null){
			model=Integer.parseInt(child.getText());
		}
		configModel.setFooterAlign(model);
	}

	private void fromHeadAlign(Element child) { 
		PageSetupModel configModel = (PageSetupModel) model; 
		int model=0;
		if(child!=null){
			model=Integer.parseInt(child.getText());
		}
		configModel.setHeaderAlign(model);
	}

	private void fromFrugal(Element child) {
		PageSetupModel configModel = (PageSetupModel) model;
		if (child == null) {
			configModel.setFrugalPrint(false);
		} else {
			String text = child.getText();
			// Only the exact text true turns economy printing on. Anything else, including TRUE,
			// turns it off.
			if (text.equals("true")) {
				configModel.setFrugalPrint(true);
			} else {
				configModel.setFrugalPrint(false);
			}
		}
	}

	/**
	 * 读取 <attributeSet> 中的打印属性集合，放入模型的 PrintRequestAttributeSet
	 * */
	private void fromPrintAttributes(Element child) {
		// child must be non-null here, so the general element needs an attributeSet child.
		// Children that fromPrintAttribute cannot turn into an attribute are skipped, and a later
		// attribute of the same category replaces an earlier one.
		List children = child.elements();
		PageSetupModel configModel = (PageSetupModel) this.model;
		PrintRequestAttributeSet set = configModel
				.getPrintRequestAttributeSet();
		int length = children.size();
		for (int i = 0; i < length; i++) {
			Element childElement = (Element) children.get(i);
			Attribute attri = fromPrintAttribute(childElement);
			if (attri == null)
				continue;
			set.add(attri);
		}
	}


	/**
	 * 从XML 元素中读取水印信息<br/>
	 * <pre>例如：&lt;watermark text="Text" firstPage="true"&gt;&lt;Style/&gt;&lt;/watermark&gt;</pre>
	 * 
	 * 
	 */
	private void fromWaterMark(Element child) {
		PageSetupModel configModel = (PageSetupModel) model;
		if (child == null) {
			// With no watermark element, the text, the style and the first-page flag all return to
			// their defaults.
			configModel.getWaterMark().setText(null);
			configModel.getWaterMark().setStyle(
					PageSetupModel.WATERMARK_DEFAULTSTYLE);
			configModel.setWaterMark_onlyFirstPage(false);
		} else {
			LabelCell waterMark = configModel.getWaterMark();
			waterMark.setText(child.attributeValue("text"));
			String isFirstPage = child.attributeValue("firstPage");
			// When a watermark element exists, it must carry a firstPage attribute. Only the value
			// true limits the watermark to the first page.
			configModel.setWaterMark_onlyFirstPage(isFirstPage.equals("true"));
			Element style = child.element("Style");
			if (style != null) {
				StyleAttributes style1 = StyleParser.parseSA(style);
				waterMark.setStyle(Styles.getStyle(style1));
			} else {
				// A watermark without a Style child gets the shared default style, matching
				// toWaterMark, which omits Style for that instance.
				waterMark.setStyle(PageSetupModel.WATERMARK_DEFAULTSTYLE);
			}
		}
	}

	/**
	 * 从XML 元素中读取背景色信息
	 * @param child 元素名称 "backgroundcolor"
	 * 
	 */
	private void fromBackGroundColor(Element child) {
		PageSetupModel configModel = (PageSetupModel) model;
		if (child == null) {
			configModel.setBackGroundColor(null);
		} else {
			// The text is a hex color as produced by KDPrinterUtils.colorToHex in
			// toBackGroundColor.
			configModel.setBackGroundColor(KDPrinterUtils.hexToColor(child
					.getText()));
		}
	}

	/**
	 * 从XML 元素中读取背景图的信息
	 * @param child 元素名称 "backgroundinfo";属性 "path"<br/>
	 * 
	 */
	private void fromBackGroundInfo(Element child) { 
	 	PageSetupModel configModel = (PageSetupModel) model;
		if(child == null){
			// Without the element, the background is cleared through setBackGround rather than
			// through the path and fill mode setters.
			configModel.setBackGround(null );
		} else {
			configModel.setImagePath(child.attributeValue("path"));
			String mode = child.attributeValue(FILLMODE);
			// The fillmode attribute must be present and parse as a byte, or Byte.parseByte
			// throws.
			configModel.setBackGroundFillMode(Byte.parseByte(mode));
		}
	}

	 
	 /**
	  * 把当前页面布局的信息转换成 XML 元素
	  */
	public Element toXmlElement() {
		PageSetupModel configModel = (PageSetupModel) model; 
		// Children are appended to rootElement in this order, and the reader looks each one up by
		// name.
		toPrintAttributes(configModel.getPrintRequestAttributeSet());
		toFrugal(configModel.isFrugalPrint());
		toBackGroundColor(configModel.getBackGroundColor());
		toWaterMark(configModel);
		toBackGroundInfo(configModel.getImagePath(),configModel.getBackGroundFillMode());
		
		toCenterAlign(configModel.getCenterAlign());
		toFooterAlign(configModel.getFooterAlign());
		toHeaderAlign(configModel.getHeaderAlign());
		return rootElement;
	}

	 
	/**
	 * 把 configModel 中的水印转换为 Element 元素
	 * 
	 * */
	private void toWaterMark(PageSetupModel configModel) {
		LabelCell waterMark = configModel.getWaterMark();
		boolean isFirstPage = configModel.isWaterMark_onlyFirstPage();
		// Null or empty watermark text writes nothing, which fromWaterMark maps back to the
		// default watermark.
		if (waterMark != null && waterMark.getText() != null
				&& !waterMark.getText().equals("")) {
			Element e = rootElement.addElement("watermark");
			e.addAttribute("text", waterMark.getText());
			e.addAttribute("firstPage", isFirstPage ? "true" : "false");
			// This is a reference comparison: only a style other than the shared default instance
			// is written.
			if (waterMark.getStyle() != PageSetupModel.WATERMARK_DEFAULTSTYLE)
				StyleParser.getStyleElement(waterMark.getStyle(), "", null, e);
		}
	}

	/**
	 * 把背景色转换为 Element 元素
	 * 
	 * */
	private void toBackGroundColor(Color backGroundColor) {
		if (backGroundColor != null) {
			Element e = rootElement.addElement("backgroundcolor");
			e.setText(KDPrinterUtils.colorToHex(backGroundColor));
		}
	}

	/**
	 * 把需要导入的背景图片 path 和 填充模式（0,1,2） 个数转换为<backgroundinfo> Element 元素<br/>
	 * <pre> 例如: 
	 * <backgroundinfo  path = "../Bank/salt.gif" fillmode = "1"/></pre>
	 * 
	 * */
	private void toBackGroundInfo(String imagePath,byte backGroundFillMode) {
		// Nothing is written when there is no image path, and fromBackGroundInfo then clears the
		// background.
		if(imagePath != null){
			Element e = rootElement.addElement("backgroundinfo");
			e.addAttribute("path", imagePath);
			// Fill modes 0 and 1 are written as they are, and every other value as 2, so a mode of
			// 5 reads back as 2.
			if(backGroundFillMode==0){
				e.addAttribute(FILLMODE, String.valueOf(0));
			}else if (backGroundFillMode==1){
				e.addAttribute(FILLMODE, String.valueOf(1));
			}else{
				e.addAttribute(FILLMODE, String.valueOf(2));
			}
		}
    }
	
	/**
	 *  把 isFrugal 转换成 <frugal>true</frugal> Element 元素
	 * 
	 * */
	private void toFrugal(boolean isFrugal) {
	    if(isFrugal){
	    	Element e = rootElement.addElement("frugal");
	    	e.setText("true");
	    }
	}

	/**
	 *  把 centerAlign 转换成 <center_align>0</center_align> Element 元素
	 * @param centerAlign 类型转换
	 */
	private void toCenterAlign(int centerAlign) {
		// Zero is skipped because the reader maps a missing element to 0. The footer and header
		// writers follow the same rule.
		if(centerAlign != 0){
			Element e = rootElement.addElement("center_align");
	    	e.setText(String.valueOf(centerAlign));
		}
	}

	/**
	 *  把 footerAlign 转换成 <foot_align>0</foot_align> Element 元素
	 * 
	 */
	private void toFooterAlign(int footerAlign) {
		if(footerAlign != 0){
			Element e = rootElement.addElement("foot_align");
	    	e.setText(String.valueOf(footerAlign));
		}
	}

	/**
	 * 把 headerAlign 转换成  <head_align>0</head_align> Element 元素
	 * 
	 */
	private void toHeaderAlign(int headerAlign) {
		if(headerAlign != 0){
			Element e = rootElement.addElement("head_align");
	    	e.setText(String.valueOf(headerAlign));
		}
	}
}
