/*
 * Holds the printer-level settings for a print job: the chosen PrintService, a
 * PrintRequestAttributeSet and DocAttributeSet created on first use, the encoding and scale type,
 * dynamic paper, the copy limit and the direct-print flag. The printer list is cached from
 * PrintServiceLookup and looked up again whenever the cache is null or empty. On first read, the
 * selected service falls back to the system default. PrintGeneralTranslate, returned by
 * createXmlTrans, moves the printer name and the dynamic paper flag to and from XML. reset and
 * clear undo the settings at two levels.
 */
package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.attribute.PageRangeInfo;
import com.dornemex.bos.ctrl.print.config.xml.PrintGeneralTranslate;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

/**
 * 打印配置模型：打印机、打印属性、DocAttributeSet、编码和打印效果等设置
 */
public class PrintConfigModel extends AbstractConfigModel{
	/** 打印参数的集合*/
	private PrintRequestAttributeSet printRequestAttrSet;    
	/**  打印机服务的实例*/
	private PrintService printServ=null;
	/**
	 * Cached result of PrintServiceLookup. An empty array, as set by clear, is treated like null,
	 * so getPrintServices looks the printers up again.
	 */
	PrintService[]services;
	/**   打印数据的属性集合   */
    private DocAttributeSet docAttrSet;
    /** 简约式打印模式 */
    public static final int FRUGAL_FULLPAGE=3;
    //编码纸型
    /**
     * "dafault" 系统默认编码格式
     */
    public static final int ENCODE_DEFAULT = 0; 

    /**
     * "GBK" -> "GB2312" 简体中文
     */
    public static final int ENCODE_GBK = 1; 

    /**
     * "BIG5" 繁体中文
     */
    public static final int ENCODE_BIG5 = 2; 
    /** 动态纸张，default设置为false*/
    private boolean isDynamicPaperField=false;
    
    /** 编码类型，default设置为0*/
    private int encode = 0;
    
    /**打印效果类型，默认为1*/
    private int scaleType = 1;
    
    /**
     * Upper bound on copies, kept for callers. setCopies and getCopies do not consult it, and by
     * default it sets no practical limit.
     */
    private int maxCopies=Integer.MAX_VALUE;
    
    /**
     * Like isDynamicPaperField and maxCopies, this flag is left untouched by reset and clear.
     */
    private boolean printDirect=false;
    
    public PrintConfigModel(){
    	encode = ENCODE_DEFAULT;
    }
	public void setPrintService(PrintService newValue) {
		this.printServ = newValue;
	} 
	
	
	/**
	 * Picks a printer by name in two passes: first an exact match, then the first service whose
	 * name ends with the part from the last backslash on. The suffix keeps the backslash, so for
	 * \\srvA\HP1 the second pass accepts \\srvB\HP1 but not a plain HP1. A name with no backslash,
	 * such as HP1, is its own suffix and matches \\srv\HP1. A null or empty name, no installed
	 * printers, or no match leaves the current service unchanged.
	 */
	public void setCurrentServiceByName(String name){
		PrintService[] ps=getPrintServices();
		if(name==null||name.equals("")||ps==null||ps.length<=0){
			return;
		}
		int posi=name.lastIndexOf("\\");
		String suffix=name;
		if(posi > -1) {
			suffix=name.substring(posi);
		}
		for(int i=0;i<ps.length;i++){
			if(ps[i].getName().equals(name)){
				this.setPrintService(ps[i]);
				return;
			}
		}
		for(int i=0;i<ps.length;i++){
			String thename=ps[i].getName();
			if(thename.endsWith(suffix)){
				this.setPrintService(ps[i]);
				return;
			}
		}
	}
	
	/** 获取打印的全部属性
	 * @return */
	public PrintRequestAttributeSet getPrintRequestAttributeSet() {
		// Created on first use, so callers and translators always get a live set to add to. reset
		// clears this set in place rather than replacing it.
		if (printRequestAttrSet == null) {
			printRequestAttrSet = new HashPrintRequestAttributeSet();
		}
		return this.printRequestAttrSet;
	} 
	/**
	 * An attribute of the same category replaces the old one. The call returns false when an equal
	 * attribute was already present.
	 */
	public boolean addAttribute(Attribute attribute){
	    return this.getPrintRequestAttributeSet().add(attribute);
	}
	 
	public PrintService getPrintService() {
		// Resolves the system default on first call and stores it, so later calls return the same
		// service. The value stays null when no printers are installed.
		if(printServ==null)
			printServ=lookupDefaultPrintService();
		return printServ;
	}

	/**
	 * Unlike getPrintService, this never triggers a lookup, so it returns null until a service has
	 * been set or resolved. PrintGeneralTranslate relies on this so that a default printer nobody
	 * chose is not written out.
	 */
	public PrintService getPrintServiceDirect(){
		return printServ;
	}

