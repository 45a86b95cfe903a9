/*
 * Manages one print job's layout: it derives page, header, footer and paper geometry from the
 * config's print request attributes, holds pages supplied through addModifiedPage, and builds each
 * output Paper from a page body, background, header and footer canvases and a watermark. Config
 * and paper info come from the parent job when one is set and returns them, and are otherwise
 * created lazily on this job. preparePagination resets the page count and stored pages, then calls
 * update, which rebuilds the page format and paper info. createPaper depends on those bounds, so
 * update must have run first. approve and setPageConfig repaginate only when the config reports a
 * change.
 */
package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootModel;
import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.KDPConstant;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.ui.HeaderFooterModel;
import com.dornemex.bos.ctrl.print.config.ui.IDialogActionListener;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.control.CtrlPageFormat;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.print.DocFlavor;
import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;

/**
 * 
 * 可打印的作业--可作为单个打印作业存在
 * 主要完成作为打印作业的基础生命周期的管理
 */
public abstract class AbstractPrintJob implements IPrintJob, IDialogActionListener{
    
    /**
     * Used without a null check by checkChange, getPrintPainterInfo and updatePaperInfo, so it
     * must be set before any of them runs.
     */
    protected KDPrinter printer; //主打印机的引用
    
    protected DocFlavor contentType = KDPConstant.DOCFLAVOR_TYPE; //类型
    
    private String id; //打印作业的标识
    
    public static final int UNKNOW_PAGECOUNT = -1; //未知总页数（包括负数）
    
    protected IPageProvider pagerProvider; //提供页源 
    
    protected IPrintJob parent;
    
    /**
     * Any negative value passed to setPageCount is stored as UNKNOW_PAGECOUNT, so a pageCount
     * below zero always means "not paginated yet".
     */
    protected int pageCount = UNKNOW_PAGECOUNT; //总页数，若小于零，代表还没有进行分页
    
    protected PaperInfo paperInfo; //纸张配置,包括纸张的长宽等
    
    /**
     * Records the last index passed to createPaper.
     */
    protected int currentPaperIndex = 0;
    
    private PainterInfo printPainterInfo;
    
    /**
     * Stays null until updatePageFormat runs, so getPageFormat needs update to have been called
     * first.
     */
    CtrlPageFormat pageFormat;
    
    /**
     * As a HashSet it ignores a listener added twice, and fireBeginGetPage notifies listeners in
     * no defined order.
     */
    Set beginGetPageListeners = new HashSet();

    /**
     * Maps a page index to a Page. It is null until the first addModifiedPage and is set back to
     * null by clear.
     */
    protected Map changedPageBuffer;
    
    //订制的打印属性设置管理器
    protected PrintJobConfig printAttrMana = null;  

    private IVariantParser variantParser;
    
    protected Object userObj; //用户对象
    
    public AbstractPrintJob() {
        // Without a name, the id is the decimal text of this object's hash code.
        setID(hashCode() + "");
    }
    
    public AbstractPrintJob(String name) {
        setID(name);
    }
    
    public void setPrinter(KDPrinter printer) {
        this.printer = printer;
    }

    public KDPrinter getPrinter() {
        return printer;
    }
    
    public PrintJobConfig getConfig() {
        // The parent's config is used only when a printer is set and the parent returns a non-null
        // config. Otherwise this job creates and keeps its own config.
        if(printer != null && parent != null && parent.getConfig() != null) {
            return parent.getConfig();
        }
        
        if(printAttrMana == null) {
            printAttrMana = new PrintJobConfig(this, printer);
        }
        return printAttrMana;
    }
    
    public void setConfig(PrintJobConfig config) {
        printAttrMana = config;
    }
    
    public void preview(){
    }
    
    /**
     * 若分页配置有变化,重新分页.
     */
    public void approve() {
        checkChange();
    }

    public void checkChange() {
        if(getConfig().isChange()) {
            // The printer is notified before repagination, and a non-null printer is required
            // whenever the config is flagged as changed.
            printer.fireConfigChange();
            rePagination();
        }
    }
    
    public void rePagination(){
        // The flag is cleared first, so a later checkChange does nothing until the config is
        // changed again.
        getConfig().setChange(false);
        preparePagination();
    }
    
    /**
     * Returns null when getPage has no page for the index. The page is moved to the page-bounds
     * origin, so bounds at x=50, y=60 place the body at (50, 60) on the paper.
     */
    public Paper createPaper(int index){
		Paper paper = null;
        currentPaperIndex = index;
        Page page = getPage(index);
        if (page != null) {
            paper = createNewPaper(index);
            
            page.setX(getPaperInfo().getPageBounds().x);
            page.setY(getPaperInfo().getPageBounds().y);
            paper.setBody(page);
            setWaterMark(paper, index);
        }
        return paper;
    }
	
