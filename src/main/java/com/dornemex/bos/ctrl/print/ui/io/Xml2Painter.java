/*
 * Builds a tree of print painters from a dom4j element tree. parsePainter picks a parse method by
 * the element's tag name. Each parse method creates its painter, applies the shared attributes
 * through parseCommon, then reads the attributes specific to its type. Page, Canvas and Paper
 * recurse through parseChildren back into parsePainter, and tables parse their cell contents the
 * same way. The styles map given at construction serves every style id lookup, and tags with no
 * built-in case go to a translator that KDPrinter registers, which receives this parser so it can
 * recurse.
 */
package com.dornemex.bos.ctrl.print.ui.io;

import com.dornemex.bos.ctrl.common.util.StreamUtil;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.AbstractTableSplitRectInfo;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.TableSplitRectInfoXml;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate2;
import com.dornemex.bos.ctrl.print.ui.component.BasicPainter;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IDecorate;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.LineBorder;
import com.dornemex.bos.ctrl.print.ui.component.LineCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.ui.component.StyleCell;
import com.dornemex.bos.ctrl.print.ui.component.TableCell;
import com.dornemex.bos.ctrl.print.ui.component.VariantLabelCell;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.Element;

public class Xml2Painter {
	
	/**
	 * Lookup keyed by id that holds the Style values named by style attributes, and is passed
	 * whole to diagonal header parsing; when it is null, every lookup returns null.
	 */
	private Map styles;

	/**
	 * 初始化数据
	 */
	public Xml2Painter(Map styles){
		this.styles=styles;
	}
	
	private Log log = LogFactory.getLog(this.getClass());
	/**
	 * 转换XML
	 * @param xml
	 * @return
	 */
	public IPainter parsePainter(Element xml){
		// Matching is exact and case-sensitive, so a tag such as "label" falls through to the
		// translator branch.
		String tag=xml.getName();
		if("Label".equals(tag)){
			return parseLabel(xml);
		}else if("StyleCell".equals(tag)){
			return parseStyleCell(xml);
		}else if("ImageCell".equals(tag)){
			return parseImage(xml);
		}else if("Line".equals(tag)){
			return parseLine(xml);
		}else if("Page".equals(tag)){
			return parsePage(xml);
		}else if("Canvas".equals(tag)){
			return parseCanvas(xml);
		}else if("Paper".equals(tag)){
			return parsePaper(xml);
		}else if("VariantLabel".equals(tag)){
			return parseVariantLabel(xml);
		}else if("Table".equals(tag)){
			return parseTable(xml);
		}else{
			IPainter painter=null;
			// The translator must implement IXmlTranslate2 and is handed this parser before
			// fromXmlElement, so its nested elements can be parsed with the same styles; a null
			// translator or one of the base interface only fails the instanceof check and leads to
			// the exception.
			IXmlTranslate xmlTrans=KDPrinter.getPainterXmlTranslate(xml.getName());
			if(xmlTrans instanceof IXmlTranslate2){
				((IXmlTranslate2) xmlTrans).setXml2Painter(this);
				painter=(IPainter)xmlTrans.fromXmlElement(xml);
				return painter;
			}else{
				throw new UnsupportedOperationException("xml:["+xml.getName()+"]:can't load.");
			}
		}
	}
	
	/**
	 * 公共递归
	 * @param cv
	 * @param xml
	 */
	private void parseChildren(Canvas cv,Element xml){
		// elements() yields only element children, so text between them is ignored; painters are
		// added in document order.
		Iterator itr =xml.elements().iterator();
		 while(itr.hasNext()){
			 IPainter pnt=parsePainter((Element)itr.next());
			 
             // Of the built-in parse methods none returns null, so a null result can come only
             // from a registered translator here; it is dropped rather than added.
             if(pnt!=null) {
		    	   cv.addPainter(pnt);
             }
		 }
	}
	
	/**
	 * 通过XML 设置坐标
	 * @param pnt
	 * @param xml
	 */
	public void parseCommon(IPainter pnt,Element xml){
		// Only "x" is tested, so y, width and height must come with it; a missing one reaches
		// Float.parseFloat(null) and throws NullPointerException.
		if(xml.attributeValue("x")!=null){
			float x=Float.parseFloat(xml.attributeValue("x"));
			float y=Float.parseFloat(xml.attributeValue("y"));
			float width=Float.parseFloat(xml.attributeValue("width"));
			float height=Float.parseFloat(xml.attributeValue("height"));
			pnt.setPainterBounds(x, y, width, height);
		}
		if(xml.attributeValue("background") != null) {
			String rgb = xml.attributeValue("background");
			pnt.setBackGround(KDPrinterUtils.hexToColor(rgb));
		}
		if(xml.attributeValue("style")!=null){
			String styleID=xml.attributeValue("style");
			// An id that is not in the map sets a null style on the painter.
			Style style = getStyle(styleID);
			pnt.setStyle(style);
		}
		
		
		String decorate=xml.attributeValue("decorate");
		if(decorate!=null){
			// Unrecognised decorate strings make parseLineDecorate return null, which is still
			// passed to setDecorate.
			IDecorate lineDecorate = parseLineDecorate(decorate);
			pnt.setDecorate(lineDecorate);
		}
		
		String extend=xml.attributeValue("extend");
		if(extend!=null){
			pnt.setPainterExtend(Float.parseFloat(extend));
		}
		
		// The id is kept only on BasicPainter subclasses; on other painters it is ignored.
		if(xml.attributeValue("id")!=null && pnt instanceof BasicPainter){
			((BasicPainter)pnt).setPainterKey(xml.attributeValue("id"));
		}
		
		String layer=xml.attributeValue("layer");
		if(layer!=null){
			pnt.setLayer(Integer.parseInt(layer));
		}
	}

