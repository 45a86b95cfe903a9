/*
 * A print label cell that draws through R1PrintStringRender and adds three settings to LabelCell:
 * a divide-character count with a divide-line model, a currency-column flag and an adjust-height
 * flag. The inner XmlTranslate writes the common painter data to an XML element, with the text as
 * CDATA and these settings as attributes. fromXmlElement reads them back into a new cell.
 * createXmlTrans hands out a translator and registers one with KDPrinter under the name
 * "R1PLabelCell" if none is registered yet. toXmlElement needs setPainter2Xml called first and
 * fromXmlElement needs setXml2Painter, since each works only through that handle.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.view;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.ICurrencySupport;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.IDivideCharacterSupport;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate2;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.io.Painter2Xml;
import com.dornemex.bos.ctrl.print.ui.io.Xml2Painter;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.StyleCache;
import com.dornemex.bos.ctrl.reportone.r1.print.common.IAdjustHeightRenderSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.common.R1PrintStringRender;

import java.awt.Color;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dom4j.Element;
import org.dom4j.tree.DefaultCDATA;
import org.dom4j.tree.DefaultElement;

/**
 * 
 * <b>summary:</b>
 * 自定义的LabelCell
 */
public class R1PLabelCell extends LabelCell implements IDivideCharacterSupport ,ICurrencySupport,IAdjustHeightRenderSupport{
    
    public R1PLabelCell(){
        super();
        // The render is set in the constructor, so cells rebuilt by fromXmlElement get it too.
        setRender(R1PrintStringRender.getInstance());
    }
    
    /**
     * Gives null, not a default colour, when the cell has no style.
     */
    public Color getBackGround() {
        if (getStyle() != null) {
            return getStyle().getBackground();
        }
        return null;
    }
    
    
    private static final String SHOW_DIVIDE_LINE = "showDivideLine";//分隔线
    private static final String STYLECACHE = "r1_divideStyle";//分隔线线型
    
    /**
     * -1 means no divide characters; toXmlElement writes divide data only when the count is not
     * -1.
     */
    private int    _divideCharNums =-1;//分隔符的个数 
    private DivideModel _divideModel;
    
    /**
     * 动态分隔字符 接口扩展
     * */
    public final int getDivideCharNums() {
        return _divideCharNums;
    }

    public final void setDivideCharNums(int num) {
        _divideCharNums = num;
    }
    
    /**
     * Creates a default model on first call, so callers never receive null; reading isShowLine in
     * toXmlElement therefore creates a model even if none was set.
     */
    public DivideModel getDivideModel(){
        if(_divideModel == null){
            _divideModel = new  DivideModel();
        }
        return  _divideModel;
    }
    
    public void setDivideModel(DivideModel model){
        _divideModel = model; 
    }
    
    
    /**
     * 是否是套打金额列的支持
     */
    private boolean _isCurrencyColumn;
    public boolean isCurrencyColumnSupport() {
        return  _isCurrencyColumn;
    }
    public void setCurrencyColumnSupport(boolean isSupport) {
        _isCurrencyColumn = isSupport;
    }
    
    /**
     * 智能调整文本高度 
     * */
    private boolean _isAdjustHeight;
    @Override
    public boolean isUseAdjustHeightRender() {
        return _isAdjustHeight;
    }
    public void setUseAdjustHeightRender(boolean isAdjustHeight) {
        _isAdjustHeight=isAdjustHeight; 
    }
    
    
    /**
     * Builds a new translator on every call, but registers it only when none exists under its
     * name, so later instances are returned without being registered.
     */
    public IXmlTranslate createXmlTrans() {
        IXmlTranslate xmlTranslate = new XmlTranslate();
        if (KDPrinter.getPainterXmlTranslate(xmlTranslate.getName()) == null) {
            KDPrinter.registerPainterXmlTranslate(xmlTranslate.getName(), xmlTranslate);
        }
        return xmlTranslate;
    }
    
    
    private class XmlTranslate implements IXmlTranslate2 {

