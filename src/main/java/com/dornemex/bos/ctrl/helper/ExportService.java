/*
 * Renders print templates with business data into PDF, JPG images or XLS. Single-template calls
 * load a RuntimeModel through loadR1Model, which parses the template, applies the optional margin
 * flag and attaches the data provider and watermark. They then hand the model to a fresh
 * NotePrinter through an R1PrintBrowser helper. Cross-print calls first run prepareCrossPrint,
 * which clears the shared printer and queues one print job per template–data pair, and then export
 * everything queued on that shared printer to the stream, which they close afterwards.
 */
package com.dornemex.bos.ctrl.helper;

import com.dornemex.bos.ctrl.common.util.PrintFontUtil;
import com.dornemex.bos.ctrl.kdf.form2.ui.INotePrintHelper;
import com.dornemex.bos.ctrl.kdf.form2.ui.NotePrinter;
import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.core.ToolboxLoader;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.DataXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.IR1XmlReader;
import com.dornemex.bos.ctrl.reportone.r1.print.browser.R1PrintBrowser;
import com.dornemex.bos.ctrl.reportone.r1.print.config.R1PrintConfigReader;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReader;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.RuntimeModel;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.form.watermark.WaterMark;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.mservice.svc.watermark.IWaterMarkProxy;
import kd.bos.service.ServiceFactory;

/**
 *
 * 一次性导出引擎（包括pdf/jpg格式）
 *
 */

public class ExportService {

    private static final String EXPORT_SERVICE_0 = "ExportService_0";

    private static final String BOS_PRINT_ENGINE = "bos-print-engine";

    /**
     * Resolved once per instance from the resource key and reused as both the log text and the
     * thrown message.
     */
    private String modelErrMsg = ResManager.loadKDString("套打模型生成错误。",
            EXPORT_SERVICE_0,BOS_PRINT_ENGINE);
    //业务数据参数
    private Map<String, Object> para = new HashMap<>(16);

    public Map<String, Object> getPara() {
        return this.para;
    }

    public void setPara(Map<String, Object> para) {
        this.para = para;
    }

    private static final Log log = LogFactory.getLog(ExportService.class);

    private NotePrinter _notePrinter;

    /**
     * A single printer shared by the cross-print methods: prepareCrossPrint clears and fills it,
     * so it has to run before exportToPdf or exportToXls reads the queued jobs.
     */
    protected NotePrinter getNotePrinter() {
        if(_notePrinter == null){
            _notePrinter = new NotePrinter();
        }
        return _notePrinter;
    }

    /**
     * 导出pdf
     *
     * @param templateFormId 模板id
     * @param dataProvider   数据
     * @param outputStream   输出
     * @return
     */
    public boolean exportPdf(String templateFormId, IPrintDataProvider dataProvider,
                                    OutputStream outputStream){

        // The template number is first resolved to a metadata id, and the runtime form metadata is
        // then read for that id.
        PrintMetadata metadata =  (PrintMetadata)MetadataDao.readRuntimeMeta(
                MetadataDao.getIdByNumber(templateFormId, MetaCategory.Form), MetaCategory.Form);
        RuntimeModel rm = null;
        try {
            rm = loadR1Model(metadata, dataProvider);
        } catch (Exception e) {
            log.error(modelErrMsg,e);
            throw new KDException(e, BosErrorCode.systemError, modelErrMsg);
        }
        return exportPdf(rm,dataProvider,outputStream);
    }

    /**
     * 导出pdf
     *
     * @param metadata     模板元数据
     * @param dataProvider 数据
     * @param outputStream 输出
     * @return
     */
    public boolean exportPdf(PrintMetadata metadata, IPrintDataProvider dataProvider,
                                    OutputStream outputStream){

        RuntimeModel rm = null;
        try {
            rm = loadR1Model(metadata, dataProvider);
        } catch (Exception e) {
            log.error(modelErrMsg,e);
            throw new KDException(e, BosErrorCode.systemError, modelErrMsg);
        }

        return exportPdf(rm,dataProvider,outputStream);
    }


