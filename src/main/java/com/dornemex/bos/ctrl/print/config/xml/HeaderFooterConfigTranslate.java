/*
 * Moves the header and footer of a HeaderFooterModel to and from XML, each under its own header or
 * footer element. A type of three, or no type, marks the row-based HeadFootModel form; the reader
 * renames that element and hands it to HeadFootModel. Any other type marks a free canvas form,
 * written as a painter element followed by a Styles block and read back through Xml2Painter with
 * those styles. The writer picks the form by whether the canvas is a HeaderFooter, and a null
 * canvas writes nothing.
 */
package com.dornemex.bos.ctrl.print.config.xml;

import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootModel;
import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootRow;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.StyleParser;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.config.AbstractXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.ui.HeaderFooterModel;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.HeaderFooter;
import com.dornemex.bos.ctrl.print.ui.io.Painter2Xml;
import com.dornemex.bos.ctrl.print.ui.io.Xml2Painter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.dom4j.Element;

/**
 * <pre>
 * description:
 * <root>
 *   	<header type="three|canvas">
 *   		<HeadFootRow />
 *   		<canvas>
 *   			<...../>
 *   		</canvas>
 * 		</header>
 * 		<footer type="three|canvas">
 *   		<HeadFootRow />
 *   		<canvas>
 *   			<...../>
 *   		</canvas>
 *		</footer>
 * </root>
 * </pre>
 *
 */
public class HeaderFooterConfigTranslate extends AbstractXmlTranslate {
	/**
	 * headerfooter Xml配置节点的名称
	 */
	public static final String NAME = "headerfooter";
	public static final String E_header = "header";
	public static final String E_footer = "footer";
	public static final String A_TYPE = "type";
	public static final String TYPE_THREE = "three";
	public static final String TYPE_CANVAS = "canvas";
	
	public HeaderFooterConfigTranslate(IConfigModel model) {
		super(model);
	}

	public String getName() {
		return NAME;
	}
    /**
     * 从 XML 元素和属性中读取页眉页脚配置信息 
     * @param element XML 元素的根节点<br/>
     * 其中的<header> ，<footer>节点。
     */
	public Object fromXmlElement(Element element) {
		super.fromXmlElement(element);
		
		Element headerElement = getChild(element, E_header);
		Element footerElement = getChild(element, E_footer);
		
		// The base class handling runs first. A missing header or footer child leaves that part of
		// the model unchanged.
		fromHeaderFooter(headerElement, E_header);
		fromHeaderFooter(footerElement, E_footer);
		
		return this;
	}
	/**
	 * @param element 页眉或页脚节点
	 * @param name 节点名称 header 或 footer
	 */
	private void fromHeaderFooter(Element element, String name) {
		if (element == null) {
			return;
		}
		// The model must be a HeaderFooterModel. A HeadFootModel is created and attached when
		// absent, in the canvas branch as well as the row branch.
		HeaderFooterModel headerModel = (HeaderFooterModel) this.model;
		HeadFootModel header = null;
		if (name.equals(E_header)) {
			header = headerModel.getHeaderModel();
			// 防止默认的页眉页脚也被无法识别
			if (header == null) {
				header = new HeadFootModel();
				headerModel.setHeaderModel(header);
			}
		} else {
			header = headerModel.getFooterModel();
			if (header == null) {
				header = new HeadFootModel();
				headerModel.setFooterModel(header);
			}
		}
		String type = element.attributeValue(A_TYPE);
		if (type == null || type.equals(TYPE_THREE)) {
			// Renames the caller's element in place to HeadFootModel before readFromXmlNode reads
			// it, mirroring toHeaderFooter, which builds the element under that name. The document
			// passed in keeps the new name afterwards.
			element.setName("HeadFootModel");
			header.readFromXmlNode(element);
		} else {
			Map styles = new HashMap();
			// 节点style解析
			loadStyles(element.element("Styles"), styles);
			Xml2Painter x2p = new Xml2Painter(styles);
			// The canvas is taken as the first child element, which matches toHeaderFooter2 adding
			// the painter element before Styles.
			Canvas canvas = (Canvas) x2p.parsePainter((Element) element
					.elements().get(0));
			if (name.equals(E_header)) {
				headerModel.setHeader(canvas);
			} else {
				headerModel.setFooter(canvas);
			}
		}
	}
	/**
     * 从 <Styles> 节点中读取样式 
     * @param element <Styles> 节点
     * @param styles 样式集
     */
	private void loadStyles(Element element, Map styles) {
		if (element == null) {
			return;
		}
		// Each Style is keyed by its id attribute, and a repeated id overwrites the earlier entry.
		// The resulting map is what Xml2Painter receives.
		List sList = element.elements("Style");
		int length = sList.size();
		for (int i = 0; i < length; i++) {
			Element s = ((Element) sList.get(i));
			StyleAttributes sa = StyleParser.parseSA(s);
			Style style = Styles.getStyle(sa);
			styles.put(s.attributeValue("id"), style);
		}
	}

