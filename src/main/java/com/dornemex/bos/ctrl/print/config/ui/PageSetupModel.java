/*
 * Gathers page-layout settings: javax.print request and document attribute sets created on first
 * use, a frugal-print flag, header and footer alignment, a watermark cell, background colour,
 * image and fill mode, centering, and a cached unprintable area. set copies request attributes
 * entry by entry into this model's own set, but assigns the watermark and background objects by
 * reference. getBackGround loads the image from imagePath on first use and clears the path when
 * the file is missing. setDefault clears both attribute sets and resets only the frugal flag and
 * the two alignments.
 */
package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.attribute.PageIntervalInfo;
import com.dornemex.bos.ctrl.print.config.xml.PageSetupTranslate;
import com.dornemex.bos.ctrl.print.ui.component.MixVariantLabelCell;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.print.PrintService;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;

/**
 * Configuration model for page layout
 * include PrintRequestAttribute,DocAttribute,FrugalPrint etc,.
 */
public class PageSetupModel extends AbstractConfigModel{
	
	/*
	 * fix footer location
	 */
	public static final int FIX = 0;
	/*
	 * footer location dependency with data region. 
	 */
	public static final int FLOAT = 1;
	
	/**
	 * This stays null until getPrintRequestAttributeSet first runs; clear skips it while it is
	 * null.
	 */
	private PrintRequestAttributeSet printRequestAttrSet;

	private DocAttributeSet docAttrSet;

	private boolean isFrugalPrintField = false; // maximize paper use?
	
	/**
	 * Holds FIX or FLOAT. The setter makes no range check.
	 */
	private int footerAlign = FIX; //page footer align 0,none,1 follow body. 

	private int headerAlign = FIX; //page header align 0,none,1 follow body. 
	
	private MixVariantLabelCell waterMark;//WaterMark string
	
	private boolean waterMark_onlyFirstPage = false;
	
	private Color backGroundColor;//page backGroundColor;
	
	private Image backGround;//page backGround
	
	private String imagePath;
	
	private String backGroundUrl;
	
	private byte backGroundFillMode = 0;
	
	private float pageAdjustX=0;
	
	private float pageAdjustY=0;
	
	/**
	 * Compared by suffix against the service name in getUnPrintableArea to decide whether the
	 * cached area can be reused.
	 */
	private String printService;
	
	/**
	 * Cached result of KDPrinterUtils.countUnPrintableArea, returned until the service check
	 * forces a recount.
	 */
	private PageIntervalInfo unPrintableArea;

	public static final int CENTERALIGN_DEFAULT = 0;//默认不居中
	public static final int CENTERALIGN_HORIZONTAL = 1;//横向居中
	public static final int CENTERALIGN_VERTICAL = 2;//纵向居中
	public static final int CENTERALIGN_CENTER = 3;//横向和纵向都居中
	
	/**
	 * Holds one of the CENTERALIGN_* codes; 3 centers in both directions.
	 */
	private int centerAlign = CENTERALIGN_DEFAULT;//居中(0:默认,1:横向居中,2:纵向居中,3:都居中)
	
	/**
	 * The area is recounted when the stored name is null, or when the service name does not end
	 * with it; otherwise the cache is returned. For example, a stored "Printer1" with a service
	 * named "LAN-Printer1" reuses the cache. When both are null, the cache is cleared and a new
	 * empty PageIntervalInfo is returned.
	 */
	public PageIntervalInfo getUnPrintableArea(PrintService service) {
		if (printService != null || service != null) {
			String thename = service.getName();
			if (printService == null || !(thename.endsWith(printService))) {
				unPrintableArea = KDPrinterUtils.countUnPrintableArea(service,	(Media) getPrintRequestAttributeSet().get(Media.class));
			}
			return unPrintableArea;
		} else {
			unPrintableArea = null;
			return new PageIntervalInfo();
		}
	}

	/**
	 * Every new model gets its own watermark cell with the shared default style, on layer 99.
	 */
	public PageSetupModel(){
		waterMark = new MixVariantLabelCell();
		waterMark.setStyle(WATERMARK_DEFAULTSTYLE);
		waterMark.setLayer(99);
	}

	public PrintRequestAttributeSet getPrintRequestAttributeSet() {
		if (printRequestAttrSet == null)
			printRequestAttrSet = new HashPrintRequestAttributeSet();
		return printRequestAttrSet;
	}

	public DocAttributeSet getDocAttributeSet() {
		if (docAttrSet == null)
			docAttrSet = new HashDocAttributeSet();
		return docAttrSet;
	}

	public void setFrugalPrint(boolean b) {
		isFrugalPrintField = b;
	}

	public boolean isFrugalPrint() {
		return isFrugalPrintField;
	}

	public int getFooterAlign() {
		return footerAlign;
	}

	public void setFooterAlign(int align) {
		footerAlign = align;
	}
	