    public boolean exportPdf(RuntimeModel model, Object dataProvider, OutputStream outputStream){

        // Uses a new NotePrinter rather than the shared one, so this call does not touch jobs
        // queued by prepareCrossPrint; the watermark is copied onto the printer before the helper
        // binds to it.
        NotePrinter printer = new NotePrinter();
        printer.getPrinter().setWaterMark(model.getWaterMark());
        INotePrintHelper printHelper = createPrintHelper(printer,dataProvider);
        printHelper.exportPDF(model,outputStream);

        // Returns true whenever exportPDF returns normally; failures surface only as exceptions.
        return true;
    }

    public List<BufferedImage> exportJpg(PrintMetadata metadata, IPrintDataProvider dataProvider){
        RuntimeModel rm = null;
        try {
            rm = loadR1Model(metadata, dataProvider);
        } catch (Exception e) {
            log.error(modelErrMsg,e);
            throw new KDException(e, BosErrorCode.systemError, modelErrMsg);
        }
        return exportJpg(rm,dataProvider);
    }

    public List<BufferedImage> exportJpg(RuntimeModel model, Object dataProvider){

        // Uses a new NotePrinter as well; the images come straight from the helper's exportJPG for
        // the given model.
        INotePrintHelper printHelper =createPrintHelper(new NotePrinter(),  dataProvider);
        List<BufferedImage> ret = printHelper.exportJPG(model);

        return ret;
    }


