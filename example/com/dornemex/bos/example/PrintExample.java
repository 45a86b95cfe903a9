// The host's part: fills the platform stand-ins (entity type, business records, print templates), starts
// the print service and calls every export of ExportService, then prints where each file went.
package com.dornemex.bos.example;

import com.dornemex.bos.ctrl.helper.ExportService;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.PrintFormAp;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.Amount;
import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Barcode;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataColumn;
import kd.bos.metadata.print.control.DataGrid;
import kd.bos.metadata.print.control.DataRow;
import kd.bos.metadata.print.control.Footer;
import kd.bos.metadata.print.control.Text;
import kd.bos.print.lifecycle.PrePrintService;
import kd.bos.svc.util.print.PrintDataProvider;
import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

/**
 * Every export in main depends on setUp having run first: the exports look up templates by number
 * "delivery_prt" or id "t1"/"t2" and read the records for IDS, and setUp is what registers them.
 */
public class PrintExample {

	/**
	 * Serves three roles: the MainEntityType name, the key BusinessDataReader.add stores records
	 * under, and the data source of every head field. The provider from data(), the field bindings
	 * and the stored records meet on this one string.
	 */
	public static final String BILL = "demo_delivery";

	/**
	 * setUp makes one record per id and data() asks for all of them, so each export covers both
	 * bills.
	 */
	public static final List<Long> IDS = Arrays.asList(1001L, 1002L);

	public static void main(String[] args) {
		setUp();
		new PrePrintService().start();
		ExportService export = new ExportService();
		// The template is found by its number here; the later calls take metadata read by id.
		export.exportPdf("delivery_prt", data(), null);
		report("PDF by number");
		// The cast holds because setUp registered PrintMetadata objects under "t1" and "t2".
		PrintMetadata delivery = (PrintMetadata) MetadataDao.readRuntimeMeta("t1", MetaCategory.Form);
		PrintMetadata list = (PrintMetadata) MetadataDao.readRuntimeMeta("t2", MetaCategory.Form);
		export.exportPdf(delivery, data(), null);
		report("PDF by metadata");
		// Templates and providers are paired by position, and each template gets its own provider.
		export.exportPdf(Arrays.asList(delivery, list), Arrays.<IPrintDataProvider>asList(data(), data()), null);
		report("two templates in one PDF");
		List<BufferedImage> images = export.exportJpg(delivery, data());
		// images.get(0) needs at least one image in the result.
		System.out.println("JPG: " + images.size() + " images, " + images.get(0).getWidth() + "x" + images.get(0).getHeight() + " px");
		export.exportXls(Collections.singletonList(delivery), Collections.<IPrintDataProvider>singletonList(data()), null);
		report("XLSX");
	}

	/**
	 * A new provider on each call, always over the same entity and ids.
	 */
	public static IPrintDataProvider data() {
		return new PrintDataProvider(BILL, IDS);
	}

	private static void report(String what) {
		// Reads only the most recent task result, so each report call has to follow directly after
		// the export it describes. It prints one line per attached file.
		for (PrtTaskResult.Attach a : PrtTaskResultServiceHelper.last().getAttach()) {
			System.out.println(what + ": " + a.getFilePath());
		}
	}

