/*
 * Turns a runtime report model into print pages and hands them to the printer control for preview,
 * printing, or JPG/PDF export. Most entry points follow the same path. They clear the printer
 * control and attach the variant listener to the model. They then build a page provider capped at
 * a page count and run the generator, either inline or on a background thread. Next they derive
 * print info, with margins adjusted for long-page headers and footers, and register a buffered
 * print job whose config gets margins, paper size and orientation. The variant listener, the
 * customize hook and the cross-print flag are instance state that each later call reads.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.browser;

import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.kdf.form2.ui.AbstractNotePrint;
import com.dornemex.bos.ctrl.kdf.form2.ui.INotePrintHelper;
import com.dornemex.bos.ctrl.print.IPrintActionListener;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.attribute.FreeMediaSize;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.config.attribute.PageIntervalInfo;
import com.dornemex.bos.ctrl.print.printjob.BufferPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.print.common.R1PrintInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.common.headfooter.LongPageModeHeadFooterModel;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintVariantListener;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.R1PrintPage;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.RuntimeModel;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintDataException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.List;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Template models must be RuntimeModel instances: the print entry points throw
 * IllegalArgumentException for other types, and the export paths throw KDException or fail on a
 * cast.
 */
public class R1PrintBrowser extends AbstractNotePrint {
    // 日志
    private static final Log log = LogFactory.getLog(R1PrintBrowser.class);

    /**
     * 模板数据提供者
     */
    private IPrintVariantListener _varListener;

    /**
     * 用于自定义PrintJobConfig
     */
    private INotePrintHelper.ICustomizePrintJobConfig _customizePrintJobConfig;

    /**
     * 是否跨页打印
     */
    private boolean isCrossPrint = false;

    /**
     * The listener is only stored here; it reaches a model when a later call attaches it, so
     * changing it does not affect a model that was already prepared.
     */
    public void setVariantListener(IPrintVariantListener varListener) {
        _varListener = varListener;
    }

    @Override
    public void initPrintCtrl(Object templateModel) {
        if (templateModel instanceof RuntimeModel) {
            RuntimeModel runtimeModel = (RuntimeModel) templateModel;
            runtimeModel.setVariantListener(_varListener);
        } else {
            throw new IllegalArgumentException("Argument templateModel must be RuntimeModel.");
        }
    }

    @Override
    public int print(Object templateModel, boolean isPreview, boolean isShowPrinterDialog, Component owner, String progressbarTitle) {
        if (templateModel instanceof RuntimeModel) {
            // Generation runs asynchronously (isSync false), so the preview or print dialog can
            // open while pages are still being produced.
            return print((RuntimeModel) templateModel, getMaxPagesLimit(), isPreview, isShowPrinterDialog, false, owner, progressbarTitle);
        } else {
            throw new IllegalArgumentException("Argument templateModel must be RuntimeModel.");
        }
    }

    /**
     * 生成打印页并执行预览或打印
     */
    private int print(RuntimeModel runtimeModel, int maxPagesLimit, boolean isPreview, boolean isShowPrinterDialog, boolean isSync, Component owner, String progressbarTitle) {
        // 清空PrinterCtrl上之前遗留的打印对象
        getPrinterCtrl().clear();
        // Attaches the variant listener before the generator is created, so the model has its data
        // source when generation starts.
        initPrintCtrl(runtimeModel);
        R1PrintPageProvider pageProvider = createPageProvider(maxPagesLimit);
        // When isSync is false this returns as soon as the thread starts, so the job below wraps a
        // provider that may still be filling.
        generate(runtimeModel, isSync, pageProvider);
        ReportModel model = runtimeModel.getReportModel();
        // This may be an adjusted copy of the model's print info, with margins reduced for
        // long-page headers and footers.
        R1PrintInfo printInfo = getPrintInfo(model);
        createPrintJob(model, printInfo, pageProvider);
        return runPrintCtrl(getPrinterCtrl(), isPreview, isShowPrinterDialog, owner, progressbarTitle);
    }

    public int designTimePreview(RuntimeModel runtimeModel, Component owner, String progressbarTitle) {
        // Design-time preview is capped at 10 pages and generated synchronously, so generation
        // finishes before the preview opens.
        return print(runtimeModel, 10, true, true, true, owner, progressbarTitle);
    }