    /**
     * 联合打印导出pdf<br>
     * <i>处理逻辑：循环（模板，数据）读取加载打印模型 -> 创建打印对象 -> 创建打印注册 -> writePdf到输出流。</i>
     * <p>NOTE：数据源跟模板是一一对应的。</p>
     *
     * @param templateMatadatas 模板数据union
     * @param dataProviders     数据源union
     * @return 导出是否成功
     */
    public boolean exportPdf(List<PrintMetadata> templateMatadatas,
                                    List<IPrintDataProvider> dataProviders, OutputStream outputStream) {

        StringBuilder prompt = prepareCrossPrint(templateMatadatas, dataProviders);
        // prepareCrossPrint in this class returns null on every path, so the false branch is
        // reached only when a subclass override returns a prompt.
        if (prompt != null) {
            log.error(prompt.toString());
            return false;
        }
        try {
            String name = "";
            // The output is named after the first template's localized name; with an empty list
            // the name stays "".
            if (!templateMatadatas.isEmpty()) {
                name = templateMatadatas.get(0).getName().getLocaleValue();
            }
            getNotePrinter().getPrinter().getIOManager().exportToPdf(name, outputStream);
        } finally {
            log.error(Thread.currentThread().getName());
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

        return true;
    }

    /**
     * Xls导出
     */
    public boolean exportXls(List<PrintMetadata> templateMatadatas,
                                    List<IPrintDataProvider> dataProviders, OutputStream aoStream) {

        StringBuilder prompt = prepareCrossPrint(templateMatadatas, dataProviders);
        if (prompt != null) {
            log.error(prompt.toString());
            return false;
        }
        try {
            String name = "";
            if (!templateMatadatas.isEmpty()) {
                name = templateMatadatas.get(0).getName().getLocaleValue();
            }
            // Unlike the PDF path, the business parameters go along so the XLS exporter can read
            // them.
            getNotePrinter().getPrinter().getIOManager()
                    .exportToXls(name, aoStream, this.getPara());
        } finally {
            // The caller's stream is always closed here, so callers must not write to it
            // afterwards.
            if (aoStream != null) {
                try {
                    aoStream.close();
                } catch (IOException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

        return true;
    }


    protected INotePrintHelper createPrintHelper(NotePrinter notePrinter, Object dataProvider) {
        // Each call builds a new browser in cross-print mode bound to the given printer's control.
        INotePrintHelper helper = new R1PrintBrowser();
        helper.setCrossPrint(true);
        helper.setPrinterCtrl(notePrinter.getPrinter());
        return helper;
    }

    
    private RuntimeModel loadR1Model(PrintMetadata metadata, IPrintDataProvider dataProvider) throws R1Exception{

        IR1XmlReader rd = new R1PrintXmlReader();
        // try-with-resources closes the node configuration stream after the transformation chain
        // is built; an IOException becomes a KDBizException.
        try (InputStream nodeIs = R1PrintConfigReader.getNodes()) {
            ArrayList xmlTransChain = ToolboxLoader.createXmlTransChain(nodeIs);
            rd.setXmlTransChain(xmlTransChain);
        } catch (IOException e) {
            log.error(e);
            throw new KDBizException("create TransChain Error");
        }


        //获取当前数据的formId
        String formId = dataProvider.getMainEntityType().getName();
        ReportModel rm = rd.fromXml(metadata, new DataXmlTrans());
        // The entry must hold a Boolean because of the cast; when it is true, only the left and
        // top margins are set to 0.
        if(para != null && para.get("removemargin") != null && (Boolean)para.get("removemargin")){
            R1PrintModelHelper.getPrintInfo(rm).setMarginLeft(0);
            R1PrintModelHelper.getPrintInfo(rm).setMarginTop(0);
        }
        RuntimeModel runtimeModel = new RuntimeModel(rm);
        runtimeModel.setPdfName(metadata.getName().getLocaleValue());
        runtimeModel.setPluginProxy(dataProvider.getPluginProxy());
        runtimeModel.setPageId(dataProvider.getPageId());
        // Only the first primary key is recorded; for ids [1001, 1002] the model gets pkId "1001",
        // and a null first entry leaves it unset.
        if (dataProvider.getPkIds() != null && !dataProvider.getPkIds().isEmpty()) {
            if (dataProvider.getPkIds().get(0) != null) {
                runtimeModel.setPkId(dataProvider.getPkIds().get(0).toString());
            }
        }
        runtimeModel.hookDataProvider(dataProvider, null);

        //加载水印
        IWaterMarkProxy waterMarkProxy = ServiceFactory.getService(IWaterMarkProxy.class);
        // The watermark is looked up by form id in the watermark service's cache.
        WaterMark wm = waterMarkProxy.loadFromCache(formId);
        runtimeModel.setWaterMark(wm);

        //加载打印字体
        PrintFontUtil.initFonts();

        return runtimeModel;
    }

    /**
     * 联合打印导出pdf前的准备：逐个加载模板模型并创建打印任务.
     *
     * @return 始终返回<tt>null</tt>
     */
    protected StringBuilder prepareCrossPrint(List<PrintMetadata> templateMatadatas,
                                                     List<IPrintDataProvider> dataProviders) {

        // Templates and data providers are paired by index, so dataProviders needs at least as
        // many entries as templateMatadatas.
        int len = templateMatadatas.size();
        // Clearing drops jobs left from an earlier cross print on the shared printer, so only this
        // call's pairs are exported.
        getNotePrinter().getPrinter().clear();
        INotePrintHelper[] browsers = new INotePrintHelper[len];
        Object[] model = new Object[len];
        for (int i = 0; i < len; i++) {
            try {
				model[i] = loadR1Model(templateMatadatas.get(i), dataProviders.get(i));
                MainEntityType entityType;
                String formId;
                // The print language is recorded only when the provider has an entity with a name
                // and that form is not yet in the thread's ExportContext map; for two pairs of the
                // same form, the first pair's language is kept.
                if((entityType = dataProviders.get(i).getMainEntityType()) != null
                        && (formId = entityType.getName()) != null
                        && !ExportContext.get().getLocalLangMap().containsKey(formId)){
                    ExportContext.get().getLocalLangMap().put(formId,
                            dataProviders.get(i).getPrintLang(formId).toString());
                }
            } catch (R1Exception e) {
                // A load failure is logged rather than rethrown.
                log.error(e.getMessage(), e);
            }
            //设置水印
            getNotePrinter().getPrinter().setWaterMark(((RuntimeModel) model[i]).getWaterMark());
            // All helpers bind to the same shared printer, so every createPrintJob adds its job to
            // one combined print.
            browsers[i] = createPrintHelper(getNotePrinter() , dataProviders.get(i));
            browsers[i].initPrintCtrl(model[i]);
            browsers[i].createPrintJob(model[i]);
            //不设置单独打印配置，包括打印服务器、打印编码等
            //标识该打印整体作联合打印之用
            browsers[i].setCrossPrint(true);
            //不需要设置单独的打印服务器
            browsers[i].setCustomizePrintJobConfig(null);
        }

        // No prompt is built here; the method returns null on every path.
        return null;
    }

}
