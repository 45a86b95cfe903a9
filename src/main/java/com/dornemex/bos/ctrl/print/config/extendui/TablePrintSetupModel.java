/*
 * Extends the general print configuration with a choice of print content (area, all, or current
 * sheet) plus a use flag and a single-job flag. setDefault and reset both call the parent first
 * and then force the content type back to current sheet; neither touches the two flags.
 * createXmlTrans hands this model to its XML translator.
 */
package com.dornemex.bos.ctrl.print.config.extendui;

import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.ui.PrintConfigModel;

public class TablePrintSetupModel extends PrintConfigModel{

	/**
	 * These are content-type codes. DEFAULT is an alias for CURRENTSHEET, which is 2.
	 */
	public static final int AREA          = 0;
	public static final int ALL           = 1;
	public static final int CURRENTSHEET  = 2;
	public static final int DEFAULT       = CURRENTSHEET;
	

	
	private int printContentType = DEFAULT;
	
	private boolean isUseField = true;
	
	private boolean isSinglePrintjobField = false;
	
	public void setDefault(){
		super.setDefault();
		printContentType = CURRENTSHEET;
	}

	public void setSinglePrintJob(boolean isSinglePrintjob) {
		this.isSinglePrintjobField = isSinglePrintjob;
	}

	public boolean isSinglePrintJob() {
		return isSinglePrintjobField;
	}
	
	/**
	 * No range check is made, so any int is stored, including codes other than 0 to 2.
	 */
	public void setPrintContentType(int contentType){
	   this.printContentType = contentType;
	}
	
	public void reset() {
		super.reset();
		printContentType = CURRENTSHEET;
	}
		
	public int getPrintContentType(){
		return printContentType;
	}
	
	public IXmlTranslate createXmlTrans() {
		return new TablePrintSetupModelXmlTrans(this);
	}

	public boolean isUse() {
		return isUseField;
	}

	public void setUse(boolean isUse) {
		this.isUseField = isUse;
	}
	

}
