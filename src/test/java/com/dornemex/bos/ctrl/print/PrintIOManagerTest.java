/*
 * Exercises paper numbering and JPG export for printers built from buffered print jobs. The job
 * helper wraps a page list in a page provider, adds the job to the printer, and then sets A4, the
 * orientation and the margins on the job's config. The page helper builds a 600 by 900 page
 * holding one 300 by 40 label. Tests read papers through the printer's control print, or export
 * images and probe pixels shifted by the margins.
 */
package com.dornemex.bos.ctrl.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.kdf.form2.ui.INotePrintHelper;
import com.dornemex.bos.ctrl.kdf.form2.ui.NotePrinter;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.attribute.FreeMediaSize;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.printjob.BufferPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPageProvider;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.LineCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.junit.Test;

public class PrintIOManagerTest {

	/** A job of pages with one label each, on A4 with 20 mm left and 10 mm top margins. */
	static BufferPrintJob job(KDPrinter printer, final List<Page> pages, OrientationRequested orientation) {
		BufferPrintJob job = new BufferPrintJob();
		job.setPageProvider(new IPageProvider() {
			public int getPageCount() {
				return pages.size();
			}

			public Page get(int i, PaperInfo pi) {
				// Indexes past the end of the list give null instead of throwing.
				return i < pages.size() ? pages.get(i) : null;
			}
		});
		printer.addPrintJob(job);
		PrintJobConfig config = job.getConfig();
		config.addAttribute(MediaSizeName.ISO_A4);
		config.addAttribute(orientation);
		// The margins are 20 and 10 at a scale of 1000; the export test reads them as 20 mm and 10
		// mm, which is 76 and 38 pixels at 96 dpi.
		config.setLeftMargin(20, 1000);
		config.setBodyTopMargin(10, 1000);
		return job;
	}

	static Page page(String text) {
		Page page = new Page();
		page.setPainterBounds(0, 0, 600, 900);
		LabelCell label = new LabelCell();
		label.setText(text);
		label.setPainterBounds(0, 0, 300, 40);
		page.addPainter(label);
		return page;
	}

	@Test
	public void exportToJpgDrawsTheCellsOfEachPaper() throws Exception {
		// The first page gets a 20-point title on a pale yellow background, a red picture on a
		// blue cell, a horizontal line and a black square on the hidden layer.
		KDPrinter printer = new NotePrinter().getPrinter();
		Page first = page("合同编号 HT-2024-001");
		StyleAttributes sa = Styles.getDefaultSA();
		sa.setFontSize(20);
		LabelCell title = (LabelCell) first.getAllPainter().get(0);
		title.setStyle(Styles.getStyle(sa));
		title.setBackGround(new Color(255, 255, 200));
		BufferedImage red = new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 50, 30);
		g.dispose();
		ImageCell image = new ImageCell();
		image.setImage(red);
		image.setBackGround(Color.BLUE);
		image.setPainterBounds(100, 100, 80, 30);
		first.addPainter(image);
		LineCell line = new LineCell();
		line.setLine(0, 200, 400, 200);
		first.addPainter(line);
		LabelCell hidden = new LabelCell();
		hidden.setBackGround(Color.BLACK);
		hidden.setPainterBounds(300, 300, 50, 50);
		// The hidden layer keeps this black square out of the export, which the white pixel
		// checked at (320, 320) confirms.
		hidden.setLayer(INotePrintHelper.HIDDEN_LAYER);
		first.addPainter(hidden);
		List<Page> pages = new ArrayList<Page>();
		pages.add(first);
		pages.add(page("second"));
		job(printer, pages, OrientationRequested.PORTRAIT);

		List<BufferedImage> images = printer.getIOManager().exportToJpg();
		// Saves page 0 as PNG in the temp directory so it can be looked at by hand; nothing reads
		// the file back.
		ImageIO.write(images.get(0), "png", new File(System.getProperty("java.io.tmpdir"), "kdprinter-page0.png"));

