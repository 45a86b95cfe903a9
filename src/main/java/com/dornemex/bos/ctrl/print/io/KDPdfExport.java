/*
 * Renders the printer's papers into one or more in-memory PDF files, stores each file, and records
 * them as attachments of a single print task result. export calls begin to open a document and
 * exportPaper once per paper. When the page count passes the context's per-file maximum, it starts
 * a new file through endOne and begin. end closes the last file and saves the result. begin adds
 * an attachment and endOne fills the one at pdfIndex - 1 before advancing pdfIndex, so each file's
 * path lands on the attachment created for it.
 */
package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.common.KDToolkit;
import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.kdf.util.style.StyleUtil;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.control.ControlPrint;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.ui.view.BasicPainterView;
import com.dornemex.bos.ctrl.print.ui.view.ImagePainter;
import com.dornemex.bos.ctrl.swing.KDFont;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.svc.util.print.PrintFileUtil;
import kd.bos.svc.util.print.PrtTaskResult;
import kd.bos.svc.util.print.PrtTaskResultServiceHelper;

public class KDPdfExport extends AbstractExport {

    private ByteArrayOutputStream os;
    private Document document;
    private PdfContentByte pdfContentByte;

    /**
     * pdf当前的index
     */
    private int pdfIndex = 1;
    /**
     * Starts at 1 and grows after each paper written to the current file; export compares it with
     * the maximum before writing the next paper.
     */
    private int onePdfCount = 1;
    private PrtTaskResult taskResult;

    /**
     * Passed to every page's Graphics2D in exportPaper, so all pages map AWT fonts to PDF fonts
     * through this one mapper.
     */
    public  FontMapper DEFAULT_FONTMAPPER = PrintFontMapper.createInstance();

    private static final Log log = LogFactory.getLog(KDPdfExport.class);

    private KDPrinter printer;

    /**
     * Reuses the task id already held in ExportContext, or generates one and stores it back so
     * later readers of the context see the same id. The preview flag becomes the result's temp
     * flag, which endOne uses to choose where files go.
     */
    public KDPdfExport() {
        this.taskResult = new PrtTaskResult();
        String taskId =  ExportContext.get().getTaskId();
        if (StringUtils.isBlank(taskId)){
            taskId = String.valueOf(DB.genLongId("t_svc_printresult"));
            ExportContext.get().setTaskId(taskId);
        }
        taskResult.setTaskId(taskId);
        taskResult.setOrgId(RequestContext.get().getOrgId() + "");
        taskResult.setAppId(ExportContext.get().getAppId());
        taskResult.setUserId(RequestContext.get().getUserId());
        taskResult.setFormId(ExportContext.get().getFormId());
        taskResult.setTemp(ExportContext.get().isPreview());
        taskResult.setExtType("pdf");
    }


    public KDPdfExport(OutputStream os) {
        this();
    }

    @Override
    public void export(String fileNamePre, KDPrinter printer)  {
        // The finally block clears temporary image files even when painting or storing fails.
        try {
            begin(fileNamePre, printer);
            ControlPrint cPrint = printer.getControlPrint();
            int index = 0;
            while (true) {
                Paper paper = cPrint.getPaper(index);
                if (paper == null) {
                    break;
                }
                // Example with a maximum of 2: papers 0 and 1 are written at counts 1 and 2.
                // Before paper 2 the count is 3, so the first file is closed and a new one begun,
                // and paper 2 is written at count 1.
                if (this.onePdfCount > ExportContext.get().getMaxOnePdfSize()) {
                    this.endOne();
                    this.onePdfCount = 1;

                    begin(fileNamePre, printer);
                }
                exportPaper(paper, fileNamePre, index);
                index++;
                this.onePdfCount++;
            }
            end();
        } finally {
            //清理临时图片文件
            clearTempFile(printer);
        }
    }

    /**
     * Starts one PDF in a fresh byte buffer and registers its attachment. The first file is named
     * fileNamePre.pdf and later ones fileNamePre-1.pdf, fileNamePre-2.pdf, because endOne has
     * already advanced pdfIndex by then. The initial page size comes from paper 0, and exportPaper
     * resets it for every page.
     */
    @Override
    public void begin(String fileNamePre, KDPrinter printer) {
        this.os = new ByteArrayOutputStream();

        PrtTaskResult.Attach attach = new PrtTaskResult.Attach();
        String fileName;
        if (this.pdfIndex == 1) {
            fileName = fileNamePre + ".pdf";
        } else {
            fileName = fileNamePre + "-" + (this.pdfIndex - 1) + ".pdf";
        }
        attach.setFileName(fileName);
        attach.setSource("A");
        taskResult.addAttach(attach);

        this.printer = printer;
        ControlPrint cPrint = printer.getControlPrint();
        Paper paper = cPrint.getPaper(0);
        float width = paper.getWidth();
        float height = paper.getHeight();
        Rectangle rc = new Rectangle(
                (float) StyleUtil.pixelToPt((long)width),
                (float) StyleUtil.pixelToPt((long)height));
        // Margins are read from paper 0's attribute manager, multiplied by 10 and converted with
        // lomToPt into points for the Document constructor.
        float topM = paper.getPainterInfo().getAttributeManager().getBodyTopMargin(1000);
        float bottomM = paper.getPainterInfo().getAttributeManager().getBodyBottomMargin(1000);
        float leftM = paper.getPainterInfo().getAttributeManager().getLeftMargin(1000);
        float rightM = paper.getPainterInfo().getAttributeManager().getRightMargin(1000);

        float topPt = (float) StyleUtil.lomToPt(topM * 10);
        float bottomPt = (float) StyleUtil.lomToPt(bottomM * 10);
        float leftPt = (float) StyleUtil.lomToPt(leftM * 10);
        float rightPt = (float) StyleUtil.lomToPt(rightM * 10);


        try {
            document = new Document(rc, leftPt, rightPt, topPt, bottomPt);
            PdfWriter pdfWriter = PdfWriter.getInstance(document, os);
            // The watermark event is registered before document.open, so its onOpenDocument runs
            // and loads the font and image.
            if (printer.getWaterMark() != null){
                KDWatermarkPageEvent watermarkEvent = new KDWatermarkPageEvent();
                watermarkEvent.setWaterMark(printer.getWaterMark());
                pdfWriter.setPageEvent(watermarkEvent);
            }
            // 添加元数据（Meta）
            document.addTitle(fileName);
            document.open();
            pdfContentByte = pdfWriter.getDirectContent();
        } catch (DocumentException e) {
            throw new RuntimeException("PDF Document error:" + e.getMessage(),e);
        }
    }