    public Paper getPrintPaper(RuntimeModel runtimeModel) {
        ReportModel model = runtimeModel.getReportModel();
        runtimeModel.setVariantListener(_varListener);

        getPrinterCtrl().clear();

        R1PrintInfo printInfo = getPrintInfo(model);
        // Only one page is generated, which is enough for getPaper(0) below to read the first
        // page's paper.
        R1PrintPageProvider pageProvider = createPageProvider(1);
        generate(runtimeModel, true, pageProvider);
        IPrintJob printJob = createPrintJob(model, printInfo, pageProvider);
        getPrinterCtrl().preParePrint();
        Paper paper = printJob.getPaper(0);
        return paper;
    }

    /**
     * The cross-print flag is copied when the provider is created, so setCrossPrint only affects
     * providers made afterwards.
     */
    private R1PrintPageProvider createPageProvider(int pagesOfForceStop) {
        R1PrintPageProvider pageProvider =
                new R1PrintPageProvider();
        pageProvider.setPagesOfForceStop(pagesOfForceStop);
        pageProvider.setCrossPrint(isCrossPrint);
        return pageProvider;
    }

    /**
     * Runs generation inline or on a new thread. In the inline case an R1PrintDataException is
     * logged and swallowed, leaving the provider with whatever pages it produced before the
     * failure.
     */
    private void generate(RuntimeModel runtimeModel, boolean isSync, R1PrintPageProvider pageProvider) {
        Generater generater = new Generater(pageProvider, runtimeModel);
        if (isSync) {
            try {
                generater.generate();
            } catch (R1PrintDataException e) {
                log.error(e);
            }
        } else {
            Thread thread = new Thread(generater, "R1-Print Engine");
            // A listener is registered on every asynchronous call, so closing the preview stops
            // the provider of this particular generation.
            getPrinterCtrl().addPreviewActionListener(new IPrintActionListener() {

                @Override
                public void beforePrintOrPreview() {

                }

                @Override
                public void beforePreview() {
                }

                @Override
                public void beforePrint() {
                }

                @Override
                public void closePreview() {
                    // Stops the background generator once the preview window closes, instead of
                    // letting it keep producing pages nobody will see.
                    generater.stopPageProvider();
                }

            });
            thread.start();
        }
    }

    /**
     * Binds one provider to one model so the same generation logic can run either directly through
     * generate() or as a thread body through run().
     */
    private static class Generater implements Runnable {

        private R1PrintPageProvider pageProvider;
        private RuntimeModel runtimeModel;

        public Generater(R1PrintPageProvider provider,
                         RuntimeModel runtimeModel) {
            this.pageProvider = provider;
            this.runtimeModel = runtimeModel;
        }

        @Override
        public void run() {
            try {
                generate();
            } catch (Exception e) {
                log.error("R1-Print引擎执行线程未捕获的异常", e);
                // Any exception is logged and the provider is marked as stopped by error, rather
                // than the failure simply ending the thread.
                pageProvider.errorForceStopped();
            }
        }

        public void generate() throws R1PrintDataException {
            // Reads print info straight from the helper, so the long-page margin adjustments made
            // in getPrintInfo are not part of the generation size.
            R1PrintInfo printInfo = R1PrintModelHelper.getPrintInfo(runtimeModel.getReportModel());
            Dimension dim = printInfo.getPrintableAreaSize();
            // 动态纸张使用固定的生成高度
            if (printInfo.isDynamicPaper()) {
                // Dynamic paper ignores the printable height. For example, a 800x1100 printable
                // area is generated as 800x10000.
                dim.height = 10000;
            }
            pageProvider.generate(runtimeModel, dim.width,
                    dim.height);
        }

        public void stopPageProvider() {
            pageProvider.forceStop();
        }
    }

    @Override
    public IPrintJob createPrintJob(Object templateModel) {
        // Unlike the other entry points, this one casts without a type check, does not clear the
        // printer control, and does not attach the variant listener. It does call reInitialize
        // first.
        RuntimeModel runtimeModel = (RuntimeModel) templateModel;
        runtimeModel.reInitialize();
        // The page cap comes from the export context's PDF page limit rather than from
        // getMaxPagesLimit().
        R1PrintPageProvider pageProvider = createPageProvider(ExportContext.get().getPdfMaxPageSize());
        generate(runtimeModel, true, pageProvider);
        ReportModel model = runtimeModel.getReportModel();
        R1PrintInfo printInfo = getPrintInfo(model);
        return createPrintJob(model, printInfo, pageProvider);
    }