	/**
	 * 解析序列化的装饰
	 * @param decorate
	 * @return
	 */
	private IDecorate parseLineDecorate(String decorate) {
		LineBorder de=null;
		// The string is split at its first colon into a name and an integer type; without a colon
		// the name stays null, the equals check fails and null is returned, and a non-numeric type
		// throws NumberFormatException.
		int index = decorate.indexOf(":");
		String name=null;
		String type=null;
		if(index >=0){
			name=decorate.substring(0,index);
			type=decorate.substring(index+1);
		}
		if(LineBorder.getName().equals(name)){
			de=new LineBorder();
			de.setType(Integer.parseInt(type));
		}
		return de;
	}
	
	/**
	 * Unlike getStyle, this returns the map value uncast, for callers that keep objects other than
	 * Style there.
	 */
	public Object getObject(String Id){ 
		return styles != null ? styles.get(Id) : null;
	}
	
	private Style getStyle(String styleID){
		return styles != null ? (Style)styles.get(styleID) : null;
	}
	
	/**
	 * 处理风格单元格
	 * @param xml
	 * @return
	 */
	public StyleCell parseStyleCell(Element xml){
		StyleCell lbl=new StyleCell();
		parseCommon(lbl,xml);
		lbl.setText(xml.getText());
		// Attribute "aroundstyle" plus index i sets the style for StylesDir[i]; for example,
		// aroundstyle2 applies to StylesDir[2].
		for(int i=0;i<StyleCell.StylesDir.length;i++){
			String id = xml.attributeValue("aroundstyle"+i);
			if(id!=null){
				Style style = getStyle(id);
				lbl.setAroundStyles(StyleCell.StylesDir[i], style);
			}
		}
		//其余通用属性赋值
		String isBlackWhite = xml.attributeValue("isBlackWhite");
		// Boolean.parseBoolean(null) is false, so a missing attribute sets black-and-white off
		// rather than leaving the cell's default.
		lbl.setBlackWhite(Boolean.parseBoolean(isBlackWhite));
		int borderSpace = 1;
		// setBorderSpace is called only when the attribute exists; otherwise the cell keeps
		// whatever default it has.
		if(xml.attributeValue("borderspace") != null){
			borderSpace = Integer.parseInt(xml.attributeValue("borderspace"));
			lbl.setBorderSpace(borderSpace);
		}
		
		// The bordermode attribute is required: Integer.parseInt(null) throws
		// NumberFormatException.
		int borderMode = Integer.parseInt(xml.attributeValue("bordermode"));
        lbl.setBorderMode(borderMode);
        
        Element diagonal=xml.element("DiagonalHeader");
 		if(diagonal!=null){
 			// The diagonal header receives the whole styles map so it can resolve its own style
 			// references.
 			AbstractTableSplitRectInfo info=TableSplitRectInfoXml.fromXml(diagonal,styles);
 			lbl.setDiagonalInfo(info);
 		}
 		
		return lbl;
	}
	
	
	
	/**
	 * 处理标签无风格
	 * @param xml
	 * @return
	 */
	public LabelCell parseLabel(Element xml){
		LabelCell lbl=new LabelCell();
		parseCommon(lbl,xml);
		String isBlackWhite = xml.attributeValue("isBlackWhite");
		// Unlike parseStyleCell, a missing isBlackWhite leaves the label's own setting untouched.
		if(isBlackWhite!=null){
			lbl.setBlackWhite(Boolean.parseBoolean(isBlackWhite));
		}
		lbl.setText(xml.getText());
		return lbl;
	}
	

	/**
	 * 处理变量标签
	 * @param xml
	 * @return
	 */
	public LabelCell parseVariantLabel(Element xml){
		// No isBlackWhite handling here; only the common attributes and the text are read.
		VariantLabelCell lbl=new VariantLabelCell();
		parseCommon(lbl,xml);
		lbl.setText(xml.getText());
		return lbl;
	}
	