	private void setWaterMark(Paper paper, int index) {
		PageSetupModel pModel = getConfig().getPageSetupModel();
        if (printer != null) {
            printer.verifyEditionType(pModel);
        }
		// A watermark is applied only if it has text. With the first-page-only option, only index
		// 0 gets it.
		if(pModel.getWaterMark() != null && pModel.getWaterMark().getText() != null){
				boolean isOnlyFirst = pModel.isWaterMark_onlyFirstPage();
				if(!isOnlyFirst || (isOnlyFirst && index == 0)) {
			    	paper.setWaterMark(pModel.getWaterMark());
				}
		}
	}
    
	 private Paper createNewPaper(int index) {
    	PageSetupModel model = getConfig().getPageSetupModel();
    	PaperInfo thepaperInfo = getPaperInfo();
        Paper paper = new Paper(index);

        // 配置背景
        Color backColor = model.getBackGroundColor();
        if (backColor != null) {
            paper.setBackGround(backColor);
        }
        Image backImage = model.getBackGround();
        if (backImage != null) {
            paper.setBackGroundImage(backImage);
            paper.setBackGroundImageFillMode(model.getBackGroundFillMode());
        }
        
        //设置默认纸张大小
        Dimension paperDim = thepaperInfo.getPaperSize();
        paper.setPainterSize(paperDim.width, paperDim.height);
        
        createHeaderFooter(paper);

        paper.setPainterInfo(getPrintPainterInfo());
        return paper;
    }

    /**
     * 生成纸张的页眉页脚
     * @param paper
     */
    protected void createHeaderFooter(Paper paper) {
        createHeader(paper);
        createFooter(paper);
    }

    /**
     * 生成页眉
     * @param paper
     */
    protected void createHeader(Paper paper) {
    	Canvas header = getHeader();
    	paper.setHeader(header);
    }

    /**
     * 生成页脚
     * @param paper
     */
    protected void createFooter(Paper paper) {
    	Canvas footer = getFooter();
    	paper.setFooter(footer);
    }
    
    public Page getPage(int index){
        // In this class only pages added through addModifiedPage are returned. Every other index
        // yields null.
        if(changedPageBuffer != null)
            return (Page)changedPageBuffer.get(index);
        return null;
    }
    
    public Object getContentType(){
        return contentType;
    }
    
    /**
     * Pages stored by addModifiedPage are dropped here, so preparePagination discards them.
     */
    public void clear(){
    	pageCount = UNKNOW_PAGECOUNT;
        changedPageBuffer = null;
    }

    public void addModifiedPage(Page page) {
        if(changedPageBuffer == null) 
            changedPageBuffer = new HashMap();
        changedPageBuffer.put(page.getIndex(), page);
    }
    
    public void setPageProvider(IPageProvider virtualModel){
        this.pagerProvider = virtualModel;
    }
    
    public IPageProvider getPageProvider(){
        return pagerProvider;
    }

    public PaperInfo getPaperInfo(){
    	// The parent's paper info takes precedence. The local one is created lazily only when the
    	// parent has none.
    	if(parent != null && parent.getPaperInfo() != null)
        	return parent.getPaperInfo();
        if(paperInfo == null)
            paperInfo = new PaperInfo();
        return paperInfo;
    }

    public void setPaperInfo(PaperInfo info){
        this.paperInfo = info;
    }

    public void setParent(IPrintJob jobs){
        parent = jobs;
    }
    
    public void setHeader(Canvas head) {
       getConfig().getHeaderFooterModel().setHeader(head);
    }

    public void setFooter(Canvas foot) {
        getConfig().getHeaderFooterModel().setFooter(foot);
    }
    
    public void setHeader(HeadFootModel foot) {
       getConfig().getHeaderFooterModel().setHeaderModel(foot);
    }

    public void setFooter(HeadFootModel foot) {
        getConfig().getHeaderFooterModel().setFooterModel(foot);
    }

    public Canvas getHeader() {
    	Canvas header = null;
    	header = getConfig().getHeader();
        if(header != null){
            initHeaderBounds(header);
        }
        return header;
    }

    public Canvas getFooter() {
    	Canvas footer = null;
        footer = getConfig().getFooter();
        if(footer != null)
        	initFooterBounds(footer);
        	
        return footer;
    }
    
