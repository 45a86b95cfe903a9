/*
 * Tests PDF export end to end. setUp points the font, file and web directories at system
 * properties and installs a new ExportContext. A helper builds A4 jobs of labelled pages, and
 * export runs exportToPdf and fetches the attachments stored under the context's task id. iText's
 * reader then checks page counts, page text, the embedded font, page size and watermark drawing.
 * The last test rasterises a page with pdftoppm and compares it pixel by pixel with the JPG export
 * of the same paper.
 */
package com.dornemex.bos.ctrl.print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.printjob.BufferPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPageProvider;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import kd.bos.form.watermark.WaterMark;
import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KDPdfExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File dir;

	@Before
	public void setUp() {
		dir = tmp.getRoot();
		System.setProperty("print.font.dir", "/usr/share/fonts/truetype/wqy");
		System.setProperty("print.files.dir", dir.getPath());
		// The files and web directories both point at the temporary folder; the watermark test
		// writes wm.png there and refers to it as /wm.png.
		System.setProperty("print.web.dir", dir.getPath());
		// Each test starts with a new ExportContext, whose task id export reads to find the stored
		// result.
		ExportContext.set(new ExportContext());
	}

	@After
	public void tearDown() {
		// Clears the per-file page limit set by the splitting test, so it does not carry over to
		// other tests in the same JVM.
		System.clearProperty("PRINRT_ONE_PDF_MAXPAGE");
		System.clearProperty("print.files.dir");
		System.clearProperty("print.web.dir");
	}

	/** A job of pages with one label each ("prefix" + page number), on A4. */
	static void job(KDPrinter printer, final String prefix, final int pages, OrientationRequested orientation) {
		BufferPrintJob job = new BufferPrintJob();
		job.setPageProvider(new IPageProvider() {
			public int getPageCount() {
				return pages;
			}

			public Page get(int i, PaperInfo pi) {
				// Returning null past the count matches getPageCount; labels number pages from 0,
				// so page i reads prefix + i.
				if (i >= pages)
					return null;
				Page page = new Page();
				page.setPainterBounds(0, 0, 600, 900);
				LabelCell label = new LabelCell();
				label.setText(prefix + i);
				label.setPainterBounds(0, 0, 500, 40);
				// The filled label background gives the box test in the last test a non-white area
				// to measure.
				label.setBackGround(new Color(255, 220, 180));
				page.addPainter(label);
				return page;
			}
		});
		printer.addPrintJob(job);
		PrintJobConfig config = job.getConfig();
		config.addAttribute(MediaSizeName.ISO_A4);
		config.addAttribute(orientation);
		config.setLeftMargin(20, 1000);
		config.setBodyTopMargin(10, 1000);
	}

	static KDPrinter printer(int pages) {
		KDPrinter printer = new KDPrinter();
		job(printer, "合同编号 HT-2024-", pages, OrientationRequested.PORTRAIT);
		return printer;
	}

	/** The files of the print task result the export saved. */
	static List<PrtTaskResult.Attach> export(KDPrinter printer, String name) {
		// The second argument is passed as null; the files are found afterwards through the task
		// id, not through a return value.
		printer.getIOManager().exportToPdf(name, null);
		return PrtTaskResultServiceHelper.get(ExportContext.get().getTaskId()).getAttach();
	}

	static String text(PrtTaskResult.Attach attach, int page) throws Exception {
		PdfReader reader = new PdfReader(attach.getFilePath());
		try {
			// iText numbers pages from 1, which is why the callers loop from 1 to the page count.
			return new PdfTextExtractor(reader).getTextFromPage(page);
		} finally {
			reader.close();
		}
	}

	static int pages(PrtTaskResult.Attach attach) throws Exception {
		PdfReader reader = new PdfReader(attach.getFilePath());
		try {
			return reader.getNumberOfPages();
		} finally {
			reader.close();
		}
	}

	@Test
	public void oneJobGoesToOneStoredFileWithItsTextAndAnEmbeddedFontSubset() throws Exception {
		List<PrtTaskResult.Attach> files = export(printer(2), "合同");

		assertEquals(1, files.size());
		assertEquals("合同.pdf", files.get(0).getFileName());
		assertEquals(2, pages(files.get(0)));
		// Page 2 holds label index 1, because labels count from 0 and PDF pages count from 1; the
		// extracted text doubles as the failure message.
		assertTrue(text(files.get(0), 2), text(files.get(0), 2).contains("合同编号 HT-2024-1"));
		String pdf = new String(Files.readAllBytes(new File(files.get(0).getFilePath()).toPath()), StandardCharsets.ISO_8859_1);
		// A subset font's BaseFont name is six capital letters and a plus sign before the family,
		// so the regex checks that WenQuanYi was embedded as a subset. ISO-8859-1 maps each byte
		// to one char, so the raw file can be searched as text.
		assertTrue(pdf.matches("(?s).*/BaseFont\\s*/[A-Z]{6}\\+WenQuanYi.*"));
	}

	@Test
	public void twoJobsGoToOneFile() throws Exception {
		KDPrinter printer = printer(2);
		// A one-page landscape job is added after the two portrait pages, so its page is page 3 of
		// the single file.
		job(printer, "second ", 1, OrientationRequested.LANDSCAPE);
		List<PrtTaskResult.Attach> files = export(printer, "union");

		assertEquals(1, files.size());
		assertEquals(3, pages(files.get(0)));
		assertTrue(text(files.get(0), 3).contains("second 0"));
		PdfReader reader = new PdfReader(files.get(0).getFilePath());
		// A landscape page has a width greater than its height.
		assertTrue(reader.getPageSize(3).getWidth() > reader.getPageSize(3).getHeight());
		reader.close();
	}

	@Test
	public void aFileIsSplitWhenThePagesPassTheOneFileMaximum() throws Exception {
		// With at most 2 pages per file, 3 pages split into 2 + 1. A new ExportContext is made
		// after the property is set, and the second file's name gets a -1 suffix.
		System.setProperty("PRINRT_ONE_PDF_MAXPAGE", "2");
		ExportContext.set(new ExportContext());
		List<PrtTaskResult.Attach> files = export(printer(3), "big");

		assertEquals(2, files.size());
		assertEquals("big-1.pdf", files.get(1).getFileName());
		assertEquals(2, pages(files.get(0)));
		assertEquals(1, pages(files.get(1)));
		// The third label, index 2, lands on page 1 of the second file.
		assertTrue(text(files.get(1), 1).contains("HT-2024-2"));
	}

	@Test
	public void textAndPictureWatermarksAreOnEveryPage() throws Exception {
		KDPrinter printer = printer(2);
		WaterMark text = new WaterMark();
		// This watermark carries text, and the check below looks for that text on both pages; the
		// second watermark, of type "2", carries a picture.
		text.setType("1");
		text.setText("内部资料");
		printer.setWaterMark(text);
		PrtTaskResult.Attach file = export(printer, "wm").get(0);
		for (int page = 1; page <= 2; page++)
			assertTrue(text(file, page).contains("内部资料"));

		BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(picture, "png", new File(dir, "wm.png"));
		WaterMark image = new WaterMark();
		image.setType("2");
		image.setPicture("/wm.png");
		printer = printer(2);
		printer.setWaterMark(image);
		file = export(printer, "wm").get(0);
		PdfReader reader = new PdfReader(file.getFilePath());
		for (int page = 1; page <= 2; page++)
			assertTrue(new String(reader.getPageContent(page), StandardCharsets.ISO_8859_1).contains("/img0 Do"));
		reader.close();
	}

	/** The PDF page as poppler draws it at 96 dpi, against the JPG export of the same paper. */
	@Test
	public void aPdfPageRendersLikeTheJpgOfThePaper() throws Exception {
		// Skips the test rather than failing it where pdftoppm is not installed.
		Assume.assumeTrue(new File("/usr/bin/pdftoppm").canExecute());
		BufferedImage jpg = printer(1).getIOManager().exportToJpg().get(0);
		String pdf = export(printer(1), "look").get(0).getFilePath();
		// -singlefile writes look.png with no page-number suffix, and -r 96 matches the resolution
		// of the JPG export, so the two images should be the same size.
		Process p = new ProcessBuilder("/usr/bin/pdftoppm", "-r", "96", "-png", "-singlefile", pdf, new File(dir, "look").getPath())
				.start();
		assertEquals(0, p.waitFor());
		BufferedImage png = ImageIO.read(new File(dir, "look.png"));

		// A delta of 1 allows for a pixel of rounding in the page size.
		assertEquals(jpg.getWidth(), png.getWidth(), 1);
		assertEquals(jpg.getHeight(), png.getHeight(), 1);
		int[] box = box(jpg);
		int[] pdfBox = box(png);
		for (int i = 0; i < 4; i++)
			assertEquals(box[i], pdfBox[i], 1);
		int same = 0, dark = 0;
		for (int x = box[0]; x <= box[2]; x++)
			for (int y = box[1]; y <= box[3]; y++)
				if ((jpg.getRGB(x, y) & 0xff) < 100) {
					dark++;
					if (near(jpg.getRGB(x, y), png, x, y))
						same++;
				}
		assertTrue(dark > 100);
		assertTrue(same + " of " + dark, same > dark * 0.85);
	}

	/** The bounds of the pixels that are not white: left, top, right, bottom. */
	static int[] box(BufferedImage img) {
		// The bounds start inverted so that the first non-white pixel replaces them; an all-white
		// image returns MAX_VALUE, MAX_VALUE, -1, -1.
		int[] box = { Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1 };
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
		return box;
	}

	/** The colour is within 64 per channel of the pixel at (x, y) or of one beside it. */
	static boolean near(int rgb, BufferedImage img, int x, int y) {
		for (int i = -1; i <= 1; i++)
			for (int j = -1; j <= 1; j++) {
				// Scans the 3 by 3 neighbourhood, so (x, y) must be at least one pixel inside img.
				// For example, red values 50 and 100 differ by 50 and pass, while 40 and 110 fail.
				int o = img.getRGB(x + i, y + j);
				if (Math.abs((o >> 16 & 0xff) - (rgb >> 16 & 0xff)) < 64 && Math.abs((o >> 8 & 0xff) - (rgb >> 8 & 0xff)) < 64
						&& Math.abs((o & 0xff) - (rgb & 0xff)) < 64)
					return true;
			}
		return false;
	}
}