	/** Registers the entity type, two bills with entry rows and the templates delivery_prt (id t1) and delivery_list (id t2). */
	public static void setUp() {
		EntryType entry = new EntryType("entryentity");
		entry.addProperty(prop(new LongProp(), "id")).addProperty(prop(new TextProp(), "material"))
				.addProperty(prop(new DecimalProp(), "qty")).addProperty(prop(new DecimalProp(), "price"))
				.addProperty(prop(new DecimalProp(), "amount"));
		// The entry property's name "entryentity" is also the collection name used when adding
		// rows and the grid's data source, so all three have to stay equal.
		EntryProp<EntryType> entries = prop(new EntryProp<EntryType>(), "entryentity");
		entries.setItemType(entry);
		MainEntityType bill = new MainEntityType(BILL);
		bill.addProperty(prop(new LongProp(), "id")).addProperty(prop(new TextProp(), "billno"))
				.addProperty(prop(new TextProp(), "customer")).addProperty(prop(new DecimalProp(), "amount"))
				.addProperty(entries);
		// Registered as "e1", the entity id that template() gives each print template.
		EntityMetadataCache.register("e1", bill);
		// Each line holds material, quantity and unit price, as strings for exact BigDecimal
		// values.
		String[][] lines = { { "螺丝 M6", "100", "0.35" }, { "螺母 M6", "100", "0.20" }, { "垫片", "250", "0.08" } };
		for (int b = 0; b < IDS.size(); b++) {
			DynamicObject head = new DynamicObject(bill);
			head.set("id", IDS.get(b));
			head.set("billno", "FH-2024-00" + (b + 1));
			head.set("customer", b == 0 ? "上海东方机械有限公司" : "杭州西湖电子厂");
			BigDecimal total = BigDecimal.ZERO;
			// i runs up to b + 1, so bill 0 gets two rows and bill 1 gets three. With three lines,
			// IDS can hold at most two ids.
			for (int i = 0; i <= b + 1; i++) {
				DynamicObject row = new DynamicObject(entry);
				BigDecimal qty = new BigDecimal(lines[i][1]), price = new BigDecimal(lines[i][2]);
				// Row ids are the bill id times ten plus the row index: 10010 and 10011 for bill
				// 1001, 10020 to 10022 for bill 1002. They stay unique across bills.
				row.set("id", IDS.get(b) * 10 + i);
				row.set("material", lines[i][0]);
				row.set("qty", qty);
				row.set("price", price);
				row.set("amount", qty.multiply(price));
				// The head amount is the sum of the row amounts. Bill 1001 gets 35.00 + 20.00 =
				// 55.00; bill 1002 adds 250 × 0.08 = 20.00 for 75.00.
				total = total.add(qty.multiply(price));
				head.getDynamicObjectCollection("entryentity").add(row);
			}
			head.set("amount", total);
			BusinessDataReader.add(BILL, head);
		}
		// Registered under a number, used by exportPdf(String), and an id, used by
		// readRuntimeMeta. Only this first template is the full one.
		MetadataDao.register("delivery_prt", "t1", template("发货单", true));
		MetadataDao.register("delivery_list", "t2", template("发货清单", false));
	}

	/** A4 page: title, bill number, customer, the entry grid and a page-number footer; the full one adds the amount in words and a barcode. */
	static PrintMetadata template(String title, boolean full) {
		PrintMetadata meta = new PrintMetadata();
		meta.setEntityId("e1");
		meta.setName(new LocaleString(title));
		// add() also puts the page among the root items. It is taken out of them again and made
		// the root instead, while staying in the item list.
		PrintFormAp page = add(meta, null, new PrintFormAp(), "0", "0", "0", "210mm", "297mm");
		meta.getRootItems().remove(page);
		meta.setRootAp(page);
		page.setPaper("A4");
		page.setPaperDirection("vertical");
		page.setMarginTop("15mm");
		page.setMarginBottom("15mm");
		page.setMarginLeft("15mm");
		page.setMarginRight("15mm");
		// The printable width is 210 − 2 × 15 = 180mm. A 60mm box at x 60mm has its centre at
		// 90mm, the middle of that width.
		text(meta, null, "title", "60mm", "0", "60mm", "10mm", title).setStyle("font-size:20;font-weight:bold;text-align:center");
		field(meta, new Text(), "billno", "0", "14mm", "80mm", "7mm", "billno");
		field(meta, new Text(), "customer", "90mm", "14mm", "90mm", "7mm", "customer");
		// The grid's 180mm is the sum of the column widths: 70 + 35 + 35 + 40.
		DataGrid grid = add(meta, null, new DataGrid(), "grid", "0", "24mm", "180mm", "30mm");
		grid.setDataSource("entryentity");
		String[] widths = { "70mm", "35mm", "35mm", "40mm" };
		for (int c = 0; c < widths.length; c++) {
			add(meta, grid, new DataColumn(), "col" + c, null, null, widths[c], null);
		}
		// Each row passes four cells to match the four columns. The total row sums qty and amount
		// and leaves the price column blank with "text:".
		row(meta, grid, "head", "head", "text:物料", "text:数量", "text:单价", "text:金额");
		row(meta, grid, "detail", "detail", "field:material", "field:qty", "field:price", "field:amount");
		row(meta, grid, "total", "total", "text:合计", "stat:qty", "text:", "stat:amount");
		if (full) {
			// Binds to the head amount, a field that only full templates show.
			Amount words = field(meta, new Amount(), "words", "0", "100mm", "95mm", "8mm", "amount");
			words.setLetterType("uppercase");
			Barcode code = field(meta, new Barcode(), "code", "100mm", "98mm", "80mm", "15mm", "billno");
			code.setEncodeMode("code128");
			code.setDpi(300);
			code.setDisplayText(true);
		}
		// Footer y plus height is 257 + 10 = 267mm, the 297mm page less both 15mm margins.
		Footer footer = add(meta, null, new Footer(), "footer", "0", "257mm", "180mm", "10mm");
		// The footer is listed in the header/footer items as well as the root items add() gave it.
		meta.getHeaderOrFooterItems().add(footer);
		text(meta, footer, "pageno", "60mm", "0", "60mm", "6mm", "=\"第\" + getPageNumber() + \"页 共\" + getPageTotal() + \"页\"");
		return meta;
	}