    /**
     * 初始头的输出范围
     * @param header
     */
    protected void initHeaderBounds(Canvas header) {
        // The header takes the head bounds' position and width but keeps its own canvas height.
        Rectangle2D.Float headRect = getPaperInfo().getPageHeadBounds();
        header.setPainterLocation(headRect.x, headRect.y);
        header.setPainterSize(headRect.width, (float)header.getPainterSize().getHeight());
    }
    
    /**
     * 初始脚的输出范围
     * @param footer
     */
    protected void initFooterBounds(Canvas footer) {
        // The footer is aligned to the bottom of the foot bounds: y = footY + (footHeight - fh) *
        // scale. With footY=700, height 40, fh 30 and scale 1, y is 710. A negative canvas height
        // is clamped to 0, which puts the footer at the bottom edge.
        Rectangle2D.Float footdRect = getPaperInfo().getPageFootBounds();
        float fh = (float)footer.getPainterSize().getHeight();
        if(fh < 0) fh = 0;
        footer.setPainterLocation(footdRect.x, (float)(footdRect.y +
        		(footdRect.height - fh) * getPaperInfo().getScale()));
        footer.setPainterSize(footdRect.width, fh);
    }
    
    public PainterInfo getPrintPainterInfo(){
    	// One PainterInfo is reused, but its config, parser and encoding are refreshed on every
    	// call, so changes to them take effect at once.
    	if(printPainterInfo == null)
    		printPainterInfo = new PainterInfo();
    	printPainterInfo.setAttributeManager(getConfig());
    	printPainterInfo.setVariantParser(getVariantParser());
    	printPainterInfo.setEncode(printer.getPrintConfig().getEncode());
    	return printPainterInfo;
    }

	public void setPageCount(int nums) {
		if(nums < 0)
			this.pageCount = UNKNOW_PAGECOUNT;
		else
			this.pageCount = nums;
	}
	
	public int getPageCount2(){
		return pageCount;
	}

	public String getID() {
		return id;
	}
    
    public int getPageCount() {
        return pageCount;
    }
    
    /**
     * pageIndex is ignored because every page shares one format. A clone is returned so callers
     * cannot alter the stored format.
     */
    public PageFormat getPageFormat(int pageIndex) {
        return (PageFormat)pageFormat.clone();
    }

    public int getTaskCount() {
        return 1;
    }
    
    public void update() {
        // invalidate HeaderFooterModel
        HeaderFooterModel headerFooterModel = getConfig().getHeaderFooterModel();
        if (headerFooterModel != null) {
            headerFooterModel.setValid(false);
        }
        updatePageFormat();
        updatePaperInfo();
    }
    /**
     * 更新页格式
     *
     */
    private void updatePageFormat() {
        if(getConfig() != null){
            pageFormat = KDPrinterUtils.getCtrlPageFormat(getConfig().getPrintRequestAttributeSet(), getID());
            pageFormat.setPainterInfo(getPrintPainterInfo());
        }
        
    }
    
    /**
     * 根据打印任务的要求属性的更改来刷新纸张信息
     *
     */
    protected void updatePaperInfo(){
    	if(getConfig() == null)
    		return;
    	PrintJobConfig manager = getConfig();
        PrintRequestAttributeSet printRequestSet = manager.getPrintRequestAttributeSet();
        getTaskCount();
        // All rectangles are computed at screen resolution, so paper info is in screen units
        // rather than printer units.
        Rectangle pageRect = KDPrinterUtils.getPageBounds(printRequestSet, KDPrinterUtils.SCREEN_RESOLUTION);
        Rectangle pageHeadRect = KDPrinterUtils.getPageHeadBounds(printRequestSet, KDPrinterUtils.SCREEN_RESOLUTION);
        Rectangle pageFootRect = KDPrinterUtils.getPageFootBounds(printRequestSet, KDPrinterUtils.SCREEN_RESOLUTION);
        Dimension paperDim = KDPrinterUtils.getPaperSize(printRequestSet,KDPrinterUtils.SCREEN_RESOLUTION);
        
        int width = paperDim.width;
        int height = paperDim.height;
        Attribute att = printRequestSet.get(OrientationRequested.class);
        // Landscape swaps only the paper size (for example 600x800 becomes 800x600). The page,
        // head and foot bounds are used as returned.
        if(att == OrientationRequested.LANDSCAPE){
            width = paperDim.height;
            height = paperDim.width;
        }
        
        PaperInfo thepaperInfo = getPaperInfo();
        //保存纸张的缩放比例
        thepaperInfo.setScale(getScale(printRequestSet));
        thepaperInfo.setPageBounds(pageRect.x,pageRect.y, pageRect.width, pageRect.height);
        thepaperInfo.setPageHeadBounds(pageHeadRect.x,pageHeadRect.y, pageHeadRect.width, pageHeadRect.height);
        thepaperInfo.setPageFootBounds(pageFootRect.x, pageFootRect.y, pageFootRect.width, pageFootRect.height);
        thepaperInfo.setPaperSize(width, height);
        thepaperInfo.setIsDynamicPaper(printer.isDynamicPaper());
    }
    