		assertEquals(2, images.size());
		BufferedImage img = images.get(0);
		// A4 at 96 dpi: 210 mm / 25.4 * 96 gives 794 pixels, and 297 mm gives 1123 pixels.
		assertEquals(794, img.getWidth());
		assertEquals(1123, img.getHeight());
		int left = 76, top = 38; // 20 mm and 10 mm at 96 dpi
		assertEquals(Color.WHITE.getRGB(), img.getRGB(left - 2, top + 5));
		assertEquals(new Color(255, 255, 200).getRGB(), img.getRGB(left + 290, top + 35));
		// The image cell spans x 100 to 180 and holds a 50-pixel-wide red picture, so x 110 falls
		// on the picture and x 170 falls on the blue background beside it.
		assertEquals(Color.RED.getRGB(), img.getRGB(left + 110, top + 110));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(left + 170, top + 110));
		// The line runs along y 200 from x 0 to 400, so (200, 200) lies on it.
		assertEquals(Color.BLACK.getRGB(), img.getRGB(left + 200, top + 200));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(left + 320, top + 320));
		// The larger title text has to leave over 100 dark pixels in its 300 by 40 box, while the
		// second page's short label only needs over 20.
		assertTrue(darkPixels(img, left, top, 300, 40) > 100);
		assertTrue(darkPixels(images.get(1), left, top, 300, 40) > 20);
	}

	/**
	 * Counts the pixels in the w by h box at (x, y) whose blue byte, the low byte of getRGB, is
	 * below 128. Black text counts, and so would red, but the pale yellow background (blue 200)
	 * does not.
	 */
	static int darkPixels(BufferedImage img, int x, int y, int w, int h) {
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if ((img.getRGB(i, j) & 0xff) < 128)
					n++;
		return n;
	}

	@Test
	public void papersAreNumberedAcrossTheJobsOfAPrinter() {
		// Two jobs, 2 portrait pages and then 3 landscape pages, give five papers numbered 0 to 4
		// across both jobs.
		KDPrinter printer = new KDPrinter();
		List<Page> a = new ArrayList<Page>();
		List<Page> b = new ArrayList<Page>();
		for (int i = 0; i < 2; i++)
			a.add(page("a" + i));
		for (int i = 0; i < 3; i++)
			b.add(page("b" + i));
		job(printer, a, OrientationRequested.PORTRAIT);
		BufferPrintJob second = job(printer, b, OrientationRequested.LANDSCAPE);

		// Paper 3 belongs to the landscape job, so its width is the A4 height of 1123 pixels.
		assertEquals(1123, (int) printer.getControlPrint().getPaper(3).getWidth());
		assertSame(second, printer.getControlPrint().getPaper(4).getPrintJob());
		// Index 5 is past the last paper and gives null.
		assertNull(printer.getControlPrint().getPaper(5));
		for (int i = 0; i < 5; i++)
			assertEquals(i, printer.getControlPrint().getPaper(i).getIndex());
		assertEquals(5, printer.getControlPrint().getPaperCount());
		assertEquals(5, printer.getIOManager().exportToJpg().size());
	}

	@Test
	public void eachJobKeepsItsOwnCustomPaper() {
		KDPrinter printer = new KDPrinter();
		// Each pass resizes the CUSTOM media size, or creates one if the name has none yet, and
		// then configures a job with it; the asserts expect paper 0 to stay 100 mm (378 px) wide
		// after the second pass changes the size to 150 mm (567 px).
		for (int width : new int[] { 100, 150 }) {
			MediaSize custom = MediaSize.getMediaSizeForName(MediaSizeNameExtend.CUSTOM);
			if (custom instanceof FreeMediaSize)
				((FreeMediaSize) custom).setXY(width, 80, 1000);
			else
				new FreeMediaSize(width, 80, 1000, MediaSizeNameExtend.CUSTOM);
			job(printer, new ArrayList<Page>(Arrays.asList(page("p"))), OrientationRequested.PORTRAIT)
					.getConfig().addAttribute(MediaSizeNameExtend.CUSTOM);
		}
		assertEquals(378, (int) printer.getControlPrint().getPaper(0).getWidth());
		assertEquals(567, (int) printer.getControlPrint().getPaper(1).getWidth());
	}
}
