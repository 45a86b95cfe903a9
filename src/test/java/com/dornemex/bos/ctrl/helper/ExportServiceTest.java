/*
 * Runs ExportService against the example bills and checks the files it produces. The class setup
 * sets the font and output directories, installs an ExportContext, loads the example metadata and
 * data, and starts PrePrintService, all before any case runs. PDF and XLSX exports return a
 * success flag and leave their file as the single attachment of the last print task result; saved
 * finds that file, and pages or text turn it into strings that assertContains searches. JPG export
 * returns images instead, whose barcodes are read back with ZXing.
 */
package com.dornemex.bos.ctrl.helper;

import static com.dornemex.bos.example.PrintExample.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;
import com.dornemex.bos.example.PrintExample;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDException;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.print.lifecycle.PrePrintService;
import kd.bos.svc.util.print.PrintDataProvider;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

/** The exports as the example host calls them: its template delivery_prt (t1), delivery_list (t2) and two bills. */
public class ExportServiceTest {

	@BeforeClass
	public static void host() throws Exception {
		System.setProperty("print.font.dir", "/usr/share/fonts/truetype/wqy");
		// The output directory is the path of a fresh temp file with ".d" appended, so each run
		// writes to a new, unused path.
		System.setProperty("print.files.dir", File.createTempFile("prt", "").getPath() + ".d");
		ExportContext.set(new ExportContext());
		PrintExample.setUp();
		// Started after PrintExample.setUp, so the example metadata and data are already loaded.
		new PrePrintService().start();
	}

	/**
	 * Templates such as t1 and t2 are read as runtime form metadata and cast to PrintMetadata.
	 */
	private static PrintMetadata meta(String id) {
		return (PrintMetadata) MetadataDao.readRuntimeMeta(id, MetaCategory.Form);
	}

	/** The file of the last saved print task result. */
	private static File saved(String name) {
		// Exactly one attachment is required, so an export that produced no file or several files
		// fails here.
		List<?> attach = PrtTaskResultServiceHelper.last().getAttach();
		assertEquals(1, attach.size());
		// The file name, not the full path, is checked against name.
		File f = new File(PrtTaskResultServiceHelper.last().getAttach().get(0).getFilePath());
		assertEquals(name, f.getName());
		return f;
	}

