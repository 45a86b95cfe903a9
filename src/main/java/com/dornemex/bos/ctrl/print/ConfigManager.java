/*
 * Keeps a printer's general print settings in its own PrintConfigModel and passes the encoding and
 * dynamic-paper reads and writes through to it. Job settings are not stored here but read from the
 * printer's job group. Resetting and copying act only on the model, never on the job name.
 */
package com.dornemex.bos.ctrl.print;

import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.ui.PrintConfigModel;
import com.dornemex.bos.ctrl.print.config.xml.PrinterConfigXml;

/**
 * The configuration of a printer: its general model and, through the printer, the settings of
 * each of its jobs.
 */
public class ConfigManager implements IConfigModel {
	private final KDPrinter printer;
	private final PrintConfigModel model = new PrintConfigModel();
	private String printJobName;

	public ConfigManager(KDPrinter printer) {
		this.printer = printer;
	}

	public PrintConfigModel getModel() {
		return model;
	}

	/**
	 * Not cached: each call asks the printer's job group, so jobs added after construction are
	 * included.
	 */
	public PrintJobConfig[] getJobsConfigs() {
		return printer.getPrintJob().getJobsConfigs();
	}

	public String getPrintJobName() {
		return printJobName;
	}

	public void setPrintJobName(String printJobName) {
		this.printJobName = printJobName;
	}

	public int getEncode() {
		return model.getEncode();
	}

	public boolean isDynamicPaper() {
		return model.isDynamicPaper();
	}

	public void setDynamicPaper(boolean dynamicPaper) {
		model.setDynamicPaper(dynamicPaper);
	}

	public void installManager(PrintJobConfig manager) {
	}

	public String getID() {
		return null;
	}

	public IXmlTranslate createXmlTrans() {
		return new PrinterConfigXml(this);
	}

	public void setDefault() {
		model.setDefault();
	}

	public void set(IConfigModel from) {
		// Only a ConfigManager may be passed; any other IConfigModel fails the cast with a
		// ClassCastException. The job name and printer of the source are not copied.
		model.set(((ConfigManager) from).model);
	}
}
