/*
 * Declares what a print job offers: papers and pages by index, its page source, its config and
 * paper info, links to the printer and a parent, child jobs, and the pagination steps (prepare,
 * redo, update, clear, buffer). PrintJobGroup implements it by forwarding most calls to its
 * children.
 */
package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.awt.print.PageFormat;

/**
 * A print job: pages from a source laid out on papers of its configuration. A job may hold
 * other jobs.
 */
public interface IPrintJob {
	Paper getPaper(int index);

	Page getPage(int index);

	PageFormat getPageFormat(int pageIndex);

	void setPageProvider(IPageProvider provider);

	IPageProvider getPageProvider();

	PrintJobConfig getConfig();

	PrintJobConfig[] getJobsConfigs();

	PaperInfo getPaperInfo();

	void setVariantParser(IVariantParser parser);

	void setPrinter(KDPrinter printer);

	void setParent(IPrintJob parent);

	/**
	 * getTaskCount and getPrintJob walk the child jobs by index; AbstractExport.clearTempFile
	 * loops over them this way.
	 */
	int getTaskCount();

	IPrintJob getPrintJob(int index);

	void addPrintJob(IPrintJob job);

	IPrintJob getPrintJobByPaperIndex(int paperIndex);

	void preparePagination();

	void rePagination();

	void update();

	void clear();

	void bufferPrint();

	int getPageCount();

	String getID();

	void fireBeginGetPage();
}