    /**
     * Creates a buffered job around the provider and adds it to the printer control before
     * configuring it. Variables are resolved through the provider's delayed-variable provider.
     */
    private IPrintJob createPrintJob(ReportModel model, R1PrintInfo printInfo, R1PrintPageProvider pageProvider) {
        IPrintJob printJob = new BufferPrintJob();
        printJob.setPageProvider(pageProvider);
        getPrinterCtrl().addPrintJob(printJob);
        makePrintJobConfig(printInfo, printJob.getConfig());
        printJob.setVariantParser(pageProvider.getDelayVarProvider());
        return printJob;
    }

    private void makePrintJobConfig(R1PrintInfo printInfo, PrintJobConfig config) {
        // 配置期间禁用handler
        if (_customizePrintJobConfig != null) {
            // The change handler is switched off while attributes are written and switched back on
            // only after customize, so the defaults below do not fire it one by one.
            _customizePrintJobConfig.setConfigChangeHandlerEnabled(false);
        }

        config.getPrintRequestAttributeSet().add(PageIntervalInfo.getDefault());
        int leftMagin = printInfo.getMarginLeft();
        int rightMagin = printInfo.getMarginRight();
        int topMagin = printInfo.getMarginTop();
        int bottomMagin = printInfo.getMarginBottom();

        // 记录报表引擎定义的上下左右边距信息
        config.setLeftMargin(leftMagin < 0 ? 0 : leftMagin / 10, 1000);
        config.setRightMargin(rightMagin < 0 ? 0 : rightMagin / 10, 1000);
        config.setBodyTopMargin(topMagin < 0 ? 0 : topMagin / 10, 1000);
        config.setBodyBottomMargin(bottomMagin < 0 ? 0 : bottomMagin / 10, 1000);
        log.debug(String.format("当前边距赋值为 上：%d  左：%d  底：%d  右：%d ", topMagin, leftMagin, bottomMagin, rightMagin));

        MediaSizeName msn = null;
        if (printInfo.isCustomPaper()) {
            int oriWidth = printInfo.getCustomWidth();
            int oriHeight = printInfo.getCustomHeight();
            // The dynamic-paper flag is only set on the printer control in this custom-paper
            // branch.
            getPrinterCtrl().setDynamicPaper(printInfo.isDynamicPaper());
            float width = oriWidth / 10.0f;
            // Dynamic paper gets a fixed height of 65535 instead of the template height.
            float height = printInfo.isDynamicPaper() ? 65535.0f : oriHeight / 10.0f;
            // 自定义纸张大小
            MediaSizeNameExtend media = MediaSizeNameExtend.CUSTOM;
            // CUSTOM is one name whose size is held in MediaSize's static registry, so the most
            // recently configured custom job determines what a lookup of that name returns.
            MediaSize mediaSize = MediaSize.getMediaSizeForName(media);
            // An existing FreeMediaSize is resized in place. When none is registered, a new one is
            // built and the object discarded, because a MediaSize constructed with a media name
            // registers itself for that name. Any other registered size is left unchanged.
            if (mediaSize instanceof FreeMediaSize)
                ((FreeMediaSize) mediaSize).setXY(width, height, 1000);
            else if (mediaSize == null)
                new FreeMediaSize(width, height, 1000, media);
            config.addAttribute(media);
        } else {
            String newName = "";
            // B5, A3 and A4 are mapped to their ISO media names, and other names are passed to the
            // lookup unchanged. Because this is a string switch, a null paper name throws
            // NullPointerException.
            switch (printInfo.getPaperName()) {
                case "B5":
                    newName = "iso-b5";
                    break;
                case "A3":
                    newName = "iso-a3";
                    break;
                case "A4":
                    newName = "iso-a4";
                    break;
                default:
                    newName = printInfo.getPaperName();
            }
            msn = KDPrinterUtils.getMediaSizeName(newName);
            config.addAttribute(msn);
        }

        // The comparison ignores case; any other value, including null, yields portrait.
        if ("LANDSCAPE".equalsIgnoreCase(printInfo.getOrientation())) {
            config.addAttribute(OrientationRequested.LANDSCAPE);
        } else {
            config.addAttribute(OrientationRequested.PORTRAIT);
        }

        if (_customizePrintJobConfig != null) {
            // Customization runs after all defaults are set, so it can override margins, paper and
            // orientation.
            _customizePrintJobConfig.customize(config);
            _customizePrintJobConfig.setConfigChangeHandlerEnabled(true);
        }
    }

