package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.*;

import com.dornemex.bos.ctrl.print.ui.component.*;
import java.util.*;
import org.junit.Test;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.*;

public class ScratchH13eTest {
    static void dump(IPainter p, String ind) {
        for (Object o : p.getAllPainter()) {
            IPainter c = (IPainter) o;
            String extra = c instanceof LabelCell ? " text=" + ((LabelCell) c).getText() : c instanceof ImageCell ? " img=" + ((ImageCell) c).getImage() : c instanceof BarCodeCell ? " cfg=" + ((BarCodeCell) c).getConfig() : "";
            System.out.println(ind + c.getClass().getSimpleName() + " key=" + c.getPainterKey() + " b=" + c.getX() + "," + c.getY() + "," + c.getWidth() + "," + c.getHeight() + extra);
            if (c.getAllPainter() != null) dump(c, ind + "  ");
        }
    }

    static List<Page> pages(ReportModel model, String[][] bills) throws Exception { return pages(model, bills, null); }
    static List<Page> pages(ReportModel model, String[][] bills, kd.bos.entity.plugin.PrintServicePluginProxy proxy) throws Exception {
        RuntimeModel rt = new RuntimeModel(model);
        rt.setPluginProxy(proxy);
        kd.bos.entity.MainEntityType bill = kd.bos.entity.EntityMetadataCache.getDataEntityType("demo_bill");
        List<Long> ids = new ArrayList<>();
        for (String[] b : bills) {
            kd.bos.dataentity.entity.DynamicObject head = new kd.bos.dataentity.entity.DynamicObject(bill);
            head.set("id", Long.valueOf(b[0]));
            head.set("billno", b[1]);
            for (int i = 2; i < b.length; i++) {
                kd.bos.dataentity.entity.DynamicObject line = new kd.bos.dataentity.entity.DynamicObject(bill.getAllEntities().get("entryentity"));
                line.set("id", Long.valueOf(i));
                line.set("kind", b[i]);
                head.getDynamicObjectCollection("entryentity").add(line);
            }
            kd.bos.data.BusinessDataReader.add("demo_bill", head);
            ids.add(Long.valueOf(b[0]));
        }
        rt.hookDataProvider(new kd.bos.svc.util.print.PrintDataProvider("demo_bill", ids));
        DelayVarProvider dvp = new DelayVarProvider();
        List<Page> pages = new ArrayList<>();
        R1PrintEngine[] engine = new R1PrintEngine[1];
        engine[0] = new R1PrintEngine(rt, new IR1PrintEngineListener() {
            public void beginOutput() {}
            public void beginPageOutput(String pageId, int idx) {}
            public void endPageOutput(String pageId, int idx) { pages.add(engine[0].getOutputPage(idx)); }
            public void endOutput() {}
        });
        engine[0].setDelayVarProvider(dvp);
        engine[0].execute(1900, 2770);
        return pages;
    }

    @Test
    public void browser() throws Exception {
        PrintMetadata meta = template();
        bind(add(meta, null, new Text(), "no", "0", "0", "60mm", "8mm"), "field", "demo_bill", "billno");
        ReportModel model = read(meta);
        RuntimeModel rt = new RuntimeModel(model);
        for (String[] b : new String[][]{{"601","B601"},{"602","B602"}}) {
            kd.bos.dataentity.entity.DynamicObject head = new kd.bos.dataentity.entity.DynamicObject(kd.bos.entity.EntityMetadataCache.getDataEntityType("demo_bill"));
            head.set("id", Long.valueOf(b[0])); head.set("billno", b[1]);
            kd.bos.data.BusinessDataReader.add("demo_bill", head);
        }
        rt.hookDataProvider(new kd.bos.svc.util.print.PrintDataProvider("demo_bill", Arrays.asList(601L, 602L)));
        List<java.awt.image.BufferedImage> imgs = new com.dornemex.bos.ctrl.helper.ExportService().exportJpg(rt, null);
        System.out.println("IMAGES " + imgs.size() + " " + (imgs.isEmpty() ? "" : imgs.get(0).getWidth() + "x" + imgs.get(0).getHeight()));
        if (!imgs.isEmpty()) javax.imageio.ImageIO.write(imgs.get(1), "png", new java.io.File("/tmp/h13e/p2.png"));
    }

    public static class Plug extends kd.bos.entity.plugin.AbstractPrintServicePlugin {
        public static List<String> ev = new ArrayList<>();
        public void beforeOuputElement(kd.bos.entity.plugin.args.OutputElementArgs e) { ev.add("b:" + e.getKey()); }
        public void afterOutputElement(kd.bos.entity.plugin.args.OutputElementArgs e) { ev.add("a:" + e.getKey()); if ("t1".equals(e.getKey())) e.getOutput().setValue("插件"); }
        public void addDynamicColumns(kd.bos.entity.plugin.args.DynamicColumnArgs e) {
            List<kd.bos.entity.print.DynamicColumn> cols = new ArrayList<>();
            for (String f : new String[]{"kind", "id"}) { kd.bos.entity.print.DynamicColumn c = new kd.bos.entity.print.DynamicColumn(); c.setBindField(f); c.setGridHeader(Arrays.asList(new kd.bos.entity.print.GridHeader(0, "列" + f))); cols.add(c); }
            e.setDynamicColumns(cols);
        }
    }