    /**
     * 获取当前缩放比例
     * 
     * 用户可通过重写此方法自定义缩放比例
     * @return
     */
    protected double getScale(PrintRequestAttributeSet printRequestSet) {
    	return KDPrinterUtils.getZoomScaleInfo(printRequestSet);
    }
    
	/**
     * 作业有同时含有多个子作业
     * 所以有同时需要完成多个子作业的设定管理
     * 
     * @return 设定管理组
     */
	public PrintJobConfig[] getJobsConfigs() {
		// Returns a single-element array holding this job's config, or an empty array when
		// getConfig yields null.
		PrintJobConfig[] managers = new PrintJobConfig[1];
		if(getConfig() != null) {
			managers[0] = getConfig();
		}
		else {
			return new PrintJobConfig[0];
		}
		return managers;
	}

	/**
	 * 把指定的设定应用到本作业
	 * 
     * @param job 可以含有许多子作业
	 */
	public void setPageConfig(IPrintJob job) {
		// The given job's settings are copied into this job's config. checkChange then repaginates
		// only if the copy marked the config as changed.
		getConfig().set(job.getConfig());
		checkChange();
	}
    
	public void setID(String name) {
		this.id = name;
	}
	
	public void fireBeginGetPage(){
		for (Iterator iter = beginGetPageListeners.iterator(); iter.hasNext();) {
			// Each listener receives this job's id.
			IBeforePaginationListener listener = (IBeforePaginationListener) iter.next();
			listener.beforePagination(getID());
		}
	}
	
	public void addBeforePaginationListener(IBeforePaginationListener listener){
		if(listener != null)
			beginGetPageListeners.add(listener);
	}
	
	public boolean isDynamicPaper(){
		return getConfig().isDynamicPaper();
	}
	
	public void setDynamicPaper(boolean isDynamicpaper){
		getConfig().setDynamicPaper(isDynamicpaper);
	}

    public IVariantParser getVariantParser() {
        return variantParser;
    }

    public void setVariantParser(IVariantParser variantParser) {
        this.variantParser = variantParser;
    }

	public void addPrintJob(IPrintJob onePrint) {
		// A single job holds no child jobs, so the child-job operations are unsupported here.
		throw new UnsupportedOperationException("Unsupported");
	}

	public IPrintJob getPrintJob(int index) {
		throw new UnsupportedOperationException("Unsupported");
	}

	public IPrintJob getPrintJobByPaperIndex(int paperIndex) {
		// A single job covers every paper, so it returns itself for any index.
		return this;
	}
	
    /**
     * 在预览/打印前准备将要分页 所需要的数据
     */
    public void preparePagination(){
    	// clear must come before update, because update rebuilds the geometry that the next
    	// pagination pass will use.
    	clear();
    	update();
    }
	
	/**
     * 用于在本单元体上增加另外一个对象的数据
     * @param obj
     */
    public void setUserObject(Object obj){
    	userObj = obj;
    }
    
    public Object getUserObject(){
    	return userObj;
    }

	public void bufferPrint() {
		
	}
	
	public String toString() {
		return id;
	}

	public void removeNotify() {
		
	}
	
	public Paper getTestPaper(boolean testType) {
		// This mirrors createPaper for index 0 but refreshes the geometry first and takes its body
		// from getTestPage, which returns null here. Unless a subclass overrides getTestPage, the
		// result is null.
		update();
        Paper paper = null;
        Page page = getTestPage(testType);
        if (page != null) {
            paper = createNewPaper(0);
            
            page.setX(getPaperInfo().getPageBounds().x);
            page.setY(getPaperInfo().getPageBounds().y);
            paper.setBody(page);
            setWaterMark(paper, 0);
        }
        return paper;
	}

    public Page getTestPage(boolean testType) {
        return null;
    }

	public int pageDialog(Component owner, boolean isShowPreviewButton) {
		return 0;
	}

	public int pageDialog2(Component owner, boolean isShowPreviewButton) {
		return 0;
	}
}