        private Painter2Xml painter2Xml;
        private Xml2Painter xml2Painter;
        public Element toXmlElement() {
            Element xml = new DefaultElement(getName());
            painter2Xml.makeCommon(R1PLabelCell.this, xml);  
            String text = getText();
            
            if (text == null) {
                text = "";
            }
            
            // setContent replaces all content; a null text becomes an empty CDATA section.
            xml.setContent(Stream.of(new DefaultCDATA(text)).collect(Collectors.toList()));
            // The line attributes are nested under this check, so a model that shows a line is not
            // written when the count is -1.
            if (getDivideCharNums() != -1) {
                xml.addAttribute("divideCharNums", Integer.toString(getDivideCharNums()));
                
                if (getDivideModel().isShowLine()) {
                    // One StyleCache is kept in painter2Xml's style map under STYLECACHE and
                    // created on first use, so all cells share it; the id it returns is written as
                    // divideLineId and resolved on reading through the same key.
                    StyleCache styleCache = (StyleCache) painter2Xml.getStyles()
                            .get(STYLECACHE);
                    if (styleCache == null) {
                        styleCache = new StyleCache();
                        painter2Xml.getStyles().put(STYLECACHE, styleCache);
                    }
                    xml.addAttribute(SHOW_DIVIDE_LINE,Boolean.toString(getDivideModel().isShowLine()));// 分隔线
                    String linesStyleId = styleCache.cacheStyle(getDivideModel().getSSA());
                    xml.addAttribute("divideLineId", linesStyleId);
                }
            }
            
            
            // Both flags are written only when true.
            if(isCurrencyColumnSupport()){
                xml.addAttribute("isCurrencyColumnSupport", "true");
            }
            
            if(isUseAdjustHeightRender()){
                xml.addAttribute("isAdjustHeight", "true");
            }
            return xml;
        }

        public Object fromXmlElement(Element xml) {
            R1PLabelCell lbl = new R1PLabelCell();
            xml2Painter.parseCommon(lbl, xml);
            lbl.setText(xml.getText());

            // 分隔符数量
            String strDivideCharNums = xml.attributeValue("divideCharNums");
            if (strDivideCharNums != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value.
                lbl.setDivideCharNums(Integer.parseInt(strDivideCharNums));
            }
            
            
            // A model is set only when showDivideLine has a non-empty value; Boolean.parseBoolean
            // gives true only for "true" in any case, so "yes" yields a model with no line.
            if (StringUtil.isEmptyString(xml.attributeValue(SHOW_DIVIDE_LINE))== false) {
                DivideModel model = new DivideModel();
                model.setShowLine(Boolean.parseBoolean(xml.attributeValue(SHOW_DIVIDE_LINE)));
                
                String lineId = xml.attributeValue("divideLineId");
                if (StringUtil.isEmptyString(lineId) == false) {
                    // Requires a StyleCache registered with xml2Painter under STYLECACHE whenever
                    // divideLineId is present.
                    StyleCache styleCache = (StyleCache) xml2Painter.getObject(STYLECACHE);
                    StyleAttributes ssa = styleCache.getStyle(lineId);
                    model.upDataDivideLine(ssa);
                }
                lbl.setDivideModel(model);
            }
            
            
            //套打 金额字段
            String  strCurrencyColumnSupport = xml.attributeValue("isCurrencyColumnSupport");
            // Only the presence of the attribute counts, so even the value "false" turns the flag
            // on.
            if(strCurrencyColumnSupport != null){
                lbl.setCurrencyColumnSupport(true);
            }
                
                
            //动态调整高度
            String isAdjustHeight =  xml.attributeValue("isAdjustHeight");
            if(isAdjustHeight != null){
                lbl.setUseAdjustHeightRender(true);
            }
                
            return lbl;
        }

        /**
         * This name is both the element name and the registry key used by createXmlTrans.
         */
        public String getName() {
            return "R1PLabelCell";
        }

        public void setPainter2Xml(Painter2Xml handle) {
            painter2Xml = handle;

        }

        public void setXml2Painter(Xml2Painter handle) {
            xml2Painter = handle;

        }

    }

}