	/**
	 * 输出信息到XML文件
	 */
	public Element toXmlElement() {
		//处理header
		if (model != null) {
			// With no model, the root element is returned with no header or footer children.
			Canvas headerCanvas = ((HeaderFooterModel)this.model).getHeader();
			createHeaderFooter(headerCanvas, E_header);
			Canvas footerCanvas = ((HeaderFooterModel)this.model).getFooter();
			createHeaderFooter(footerCanvas, E_footer);
		}
		return rootElement;
	}
	
	private void createHeaderFooter(Canvas canvas, String name) {
		if (canvas != null) {
			// HeaderFooter canvases carry a HeadFootModel and are saved in the row form. Any other
			// canvas is saved as painter XML.
			if (canvas instanceof HeaderFooter) {
				toHeaderFooter(canvas, name);
			} else {
				toHeaderFooter2(canvas, name);
			}
		}
	}
	
	/**
	 * @param headerCanvas
	 * @param name 
	 */
	private void toHeaderFooter2(Canvas headerCanvas, String name) {
		Painter2Xml pxml = new Painter2Xml();
		Element canvas = pxml.makePainter(headerCanvas);
		
		Element header = createElement(name);
		header.add(canvas);
		
		Element nodeStyles = createElement("Styles");
		
		// These are the styles Painter2Xml collected while building the canvas element, so
		// makePainter must run before this line.
		Iterator iter = pxml.getStyles().entrySet().iterator();
		
		StyleParser.writeStyles(nodeStyles, null, iter);
		
		header.add(nodeStyles);
		
		header.addAttribute(A_TYPE, TYPE_CANVAS);

		rootElement.add(header);
	}

	/**
	 * @param headerCanvas
	 * @param name 
	 */
	private void toHeaderFooter(Canvas headerCanvas, String name) {
		HeadFootModel header = ((HeaderFooter) headerCanvas).getModel();
		if (header != null) {
			// The element is built under the HeadFootModel name with a placeholder id, then
			// renamed and stripped. The final shape is a header or footer element with type three
			// and HeadFootRow children.
			Element element = rootElement.addElement("HeadFootModel");
			element.addAttribute("id", "");

			ListIterator it = header.getRows();
			// 行号从1开始
			for (int i = 1; it.hasNext(); i++) {
				HeadFootRow row = (HeadFootRow) it.next();
				Element eleRow = element.addElement("HeadFootRow");

				eleRow.addAttribute("id", "row" + i);
				StyleParser.getStyleElement(row.getSA(), "row" + i + "_Style",
						null, eleRow);

				Element eleText = eleRow.addElement("Text");
				eleText.addAttribute("id", "row" + i + "_Text");
				eleText.setText(row.getOriginText());
			}
			// Removing the id after the loop leaves only the type attribute on the finished
			// element.
			element.remove(element.attribute("id"));
			
			element.setName(name);
			element.addAttribute(A_TYPE, TYPE_THREE);
		}
	}

}
