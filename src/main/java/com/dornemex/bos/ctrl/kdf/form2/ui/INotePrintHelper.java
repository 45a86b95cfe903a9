/*
 * Contract for helpers that print a note object through a KDPrinter, either with preview and
 * dialog options or straight to the printer. It also covers exporting the note to PDF (file path
 * or stream) and to images, preparing the printer for an object, building print jobs, and letting
 * callers adjust the job config. Nested callbacks report UI state changes and customise the job
 * config.
 */
package com.dornemex.bos.ctrl.kdf.form2.ui;

import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.List;

public interface INotePrintHelper {

	/**
	 * Layer index that NotePrinter's paint filter handles specially.
	 */
	int HIDDEN_LAYER = 1;
	
	void setPrinterCtrl(KDPrinter printctrl_);


	public int print(Object data_, boolean previewable_, boolean showDialog_, Component parentComponent_, String title_);

	void setStateListener(StateListener listener_);

	void exportPDF(Object printObj, String filePath_);

	void exportPDF(Object printObj, OutputStream oStream_);

	List<BufferedImage> exportJPG(Object printObj);


	public void initPrintCtrl(Object printObj_);


	public IPrintJob createPrintJob(Object richObject_);

	void setCustomizePrintJobConfig(ICustomizePrintJobConfig customizePrintJobConfig);

	void setCrossPrint(boolean isCrossPrint);

	@FunctionalInterface
	public interface StateListener {

		/**
		 * Single-bit keys, 0x1 and 0x2, passed as stateKey_ to notifyState.
		 */
		public static final int BUTTON_BACKGROUND_VISIBLE = 0x1;


		public static final int BUTTON_BACKGROUND_SELECTED = 0x2;

		void notifyState(int stateKey_, Object source_);
	}
	
	
	public interface ICustomizePrintJobConfig {
		public void customize(PrintJobConfig printConfig);

		public void setConfigChangeHandlerEnabled(boolean confirm_);

	}
	
}