	/** The text of each page of the PDF, spaces dropped. */
	private static List<String> pages(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		List<String> pages = new ArrayList<>();
		// PdfReader numbers pages from 1, so the loop runs through getNumberOfPages inclusive.
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			// Removing all whitespace makes the checks independent of how the extractor spaces the
			// text, so the row 螺丝 M6, 100, 0.35, 35.00 reads as 螺丝M61000.3535.00.
			pages.add(new PdfTextExtractor(reader).getTextFromPage(i).replaceAll("\\s", ""));
		}
		reader.close();
		return pages;
	}

	/** The non-empty cells of the sheet, each followed by "|". */
	private static String text(XSSFSheet sheet) {
		StringBuilder text = new StringBuilder();
		for (Row row : sheet) {
			for (Cell cell : row) {
				// Empty cells add nothing, and every other cell ends with "|", so neighbouring
				// cells read as "合计|200|55.00|".
				text.append(cell.toString().isEmpty() ? "" : cell + "|");
			}
		}
		return text.toString();
	}

	private static void assertContains(String text, String... parts) {
		for (String p : parts) {
			assertTrue(p + " not in " + text, text.contains(p));
		}
	}

	@Test
	public void pdfByTemplateNumberHoldsOnePagePerBill() throws Exception {
		// Two bills in data() print as one page each, with their own totals in words.
		assertTrue(new ExportService().exportPdf("delivery_prt", data(), null));

		List<String> pages = pages(saved("发货单.pdf"));
		assertEquals(2, pages.size());
		assertContains(pages.get(0), "发货单", "FH-2024-001", "上海东方机械有限公司", "物料数量单价金额", "螺丝M61000.3535.00",
				"合计20055.00", "伍拾伍元整", "第1页共1页");
		assertContains(pages.get(1), "FH-2024-002", "垫片2500.0820.00", "合计45075.00", "柒拾伍元整");
	}

	@Test
	public void twoTemplatesInOnePdf() throws Exception {
		// Each template is paired with its own data by list position; two bills under each of two
		// templates give four pages, those of t1 first.
		assertTrue(new ExportService().exportPdf(Arrays.asList(meta("t1"), meta("t2")), Arrays.asList(data(), data()), null));

		List<String> pages = pages(saved("发货单.pdf"));
		assertEquals(4, pages.size());
		assertContains(pages.get(1), "发货单", "FH-2024-002", "柒拾伍元整");
		assertContains(pages.get(2), "发货清单", "FH-2024-001", "合计20055.00");
	}

	@Test
	public void jpgGivesOneA4ImagePerBillWithItsBarcode() throws Exception {
		List<BufferedImage> images = new ExportService().exportJpg(meta("t1"), data());

		assertEquals(2, images.size());
		for (int i = 0; i < 2; i++) {
			BufferedImage img = images.get(i);
			// 794x1123 pixels, the A4 page size the test name refers to.
			assertEquals(Arrays.asList(794, 1123), Arrays.asList(img.getWidth(), img.getHeight()));
			// A band one third of the page high is sampled from a sixth of the way down: for 1123
			// that is rows 187 to 560, where the barcode lies.
			int w = img.getWidth(), h = img.getHeight() / 3;
			RGBLuminanceSource source = new RGBLuminanceSource(w, h, img.getRGB(0, h / 2, w, h, null, 0, w));
			// Code128Reader throws if no barcode is found in the band, so a missing barcode fails
			// the case as well as a wrong number.
			assertEquals("FH-2024-00" + (i + 1), new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		}
	}

	@Test
	public void xlsxHoldsTheTextsAndTheBarcodePictures() throws Exception {
		assertTrue(new ExportService().exportXls(Collections.singletonList(meta("t1")),
				Collections.<IPrintDataProvider>singletonList(data()), null));

		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(saved("发货单.xlsx")))) {
			XSSFSheet sheet = book.getSheetAt(0);
			assertContains(text(sheet), "发货单|", "FH-2024-001|", "螺丝 M6|100|0.35|35.00|", "合计|200|55.00|", "伍拾伍元整|",
					"垫片|250|0.08|20.00|", "柒拾伍元整|", "第1页 共1页|");
			// Two drawing shapes, one barcode picture for each bill.
			assertEquals(2, ((XSSFDrawing) sheet.getDrawingPatriarch()).getShapes().size());
		}
	}

	@Test
	public void xlsxOfABillWithoutNumberKeepsItsCellsWithoutTheBarcode() throws Exception {
		DynamicObject head = new DynamicObject(EntityMetadataCache.getDataEntityType(PrintExample.BILL));
		head.set("id", 1003L);
		// An empty bill number yields no barcode, so the sheet keeps its cells but has no drawing
		// at all.
		head.set("billno", "");
		head.set("customer", "无编号客户");
		BusinessDataReader.add(PrintExample.BILL, head);
		assertTrue(new ExportService().exportXls(Collections.singletonList(meta("t1")),
				Collections.<IPrintDataProvider>singletonList(new PrintDataProvider(PrintExample.BILL, Collections.singletonList(1003L))), null));

		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(saved("发货单.xlsx")))) {
			assertContains(text(book.getSheetAt(0)), "发货单|", "无编号客户|");
			assertEquals(null, book.getSheetAt(0).getDrawingPatriarch());
		}
	}

	@Test
	public void unknownTemplateNumberIsAModelError() {
		try {
			new ExportService().exportPdf("no_such_template", data(), null);
			fail();
		} catch (KDException e) {
			// The failure comes as a KDException whose message names a template model generation
			// error.
			assertContains(e.getMessage(), "套打模型生成错误");
		}
	}
}