	/**
	 * The watermark, background, centering and page adjust values keep their current settings.
	 */
	public void setDefault(){
		clear();
		isFrugalPrintField = false;
		footerAlign = FIX;
		headerAlign = FIX;
	}

	public void clear() {
		if (printRequestAttrSet != null)
			printRequestAttrSet.clear();
		if (docAttrSet != null)
			docAttrSet.clear();
	}

	public IXmlTranslate createXmlTrans() {
		return new PageSetupTranslate(this);
	}

	/**
	 * The argument must be a PageSetupModel. This method does not copy the document attributes,
	 * centerAlign, waterMark_onlyFirstPage, the page adjust values, printService or
	 * unPrintableArea. The watermark cell is shared between the two models.
	 */
	public void set(IConfigModel from) {
		PageSetupModel model = (PageSetupModel)from;
		getPrintRequestAttributeSet().clear();
		getPrintRequestAttributeSet().addAll(model.getPrintRequestAttributeSet());
	    this.isFrugalPrintField = model.isFrugalPrintField;
	    this.waterMark=model.getWaterMark();	
	    this.imagePath=model.imagePath;
	    this.backGround =model.backGround;
	    this.backGroundUrl=model.backGroundUrl;
	    this.backGroundColor=model.backGroundColor;
	    this.backGroundFillMode=model.backGroundFillMode;
	    this.footerAlign=model.footerAlign;
	    this.headerAlign=model.headerAlign;
	}

	/**
	 * The copy gets its own new watermark from the constructor, but set then replaces it with the
	 * source's cell.
	 */
	public Object copy() {
		PageSetupModel newModel = new PageSetupModel();
		newModel.set(this);
		return newModel;
	}
	public MixVariantLabelCell getWaterMark() {
		return waterMark;
	}

	public void setWaterMark(MixVariantLabelCell waterMark) {
		this.waterMark = waterMark;
	}

	public boolean isWaterMark_onlyFirstPage() {
		return waterMark_onlyFirstPage;
	}

	public void setWaterMark_onlyFirstPage(boolean isOnlyFirstPage) {
		waterMark_onlyFirstPage = isOnlyFirstPage;
	}
	
    public static final Style WATERMARK_DEFAULTSTYLE;
    
	static {
		StyleAttributes sa = Styles.getDefaultSA();
		sa.setFontColor(new Color(173, 173, 173));
		sa.setFontSize(50);
		sa.setRotation(-45);
		WATERMARK_DEFAULTSTYLE = Styles.getStyle(sa);
	}
	
	/**
	 * Toolkit.createImage loads asynchronously, so waitForImage is called with an empty anonymous
	 * Component before the image is returned. A missing file clears imagePath, so later calls
	 * return null without checking again. A new path has no effect while an image is already
	 * loaded, until backGround is set to null.
	 */
	public Image getBackGround() {
		if(backGround == null&&imagePath !=null){
			File  image = new File(imagePath);
			if(image.exists()){
				backGround = Toolkit.getDefaultToolkit().createImage(imagePath);
				KDPrinterUtils.waitForImage(backGround, new Component(){ });
				
			}else{
				imagePath = null;
			}
		}
		return backGround;
	}
	
	public void setBackGround(Image backGround) {
		this.backGround = backGround;
	}

	public String getBackGroundUrl() {
		return backGroundUrl;
	}

	public void setBackGroundUrl(String backGroundUrl) {
		this.backGroundUrl = backGroundUrl;
	}

	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}

	public byte getBackGroundFillMode() {
		return backGroundFillMode;
	}

	public void setBackGroundFillMode(byte backGroundFillMode) {
		this.backGroundFillMode = backGroundFillMode;
	}
	
	
	public int getCenterAlign() {
		return centerAlign;
	}

	public void setCenterAlign(int centerAlign) {
		this.centerAlign = centerAlign;
	}

	/**
	 * 纵向调整x坐标 
	 * @return
	 */
	@Deprecated
	public float getPageAdjustX() {
		return pageAdjustX;
	}
	/**
	 * 纵向调整x坐标
	 * @param pageAdjustX
	 */
	@Deprecated
	public void setPageAdjustX(float pageAdjustX) {
		this.pageAdjustX = pageAdjustX;
	}

	/**
	 * 纵向调整y坐标 
	 * @return
	 */
	@Deprecated
	public float getPageAdjustY() {
		return pageAdjustY;
	}
	/**
	 * 纵向调整y坐标
	 * @param pageAdjustY
	 */
	@Deprecated
	public void setPageAdjustY(float pageAdjustY) {
		this.pageAdjustY = pageAdjustY;
	}
	
	public int getHeaderAlign() {
		return headerAlign;
	}

	public void setHeaderAlign(int headerAlign) {
		this.headerAlign = headerAlign;
	}
}
