/*
 * Tests exporting printed papers to a one-sheet xlsx workbook. The printer helper builds pages of
 * positioned labels, a picture, a Code 128 barcode, a bordered canvas and a line, with an optional
 * blank page and a variant parser that fills in ${total}. export runs exportToXls and opens the
 * stored file with POI. Tests then find cells by their text and compare rows, columns, merges,
 * cell styles, and the anchors and contents of pictures, both with paging turned off and with a
 * blank paper.
 */
package com.dornemex.bos.ctrl.print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.IVariantParser;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.printjob.BufferPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPageProvider;
import com.dornemex.bos.ctrl.print.ui.component.BarCodeCell;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.LineCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

public class XlsExportTest {
	@Before
	public void setUp() throws Exception {
		// Each test stores files in a new temp directory, and the new ExportContext gives the task
		// id that export reads back.
		System.setProperty("print.files.dir", Files.createTempDirectory("xlsexport").toString());
		ExportContext.set(new ExportContext());
	}

	/**
	 * Pages of: a bold centred boxed title over two labels (so it spans their two columns), a
	 * picture, a Code 128 barcode, a label with a delayed variable, a boxed and filled canvas of two
	 * labels and a line (no translator); the page at index blank is empty.
	 */
	static KDPrinter printer(final int pages, final int blank) {
		KDPrinter printer = new KDPrinter();
		BufferPrintJob job = new BufferPrintJob();
		job.setPageProvider(new IPageProvider() {
			public int getPageCount() {
				return pages;
			}

			public Page get(int i, PaperInfo pi) {
				if (i >= pages)
					return null;
				Page page = new Page();
				page.setPainterBounds(0, 0, 600, 900);
				// The blank page keeps its bounds but has no painters; passing -1 as blank makes
				// every page full.
				if (i == blank)
					return page;
				StyleAttributes sa = Styles.getEmptySA();
				sa.setBold(true);
				sa.setFontSize(14);
				sa.setHorizontalAlign(Styles.HorizontalAlignment.CENTER);
				// Sets a single line on every Position value, which includes DIAGONALLEFT as well
				// as the four sides.
				for (Styles.Position p : Styles.Position.values())
					sa.setBorderLineStyle(p, LineStyle.SINGLE_LINE);
				// The title spans x 20 to 320, covering both labels below it (20 to 170 and 170 to
				// 320), which is why it is expected to merge across their two columns.
				page.addPainter(label("合同 HT-" + i, 20, 10, 300, 30, Styles.getStyle(sa)));
				page.addPainter(label("甲方", 20, 40, 150, 30, null));
				page.addPainter(label("乙方", 170, 40, 150, 30, null));
				// The ${total} placeholder is left for the variant parser that is set on the job
				// below.
				page.addPainter(label("共${total}页", 20, 200, 150, 30, null));
				ImageCell image = new ImageCell();
				BufferedImage red = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = red.createGraphics();
				g.setColor(Color.RED);
				g.fillRect(0, 0, 60, 40);
				image.setImage(red);
				// A 60 by 40 picture sits in a 150 by 40 box; the later asserts read red at x 75
				// and transparency at x 30, which fits the picture being centred at (150 - 60) / 2
				// = 45 to 105.
				image.setPainterBounds(20, 80, 150, 40);
				page.addPainter(image);
				BarCodeCell barcode = new BarCodeCell();
				Map<String, Object> config = new HashMap<String, Object>();
				config.put("barcodeType", "code128");
				config.put("barcode", "HT-" + i);
				config.put("showText", Boolean.TRUE);
				barcode.setConfig(config);
				barcode.setPainterBounds(170, 80, 150, 80);
				page.addPainter(barcode);
				Canvas box = new Canvas();
				StyleAttributes boxed = Styles.getEmptySA();
				boxed.setBackground(new Color(255, 255, 153));
				for (Styles.Position p : Styles.Position.values())
					boxed.setBorderLineStyle(p, LineStyle.SINGLE_LINE);
				box.setStyle(Styles.getStyle(boxed));
				box.setPainterBounds(20, 240, 300, 60);
				// Child bounds are relative to the canvas: the first child lands at page (20, 240)
				// and the second at (170, 270), under the columns of the two labels.
				box.addPainter(label("明细", 0, 0, 150, 30, null));
				box.addPainter(label("金额", 150, 30, 150, 30, null));
				page.addPainter(box);
				LineCell line = new LineCell();
				line.setLine(20, 190, 320, 190);
				page.addPainter(line);
				return page;
			}
		});
		job.setVariantParser(new IVariantParser() {
			public String parse(String text, PainterInfo info) {
				// Replaces the placeholder with the page count, so a 2-page printer gives the text
				// 共2页.
				return text.replace("${total}", String.valueOf(pages));
			}
		});
		printer.addPrintJob(job);
		PrintJobConfig config = job.getConfig();
		config.addAttribute(MediaSizeName.ISO_A4);
		config.addAttribute(OrientationRequested.PORTRAIT);
		return printer;
	}