	/**
	 * Name and display name are the same string. The generic return keeps the concrete property
	 * type for the chained addProperty calls.
	 */
	private static <P extends DynamicProperty> P prop(P p, String name) {
		p.setName(name);
		p.setDisplayName(new LocaleString(name));
		return p;
	}

	/** Adds the control to the page (parent null) or to the parent; its id is also its key. */
	private static <C extends BaseControl<?>> C add(PrintMetadata meta, BaseContainer<?> parent, C c, String id, String x, String y, String w, String h) {
		// The id doubles as the key, so ids must be unique within a template.
		c.setId(id);
		c.setKey(id);
		c.setX(x);
		c.setY(y);
		c.setWidth(new LocaleString(w));
		c.setHeight(new LocaleString(h));
		// This default style is replaced where a caller sets its own, as the title and grid cells
		// do.
		c.setStyle("font-family:思源宋体 CN;font-size:10;border:0");
		meta.getItems().add(c);
		if (parent == null) {
			meta.getRootItems().add(c);
		} else {
			// A child points to its parent by id and is also added to the parent's own list. Every
			// control, nested or not, also goes into meta.getItems().
			c.setParentId(parent.getId());
			parent.get().add(c);
		}
		return c;
	}

	private static Text text(PrintMetadata meta, BaseContainer<?> parent, String id, String x, String y, String w, String h, String text) {
		Text t = add(meta, parent, new Text(), id, x, y, w, h);
		t.setBindType("text");
		t.setBindText(new LocaleString(text));
		return t;
	}

	private static <C extends Text> C field(PrintMetadata meta, C c, String id, String x, String y, String w, String h, String field) {
		// Bound fields always go on the page, never in a container, and always read head fields of
		// BILL.
		add(meta, null, c, id, x, y, w, h);
		c.setBindType("field");
		c.setDataSource(BILL);
		c.setBindField(field);
		return c;
	}

	/** A grid row of cells "text:caption", "field:name" or "stat:name" (a sum). */
	private static void row(PrintMetadata meta, DataGrid grid, String id, String type, String... cells) {
		DataRow row = add(meta, grid, new DataRow(), id, null, null, null, "8mm");
		row.setRowType(type);
		for (int i = 0; i < cells.length; i++) {
			// Cell ids are the row id plus the column index, such as detail0 to detail3.
			DataCell cell = add(meta, row, new DataCell(), id + i, null, null, null, null);
			// The limit −1 keeps a trailing empty part, so "text:" splits into "text" and "" and
			// c[1] exists. Without it, c[1] would throw.
			String[] c = cells[i].split(":", -1);
			cell.setCellType(c[0]);
			// The first column is left-aligned and the number columns are right-aligned.
			cell.setStyle("font-size:10;border:1;text-align:" + (i == 0 ? "left" : "right"));
			if (c[0].equals("text")) {
				cell.setBindText(new LocaleString(c[1]));
			} else {
				cell.setBindField(c[1]);
				// A "stat" cell sums its field; a "field" cell gets a null stat type.
				cell.setStatType("stat".equals(c[0]) ? "sum" : null);
			}
		}
	}
}