    @Test
    public void more() throws Exception {
        PrintMetadata meta = template();
        add(meta, null, new Text(), "t1", "0", "0", "60mm", "8mm").setBindText(new LocaleString("原文"));
        add(meta, null, new Text(), "t2", "0", "10mm", "60mm", "8mm").setBindText(new LocaleString("脚本"));
        kd.bos.metadata.print.control.DataGrid grid = bind(add(meta, null, new kd.bos.metadata.print.control.DataGrid(), "g", "0", "20mm", null, null), null, "entryentity", null);
        add(meta, grid, new DataColumn(), "c0", null, null, "30mm", null);
        add(meta, grid, new DataColumn(), "c1", null, null, "40mm", null).setColumnType("Dynamic");
        for (String[] r : new String[][]{{"h","head"},{"d","detail"}}) {
            DataRow row = add(meta, grid, new DataRow(), r[0], null, null, null, "6mm"); row.setRowType(r[1]); if (r[1].equals("detail")) row.setPrintType("report");
            for (int i = 0; i < 2; i++) { DataCell c = add(meta, row, new DataCell(), r[0]+i, null, null, null, null); c.setCellType(r[1].equals("head") ? "text" : "field"); c.setBindText(new LocaleString("H" + i)); c.setBindField("kind"); }
        }
        ReportModel model = read(meta);
        ((com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject) model.getPage().getChildren().get(1)).setScript("setValue(getValue() + \"!\");");
        com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea la = new com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea();
        la.setId("la"); la.setXLom(0); la.setYLom(1000); la.setWidthLom(900); la.setHeightLom(100);
        la.getDataSource().setDs("entryentity");
        la.getLoopContainer().setValue(com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField.create("kind", null));
        model.getPage().getChildren().add(la);
        Map<String,Object> pl = new HashMap<>(); pl.put("type", 0); pl.put("className", Plug.class.getName());
        RuntimeModel rt0 = null;
        for (Page pg : pages(model, new String[][] { { "701", "B701", "A", "B", "C", "D" } }, new kd.bos.entity.plugin.PrintServicePluginProxy(Arrays.asList(pl)))) { dump(pg, "  "); }
        System.out.println(Plug.ev);
    }

    @Test
    public void loop() throws Exception {
        PrintMetadata meta = template();
        Image logo = add(meta, null, new Image(), "p1", "150mm", "0", "30mm", "20mm");
        logo.setImageKey("logo.png");
        java.io.File dir = java.nio.file.Files.createTempDirectory("fs").toFile();
        System.setProperty("print.fileservice.dir", dir.getPath());
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(bi, "png", new java.io.File(dir, "logo.png"));
        ReportModel model = read(meta);
        com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea la = new com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea();
        la.setId("la"); la.setXLom(0); la.setYLom(1000); la.setWidthLom(900); la.setHeightLom(200);
        la.getDataSource().setDs("entryentity");
        la.getLoopContainer().setValue(com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField.create("kind", null));
        model.getPage().getChildren().add(la);
        for (Page pg : pages(model, new String[][] { { "801", "B801", "A", "B", "C", "D" } })) { dump(pg, "  "); }
    }

    @Test
    public void explore() throws Exception {
        PrintMetadata meta = template();
        kd.bos.metadata.print.control.LayoutGrid grid = add(meta, null, new kd.bos.metadata.print.control.LayoutGrid(), "lg", "5mm", "6mm", null, null);
        add(meta, grid, new DataColumn(), "c0", null, null, "20mm", null);
        add(meta, grid, new DataColumn(), "c1", null, null, "30mm", null);
        LayoutRow r0 = add(meta, grid, new LayoutRow(), "r0", null, null, null, "10mm");
        LayoutCell text = add(meta, r0, new LayoutCell(), "r0c0", null, null, null, null);
        text.setCellType("text");
        text.setBindText(new LocaleString("名称"));
        bind(add(meta, r0, new LayoutCell(), "r0c1", null, null, null, null), null, "{\"key\":\"demo_bill\",\"cuskey\":\"\"}", "billno").setCellType("field");
        Image logo = add(meta, null, new Image(), "p1", "150mm", "0", "30mm", "20mm");
        logo.setDisplayMode("original");
        Barcode code = bind(add(meta, null, new Barcode(), "b1", "0", "40mm", "50mm", "12mm"), "field", "demo_bill", "billno");
        code.setEncodeMode("Code128");
        QRCode qr = bind(add(meta, null, new QRCode(), "q1", "60mm", "40mm", "20mm", "20mm"), "field", "demo_bill", "billno");
        qr.setQRMode("qr_code");
        qr.setErrorCorrection("M");
        ReportModel model = read(meta);
        for (Page pg : pages(model, new String[][] { { "201", "B201" } })) { System.out.println("PAGE " + pg.getWidth()+"x"+pg.getHeight()); dump(pg, "  "); }
    }
}