    /**
     * Paints one paper onto its own page. The page size is set before newPage so the new page
     * takes this paper's dimensions. The paper is then drawn into a template of the same size,
     * which is placed at the page origin.
     */
    @Override
    protected void exportPaper(Paper paper, String fileNamePre, int index) {
        // 设置document的大小
        float widthPt = (float) StyleUtil.pixelToPt((long)paper.getWidth());
        float heightPt = (float) StyleUtil.pixelToPt((long)paper.getHeight());

        Rectangle rc = new Rectangle(widthPt, heightPt);
        document.setPageSize(rc);
        // 根据size建立一个新页
        document.newPage();


        // 建立Graphics2D
        PdfTemplate pdftemplate = pdfContentByte.createTemplate(widthPt, heightPt);
        Graphics2D graphics2d = pdftemplate.createGraphics(widthPt, heightPt, DEFAULT_FONTMAPPER);
        // 为图片绘制器设置页面高度和当前模板
        BasicPainterView imagePainter = ExportContext.get().getImagePainter();
        // The context's image painter receives this page's height and template, so images drawn
        // during painting land on the current page.
        if(imagePainter instanceof ImagePainter){
            ((ImagePainter)imagePainter).setPaperHeight(heightPt);
            ((ImagePainter)imagePainter).setPdfTemplate(pdftemplate);
            ExportContext.get().setImagePainter(imagePainter);
        }
        // Paper coordinates are pixels at the current DPI, and scaling by 72/dpi turns them into
        // points. For example, the factor is 0.75 at 96 dpi.
        graphics2d.scale(72.0/KDToolkit.getCurrentDpi(), 72.0/KDToolkit.getCurrentDpi());
        PainterInfo painterInfo = paper.getPainterInfo();
        paper.painting(graphics2d, painterInfo);
        graphics2d.dispose();

        // 将模版添加到PdfContentByte
        pdftemplate.setWidth(widthPt);
        pdftemplate.setHeight(heightPt);
        this.pdfContentByte.addTemplate(pdftemplate, 0, 0);
    }

    public void loadFont() {
        Font defaultfont = KDFont.loadFontFromJAR("思源宋体 CN", Font.PLAIN, 12);
        DEFAULT_FONTMAPPER.awtToPdf(defaultfont);
    }


    /**
     * Closes the current document, stores its bytes and sets the path on this file's attachment.
     * Temp results go to a temporary URL. Otherwise, storage type "2" saves a temp file with 3600
     * * 3 as its third argument, and any other type goes to the file server.
     */
    public void endOne() {
        try {
            // Closing the document writes the remaining PDF content into os, so the bytes read
            // below are complete.
            document.close();
            os.flush();
            PrtTaskResult.Attach attach = taskResult.getAttach().get(this.pdfIndex - 1);
            String fileStoargeType = ExportContext.get().getFileStorageType();
            String path;
            if (taskResult.isTemp()) {
                path = PrintFileUtil.byteToTempUrl(attach.getFileName(), "", "", os.toByteArray());
            } else {
                if ("2".equals(fileStoargeType)) {
                    path = PrintFileUtil.saveInputStream2TempFile(attach.getFileName(), new ByteArrayInputStream(os.toByteArray()), 3600 * 3);
                } else {
                    path = PrintFileUtil.saveInputStream2FileServer(attach.getFileName(), new ByteArrayInputStream(os.toByteArray()));
                }
            }

            attach.setFilePath(path);
            this.pdfIndex++;
            os.close();
        }catch (IOException e){
            // An IOException is logged and rethrown, so no later file or result uses this
            // attachment.
            log.error(e);
            throw new RuntimeException("PDF file store error:" + e.getMessage(), e);
        }
    }

    /**
     * Closes the last file and then saves the task result with all of its attachments. Any failure
     * here is logged and rethrown.
     */
    @Override
    public void end() {
        try {
            this.endOne();
            taskResult.setDiskType(ExportContext.get().getFileStorageType());
            PrtTaskResultServiceHelper.savePrtResult(taskResult);
        }catch (Exception e){
            log.error(e);
            throw new RuntimeException("PDF task result error:" + e.getMessage(), e);
        }

    }



}