	/**
	 * 处理线
	 * @param xml
	 * @return
	 */
	public LineCell parseLine(Element xml){
		LineCell ln=new LineCell();
		parseCommon(ln,xml);
		if(xml.attributeValue("color") != null){
			String rgb = xml.attributeValue("color");
			ln.setColor(KDPrinterUtils.hexToColor(rgb));
		}
		// As in parseCommon, only x1 is tested, so y1, x2 and y2 must be present with it.
		if(xml.attributeValue("x1") != null){
			String x1 = xml.attributeValue("x1");
			String y1 = xml.attributeValue("y1");
			String x2 = xml.attributeValue("x2");
			String y2 = xml.attributeValue("y2");
			ln.setLine(Float.parseFloat(x1), Float.parseFloat(y1),
					Float.parseFloat(x2), Float.parseFloat(y2));
		}
		
		return ln;
	}
	
	/**
	 * 处理图片
	 * @param xml
	 * @return
	 */
	public ImageCell parseImage(Element xml){
		ImageCell img=new ImageCell();
		parseCommon(img,xml);
		// The element text is taken as a path on disk; the image is loaded only if that file
		// exists, and read failures are logged with the image left unset.
		String text = xml.getText();
		String imageKey = xml.attributeValue("imageKey");
        // The key is stored even when a file was read; ImageCellView loads from this key later
        // only if no image is set by then.
        img.setImageKey(imageKey);
        
		if (!StringUtil.isEmptyString(text)) {
			File file = new File(text);
			if (file.exists()) {
		        try (FileInputStream inputStream = new FileInputStream(text);) {
		            byte[] bytes = StreamUtil.readInputStream(inputStream);
		            img.setImage(ImageUtil.makeImage(bytes));
		        } catch (Exception e) {
		            log.error("从磁盘缓存读取图片失败：", e);
		        }
			}
		}
		
		String scale = xml.attributeValue("scale");
		// An empty scale is ignored; a non-numeric one throws NumberFormatException.
		if(scale != null && !"".equals(scale)){
			img.setScale(Integer.parseInt(scale));
		}
		
		return img;
	}
	
	/**
	 * 处理画布
	 * @param xml
	 * @return
	 */
	public Canvas parseCanvas(Element xml){
		Canvas pg=new Canvas();
		parseCommon(pg,xml);
		// Common attributes are applied before the children are parsed and added; Page and Paper
		// below follow the same order.
		parseChildren(pg,xml);
		return pg;
	}
	
	
	/**
	 * 页面
	 * @param xml
	 * @return
	 */
	public Page parsePage(Element xml){
		Page pg=new Page();
		parseCommon(pg,xml);
		parseChildren(pg,xml);
		return pg;
	}
	
	/**
	 * 处理 paper
	 * @param xml
	 * @return
	 */
	public Paper parsePaper(Element xml){
		Paper pp=new Paper();
		parseCommon(pp,xml);
		parseChildren(pp,xml);
		return pp;
	}
	
	private IPainter parseTable(Element xml) {
		// rows and columns are comma-separated size lists whose counts fix the table's dimensions;
		// for example, rows="20,30" and columns="50,50,60" give a 2 by 3 table.
		String rows = xml.attributeValue("rows");
		String columns = xml.attributeValue("columns");
		float[] rowsHeight = StringUtil.str2FloatArray(rows,",");
		float[] columnsHeight = StringUtil.str2FloatArray(columns,",");
		// The table needs its dimensions to be built, so the lists are parsed before parseCommon
		// runs.
		TableCell table = new TableCell(rowsHeight.length,columnsHeight.length);
		parseCommon(table,xml);
		table.setRows(rowsHeight);
		table.setColumns(columnsHeight);
		String grid = xml.attributeValue("grid");
		// Only the exact string "true" turns the grid on; a missing or differently cased value
		// leaves it off.
		table.setGrid("true".equals(grid));
		//(row,column,painter)
		List cellChildren = xml.elements("cell");
		int size=cellChildren.size();
		for(int i=0;i<size;i++){
			Element cell = (Element)cellChildren.get(i);
			int rowIndex = Integer.parseInt(cell.attributeValue("row"));
			int colIndex = Integer.parseInt(cell.attributeValue("column"));
			// Only the first element child of each cell is used, and it must parse to a StyleCell,
			// because the result is cast before setValue.
			List content = cell.elements();
			int length=content.size();
			for(int j=0;j<length;j++){
				Object pXml = content.get(j);
				if (pXml instanceof Element) {
					IPainter painter = parsePainter((Element) pXml);
					table.setValue(rowIndex, colIndex, (StyleCell) painter);
					break;
				}
		    }
		}
		//(row,col,row2,col2)
		List mergChildren = xml.elements("mergeblock");
		int size1=mergChildren.size();
		for(int i=0;i<size1;i++){
			Element block = (Element)mergChildren.get(i);
			int row=Integer.parseInt(block.attributeValue("row"));
			int col=Integer.parseInt(block.attributeValue("col"));
			int row2=Integer.parseInt(block.attributeValue("row2"));
			int col2=Integer.parseInt(block.attributeValue("col2"));
			// Each mergeblock passes its row, col, row2 and col2 attributes to addMerge; all four
			// must be integers.
			table.addMerge(row, col, row2, col2);
		}
		return table;
	}
	
	
}
