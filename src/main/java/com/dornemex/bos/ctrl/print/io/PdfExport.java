/*
 * Renders print papers into a PDF through iText. begin sizes and opens a Document on the output
 * stream, using the first paper of the printer's ControlPrint. exportPaper then adds one page per
 * paper and paints it through a PdfGraphics2D onto the shared direct content. end closes the
 * document and stream and clears print temp files. Calls must run in that order, because
 * exportPaper and end use the document, content byte and printer that begin stores; when the
 * printer has a watermark, a WatermarkPageEvent is attached so each finished page receives it.
 */
package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.common.KDToolkit;
import com.dornemex.bos.ctrl.kdf.util.style.StyleUtil;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.control.ControlPrint;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.util.TempFileUtil;
import com.dornemex.bos.ctrl.reportone.r1.print.browser.R1PrintPageProvider;
import com.dornemex.bos.ctrl.swing.KDFont;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 功能：导出pdf文件
 */
@Deprecated
public class PdfExport extends AbstractExport {

	private static final Log log = LogFactory.getLog(PdfExport.class);

	/**
	 * Target stream; when it is still null at begin, a file stream is opened there, and end
	 * flushes and closes it.
	 */
	private OutputStream os;

	private Document document;

	private PdfContentByte pdfContentByte;

	/**
	 * One mapper per exporter, passed to every PdfGraphics2D so that AWT fonts used while painting
	 * map to PDF fonts; loadFont feeds it the bundled font.
	 */
	private FontMapper DEFAULT_FONTMAPPER = PrintFontMapper.createInstance();

	private KDPrinter printer;

	public PdfExport() {
	}

	public PdfExport(OutputStream os) {
		this.os = os;
	}

	/**
	 * Opens the output file when no stream was passed in; a ".pdf" suffix is added only if
	 * missing. If the file cannot be opened, the error is logged and an IllegalStateException is
	 * thrown.
	 */
	public void begin(String fileNamePre, KDPrinter printer) {
		if (os == null) {
			String des = fileNamePre;
			if (!des.endsWith(".pdf")) {
				des = des + ".pdf";
			}

			File destFile = new File(des);
			try {
				os = new FileOutputStream(destFile);
			} catch (FileNotFoundException e) {
				log.error(e);
				throw new IllegalStateException("Cannot open output file: " + des, e);
			}
		}

		this.printer = printer;
		ControlPrint cPrint = printer.getControlPrint();

		Paper paper = cPrint.getPaper(0);
		float width = (float) paper.getWidth();
		float height = (float) paper.getHeight();
		// Initial page size in points, taken from the first paper only; exportPaper sets each
		// page's own size before starting it.
		final Rectangle rc = new Rectangle((float) StyleUtil.pixelToPt((long) width), (float) StyleUtil.pixelToPt((long) height));

		float topM = paper.getPainterInfo().getAttributeManager().getBodyTopMargin(1000);
		float bottomM = paper.getPainterInfo().getAttributeManager().getBodyBottomMargin(1000);
		float leftM = paper.getPainterInfo().getAttributeManager().getLeftMargin(1000);
		float rightM = paper.getPainterInfo().getAttributeManager().getRightMargin(1000);
		float top = (float) StyleUtil.lomToPt(topM * 10);
		float bottom = (float) StyleUtil.lomToPt(bottomM * 10);
		float left = (float) StyleUtil.lomToPt(leftM * 10);
		float right = (float) StyleUtil.lomToPt(rightM * 10);

		try {
			// Adds 90 degrees to the rectangle's rotation before it becomes the document's initial
			// page size.
			rc.setRotation(rc.getRotation() + 90);
			document = new Document(rc, left, right, top, bottom);

			PdfWriter pdfWriter = PdfWriter.getInstance(document, os);
			if (printer.getWaterMark() != null) {
				WatermarkPageEvent e = new WatermarkPageEvent();
				e.setWaterMark(printer.getWaterMark());
				pdfWriter.setPageEvent(e);
			}
			document.addTitle(fileNamePre + ".pdf");
			// Opening the document fires the page event's onOpenDocument, which prepares the
			// watermark font and image before any page ends.
			document.open();

			pdfContentByte = pdfWriter.getDirectContent();
		} catch (DocumentException e) {
			// A DocumentException is only logged and not rethrown, so document and pdfContentByte
			// then stay unset for later calls.
			log.error(e);
		}
	}

	protected void exportPaper(Paper paper, String fileNamePre, int index) {

		float widthPt = (float) StyleUtil.pixelToPt((long) paper.getWidth());
		float heightPt = (float) StyleUtil.pixelToPt((long) paper.getHeight());

		final Rectangle rc = new Rectangle(widthPt, heightPt);

		// setPageSize only affects pages started afterwards, so it must come before newPage for
		// this paper's size to apply.
		document.setPageSize(rc);
		document.newPage();

		// onlyShapes is false, so text is kept as text through the mapper; convertImagesToJPEG is
		// false, so the 0.0 quality is not used to convert images.
		PdfGraphics2D graphics2d = new PdfGraphics2D(pdfContentByte, widthPt, heightPt, DEFAULT_FONTMAPPER, false, false, 0.0f);

		// Converts screen pixels to PDF points: at 96 dpi the factor is 72/96 = 0.75, so a
		// 96-pixel run paints as 72 pt, one inch.
		graphics2d.scale(72.0 / KDToolkit.getCurrentDpi(), 72.0 / KDToolkit.getCurrentDpi());
		PainterInfo painterInfo = paper.getPainterInfo();

		paper.painting(graphics2d, painterInfo);

		// Ends this graphics object's drawing on the shared content byte before the next paper
		// starts a new page.
		graphics2d.dispose();
	}

	public void test() {
	}

	public void loadFont() {
		Font defaultfont = KDFont.loadFontFromJAR("思源宋体 CN", Font.PLAIN, 12);
		// Passes the bundled font through the mapper's awtToPdf; the returned PDF font is not kept
		// here.
		DEFAULT_FONTMAPPER.awtToPdf(defaultfont);
	}

	@Override
	public void end() {
		try {
			// Closing the document writes out the PDF before the stream is flushed and closed.
			document.close();

			os.flush();
			os.close();

			try {
				// Cleanup runs only after the PDF is complete; any failure here is logged and
				// leaves the written file as it is.
				int jobCount = printer.getPrintJob().getTaskCount();
				for (int i = 0; i < jobCount; i++) {
					((R1PrintPageProvider) printer.getPrintJob().getPrintJob(i).getPageProvider()).clearTempFile();
					// Clears the shared print temp directory once per task, after that task's page
					// provider has cleared its own temp file.
					boolean result = TempFileUtil.clearPrintTempFileDir();
					log.debug("清理打印创建的临时文件，清除结果为：" + result);
				}
			} catch (Exception ignore) {
				log.error("清理打印创建的临时文件失败：", ignore);
			}

		} catch (IOException e) {
			// An IOException from close or flush is logged, and the temp-file cleanup above is
			// then skipped.
			log.error(e);
		}
	}
}
