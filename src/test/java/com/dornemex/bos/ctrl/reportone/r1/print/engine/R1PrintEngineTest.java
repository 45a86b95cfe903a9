/*
 * Runs the report print engine over in-memory bills and checks what ends up on the pages.
 * Templates come from the reader-test helpers. runtime stores each bill in the business data
 * reader and hooks a data provider over their IDs. print runs the engine, keeps each finished
 * page, and flattens each page into an ordered map from painter path to text, image width or
 * barcode. The tests cover page numbers under a concurrent engine, grids with groups and
 * statistics, page limits, amounts, scripts, plugins, layout grids and loop areas, images and
 * codes, export to images and PDF, and number and date formats.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.add;
import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.bind;
import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.read;
import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.ui.component.BarCodeCell;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField;
import com.dornemex.bos.ctrl.helper.ExportService;
import com.dornemex.bos.ctrl.kdf.form2.ui.INotePrintHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject;
import com.dornemex.bos.ctrl.reportone.r1.print.browser.R1PrintBrowser;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.view.R1PLabelCell;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import kd.bos.metadata.print.control.Amount;
import kd.bos.metadata.print.control.Barcode;
import kd.bos.metadata.print.control.Image;
import kd.bos.metadata.print.control.LayoutCell;
import kd.bos.metadata.print.control.LayoutRow;
import kd.bos.metadata.print.control.QRCode;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataColumn;
import kd.bos.metadata.print.control.DataRow;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.Footer;
import kd.bos.metadata.print.control.Text;
import kd.bos.svc.util.print.PrintDataProvider;
import kd.bos.entity.plugin.AbstractPrintServicePlugin;
import kd.bos.entity.plugin.PrintServicePluginProxy;
import kd.bos.entity.plugin.args.DynamicColumnArgs;
import kd.bos.entity.plugin.args.OutputElementArgs;
import kd.bos.entity.print.DynamicColumn;
import kd.bos.entity.print.GridHeader;

public class R1PrintEngineTest {

    /** The pages of the last print. */
    static List<Page> lastPages;

    /** Runs the template over the bills (id, billno, entry kinds...) and gives each page's texts, pictures and codes by painter key. */
    static List<Map<String, String>> print(PrintMetadata meta, String[][] bills) throws Exception {
        // The metadata is turned into a model first, and no plugins are used.
        return print(read(meta), null, bills);
    }

    static List<Map<String, String>> print(ReportModel model, String[][] bills) throws Exception {
        return print(model, null, bills);
    }

    /**
     * Each bill array holds its ID, its bill number and then one entry kind per entry line; entry
     * IDs are their index in the array, so for 301, B301, A, A, A, B, B the entries get IDs 2 to 6
     * with kinds A, A, A, B, B.
     */
    static RuntimeModel runtime(ReportModel model, PrintServicePluginProxy plugins, String[][] bills) throws Exception {
        RuntimeModel rt = new RuntimeModel(model);
        rt.setPluginProxy(plugins);
        MainEntityType bill = EntityMetadataCache.getDataEntityType("demo_bill");
        List<Long> ids = new ArrayList<>();
        for (String[] b : bills) {
            DynamicObject head = new DynamicObject(bill);
            head.set("id", Long.valueOf(b[0]));
            head.set("billno", b[1]);
            for (int i = 2; i < b.length; i++) {
                DynamicObject line = new DynamicObject(bill.getAllEntities().get("entryentity"));
                line.set("id", Long.valueOf(i));
                line.set("kind", b[i]);
                head.getDynamicObjectCollection("entryentity").add(line);
            }
            // The data provider is given the IDs in the order of the bills array.
            BusinessDataReader.add("demo_bill", head);
            ids.add(Long.valueOf(b[0]));
        }
        rt.hookDataProvider(new PrintDataProvider("demo_bill", ids));
        return rt;
    }

    static List<Map<String, String>> print(ReportModel model, PrintServicePluginProxy plugins, String[][] bills) throws Exception {
        return print(model, plugins, bills, 0);
    }

    /** As the browser prints: at most pageLimit pages, 0 for no limit. */
    static List<Map<String, String>> print(ReportModel model, PrintServicePluginProxy plugins, String[][] bills, int pageLimit) throws Exception {
        DelayVarProvider dvp = new DelayVarProvider();
        List<Page> pages = new ArrayList<>();
        // A one-slot array lets the listener, built before the engine exists, reach the engine
        // once it has been assigned.
        R1PrintEngine[] engine = new R1PrintEngine[1];
        engine[0] = new R1PrintEngine(runtime(model, plugins, bills), new IR1PrintEngineListener() {
            public void beginOutput() {
            }

            public void beginPageOutput(String pageId, int idx) {
            }

            public void endPageOutput(String pageId, int idx) {
                // Each page is taken by its index as soon as its output ends.
                pages.add(engine[0].getOutputPage(idx));
            }

            public void endOutput() {
            }
        });
        engine[0].setDelayVarProvider(dvp);
        engine[0].setPagesOfForceStop(pageLimit);
        engine[0].execute(1900, 2770);
        lastPages = pages;
        PainterInfo info = new PainterInfo();
        // Texts are parsed only after execute returns, through the same provider the engine was
        // given.
        info.setVariantParser(dvp);
        List<Map<String, String>> texts = new ArrayList<>();
        for (Page page : pages) {
            Map<String, String> m = new LinkedHashMap<>();
            collect(page, info, "", m);
            texts.add(m);
        }
        return texts;
    }

    private static void collect(IPainter p, PainterInfo info, String path, Map<String, String> m) {
        for (Object o : p.getAllPainter()) {
            IPainter c = (IPainter) o;
            String key = path + c.getPainterKey() + (c.getLayer() == INotePrintHelper.HIDDEN_LAYER ? "@hidden" : "");
            String value = c instanceof LabelCell ? ((LabelCell) c).getParserText(info)
                    : c instanceof ImageCell && ((ImageCell) c).getImage() != null ? "image" + ((ImageCell) c).getImage().getWidth(null)
                    : c instanceof BarCodeCell ? ((BarCodeCell) c).getConfig().get("barcodeType") + ":" + ((BarCodeCell) c).getConfig().get("barcode") : null;
            if (value != null) {
                // A repeated key gets the map's size as a suffix, so a second g/d0 arriving when
                // the map has 7 entries is stored as g/d0@7.
                m.put(m.containsKey(key) ? key + "@" + m.size() : key, value);
            }
            // Only painters with a child list are searched further.
            if (c.getAllPainter() != null) {
                collect(c, info, key + "/", m);
            }
        }
    }

    @Test
    public void textsAndPageNumbersPerRecord() throws Exception {
        PrintMetadata meta = template();
        bind(add(meta, null, new Text(), "no", "0", "0", "60mm", "8mm"), "field", "demo_bill", "billno");
        add(meta, null, new Text(), "title", "0", "10mm", "60mm", "8mm").setBindText(new LocaleString("发货单"));
        Footer footer = add(meta, null, new Footer(), "f1", "0", "262mm", "190mm", "15mm");
        meta.getHeaderOrFooterItems().add(footer);
        add(meta, footer, new Text(), "pn", "0", "0", "60mm", "5mm")
                .setBindText(new LocaleString("=\"第\" + getPageNumber() + \"页 共\" + getPageTotal() + \"页\""));

        List<Map<String, String>> pages = print(meta, new String[][] { { "201", "B201" }, { "202", "B202" } });

        assertEquals(2, pages.size());
        // Map order follows output order: bill number, title, then footer. Each bill takes one
        // page, so each footer shows page 1 of a total of 1.
        assertEquals(Arrays.asList("B201", "发货单", "第1页 共1页"), new ArrayList<>(pages.get(0).values()));
        assertEquals("B202", pages.get(1).get("no"));

        // another engine prints on another thread between this page's number text and its total
        Plugin.afterPn = () -> {
            Thread other = new Thread(() -> {
                try {
                    print(meta, new String[][] { { "203", "B203" }, { "204", "B204" } });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            other.start();
            try {
                other.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        // The plugin is needed here, since only its after-output event runs the hook.
        assertEquals("第1页 共1页", print(read(meta), plugin(), new String[][] { { "205", "B205" } }).get(0).get("f1/pn"));
    }

    /**
     * Each cell spec is type:bind:stat, split keeping empty parts, so "text:" is an empty text.
     * Text and compute cells take the second part as text, other types as a bound field, and a
     * third part sets the statistic: stat:id:sum sums field id.
     */
    private static DataRow row(PrintMetadata meta, kd.bos.metadata.print.control.DataGrid grid, String id, String type, String... cells) {
        DataRow row = add(meta, grid, new DataRow(), id, null, null, null, "6mm");
        row.setRowType(type);
        for (int i = 0; i < cells.length; i++) {
            DataCell cell = add(meta, row, new DataCell(), id + i, null, null, null, null);
            String[] c = cells[i].split(":", -1);
            cell.setCellType(c[0]);
            if (c[0].equals("text") || c[0].equals("compute")) {
                cell.setBindText(new LocaleString(c[1]));
            } else if (c.length > 1) {
                cell.setBindField(c[1]);
            }
            if (c.length > 2) {
                cell.setStatType(c[2]);
            }
        }
        return row;
    }

    /** A grid over the entries: header, group by kind with its sum, detail rows with a computed cell, and a total with count and a computed average. */
    static ReportModel gridTemplate() throws Exception {
        PrintMetadata meta = template();
        kd.bos.metadata.print.control.DataGrid grid = bind(add(meta, null, new kd.bos.metadata.print.control.DataGrid(), "g", "0", "20mm", null, null), null, "entryentity", null);
        add(meta, grid, new DataColumn(), "c0", null, null, "30mm", null);
        add(meta, grid, new DataColumn(), "c1", null, null, "40mm", null);
        add(meta, grid, new DataColumn(), "c2", null, null, "40mm", null);
        row(meta, grid, "h", "head", "text:种类", "text:序号", "text:均值").setDisplayEveryPage(true);
        DataRow start = row(meta, grid, "s", "startgroup", "field:kind", "text:组", "text:");
        start.setGroupID("k");
        start.setGroupField("kind");
        // Each detail row computes its own entry ID times 2 minus 1, so ID 2 gives 3.
        row(meta, grid, "d", "detail", "field:kind", "field:id", "compute:getFieldValue(\"id\") * 2 - 1").setPrintType("report");
        row(meta, grid, "e", "endgroup", "text:小计", "stat:id:sum", "compute:stat(\"id\",16,1) / stat(\"id\",256,1)").setGroupID("k");
        row(meta, grid, "t", "total", "text:合计", "stat:id:count", "compute:stat(\"id\",16,0) / (stat(\"id\",256,0))");
        return read(meta);
    }

    @Test
    public void dataGridWithGroupsStatisticsAndComputedCells() throws Exception {
        List<Map<String, String>> pages = print(gridTemplate(), new String[][] { { "301", "B301", "A", "A", "A", "B", "B" } });

        assertEquals(1, pages.size());
        // Entries 2, 3 and 4 are group A with subtotal 9 and average 3; entries 5 and 6 are group
        // B with 11 and 5.5; the total counts 5 rows with average 20 / 5 = 4. The regexes strip
        // trailing zeros, so 5.50 becomes 5.5 and 3.00 becomes 3.
        assertEquals("种类,序号,均值,A,组,,A,2,3,A,3,5,A,4,7,小计,9,3,B,组,,B,5,9,B,6,11,小计,11,5.5,合计,5,4",
                String.join(",", pages.get(0).values()).replaceAll("(\\.\\d*?)0+(?=,|$)", "$1").replaceAll("\\.(?=,|$)", ""));
    }

    /** A bill of 50 entries of kind A, two pages in the grid template. */
    private static String[] longBill(String id) {
        // ID, bill number and 50 entry kinds.
        String[] bill = new String[52];
        bill[0] = id;
        bill[1] = "B" + id;
        Arrays.fill(bill, 2, 52, "A");
        return bill;
    }

    @Test
    public void longGridBreaksPageAndRepeatsItsHeader() throws Exception {
        List<Map<String, String>> pages = print(gridTemplate(), new String[][] { longBill("401") });

        assertEquals(2, pages.size());
        List<String> second = new ArrayList<>(pages.get(1).values());
        // The header row is marked to show on every page, so the second page starts with it.
        assertEquals(Arrays.asList("种类", "序号", "均值"), second.subList(0, 3));
        // The last three values are the total row; only its label and count are checked, not the
        // computed average.
        assertEquals(Arrays.asList("合计", "50"), second.subList(second.size() - 3, second.size() - 1));
        // 50 detail rows, the header on both pages, the group header, subtotal and total
        assertEquals(55, (pages.get(0).size() + pages.get(1).size()) / 3);
    }

    @Test
    public void outputThatReachesThePageLimitIsPrintedAndOnePageMoreThrows() throws Exception {
        PrintMetadata meta = template();
        Footer footer = add(meta, null, new Footer(), "f1", "0", "262mm", "190mm", "15mm");
        meta.getHeaderOrFooterItems().add(footer);
        add(meta, footer, new Text(), "pn", "0", "0", "60mm", "5mm").setBindText(new LocaleString("=getPageNumber() + \"/\" + getPageTotal()"));

        // A one-page bill fits a limit of one page; the long bill needs two, so the run must
        // throw, and the message must show the limit in full-width parentheses.
        assertEquals("[{f1/pn=1/1}]", print(read(meta), null, new String[][] { { "1701", "B701" } }, 1).toString());
        try {
            print(gridTemplate(), null, new String[][] { longBill("1702") }, 1);
            fail();
        } catch (KDBizException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("（1）"));
        }
    }

    @Test
    public void amountInWordsAndHiddenText() throws Exception {
        PrintMetadata meta = template();
        Amount amount = bind(add(meta, null, new Amount(), "a1", "0", "0", "80mm", "8mm"), "text", "demo_bill", null);
        amount.setBindText(new LocaleString("1234.5"));
        amount.setLetterType("uppercase");
        add(meta, null, new Text(), "h1", "0", "10mm", "60mm", "8mm").setBindText(new LocaleString("隐藏"));
        ReportModel model = read(meta);
        ((TextObject) model.getPage().getChildren().get(1)).setHide(true);

        Map<String, String> page = print(model, new String[][] { { "501", "B501" } }).get(0);

        assertEquals("壹仟贰佰叁拾肆元伍角整", page.get("a1"));
        assertEquals("隐藏", page.get("h1@hidden"));
    }

    @Test
    public void templateScriptsRunOnCellsAndAfterTheirStatistics() throws Exception {
        ReportModel model = gridTemplate();
        DataGrid g = (DataGrid) model.getPage().getChildren().get(0);
        ((DataGridCell) g.getRow(0).getCell(0)).setScript("setValue(getValue() + \"!\");");
        ((DataGridCell) g.getRow(3).getCell(1)).setScript("//<RunAfterStat>setValue(\"Σ\" + getValue());");

        Map<String, String> page = print(model, new String[][] { { "311", "B311", "A", "A" } }).get(0);

        assertEquals(Arrays.asList("种类!", "Σ5"), Arrays.asList(page.get("g/h0"), page.get("g/e1")));
    }

    public static class Plugin extends AbstractPrintServicePlugin {
        /**
         * Shared across runs; plugin() clears it before each use.
         */
        static final List<String> EVENTS = new ArrayList<>();

        public void beforeOuputElement(OutputElementArgs e) {
            EVENTS.add("before " + e.getKey());
        }

        static Runnable afterPn;

        public void afterOutputElement(OutputElementArgs e) {
            EVENTS.add("after " + e.getKey());
            if ("pn".equals(e.getKey()) && afterPn != null) {
                Runnable r = afterPn;
                // Cleared before running, so the hook fires only once.
                afterPn = null;
                r.run();
            }
            if ("t1".equals(e.getKey())) {
                // Replaces what t1 would output.
                e.getOutput().setValue("插件");
            }
        }

        /**
         * Two columns, bound to kind and id, with headers made from the field name.
         */
        public void addDynamicColumns(DynamicColumnArgs e) {
            List<DynamicColumn> cols = new ArrayList<>();
            for (String field : new String[] { "kind", "id" }) {
                DynamicColumn col = new DynamicColumn();
                col.setBindField(field);
                col.setGridHeader(Arrays.asList(new GridHeader(0, "列" + field)));
                cols.add(col);
            }
            e.setDynamicColumns(cols);
        }
    }

    /**
     * A proxy over one entry naming this test's plugin class.
     */
    private static PrintServicePluginProxy plugin() {
        Map<String, Object> entry = new HashMap<>();
        entry.put("type", 0);
        entry.put("className", Plugin.class.getName());
        Plugin.EVENTS.clear();
        return new PrintServicePluginProxy(Collections.singletonList(entry));
    }

    @Test
    public void pluginEventsWrapEachElementAndMayChangeItsOutput() throws Exception {
        PrintMetadata meta = template();
        add(meta, null, new Text(), "t1", "0", "0", "60mm", "8mm").setBindText(new LocaleString("原文"));

        Map<String, String> page = print(read(meta), plugin(), new String[][] { { "321", "B321" } }).get(0);

        assertEquals("插件", page.get("t1"));
        // The element with key 0 opens before t1 and closes after it, so events nest.
        assertEquals(Arrays.asList("before 0", "before t1", "after t1", "after 0"), Plugin.EVENTS);
    }

    @Test
    public void pluginAddsDynamicColumnsToTheGrid() throws Exception {
        PrintMetadata meta = template();
        kd.bos.metadata.print.control.DataGrid grid = bind(add(meta, null, new kd.bos.metadata.print.control.DataGrid(), "g", "0", "0", null, null), null, "entryentity", null);
        add(meta, grid, new DataColumn(), "c0", null, null, "30mm", null);
        // The plugin's two columns stand in for this dynamic one, so each detail row shows kind,
        // kind and entry ID: A, A, 2 and B, B, 3.
        add(meta, grid, new DataColumn(), "c1", null, null, "40mm", null).setColumnType("Dynamic");
        row(meta, grid, "h", "head", "text:种类", "text:");
        row(meta, grid, "d", "detail", "field:kind", "field:kind").setPrintType("report");

        Map<String, String> page = print(read(meta), plugin(), new String[][] { { "331", "B331", "A", "B" } }).get(0);

        assertEquals("种类,列kind,列id,A,A,2,B,B,3", String.join(",", page.values()));
    }

    /**
     * Searches direct children only and returns the first painter with that key.
     */
    private static IPainter find(IPainter p, String key) {
        for (Object o : p.getAllPainter()) {
            if (key.equals(((IPainter) o).getPainterKey())) {
                return (IPainter) o;
            }
        }
        return null;
    }

    @Test
    public void layoutGridCellsArePlacedByColumnsAndRows() throws Exception {
        PrintMetadata meta = template();
        kd.bos.metadata.print.control.LayoutGrid grid = add(meta, null, new kd.bos.metadata.print.control.LayoutGrid(), "lg", "5mm", "6mm", null, null);
        add(meta, grid, new DataColumn(), "c0", null, null, "20mm", null);
        add(meta, grid, new DataColumn(), "c1", null, null, "30mm", null);
        for (int r = 0; r < 2; r++) {
            LayoutRow row = add(meta, grid, new LayoutRow(), "r" + r, null, null, null, "10mm");
            LayoutCell text = add(meta, row, new LayoutCell(), "r" + r + "c0", null, null, null, null);
            text.setCellType("text");
            text.setBindText(new LocaleString("单号" + r));
            bind(add(meta, row, new LayoutCell(), "r" + r + "c1", null, null, null, null), null, "demo_bill", "billno").setCellType("field");
        }

        Map<String, String> page = print(meta, new String[][] { { "341", "B341" } }).get(0);

        assertEquals("{lg/r0c0=单号0, lg/r0c1=B341, lg/r1c0=单号1, lg/r1c1=B341}", page.toString());
        IPainter cell = find(find(lastPages.get(0), "lg"), "r1c1");
        // Positions are relative to the grid and scaled at 96 per inch: the first column's 20 mm
        // gives 20 × 96 / 25.4 = 75.59, and the first row's 10 mm gives 37.80.
        assertEquals(Arrays.asList(75.59, 37.8), Arrays.asList(Math.round(cell.getX() * 100) / 100.0, Math.round(cell.getY() * 100) / 100.0));
    }

    /** A loop area over the entry rows, its container showing the kind, added to the page of the model. */
    private static LoopArea loopArea(ReportModel model) {
        LoopArea area = new LoopArea();
        area.setId("la");
        area.setWidthLom(900);
        area.setHeightLom(200);
        area.getDataSource().setDs("entryentity");
        area.getLoopContainer().setId("lc");
        area.getLoopContainer().setHeightLom(100);
        // Each copy of the container shows the kind of one entry.
        area.getLoopContainer().setValue(CellField.create("kind", null));
        model.getPage().getChildren().add(area);
        return area;
    }

    @Test
    public void loopAreaRepeatsItsContainerAcrossThenDown() throws Exception {
        ReportModel model = read(template());
        loopArea(model);

        Map<String, String> page = print(model, new String[][] { { "351", "B351", "A", "B", "C", "D" } }).get(0);

        assertEquals("A,B,C,D", String.join(",", page.values()));
        IPainter fourth = (IPainter) find(lastPages.get(0), "la").getAllPainter().get(3);
        // The fourth container has moved back to the left edge of the next row, 37.795277 down,
        // the same value as 10 mm at 96 per inch.
        assertEquals(Arrays.asList(0f, 37.795277f), Arrays.asList(fourth.getX(), fourth.getY()));
    }

    /** With adjust height, as many rows go down as the data needs, two containers across. */
    @Test
    public void loopAreaWithAdjustHeightPrintsEveryRecord() throws Exception {
        ReportModel model = read(template());
        LoopArea area = loopArea(model);
        area.setAdjustHeight(true);
        area.getLoopContainer().setWidthLom(450);

        Map<String, String> page = print(model, new String[][] { { "352", "B352", "A", "B", "C", "D" } }).get(0);

        assertEquals("A,B,C,D", String.join(",", page.values()));
    }

    @Test
    public void pictureBarcodeAndQrCodeBecomePainterCells() throws Exception {
        File dir = Files.createTempDirectory("fileservice").toFile();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "logo.png"));
        // Images are read from the folder this property names; the earlier value is put back in
        // finally.
        String old = System.setProperty("print.fileservice.dir", dir.getPath());
        PrintMetadata meta = template();
        add(meta, null, new Image(), "p1", "150mm", "0", "30mm", "20mm").setImageKey("logo.png");
        bind(add(meta, null, new Barcode(), "b1", "0", "40mm", "50mm", "12mm"), "field", "demo_bill", "billno").setEncodeMode("Code128");
        bind(add(meta, null, new QRCode(), "q1", "60mm", "40mm", "20mm", "20mm"), "field", "demo_bill", "billno").setQRMode("qr_code");
        try {
            Map<String, String> page = print(meta, new String[][] { { "361", "B361" } }).get(0);

            // The 40 is the width of the picture written above; the QR mode is reported in upper
            // case.
            assertEquals("{p1=image40, b1=Code128:B361, q1=QR_CODE:B361}", page.toString());
        } finally {
            System.setProperty("print.fileservice.dir", old == null ? new File(System.getProperty("java.io.tmpdir"), "print-fileservice").getPath() : old);
        }
    }

    @Test
    public void browserExportsOnePagePerMainRecord() throws Exception {
        PrintMetadata meta = template();
        bind(add(meta, null, new Text(), "no", "0", "0", "60mm", "8mm"), "field", "demo_bill", "billno");

        List<BufferedImage> images = new ExportService().exportJpg(runtime(read(meta), null, new String[][] { { "371", "B371" }, { "372", "B372" } }), null);

        assertEquals(2, images.size());
        int w = images.get(0).getWidth();
        // The top 100 pixel rows must differ, since each page carries its own bill number.
        assertFalse(Arrays.equals(images.get(0).getRGB(0, 0, w, 100, null, 0, w), images.get(1).getRGB(0, 0, w, 100, null, 0, w)));
    }

    @Test
    public void customPaperKeepsItsFractionOfAMillimetre() throws Exception {
        PrintMetadata meta = template();
        meta.getRootAp().setPaper("custom");
        meta.getRootAp().setWidth(new LocaleString("100mm"));
        meta.getRootAp().setHeight(new LocaleString("148.5mm"));

        BufferedImage page = new ExportService().exportJpg(runtime(read(meta), null, new String[][] { { "381", "B381" } }), null).get(0);

        // At 96 per inch, 100 mm gives 377.95, rounded to 378, and 148.5 mm gives 561.26, rounded
        // to 561; dropping the half millimetre would give 559.
        assertEquals(Arrays.asList(378, 561), Arrays.asList(page.getWidth(), page.getHeight()));
    }

    @Test
    public void staticAndBoundTextTakeTheNumberOrDateFormatOfTheirStyle() throws Exception {
        PrintMetadata meta = template();
        bind(add(meta, null, new Text(), "n", "0", "0", "60mm", "8mm"), "field", "demo_bill", "id").setStyle("number-format:#,##0.00");
        Text date = add(meta, null, new Text(), "d", "0", "10mm", "60mm", "8mm");
        date.setBindText(new LocaleString("2024-03-05"));
        date.setStyle("number-format:yyyy\"年\"m\"月\"d\"日\"");

        // The bound ID 1601 takes the number pattern; the static date text takes the date pattern
        // with its quoted literals.
        assertEquals("{n=1,601.00, d=2024年3月5日}", print(meta, new String[][] { { "1601", "B601" } }).get(0).toString());
    }

    @Test
    public void combinedFieldsJoinTokensLiteralsAndGroupsAndCustomFieldsReadTheirField() throws Exception {
        PrintMetadata meta = template();
        bind(add(meta, null, new Text(), "c", "0", "0", "60mm", "8mm"), "combination", "demo_bill", null).setCombineField("\"No. \" billno \"-\" id|nofield\tbillno");
        bind(add(meta, null, new Text(), "u", "0", "10mm", "60mm", "8mm"), "custom", "demo_bill", null).setCustomField("billno");

        // Quoted literals are copied and billno and id replaced by the bill's values; the custom
        // text reads billno.
        assertEquals("{c=No. B602-1602|B602, u=B602}", print(meta, new String[][] { { "1602", "B602" } }).get(0).toString());
    }

    @Test
    public void amountInALedgerGridPutsOneDigitInEachBoxAfterItsSymbol() throws Exception {
        PrintMetadata meta = template();
        Amount amount = add(meta, null, new Amount(), "a1", "10mm", "10mm", "80mm", "10mm");
        amount.setBindText(new LocaleString("1234.5"));
        amount.setLetterType("lowercase");
        amount.setSymbol("¥");
        amount.setDivideModel(true);
        amount.setDivideCharNums(10);
        amount.setShowDivideLine(true);
        amount.setStyle("font-size:14;text-align:right;border:1");

        print(meta, new String[][] { { "1603", "B603" } });
        R1PLabelCell cell = (R1PLabelCell) find(lastPages.get(0), "a1");
        // The label keeps the symbol in its text and carries the ten boxes, currency-column
        // support and divide line.
        assertEquals("¥1234.5 10 true true", cell.getText() + " " + cell.getDivideCharNums() + " " + cell.isCurrencyColumnSupport() + " " + cell.getDivideModel().isShowLine());
        // the page: 20 mm in from the paper's corner, ten boxes of 8 mm; "¥123450" right aligned, the red decimal line before the last two
        BufferedImage page = new ExportService().exportJpg(runtime(read(meta), null, new String[][] { { "1603", "B603" } }), null).get(0);
        StringBuilder boxes = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            boolean ink = false;
            // Boxes are taken 30 pixels apart, about 8 mm at 96 per inch; any pixel with a blue
            // channel under 100 counts as ink in that box.
            for (int x = 80 + i * 30; x < 102 + i * 30; x++)
                for (int y = 80; y < 109; y++)
                    ink |= (page.getRGB(x, y) & 0xff) < 100;
            boxes.append(ink ? '#' : '_');
        }
        // Seven characters right aligned in ten boxes leave the first three empty.
        assertEquals("___#######", boxes.toString());
        int red = 0;
        // Pure red pixels on one scan row, just before the last two boxes.
        for (int x = 314; x < 322; x++)
            red += (page.getRGB(x, 95) & 0xffffff) == 0xff0000 ? 1 : 0;
        assertTrue(red > 0);
    }

    @Test
    public void browserWritesThePdfFileAtThePath() throws Exception {
        // The PDF output looks for its fonts in this folder, which must hold fonts for the Chinese
        // title.
        System.setProperty("print.font.dir", "/usr/share/fonts/truetype/wqy");
        PrintMetadata meta = template();
        bind(add(meta, null, new Text(), "no", "0", "0", "60mm", "8mm"), "field", "demo_bill", "billno");
        add(meta, null, new Text(), "title", "0", "10mm", "60mm", "8mm").setBindText(new LocaleString("发货单"));
        R1PrintBrowser browser = new R1PrintBrowser();
        browser.setPrinterCtrl(new KDPrinter());
        String path = new File(Files.createTempDirectory("pdf").toFile(), "bills.pdf").getPath();

        browser.exportPDF(runtime(read(meta), null, new String[][] { { "391", "B391" }, { "392", "B392" } }), path);

        PdfReader reader = new PdfReader(path);
        assertEquals(2, reader.getNumberOfPages());
        // Page two holds the second bill; whitespace runs are collapsed before comparing.
        assertEquals("B392 发货单", new PdfTextExtractor(reader).getTextFromPage(2).replaceAll("\\s+", " ").trim());
        reader.close();
    }
}
