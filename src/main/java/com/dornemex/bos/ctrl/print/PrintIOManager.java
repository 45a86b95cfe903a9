package com.dornemex.bos.ctrl.print;

import com.dornemex.bos.ctrl.print.io.AbstractExport;
import com.dornemex.bos.ctrl.print.io.KDPdfExport;
import com.dornemex.bos.ctrl.print.io.PdfExport;
import com.dornemex.bos.ctrl.print.io.XlsExport;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The exports of a printer's papers: PDF and XLSX through the exporters of print.io, images here.
 * Each export paginates the jobs first.
 */
public class PrintIOManager {
	private final KDPrinter printer;

	public PrintIOManager(KDPrinter printer) {
		this.printer = printer;
	}

	/** The PDF goes to the print-file storage (KDPdfExport); the stream is not written. */
	public void exportToPdf(String name, OutputStream os) {
		// Each export paginates again, so it reflects the present jobs and configuration.
		printer.preParePrint();
		new KDPdfExport(os).export(name, printer);
	}

	/** The PDF is written to the file at this path. */
	public void exportToPdf(String path) {
		printer.preParePrint();
		new PdfExport().export(path, printer);
	}

	public void exportToXls(String name, OutputStream os, Map<String, Object> para) {
		printer.preParePrint();
		XlsExport export = new XlsExport(os, para);
		try {
			export.export(name, printer);
		} finally {
			export.clearTempFile(printer);
		}
	}

	/** One image per paper, of the paper's size in pixels (96 dpi), white under the painters. */
	public List<BufferedImage> exportToJpg() {
		printer.preParePrint();
		JpgExport export = new JpgExport();
		// The name prefix is unused by JpgExport, so null is passed.
		export.export(null, printer);
		return export.images;
	}

	private static class JpgExport extends AbstractExport {
		private final List<BufferedImage> images = new ArrayList<BufferedImage>();
		private KDPrinter printer;

		public void begin(String fileNamePre, KDPrinter printer) {
			this.printer = printer;
		}

		protected void exportPaper(Paper paper, String fileNamePre, int index) {
			// Rounds up so a fractional size is not cut off; for example, 793.7 pixels gives 794.
			int w = (int) Math.ceil(paper.getWidth());
			int h = (int) Math.ceil(paper.getHeight());
			// TYPE_INT_RGB has no alpha and starts all black, hence the white fill before
			// painting.
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
			g.setClip(0, 0, w, h);
			paper.painting(g, paper.getPainterInfo());
			g.dispose();
			images.add(image);
		}

		public void end() {
		}

		/**
		 * printer is set only by begin.
		 */
		public void release() {
			clearTempFile(printer);
		}
	}
}
