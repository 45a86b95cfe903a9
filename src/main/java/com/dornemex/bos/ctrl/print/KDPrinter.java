package com.dornemex.bos.ctrl.print;

import com.dornemex.bos.ctrl.common.KDToolkit;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.control.ControlPrint;
import com.dornemex.bos.ctrl.print.printjob.AbstractPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.printjob.PrintJobGroup;
import com.dornemex.bos.ctrl.print.ui.IPaintFilter;
import com.dornemex.bos.ctrl.print.ui.PrintPreview;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.print.attribute.HashPrintRequestAttributeSet;

import kd.bos.form.watermark.WaterMark;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * The print controller: holds the jobs, their paper numbering, the configuration, the paint
 * filter and watermark; it gives the exporters ({@link #getIOManager()}), prints the papers and
 * shows them in the preview window.
 */
public class KDPrinter {
	private static final Log log = LogFactory.getLog(KDPrinter.class);

	/** Painter translators by element name, for the whole JVM. */
	private static final Map<String, IXmlTranslate> PAINTER_XML_TRANSLATES = new ConcurrentHashMap<String, IXmlTranslate>();

	private final PrintJobGroup printJob = new PrintJobGroup(this);
	private final ControlPrint controlPrint = new ControlPrint(this);
	private final ConfigManager printConfig = new ConfigManager(this);
	private final PrintIOManager ioManager = new PrintIOManager(this);
	private final List<IConfigChangeListener> configChangeListeners = new ArrayList<IConfigChangeListener>();
	private final List<IPrintActionListener> previewActionListeners = new ArrayList<IPrintActionListener>();
	private IPaintFilter paintFilter;
	private WaterMark waterMark;
	private boolean prepared;
	private int previewWindowType;
	private Component parentWindow;
	private volatile PrintPreview preview;
	private volatile boolean stopPagination;

	public static IXmlTranslate getPainterXmlTranslate(String name) {
		return PAINTER_XML_TRANSLATES.get(name);
	}

	public static void registerPainterXmlTranslate(String name, IXmlTranslate translate) {
		// A second registration under the same name replaces the first. ConcurrentHashMap rejects
		// a null name or a null translator.
		PAINTER_XML_TRANSLATES.put(name, translate);
	}

	public void setPaintFilter(IPaintFilter paintFilter) {
		this.paintFilter = paintFilter;
	}

	public void addConfigChangeListener(IConfigChangeListener listener) {
		configChangeListeners.add(listener);
	}

	public void removeConfigChangeListener(IConfigChangeListener listener) {
		configChangeListeners.remove(listener);
	}

	public void fireConfigChange() {
		// Iterates over a copy, so listeners may add or remove listeners while being told.
		for (IConfigChangeListener l : new ArrayList<IConfigChangeListener>(configChangeListeners))
			l.configChanged(this);
	}

	public WaterMark getWaterMark() {
		return waterMark;
	}

	public void setWaterMark(WaterMark waterMark) {
		this.waterMark = waterMark;
	}

	public PrintIOManager getIOManager() {
		return ioManager;
	}

	/** Drops the jobs, the paper numbering and the preview listeners; keeps watermark and filter. */
	public void clear() {
		printJob.clear();
		printJob.removeAll();
		controlPrint.clear();
		previewActionListeners.clear();
		// Stays false until preParePrint runs again.
		prepared = false;
		stopPagination = false;
	}

	public void addPrintJob(IPrintJob job) {
		printJob.addPrintJob(job);
		// A new job makes any earlier pagination stale.
		prepared = false;
	}

	/** The jobs of this printer as one composite job. */
	public IPrintJob getPrintJob() {
		return printJob;
	}

	public ControlPrint getControlPrint() {
		return controlPrint;
	}

	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * Paginates every job again and gives its painter info the paint filter, the zoom of its
	 * paper and the printing (not previewing) state.
	 */
	public void preParePrint() {
		// Drops the previous paper numbering before every job is paginated again.
		controlPrint.clear();
		for (int i = 0; i < printJob.getTaskCount(); i++) {
			IPrintJob job = printJob.getPrintJob(i);
			job.fireBeginGetPage();
			job.preparePagination();
			// Only an AbstractPrintJob gets the filter and zoom. Other jobs are paginated without
			// them.
			if (job instanceof AbstractPrintJob) {
				PainterInfo info = ((AbstractPrintJob) job).getPrintPainterInfo();
				info.setPaintFilter(paintFilter);
				// print() sets previewing to true afterwards. That call must follow this method or
				// it would be overwritten here.
				info.setPreviewing(false);
				info.setScaleX(job.getPaperInfo().getScale());
				info.setScaleY(job.getPaperInfo().getScale());
			}
		}
		prepared = true;
	}

	public boolean isDynamicPaper() {
		return printConfig.isDynamicPaper();
	}

	public void setDynamicPaper(boolean dynamicPaper) {
		printConfig.setDynamicPaper(dynamicPaper);
	}

	public ConfigManager getPrintConfig() {
		return printConfig;
	}

	public void addPreviewActionListener(IPrintActionListener listener) {
		previewActionListeners.add(listener);
	}

	/** 0: the preview is a modal dialog over the parent window; any other type does not block. */
	public void setPreviewWindowType(int previewWindowType) {
		this.previewWindowType = previewWindowType;
	}

	public void setParentWindow(Component parentWindow) {
		this.parentWindow = parentWindow;
	}

	private List<IPrintActionListener> previewActionListeners() {
		return new ArrayList<IPrintActionListener>(previewActionListeners);
	}

	private void setPreviewing(boolean previewing) {
		for (int i = 0; i < printJob.getTaskCount(); i++) {
			IPrintJob job = printJob.getPrintJob(i);
			if (job instanceof AbstractPrintJob)
				((AbstractPrintJob) job).getPrintPainterInfo().setPreviewing(previewing);
		}
	}

	/** Shows the papers in the preview window, which pages through them and prints them. */
	public void print() {
		// Listeners run on a copy and before pagination, so they can still change the jobs.
		for (IPrintActionListener l : previewActionListeners()) {
			l.beforePrintOrPreview();
			l.beforePreview();
		}
		preParePrint();
		setPreviewing(true);
		// A previewWindowType of 0 makes the preview modal.
		preview = new PrintPreview(this, parentWindow, previewWindowType == 0);
		preview.setVisible(true);
	}

	/** Prints the papers without a dialog. */
	public void printDirect() {
		for (IPrintActionListener l : previewActionListeners())
			l.beforePrintOrPreview();
		preParePrint();
		printPapers();
	}

	/**
	 * Sends the papers through a PrinterJob to the print service of the configuration (the
	 * system's default unless one is set), each paper on the page format of its job, with the
	 * configuration's request attributes (copies, page ranges).
	 */
	public void printPapers() {
		for (IPrintActionListener l : previewActionListeners())
			l.beforePrint();
		setPreviewing(false);
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(printConfig.getModel().getPrintService());
			// Without a configured name, the PrinterJob keeps its own default name.
			if (printConfig.getPrintJobName() != null)
				job.setJobName(printConfig.getPrintJobName());
			job.setPageable(new Papers());
			// The configuration's attributes are copied into a new set, so whatever the print adds
			// to the set does not reach the configuration.
			job.print(new HashPrintRequestAttributeSet(printConfig.getModel().getPrintRequestAttributeSet()));
		} catch (PrinterException e) {
			// PrinterException becomes unchecked; the original is kept as the cause.
			throw new IllegalStateException(e);
		} finally {
			// While a preview window is open, its papers go back to preview mode after printing;
			// otherwise they stay in print mode.
			setPreviewing(preview != null);
		}
	}

	/** The preview window was closed: pagination stops and the listeners are told. */
	public void closePreview() {
		// Cleared first, so a later printPapers leaves the papers in print mode.
		preview = null;
		// Stays true until clear().
		stopPagination = true;
		for (IPrintActionListener l : previewActionListeners())
			l.closePreview();
	}

	/** The papers of the jobs for a PrinterJob; the count is unknown (-1) until the last is met. */
	private class Papers implements Pageable, Printable {
		private Paper paper;

		private Paper paper(int index) {
			// A PrinterJob asks getPageFormat and then print, possibly several times, for the same
			// index. Keeping the last paper looks it up once per index.
			if (paper == null || paper.getIndex() != index)
				paper = controlPrint.getPaper(index);
			return paper;
		}

		public int getNumberOfPages() {
			// -1 is Pageable.UNKNOWN_NUMBER_OF_PAGES. The PrinterJob then keeps asking until print
			// answers NO_SUCH_PAGE.
			return controlPrint.getPaperCount();
		}

		/** Past the last paper a plain format, on which {@link #print} answers NO_SUCH_PAGE. */
		public PageFormat getPageFormat(int pageIndex) {
			Paper p = paper(pageIndex);
			// Each paper takes the page format of its own job, so jobs with different page setups
			// each print on their own format.
			return p == null ? new PageFormat() : p.getPrintJob().getPageFormat(pageIndex);
		}

		public Printable getPrintable(int pageIndex) {
			return this;
		}

		/** The paper is painted in pixels, scaled to the points of the printer's graphics. */
		public int print(Graphics g, PageFormat format, int pageIndex) {
			Paper p = paper(pageIndex);
			if (p == null)
				return NO_SUCH_PAGE;
			// At 96 dpi the scale is 0.75, so a paper 794 pixels wide prints 595.5 points wide.
			double scale = 72.0 / KDToolkit.getCurrentDpi();
			((Graphics2D) g).scale(scale, scale);
			// Each paper paints with its own painter info.
			p.painting(g, p.getPainterInfo());
			return PAGE_EXISTS;
		}
	}

	/** Every edition may use every page setup. */
	public void verifyEditionType(PageSetupModel model) {
	}

	/** Set when the preview window closes, until {@link #clear()}. */
	public boolean isStopPagination() {
		return stopPagination;
	}

	public void prompt(String message) {
		// Only logs the message at warn level; nothing is shown to a user.
		log.warn(message);
	}
}
