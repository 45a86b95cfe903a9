/*
 * Builds print templates as PrintMetadata and reads them with R1PrintXmlReader into a ReportModel,
 * then checks pages, controls, styles, bindings and data sources. template registers the bill and
 * sets up an A4 page with 10 mm margins. add and bind place and bind controls. read builds the
 * toolbox chain from the configuration and runs the reader. Lengths come back in tenths of a
 * millimetre, so 10 mm reads as 100. The static helpers are public so other tests can build
 * templates the same way.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataParamSource;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.core.ToolboxLoader;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.DataXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.BarcodeObject;
import com.dornemex.bos.ctrl.reportone.r1.print.config.R1PrintConfigReader;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.FooterObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.PictureObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.R1PrintPage;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyProperty;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.util.Language;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.lang.Lang;
import kd.bos.metadata.form.PrintFormAp;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.Amount;
import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.Barcode;
import kd.bos.metadata.print.control.Footer;
import kd.bos.metadata.print.control.Image;
import kd.bos.metadata.print.control.QRCode;
import kd.bos.metadata.print.control.Text;
import kd.bos.print.typeparse.TypeParserFactoryTest;
import kd.bos.print.validation.FieldScanner;

public class R1PrintXmlReaderTest {

	/** A template of the bill demo_bill (id "b1", see TypeParserFactoryTest.bill()) on A4 with 10 mm margins. */
	public static PrintMetadata template() {
		// The bill's metadata is registered under the entity id "b1", so the reader can look up
		// its fields and entries.
		EntityMetadataCache.register("b1", TypeParserFactoryTest.bill());
		PrintMetadata meta = new PrintMetadata();
		meta.setEntityId("b1");
		meta.setName(new LocaleString("发货单"));
		// The page goes through add to get its id and size. It is then taken out of the root items
		// and set as the root, because it is the page itself and not one of its children.
		PrintFormAp page = add(meta, null, new PrintFormAp(), "0", "0", "0", "210mm", "297mm");
		page.setPaper("A4");
		page.setPaperDirection("vertical");
		page.setMarginTop("10mm");
		page.setMarginBottom("10mm");
		page.setMarginLeft("10mm");
		page.setMarginRight("10mm");
		meta.getRootItems().remove(page);
		meta.setRootAp(page);
		return meta;
	}

	/** Adds the control to the template, on the page (parent null) or in the parent; its id is also its key. */
	public static <C extends BaseControl<?>> C add(PrintMetadata meta, BaseContainer<?> parent, C c, String id, String x, String y, String w, String h) {
		c.setId(id);
		c.setKey(id);
		c.setX(x);
		c.setY(y);
		c.setWidth(new LocaleString(w));
		c.setHeight(new LocaleString(h));
		// Every control goes into the flat item list and also into either the root items or its
		// parent's list. The parent id is set too, so the child can be found from either side.
		meta.getItems().add(c);
		if (parent == null) {
			meta.getRootItems().add(c);
		} else {
			c.setParentId(parent.getId());
			parent.get().add(c);
		}
		return c;
	}

	/**
	 * Sets how the control is bound (for example "field", "text", "custom" or "combination"), its
	 * data source string and its field. It returns the control so calls can be chained with add.
	 */
	public static <C extends BaseControl<?>> C bind(C c, String bindType, String ds, String field) {
		c.setBindType(bindType);
		c.setDataSource(ds);
		c.setBindField(field);
		return c;
	}

	/** Reads the template the way the export does: the toolbox chain from the configuration, then the reader. */
	public static ReportModel read(PrintMetadata meta) throws Exception {
		R1PrintXmlReader reader = new R1PrintXmlReader();
		// The configuration stream is closed as soon as the chain is built.
		try (InputStream in = R1PrintConfigReader.getNodes()) {
			reader.setXmlTransChain(ToolboxLoader.createXmlTransChain(in));
		}
		return reader.fromXml(meta, new DataXmlTrans());
	}

	/**
	 * Keeps the array's order, so comparisons also check the order of the data sources.
	 */
	private static List<String> names(DataExtend[] exts) {
		List<String> names = new ArrayList<>();
		for (DataExtend ext : exts) {
			names.add(ext.getName());
		}
		return names;
	}

	@Test
	public void readsPageControlsStylesBindingsAndDataSources() throws Exception {
		PrintMetadata meta = template();
		// The page's font size of 20 must become the page style's font size.
		meta.getRootAp().setStyle("font-size:20");
		// Declares a custom, non-main data source "myds", which must then appear among the data
		// extends.
		meta.getRootAp().setCustomDataSource("{\"dsentry\":[{\"dsnumber\":\"myds\",\"ismainds\":false}]}");
		// The data source is given here as JSON with a key. The next controls use the plain name,
		// and both forms must resolve to "demo_bill".
		Text billno = bind(add(meta, null, new Text(), "t1", "10mm", "5.5mm", "60mm", "8mm"), "field", "{\"key\":\"demo_bill\"}", "billno");
		billno.setStyle("font-size:12;font-weight:bold");
		// A "text" binding prints its bind text, and the result has an empty data source and no
		// field.
		Text title = bind(add(meta, null, new Text(), "t2", "0", "0", "40mm", "8mm"), "text", "demo_bill", "billno");
		title.setBindText(new LocaleString("发货单"));
		// A "custom" binding takes its data source from cuskey and its field from the custom
		// field, giving myds and memo.
		Text memo = bind(add(meta, null, new Text(), "t3", "0", "0", "40mm", "8mm"), "custom", "{\"key\":\"demo_bill\",\"cuskey\":\"myds\"}", null);
		memo.setCustomField("memo");
		Text combined = bind(add(meta, null, new Text(), "t4", "0", "0", "40mm", "8mm"), "combination", "demo_bill", null);
		// The combination mixes fields with a quoted literal. Both billno and customer.name must
		// be recorded as used fields.
		combined.setCombineField("billno \"号 \" customer.name");
		Image logo = add(meta, null, new Image(), "p1", "150mm", "0", "30mm", "20mm");
		// Original display mode reads back as scale 0, and a file: image key is read as a linked
		// image.
		logo.setDisplayMode("original");
		logo.setImageKey("file:/logo.png");
		// The 12 mm control height becomes a bar height of 120.0.
		Barcode code = bind(add(meta, null, new Barcode(), "b1", "0", "20mm", "50mm", "12mm"), "field", "demo_bill", "billno");
		code.setEncodeMode("Code128");
		QRCode qr = bind(add(meta, null, new QRCode(), "q1", "60mm", "20mm", "20mm", "20mm"), "field", "demo_bill", "billno");
		// A QR control is read as a Barcode object, with type QR_CODE and correction level M.
		qr.setQRMode("qr_code");
		qr.setErrorCorrection("M");
		Amount amount = bind(add(meta, null, new Amount(), "a1", "0", "40mm", "80mm", "8mm"), "field", "demo_bill", "amount");
		// Uppercase letters read as upperLower 1. Setting a symbol turns on the prefix with "¥" as
		// its text.
		amount.setLetterType("uppercase");
		amount.setSymbol("¥");
		amount.setDivideModel(true);
		amount.setDivideCharNums(10);
		// The footer sits in both the header/footer list and the root items, and it is read as the
		// page's last child.
		Footer footer = add(meta, null, new Footer(), "f1", "0", "262mm", "190mm", "15mm");
		meta.getHeaderOrFooterItems().add(footer);
		add(meta, footer, new Text(), "ft", "0", "0", "30mm", "5mm").setBindText(new LocaleString("第页"));

		ReportModel model = read(meta);

		R1PrintPage page = (R1PrintPage) model.getPage();
		// Page size minus margins: 210 - 20 = 190 mm gives 1900, and 297 - 20 = 277 mm gives 2770.
		// The 15 mm footer gives 150.
		assertEquals(1900, page.getWidthLom());
		assertEquals(2770, page.getHeightLom());
		assertEquals(150, page.getFooterHeight());
		assertEquals(20, page.getStyleAttribute().getFontSize());
		assertEquals("A4", R1PrintModelHelper.getPrintInfo(model).getPaperName());
		List<String> types = new ArrayList<>();
		for (Object child : page.getChildren()) {
			types.add(((IReportObject) child).getType());
		}
		// Children come back in the order the controls were added.
		assertEquals(Arrays.asList("Text", "Text", "Text", "Text", "Picture", "Barcode", "Barcode", "Currency", "Footer"), types);

		TextObject t1 = (TextObject) page.getChildren().get(0);
		// 10 mm, 5.5 mm, 60 mm and 8 mm read as 100, 55, 600 and 80.
		assertEquals(Arrays.asList("t1", 100, 55, 600, 80), Arrays.asList(t1.getId(), t1.getXLom(), t1.getYLom(), t1.getWidthLom(), t1.getHeightLom()));
		assertEquals(12, t1.getStyleAttribute().getFontSize());
		assertTrue(t1.getStyleAttribute().isBold());
		assertEquals(Arrays.asList("demo_bill", "billno"), Arrays.asList(t1.getDataSource().getDs(), t1.getBindField().getField().getName()));
		TextObject t2 = (TextObject) page.getChildren().get(1);
		assertEquals(Arrays.asList("发货单", "", null), Arrays.asList(t2.getText(), t2.getDataSource().getDs(), t2.getBindField().getField()));
		IBind t3 = (IBind) page.getChildren().get(2);
		assertEquals(Arrays.asList("myds", "memo"), Arrays.asList(t3.getDataSource().getDs(), t3.getBindField().getField().getName()));
		PictureObject p1 = (PictureObject) page.getChildren().get(4);
		assertEquals(Arrays.asList(true, "file:/logo.png", 0), Arrays.asList(p1.isLinked(), p1.getImageExpression(), p1.getScale()));
		BarcodeObject b1 = (BarcodeObject) page.getChildren().get(5);
		assertEquals(Arrays.asList("Code128", 120.0), Arrays.asList(b1.getBarcodeType(), b1.getBarHeight()));
		BarcodeObject q1 = (BarcodeObject) page.getChildren().get(6);
		assertEquals(Arrays.asList("QR_CODE", "M"), Arrays.asList(q1.getBarcodeType(), q1.getErrorCorrection()));
		CurrencyObject a1 = (CurrencyObject) page.getChildren().get(7);
		CurrencyProperty cp = a1.getCurrencyProperty();
		assertEquals(Arrays.asList(1, true, "¥", 10, "amount"), Arrays.asList(cp.getUpperLower(), cp.isAddPrefix(), cp.getCodeConstant(), a1.getDivideCharNums(), a1.getBindField().getField().getName()));
		assertEquals("第页", ((TextObject) ((FooterObject) page.getChildren().get(8)).getChildren().get(0)).getText());

		IR1DataManager dm = model.getDataManager();
		// Besides the bill, its entry and the custom source, the model also lists
		// workflow.approveline, workflow.activity and attachpanel, although the template binds
		// none of them.
		assertEquals(Arrays.asList("demo_bill", "entryentity", "myds", "workflow.approveline", "workflow.activity", "attachpanel"), names(dm.getDataExtends()));
		DataExtend bill = dm.getDataExtend("demo_bill");
		// The bill is the main source with type "1" and no parent.
		assertEquals(Arrays.asList(true, "1", null), Arrays.asList(bill.isMainDS(), bill.getDsType(), bill.getParentName()));
		// "id" comes first although no control binds it. The bound fields follow in the order they
		// were met.
		assertEquals(Arrays.asList("id", "billno", "customer.name", "amount"), new ArrayList<>(bill.getUsedFields()));
		DataExtend entry = dm.getDataExtend("entryentity");
		// The entry source has type "2" and a parameter "paramentryentity" that points at
		// demo_bill's id, which is how entry data is tied to its bill.
		DataParamSource param = entry.getParamSources().get("paramentryentity");
		assertEquals(Arrays.asList("2", false, "paramentryentity", "demo_bill", "id"),
				Arrays.asList(entry.getDsType(), entry.isMainDS(), param.getName(), param.getReferenceDataName(), param.getValue()));
	}

	@Test
	public void entryFieldsAreQualifiedByTheirEntryAndScannedAsValid() throws Exception {
		PrintMetadata meta = template();
		// Both controls bind through the entry. "gone" is expected to be rejected by the field
		// scanner below.
		bind(add(meta, null, new Text(), "t1", "0", "0", "10mm", "5mm"), "field", "entryentity", "kind");
		bind(add(meta, null, new Text(), "t2", "0", "0", "10mm", "5mm"), "field", "entryentity", "gone");

		DataExtend[] exts = read(meta).getDataManager().getDataExtends();

		// exts[1] is the entry, by the same order as in the first test. Its parent is the bill.
		assertEquals("demo_bill", exts[1].getParentName());
		// Entry fields are stored qualified by the entry name, and the entry's id is added
		// alongside the bound field.
		assertTrue(exts[1].getUsedFields().containsAll(Arrays.asList("entryentity.id", "entryentity.kind")));
		// isValid returns the used fields it rejects, and here that is only entryentity.gone.
		assertEquals(Collections.singleton("entryentity.gone"), new FieldScanner(TypeParserFactoryTest.bill()).isValid(exts));
	}

	@Test
	public void upperCaseAmountIsWrittenInTheRequestLanguage() throws Exception {
		PrintMetadata meta = template();
		add(meta, null, new Amount(), "a1", "0", "0", "10mm", "5mm").setLetterType("uppercase");
		// The request language is set to zh_TW only for this read. The finally block clears it so
		// later tests start without a context.
		RequestContext.set(new RequestContext("t", "1", "u", 0L, Lang.zh_TW));
		try {
			// The amount is the only control, so it is the first child.
			CurrencyObject amount = (CurrencyObject) read(meta).getPage().getChildren().get(0);
			assertEquals(Language.zh_TW, amount.getCurrencyProperty().getLanguage());
		} finally {
			RequestContext.set(null);
		}
	}
}