    @Override
    public void setCustomizePrintJobConfig(INotePrintHelper.ICustomizePrintJobConfig customizePrintJobConfig) {
        this._customizePrintJobConfig = customizePrintJobConfig;
    }

    // jpg文件列表导出
    @Override
    public List<BufferedImage> exportJPG(Object templateModel) {
        // Generation inside innerExportPDF is synchronous, so every page up to the limit exists
        // before the JPG export reads them.
        innerExportPDF(templateModel);
        return getPrinterCtrl().getIOManager().exportToJpg();
    }

    @Override
    public void exportPDF(Object templateModel, String path) {
        innerExportPDF(templateModel);
        getPrinterCtrl().getIOManager().exportToPdf(path);
    }

    @Override
    public void exportPDF(Object templateModel, OutputStream outputStream) {
        innerExportPDF(templateModel);
        // The PDF name is taken from the model, which the earlier cast requires to be a
        // RuntimeModel.
        getPrinterCtrl().getIOManager().exportToPdf(((RuntimeModel) templateModel).getPdfName(), outputStream);
    }

    /**
     * 将模板数据组装好printJob
     */
    private void innerExportPDF(Object templateModel) {
        if (templateModel instanceof RuntimeModel) {
            RuntimeModel runtimeModel = (RuntimeModel) templateModel;
            getPrinterCtrl().clear();
            runtimeModel.setVariantListener(_varListener);
            R1PrintPageProvider pageProvider =
                    createPageProvider(getMaxPagesLimit());
            // Exports generate synchronously and are capped by getMaxPagesLimit(), unlike
            // createPrintJob(Object), which uses the export context's limit.
            generate(runtimeModel, true, pageProvider);
            ReportModel model = runtimeModel.getReportModel();
            R1PrintInfo printInfo = getPrintInfo(model);
            createPrintJob(model, printInfo, pageProvider);
        } else {
            // Non-RuntimeModel input is reported as a system error with a localized message.
            throw new KDException(BosErrorCode.systemError, new Object[]{ResManager
                    .loadKDString("套打模型生成错误--生成的模型不是RuntimeModel。", "R1PrintBrowser_0", "bos-print-engine", new Object[0])});
        }
    }

    /**
     * 设置跨页打印控制参数
     */
    @Override
    public void setCrossPrint(boolean isCrossPrint) {
        this.isCrossPrint = isCrossPrint;
    }

    /**
     * In long-page mode, header and footer heights are carved out of the top and bottom margins.
     * For example, a top margin of 300 with a 100 header gives 200. A top margin of 150 with a 200
     * header gives 0, and the header height is cut to 150.
     */
    private static R1PrintInfo getPrintInfo(ReportModel model) {

        R1PrintInfo printInfo = R1PrintModelHelper.getPrintInfo(model);
        R1PrintPage page = (R1PrintPage) model.getPage();
        // 长页模式
        if (!page.isHeightSyncFromPaper()) {
            LongPageModeHeadFooterModel headFooterModel = R1PrintModelHelper.getHeadFooterOfLongPageMode(page);
            if (headFooterModel != null) {
                // Works on a copy so the helper's print info is not changed. The header and footer
                // models, however, are changed in place when they are shrunk.
                printInfo = new R1PrintInfo(printInfo);
                // 页边距-页眉
                int newMarginTop = printInfo.getMarginTop() - headFooterModel.getHeader().getHeightLom();
                if (newMarginTop < 0) {
                    newMarginTop = 0;
                    // 页眉高度 > 页边距-页眉
                    headFooterModel.getHeader().setHeightLom(printInfo.getMarginTop());
                }
                printInfo.setMarginTop(newMarginTop);
                // 页边距-页脚
                int newMarginBottom = printInfo.getMarginBottom() - headFooterModel.getFooter().getHeightLom();
                if (newMarginBottom < 0) {
                    newMarginBottom = 0;
                    // 页脚高度 > 页边距-页脚
                    headFooterModel.getFooter().setHeightLom(printInfo.getMarginBottom());
                }
                printInfo.setMarginBottom(newMarginBottom);
            }
        }
        return printInfo;
    }

}