	static LabelCell label(String text, float x, float y, float w, float h, Style style) {
		LabelCell label = new LabelCell();
		label.setText(text);
		label.setPainterBounds(x, y, w, h);
		label.setStyle(style);
		return label;
	}

	static XSSFWorkbook export(KDPrinter printer, Map<String, Object> para) throws Exception {
		// The name 合同 comes back as 合同.xlsx, checked below; the para map goes straight to
		// exportToXls.
		printer.getIOManager().exportToXls("合同", null, para);
		PrtTaskResult result = PrtTaskResultServiceHelper.get(ExportContext.get().getTaskId());
		PrtTaskResult.Attach file = (PrtTaskResult.Attach) result.getAttach().get(0);
		assertEquals("合同.xlsx", file.getFileName());
		return new XSSFWorkbook(new FileInputStream(file.getFilePath()));
	}

	static Cell find(XSSFSheet sheet, String text) {
		for (Row row : sheet)
			for (Cell cell : row)
				if (cell.getCellType() == CellType.STRING && text.equals(cell.getStringCellValue()))
					return cell;
		return null;
	}

	static CellRangeAddress mergedAt(XSSFSheet sheet, Cell cell) {
		for (CellRangeAddress range : sheet.getMergedRegions())
			if (range.isInRange(cell))
				return range;
		return null;
	}

