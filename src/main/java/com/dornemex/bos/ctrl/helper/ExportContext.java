/*
 * Keeps the settings of one export run in a per-thread object: identifiers of the task, form and
 * app, a preview flag, PDF page limits, page separation, file storage type, print languages per
 * form, and an optional image painter. The static get creates an instance the first time a thread
 * asks and stores it in a thread local, so code on the same thread shares one context until set
 * replaces it. ExportService fills the language map while it prepares cross printing, and
 * getLocalLang reads it back.
 */
package com.dornemex.bos.ctrl.helper;

import com.dornemex.bos.ctrl.common.util.PrintConfigUtil;
import com.dornemex.bos.ctrl.print.ui.view.BasicPainterView;
import com.dornemex.bos.ctrl.print.ui.view.ImagePainter;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.session.SystemPropertyUtils;
import kd.bos.util.ThreadLocals;

/**
 * 导出上下文
 *
 */
public class ExportContext {

    /**
     * 基本语言信息
     * key : formId
     * value : basedataLang
     */
    private final Map<String, String> localLangMap = new HashMap<>(4);

    private String taskId;
    private String formId;
    private String appId;
    private boolean preview;

      /**
     * 设置线程级执行上下文.
     *
     * @param ctx the ctx
     */
    public static void set(ExportContext ctx) {
        current.set(ctx);
    }


    /**
     * 获取线程级执行上下文.
     *
     * @return the exportContext
     */
    public static ExportContext get() {
        // When the thread has no context yet, one is created and stored, so get does not return
        // null; the second read returns the instance just stored.
        ExportContext cur = current.get();
        if (cur == null) {
            set(new ExportContext());
        }
        return current.get();
    }

    /**
     * Backs set and get; each thread sees only the instance it stored itself.
     */
    private static ThreadLocal<ExportContext> current = ThreadLocals.create();


    private int pdfMaxPageSize = 10000;

    /**
     * Read from print configuration each time a context is constructed, not once per class.
     */
    private int maxOnePdfSize = PrintConfigUtil.onePdfMaxPage();

    private boolean isPageSeparation;

    private String fileStorageType;

    /**
     * 打印引擎
     */
    private BasicPainterView imagePainter;

    /**
     * 获取本地化语言Map
     *
     * @return key : formId, value : basedataLang
     */
    public Map<String, String> getLocalLangMap() {
        return localLangMap;
    }

    /**
     * 获取本地化语言
     */
    public String getLocalLang(String formId) {
        // A non-null formId is looked up only in the map and yields null when it is absent, with
        // no fallback; only a null formId returns the current request's language.
        if (formId != null) {
            return this.localLangMap.get(formId);
        }
        return RequestContext.get().getLang().toString();
    }


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }


    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }


    public int getPdfMaxPageSize() {
        return pdfMaxPageSize;
    }

    public void setPdfMaxPageSize(int pdfMaxPageSize) {
        this.pdfMaxPageSize = pdfMaxPageSize;
    }


    public boolean isPageSeparation() {
        return isPageSeparation;
    }

    public void setPageSeparation(boolean isPageSeparation) {
        this.isPageSeparation = isPageSeparation;
    }

    public int getMaxOnePdfSize() {
        return maxOnePdfSize;
    }

    public void setMaxOnePdfSize(int maxOnePdfSize) {
        this.maxOnePdfSize = maxOnePdfSize;
    }

    public BasicPainterView getImagePainter() {
        // When the property is off, the field stays null, so every call reads the tenant property
        // again until a painter is set.
        if (this.imagePainter == null) {
            // Tenant-scoped property; only the exact string "true" turns on the ImagePainter, so
            // "TRUE" or "1" leave the field null.
            String printModelFast = SystemPropertyUtils.getProptyByTenant("OLD_PRT_FAST_MODEL", RequestContext.get().getTenantId());
            if (Boolean.TRUE.toString().equals(printModelFast)) {
                this.imagePainter = new ImagePainter();
            }
        }
        return imagePainter;
    }

    public void setImagePainter(BasicPainterView imagePainter) {
        this.imagePainter = imagePainter;
    }

    public String getFileStorageType() { return fileStorageType; }

    public void setFileStorageType(String fileStorageType) { this.fileStorageType = fileStorageType; }


}