	public PrintService[] getPrintServices() {
		if(services==null){
			services=PrintServiceLookup.lookupPrintServices(null,
				null);
		}else if(services!=null&&services.length==0){
			services=PrintServiceLookup.lookupPrintServices(null,
					null);
		}
		
		return services;
	}
	/**
	 * Matches by reference against the cached array. It returns 0 when the current service is null
	 * or not in the array, so a miss looks the same as the first entry.
	 */
	public int getPrintServiceIndex(){
		PrintService service=getPrintService();
		PrintService[] myservices=getPrintServices();
		int index=0;
		for(int i=0;i<myservices.length;i++){
			if(myservices[i]==service){
				index=i;
				break;
			}
		}
		return index;
	}

	/**
	 * Asks for the system default only when at least one service is listed, and assigns printServ
	 * as a side effect besides returning it.
	 */
	private PrintService lookupDefaultPrintService(){ 
		PrintService[] myservices=getPrintServices();
		if(myservices.length>0){
			printServ=PrintServiceLookup.lookupDefaultPrintService();
			return printServ;
		}
		return null;
		
	} 
	 
	public DocAttributeSet getDocAttributeSet() {
		if (docAttrSet == null) {
			docAttrSet = new HashDocAttributeSet();
		}
		return this.docAttrSet;
	} 
	/**
	 * 清空配置信息,包括所有打印设置和所有的打印机信息
	 */
	public void clear() {
		this.reset();
		// Dropping the service and emptying the cache makes the next getPrintService and
		// getPrintServices calls query the system again.
		this.printServ = null;
		services=new PrintService[0];
	}  
	
	/**
	 * 清空打印设置信息
	 */
	public void reset() {
		// The attribute sets are cleared in place, so references handed out earlier stay valid.
		if (this.printRequestAttrSet != null)
			this.printRequestAttrSet.clear(); 
		if (this.docAttrSet != null) 
			this.docAttrSet.clear();
		encode = ENCODE_DEFAULT;
		scaleType = 1;
	}
	 
	 
	/**
	 * @return 奇偶页 ：true = 带有 奇偶页的 "一定范围内"打印设置 
	 * <br/> ，false = 没有 奇偶页的 "一定范围内"打印设置 
	 */
	public boolean hasOddEvenPageRange(){
		if(this.printRequestAttrSet == null)
			return false;
		PageRangeInfo pageRangeInfo = (PageRangeInfo) this.printRequestAttrSet.get(PageRangeInfo.class);
		if(pageRangeInfo == null)
			return false;
		short type=pageRangeInfo.getPageRangeType();
		// Only page range type 2 counts. A missing attribute set or a missing PageRangeInfo gives
		// false without creating the set.
		if(type==2)
			return true;
		return false;
	}
	
	/**
	 * 回归默认值状态
	 */
	public void setDefault(){
		this.clear();//清空打印信息 
	}
	
	/**
	 * 所有者是否开启动态纸张模式
	 */
	public boolean isDynamicPaper(){
		return this.isDynamicPaperField;
	}
	
	/**
	 *设置所有者是否启动动态打印纸张模式，默认状态为非动态模式
	 */
	public void setDynamicPaper(boolean isDynamicpaper){
		this.isDynamicPaperField = isDynamicpaper;
	}

	/**
	 * 获取 KDPrinter 编码类型
	 * @return {@link #encode 编码类型}
	 */
	public int getEncode() {
		return encode;
	}

	/**
	 * KDPrinter 编码类型设置
	 * @param encode {@link #encode 编码类型}
	 */
	public void setEncode(int encode) {
		this.encode = encode;
	}
	
	/**
	 * 获取 KDPrinter 打印效果类型
	 * @return {@link #scaleType 打印效果类型}
	 */
	public int getScaleType() {
		return scaleType;
	}

	/**
	 * 设置 KDPrinter 打印效果类型
	 * @param type {@link #scaleType 打印效果类型}
	 */
	public void setScaleType(int type) {
		this.scaleType = type;
	}
	
	public IXmlTranslate createXmlTrans() {
		// Each call builds a new translator bound to this model. PrinterConfigXml uses it for both
		// reading and writing.
		return new PrintGeneralTranslate(this);
	}	
	
	public void set(IConfigModel from) {
	}

	public Object copy() {
		throw new UnsupportedOperationException();
	}
	public int getMaxCopies() {
		return maxCopies;
	}
	public void setMaxCopies(int max) {
		this.maxCopies = max;
	}
	public int getCopies(){
		// With no Copies attribute, the job is reported as a single copy.
		Copies copies=(Copies)getPrintRequestAttributeSet().get(Copies.class);
		if(copies!=null)
			return copies.getValue();
		return 1;
	}
	public void setCopies(int copys){
		// Replaces any earlier Copies value, since an attribute set holds one value per category.
		// javax.print rejects values below 1 with IllegalArgumentException.
		getPrintRequestAttributeSet().add(new Copies(copys));
	}
	public void setPrintDirect(boolean printDirect){
		this.printDirect=printDirect;
	}
	public boolean getPrintDirect(){
		return this.printDirect;
	}
}
