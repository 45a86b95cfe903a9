package com.dornemex.bos.ctrl.print;

import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.control.ControlPrint;
import com.dornemex.bos.ctrl.print.printjob.AbstractPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.printjob.PrintJobGroup;
import com.dornemex.bos.ctrl.print.ui.IPaintFilter;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.watermark.WaterMark;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * The print controller: holds the jobs, their paper numbering, the configuration, the paint
 * filter and watermark, and gives the exporters ({@link #getIOManager()}).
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

	public static IXmlTranslate getPainterXmlTranslate(String name) {
		return PAINTER_XML_TRANSLATES.get(name);
	}

	public static void registerPainterXmlTranslate(String name, IXmlTranslate translate) {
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
		prepared = false;
	}

	public void addPrintJob(IPrintJob job) {
		printJob.addPrintJob(job);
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
		controlPrint.clear();
		for (int i = 0; i < printJob.getTaskCount(); i++) {
			IPrintJob job = printJob.getPrintJob(i);
			job.fireBeginGetPage();
			job.preparePagination();
			if (job instanceof AbstractPrintJob) {
				PainterInfo info = ((AbstractPrintJob) job).getPrintPainterInfo();
				info.setPaintFilter(paintFilter);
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

	/** The server opens no preview window, so its type and parent are not kept. */
	public void setPreviewWindowType(int previewWindowType) {
	}

	public void setParentWindow(Component parentWindow) {
	}

	/** Printing to a device (with its dialog and preview) is not part of the server export. */
	public void print() {
		throw new UnsupportedOperationException("print to a device");
	}

	public void printDirect() {
		throw new UnsupportedOperationException("print to a device");
	}

	/** Every edition may use every page setup. */
	public void verifyEditionType(PageSetupModel model) {
	}

	/** Pagination is stopped only from a preview window, which the server does not open. */
	public boolean isStopPagination() {
		return false;
	}

	public void prompt(String message) {
		log.warn(message);
	}
}
