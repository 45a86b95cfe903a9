/*
 * Keeps an ordered list of child jobs and passes each step (pagination, update, clear, buffering,
 * begin-get-page, variant parser) on to them in list order. Paper lookups go to the printer's
 * ControlPrint instead of the children. The paper that is found names the job that owns it, so
 * page formats are asked of that job. Configs are gathered from all children.
 */
package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of a printer, one after the other. It has no config or paper of its own (null), so
 * each job keeps its own. Papers are numbered across the jobs by the printer's ControlPrint.
 */
public class PrintJobGroup implements IPrintJob {
	private final List<IPrintJob> jobs = new ArrayList<IPrintJob>();
	/**
	 * Set by the constructor and by setPrinter. addPrintJob passes the current value to each new
	 * child, so a later setPrinter does not reach children added before it.
	 */
	private KDPrinter printer;

	public PrintJobGroup(KDPrinter printer) {
		this.printer = printer;
	}

	public Paper getPaper(int index) {
		return printer.getControlPrint().getPaper(index);
	}

	public Page getPage(int index) {
		Paper paper = getPaper(index);
		return paper == null ? null : paper.getBody();
	}

	/**
	 * The paper index is also used as the page index: the owning job is found by paper and then
	 * asked with the same number.
	 */
	public PageFormat getPageFormat(int pageIndex) {
		IPrintJob job = getPrintJobByPaperIndex(pageIndex);
		return job == null ? null : job.getPageFormat(pageIndex);
	}

	public IPrintJob getPrintJobByPaperIndex(int paperIndex) {
		Paper paper = getPaper(paperIndex);
		return paper == null ? null : paper.getPrintJob();
	}

	/**
	 * A group has no single page source; providers are set on the child jobs.
	 */
	public void setPageProvider(IPageProvider provider) {
		throw new UnsupportedOperationException();
	}

	public IPageProvider getPageProvider() {
		return null;
	}

	public PrintJobConfig getConfig() {
		return null;
	}

	/**
	 * Flattens each child's configs in child order; with no children the result is an empty array,
	 * not null.
	 */
	public PrintJobConfig[] getJobsConfigs() {
		List<PrintJobConfig> all = new ArrayList<PrintJobConfig>();
		for (IPrintJob job : jobs)
			for (PrintJobConfig c : job.getJobsConfigs())
				all.add(c);
		return all.toArray(new PrintJobConfig[all.size()]);
	}

	public PaperInfo getPaperInfo() {
		return null;
	}

	public void setVariantParser(IVariantParser parser) {
		for (IPrintJob job : jobs)
			job.setVariantParser(parser);
	}

	public void setPrinter(KDPrinter printer) {
		this.printer = printer;
	}

	/**
	 * A group acts as the top level; any parent passed in is ignored.
	 */
	public void setParent(IPrintJob parent) {
	}

	public int getTaskCount() {
		return jobs.size();
	}

	public IPrintJob getPrintJob(int index) {
		return jobs.get(index);
	}

	public void addPrintJob(IPrintJob job) {
		// Links the child to this group and to the group's current printer before adding it to the
		// list.
		job.setParent(this);
		job.setPrinter(printer);
		jobs.add(job);
	}

	public void removeAll() {
		jobs.clear();
	}

	public void preparePagination() {
		for (IPrintJob job : jobs)
			job.preparePagination();
	}

	public void rePagination() {
		for (IPrintJob job : jobs)
			job.rePagination();
	}

	public void update() {
		for (IPrintJob job : jobs)
			job.update();
	}

	public void clear() {
		for (IPrintJob job : jobs)
			job.clear();
	}

	public void bufferPrint() {
		for (IPrintJob job : jobs)
			job.bufferPrint();
	}

	/** The papers of all jobs, or -1 while one of them is not yet counted. */
	public int getPageCount() {
		return printer.getControlPrint().getPaperCount();
	}

	public String getID() {
		return "group";
	}

	public void fireBeginGetPage() {
		for (IPrintJob job : jobs)
			job.fireBeginGetPage();
	}
}