	@Test
	public void papersGoToOneSheetWithTextsStylesMergesAndPictures() throws Exception {
		XSSFWorkbook wb = export(printer(2, -1), new HashMap<String, Object>());
		assertEquals(1, wb.getNumberOfSheets());
		XSSFSheet sheet = wb.getSheetAt(0);

		Cell title = find(sheet, "合同 HT-0"), first = find(sheet, "甲方"), second = find(sheet, "乙方");
		assertEquals(title.getColumnIndex(), first.getColumnIndex());
		// The title ends at y 40, where the labels start, so they fall on the next row, each in
		// its own column.
		assertEquals(title.getRowIndex() + 1, first.getRowIndex());
		assertEquals(first.getColumnIndex() + 1, second.getColumnIndex());
		CellRangeAddress wide = mergedAt(sheet, title);
		assertEquals(title.getColumnIndex(), wide.getFirstColumn());
		assertEquals(second.getColumnIndex(), wide.getLastColumn());
		assertTrue(wb.getFontAt(title.getCellStyle().getFontIndex()).getBold());
		assertEquals(14, wb.getFontAt(title.getCellStyle().getFontIndex()).getFontHeightInPoints());
		assertEquals(HorizontalAlignment.CENTER, title.getCellStyle().getAlignment());
		assertEquals(BorderStyle.THIN, title.getCellStyle().getBorderTop());
		// The labels have no style, so they get no border, unlike the boxed title.
		assertEquals(BorderStyle.NONE, first.getCellStyle().getBorderTop());
		assertNotNull(find(sheet, "共2页"));

		Cell next = find(sheet, "合同 HT-1");
		assertEquals(title.getColumnIndex(), next.getColumnIndex());
		// The second paper's title comes after every row of the first paper, in the same column.
		assertTrue(next.getRowIndex() > find(sheet, "共2页").getRowIndex());

		// Each label fills exactly one column, so it is not merged.
		assertNull(mergedAt(sheet, first));

		// the canvas: its children where they lie on the paper, inside its border and fill
		Cell inFirst = find(sheet, "明细"), inLast = find(sheet, "金额");
		assertEquals(first.getColumnIndex(), inFirst.getColumnIndex());
		assertEquals(second.getColumnIndex(), inLast.getColumnIndex());
		assertEquals(inFirst.getRowIndex() + 1, inLast.getRowIndex());
		// The canvas border is shared out over its children's cells: the first child gets the left
		// edge but not a right one, and the second gets the bottom edge. The fill 255, 255, 153 is
		// expected as LIGHT_YELLOW.
		assertEquals(BorderStyle.THIN, inFirst.getCellStyle().getBorderLeft());
		assertEquals(BorderStyle.NONE, inFirst.getCellStyle().getBorderRight());
		assertEquals(BorderStyle.THIN, inLast.getCellStyle().getBorderBottom());
		assertEquals(IndexedColors.LIGHT_YELLOW.getIndex(), inLast.getCellStyle().getFillForegroundColor());

		// a picture and a barcode a row below the gap under the labels, on each paper
		List<String> anchors = new ArrayList<String>();
		for (XSSFShape shape : sheet.getDrawingPatriarch().getShapes()) {
			// Every shape is cast to a picture, so the barcode is expected to be exported as a
			// picture as well.
			XSSFPicture picture = (XSSFPicture) shape;
			assertEquals("image/png", picture.getPictureData().getMimeType());
			int col = picture.getClientAnchor().getCol1();
			anchors.add(picture.getClientAnchor().getRow1() + ":" + col);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture.getPictureData().getData()));
			if (col == first.getColumnIndex()) {
				// the unstyled picture is centred in its cell
				assertEquals(Color.RED.getRGB(), image.getRGB(75, 20));
				// 0 is a fully transparent pixel, left of the centred picture.
				assertEquals(0, image.getRGB(30, 20));
			} else {
				assertEquals(second.getColumnIndex(), col);
				int w = image.getWidth(), h = image.getHeight();
				// The picture is flattened onto white before decoding, so transparent areas read
				// as light instead of black.
				BufferedImage white = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = white.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, w, h);
				g.drawImage(image, 0, 0, null);
				int[] pixels = white.getRGB(0, 0, w, h, null, 0, w);
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
				assertTrue(new Code128Reader().decode(bitmap).getText().startsWith("HT-"));
			}
		}
		// Two papers, each with one picture and one barcode, give 4 shapes.
		assertEquals(4, anchors.size());
		// Labels span y 40 to 70 and pictures start at y 80, so the 70 to 80 gap takes one row and
		// the pictures are anchored two rows below the labels.
		assertTrue(anchors.contains((first.getRowIndex() + 2) + ":" + first.getColumnIndex()));
		assertTrue(anchors.contains((first.getRowIndex() + 2) + ":" + second.getColumnIndex()));
	}

	@Test
	public void withPagingTurnedOffThePapersJoinWithoutMarginRows() throws Exception {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("turnoffpaging", Boolean.TRUE);
		XSSFSheet sheet = export(printer(2, -1), para).getSheetAt(0);
		int start = find(sheet, "合同 HT-1").getRowIndex();
		// With paging off, the row just before the second paper's title has height 0; with default
		// paging, the same row has a positive height.
		assertEquals(0, sheet.getRow(start - 1).getHeight());

		sheet = export(printer(2, -1), new HashMap<String, Object>()).getSheetAt(0);
		start = find(sheet, "合同 HT-1").getRowIndex();
		assertTrue(sheet.getRow(start - 1).getHeight() > 0);
	}

	@Test
	public void aBlankPaperTakesAnEmptyPageOnly() throws Exception {
		// Of the 3 papers, only paper 1 is blank.
		XSSFSheet sheet = export(printer(3, 1), new HashMap<String, Object>()).getSheetAt(0);
		int first = find(sheet, "合同 HT-0").getRowIndex(), third = find(sheet, "合同 HT-2").getRowIndex();
		XSSFSheet twoPapers = export(printer(2, -1), new HashMap<String, Object>()).getSheetAt(0);
		int step = find(twoPapers, "合同 HT-1").getRowIndex() - find(twoPapers, "合同 HT-0").getRowIndex();
		// The blank paper adds only 2 rows to the normal step between consecutive titles, as
		// measured on the two-paper export.
		assertEquals(step + 2, third - first);
	}
}
