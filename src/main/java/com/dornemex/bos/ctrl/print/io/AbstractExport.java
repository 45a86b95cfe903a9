package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.kdf.form2.ui.INotePageProvider;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.printjob.IPageProvider;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.util.TempFileUtil;

/**
 * An export of a printer's papers: {@link #begin}, each paper in turn, {@link #end}, and
 * {@link #release} whatever happens.
 */
public abstract class AbstractExport {
	public void export(String fileNamePre, KDPrinter printer) {
		try {
			begin(fileNamePre, printer);
			// Papers are fetched until getPaper returns null, so the paper count need not be known
			// first.
			for (int i = 0;; i++) {
				Paper paper = printer.getControlPrint().getPaper(i);
				if (paper == null)
					break;
				exportPaper(paper, fileNamePre, i);
			}
			// end runs only when every paper was exported. release also runs after an exception.
			end();
		} finally {
			release();
		}
	}

	public abstract void begin(String fileNamePre, KDPrinter printer);

	protected abstract void exportPaper(Paper paper, String fileNamePre, int index);

	public abstract void end();

	public void release() {
	}

	/** Removes the files that buffered the pages of the printer's jobs. */
	public void clearTempFile(KDPrinter printer) {
		IPrintJob jobs = printer.getPrintJob();
		for (int i = 0; i < jobs.getTaskCount(); i++) {
			IPageProvider provider = jobs.getPrintJob(i).getPageProvider();
			if (provider instanceof INotePageProvider)
				((INotePageProvider) provider).clearTempFile();
		}
		// The providers clear their own files before the shared print temp folder is cleared.
		TempFileUtil.clearPrintTempFileDir();
	}
}
