/*
 * Drives a report print run. It turns the design page into a widget tree, executes that tree once
 * per output page while stepping through the main datasource and any widgets that still have rows
 * to show, and passes each finished page to a listener as a viewable painter. execute runs the
 * loop that decides whether another page is needed; executePage runs the tree through
 * ExecuteHelper, and exportPage flushes executed pages in order, stopping at the first one still
 * marked unsure. ExecuteHelper lays out children, runs scripts and formulas, and moves widgets
 * between the two lists of Pagination, which the loop reads to revive contexts. Page totals go
 * into the delay variable provider, which must be set before execute is called.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.helper.ExportContext;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataExtend;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.DataParamSource;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.IR1Page;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;
import com.dornemex.bos.ctrl.reportone.r1.common.script.ScriptExecutor;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.node.ExportException;
import com.dornemex.bos.ctrl.reportone.r1.print.common.R1PrintInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataUsingContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintDataException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.R1PrintW2VExporter;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.R1PrintD2WImporter;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IDatasourceSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPaginationSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPage;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.GridExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGrid;
import com.dornemex.bos.ctrl.script.miniscript.MiniScriptParseException;
import com.dornemex.bos.ctrl.script.miniscript.MiniScriptRuntimeException;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.plugin.PrintServicePluginProxy;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.LongProp;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.InteTimeZone;

/**
 * execute does not clear the page lists or the pagination state, so a second call on the same
 * instance starts with whatever the first call left behind.
 */
public class R1PrintEngine {
    private final static String BOS_PRINT_ENGINE = "bos-print-engine";
    private final static String R_1_PRINT_ENGINE_1 = "R1PrintEngine_1";
    private final static String R_1_PRINT_ENGINE_2 = "R1PrintEngine_2";

    /**
     * Localized field label that DataHelper's error messages put between the datasource name and
     * the field name.
     */
    private static String getFiledName(){
        return ResManager.loadKDString("字段：","R1PrintEngine_9",BOS_PRINT_ENGINE,new Object[0]);
    }

    private final static Log log = LogFactory.getLog(R1PrintEngine.class);
    /**
     * Created at construction, and created again by getScriptExecutor if it is ever null.
     */
    private ScriptExecutor scriptExecutor = new ScriptExecutor();

    private RuntimeModel runtimeModel;
    private IR1PrintEngineListener listener;

    /**
     * Viewable pages stored by position. exportPage inserts each one at its page index, and
     * getOutputPage hands it out once and then clears that slot.
     */
    private ArrayList outputPages = new ArrayList();
    /**
     * Executed pages waiting for export, oldest first. exportPage drains them from the front and
     * stops at the first unsure page, so pages leave in the order they were executed.
     */
    private ArrayList executedPages = new ArrayList();

    /**
     * Widgets output on the current page, keyed by id, handed to scripts and formulas so they can
     * reach each other; execute clears it after every page.
     */
    private HashMap outputWidgets = new HashMap();
    private Pagination pagination;

    private IWidgetExecuteHelper executeHelper = new ExecuteHelper();

    /**
     * Set only by forceStop(). execute checks it, together with the page limit below, at the top
     * of each loop iteration.
     */
    private boolean forceStopField = false;
    private int forceStopPages = 0;

    // one count per thread, so engines running at once on other threads keep their own
    public static final ThreadLocal<Integer> pageTotalIndex = ThreadLocal.withInitial(() -> 1);
    /**
     * Static, so every engine in the process shares them. execute sets both to true when it
     * starts, and the static runFormula reads them to decide whether pageTotal references get the
     * per-thread suffix.
     */
    public static boolean isReCountPageNumber = false;
    public static boolean isNewPageNumWhenEconomizePages = false;

    @FunctionalInterface
    public interface IFreshOutputRobber {
        void rob(PWPage page);
    }

    private IFreshOutputRobber freshOutputRobber;

    /**
     * True only when the report has exactly one datasource. In that case a main-datasource context
     * at EOF is not revived during object pagination.
     */
    private boolean isSingleDs;

    /**
     * Chooses the main datasource through analyseMainDatasource. When there are no data extends,
     * mainDs stays null and isSingleDs stays false.
     */
    public R1PrintEngine(RuntimeModel runtimeModel, IR1PrintEngineListener listener) {
        this.runtimeModel = runtimeModel;

        this.listener = listener;
        // Widgets reach the plugin proxy through the helper's getPluginProxy, so it is copied here
        // before any page runs.
        this.executeHelper.setPluginProxy(runtimeModel.getPluginProxy());

        this.pagination = new Pagination();
        DataExtend[] dataExtends = getModel().getDataManager().getDataExtends();
        if (dataExtends.length > 0) {
            DataExtend mainDs = analyseMainDatasource(dataExtends);
            pagination.setMainDs(mainDs.getName());

            isSingleDs = dataExtends.length == 1;
        }
    }

    /**
     * Must be called before execute, because execute and its page-total steps call fillValue on
     * the provider returned by getDelayVarProvider.
     */
    public void setDelayVarProvider(DelayVarProvider dpv) {
        ((ExecuteHelper)executeHelper).setDelayVarProvider(dpv);
    }

    public void forceStop() {
        forceStopField = true;
    }

    /**
     * n 页后强行终止，0 表示不终止
     *
     * @param n
     */
    public void setPagesOfForceStop(int n) {
        forceStopPages = n;
    }

    /**
     * True when a stop was requested or the page limit is reached. execute tells the two cases
     * apart: the limit throws, while a requested stop only breaks the loop.
     */
    private boolean isForceStop(int pageIndex) {
        return forceStopField || pageOverLimit(pageIndex);
    }

    /**
     * With a limit of 50, pages indexed 0 to 49 run and the check trips at 50. execute restarts
     * its index for each new main record, so the count applies to one record and not to the whole
     * run.
     */
    private boolean pageOverLimit(int pageIndex) {
        return forceStopPages > 0 && pageIndex >= forceStopPages;
    }

    private RuntimeModel getRuntimeModel() {
        return runtimeModel;
    }

    private ReportModel getModel() {
        return runtimeModel.getReportModel();
    }


    private R1PrintInfo GetPrintInfo() {
        return R1PrintModelHelper.getPrintInfo(getModel());
    }

    /**
     * Each page can be read only once: a second call for the same index returns null. An index
     * past the list end makes ArrayList.get throw.
     */
    public Page getOutputPage(int index) {
        if (outputPages != null) {
            // 阅后即焚
            Page page = (Page) outputPages.get(index);
            outputPages.set(index, null);
            return page;
        } else {
            return null;
        }
    }

    private PWPage importPage() throws R1PrintException {
        R1PrintD2WImporter d2w = null;
        try {
            // Constructor failures are wrapped, so callers see only R1PrintException.
            d2w = new R1PrintD2WImporter(getRuntimeModel().getPluginProxy(), getRuntimeModel().getPageId(), getRuntimeModel().getPkId());
        } catch (Exception e) {
            throw new R1PrintException(e);
        }
        IR1Page designPage = getModel().getPage();
        IPrintWidget widget = d2w.translate(designPage);
        PWPage pwp = (PWPage) widget;
        // The footer height is copied onto the widget page so that executWidget can shorten data
        // and layout grids placed directly on it.
        pwp.setFooterHeight(designPage.getFooterHeight());
        return pwp;
    }

    /**
     * Listener order is beginOutput, then beginPageOutput for each page, with endPageOutput
     * arriving from exportPage once that page is no longer unsure (possibly after later pages have
     * begun), and finally endOutput.
     */
    public void execute(int pageWidth, int pageHeight) throws R1PrintException {
        listener.beginOutput();

        PWPage page = importPage();

        int i = 0;
        boolean toRepeatPage = true;
        int pageIdx = 0;
        int lastPageIndex = 0;
        // The counter is reset only for this thread, so each run's records are numbered
        // pageTotal1, pageTotal2, and so on.
        pageTotalIndex.set(1);
        isNewPageNumWhenEconomizePages = true;
        isReCountPageNumber = true;
        boolean isForceSetPageIndexZero = false;
        int pageIndexBeforForceSetZero = 0;
        // isChangeBillAfert is true when the page just run ended a main record, that is, when no
        // widget is still paginating. isNeedSumTotalPage then allows that record's page total to
        // be filled.
        boolean isChangeBillAfert = true;
        boolean isNewMainDataSource = false;
        boolean isNeedSumTotalPage = false;
        while (toRepeatPage) {
            // Checked before deciding on the next page, so a requested stop never starts another
            // page.
            if (isForceStop(pageIdx)) {
                if (pageOverLimit(pageIdx)) {
                    String msg = ResManager.loadKDString("输出页超过最大限制（%s），请减少数据，或检查模版。","R1PrintEngine_0",BOS_PRINT_ENGINE,new Object[0]);
                    throw new KDBizException(String.format(msg, forceStopPages));
                }
                break;
            }

            // Assume there are no more pages unless one of the branches below finds more data.
            toRepeatPage = false;

            isNeedSumTotalPage = false;

            boolean isPaginateByObject = getPagination().isPaginateByObject();
            // Some widget still has rows. Widgets that already finished (their contexts are the
            // ones Pagination holds) may be revived so they appear again on the next page.
            if (isPaginateByObject) {
                isNewMainDataSource = false;

                toRepeatPage = true;

                log.debug("对象引起分页时的特殊处理，第" + (pageIdx + 1) + "页");

                Iterator it = getPagination().iteratorContext();
                while (it.hasNext()) {
                    IPaginationSupport.IPaginationContext context = (IPaginationSupport.IPaginationContext) it.next();

                    if (context instanceof IDatasourceSupport.IDatasourceContext) {
                        IDatasourceSupport.IDatasourceContext ctx = (IDatasourceSupport.IDatasourceContext) context;
                        String ds = ctx.secondSpringDatasource();

                        // Rules at EOF: the main datasource is revived unless it is the only
                        // datasource; a context asking for a second birth is revived and its
                        // datasource is restarted through secondSpring; a context asking to relive
                        // is only revived; any other context stays dead.
                        if (getRuntimeModel().isEOF(ds)) {
                            if (getPagination().isMainDs(ds)) {
                                if (!isSingleDs) {
                                    log.debug(ds + "是主数据源，强行复活。");
                                    context.relive();
                                }
                            } else if (ctx.isRequestSecondBirth()) {
                                log.debug(ds + "没数据，secondBirth.");
                                context.relive();
                                getRuntimeModel().secondSpring(ds);
                            } else if (context.isRequestRelive()) {
                                log.debug(ds + "没数据，relive.");
                                context.relive();
                            } else {
                                log.debug(ds + "没数据，没要求复活。");
                            }
                        } else {
                            // Data remains. Only the first paginating object is compared against
                            // the context to decide whether to skip it.
                            Object oo = getPagination().getPaginatingObject().get(0);

                            // 有些数据是 datagrid 下的数据
                            // 那么当有有数据时，如果 obj 对象是 subgrid 的，而数据
                            // 又不是这个 subgrid 的，则不要复活，直到没数据时，context 死掉。
                            if (oo instanceof PWLayoutGrid && context instanceof GridExecuteContext) {
                                continue;
                            } else if (context instanceof GridExecuteContext && oo instanceof PWDataGrid) {
                                if (!((PWDataGrid)oo).getDatasource().equals(((GridExecuteContext)context).getGrid().getDatasource())) {
                                    continue;
                                }
                            }

                            log.debug(ds + "有数据，relive.");
                            context.relive();
                        }
                    }
                }
            } else {
                // No widget is paginating, so the next page comes from the next main record.
                // Reviving every finished context lets all widgets output again for that record.
                String ds = getPagination().getMainDs();
                if (getRuntimeModel().hasNext(ds)) {
                    getRuntimeModel().next(ds);
                    toRepeatPage = true;

                    getPagination().reliveAll();
                    isNewMainDataSource = true;
                } else {
                    toRepeatPage = false;
                }
            }

            // The run is ending after a record that set the index to zero. Restoring that record's
            // page count makes the final plain pageTotal hold it.
            if (!toRepeatPage && isForceSetPageIndexZero) {
                pageIdx = pageIndexBeforForceSetZero;
            }

            // On the first iteration pageIdx is 0, so one page is produced even when the main
            // datasource has no rows.
            if (toRepeatPage || pageIdx == 0) {

                // A new main record restarts page numbering at zero.
                if (isReCountPageNumber && isNewMainDataSource) {
                    pageIdx = 0;
                    lastPageIndex = 0;
                }
                // 每一次取主对象过后，就要重新 resetState, 这样才能对象或数据分页正常进行。除上面的条件段外，其它条件不应该在此调用本方法
                listener.beginPageOutput(page.getId(), pageIdx);

                getPagination().resetStateAll();

                // The page gets the current index, and pageIdx then counts the pages this record
                // has produced so far.
                page.setPageIndex(pageIdx++);

                int tempPageIdx = pageIdx;

                page.updatePageNumberOfLongPageMode(!isPaginateByObject);

                // The executed page is queued and exportPage(true) flushes everything no longer
                // unsure. This page itself may stay queued until later pages settle it.
                PWPage executedPage = executePage(page, pageWidth, pageHeight);
                executedPages.add(executedPage);

                exportPage(true);
                outputWidgets.clear();

                // Pagination now reflects the widgets of the page just executed.
                if (pagination.isPaginateByObject()) {
                    toRepeatPage = true;
                    isChangeBillAfert = false;

                    if(!isNewMainDataSource && pageIdx == 0) {
                        isNeedSumTotalPage = true;
                    }
                } else {
                    // The record has ended, so its page total can be filled.
                    isChangeBillAfert = true;
                    isNeedSumTotalPage = true;

                    if (pageIdx == 0 && isNewMainDataSource) {
                        pageIdx = 1;
                    } else if (pageIdx == 0) {
                        pageIdx = tempPageIdx;
                    } else if (toRepeatPage && isChangeBillAfert && isNewPageNumWhenEconomizePages) {
                        pageIndexBeforForceSetZero = pageIdx;
                        isForceSetPageIndexZero = true;
                        pageIdx = 0;
                    }
                }

                // With page separation on, the test uses the previous page index. A record of one
                // page (lastPageIndex 0) or three pages (lastPageIndex 2) gets one extra copy of
                // its last page; a two-page record (lastPageIndex 1) gets none.
                if (ExportContext.get().isPageSeparation() && isChangeBillAfert && (lastPageIndex % 2 == 0)) {
                    executedPages.add(executedPage.copy());
                }

                // Fills pageTotal<N> for the record that just ended. For a three-page record
                // lastPageIndex is 2 and pageIdx is 0, giving 2+1=3; for a one-page record
                // lastPageIndex is 0, giving 0+1=1.
                if (isNeedSumTotalPage && (isReCountPageNumber || (isChangeBillAfert && isNewPageNumWhenEconomizePages))) {
                    if (pageIdx == 0 && lastPageIndex != 0) {
                        executeHelper.getDelayVarProvider().fillValue("pageTotal" + pageTotalIndex.get(), new Variant(lastPageIndex + 1));
                    } else if (pageIdx == 0) {
                        executeHelper.getDelayVarProvider().fillValue("pageTotal" + pageTotalIndex.get(), new Variant(pageIdx + 1));
                    } else {
                        executeHelper.getDelayVarProvider().fillValue("pageTotal" + pageTotalIndex.get(), new Variant(pageIdx));
                    }
                    // Each finished record moves this thread's counter forward, so the static
                    // runFormula rewrites the next record's pageTotal to a new variable name.
                    pageTotalIndex.set(pageTotalIndex.get() + 1);
                }

                lastPageIndex = pageIdx;
            }

            // Keeps the loop going whenever a widget still has rows, including iterations that
            // produced no page.
            if (getPagination().isPaginateByObject()) {
                toRepeatPage = true;
            }
        }
        // A run stopped by forceStop() skips the final totals and the flush of pending pages; going
        // past the page limit has already thrown in the loop.
        if (!forceStopField) {
            // After the index is restored, pageIdx holds the page count of the last record; for
            // example, a final record of three pages gives 3.
            executeHelper.getDelayVarProvider().fillValue("pageTotal", new Variant(pageIdx));

            page.updatePageNumberOfLongPageMode(true);

            // A last flush that respects unsure pages; any page still left is then exported
            // anyway, with its delayed values unfilled.
            exportPage(true);

            if (!executedPages.isEmpty()) {
                exportPage(false);
                log.error("@@ 等待填充值的页未得到填充值，这是R1Print引擎的错误！页依然输出，但待填充处为空。@@");
            }
        }
        listener.endOutput();
    }

    private PWPage executePage(PWPage page, int pageWidth, int pageHeight) throws R1PrintException {
        // The size is set on the same imported page before each run, so every page executes
        // against the width and height passed to execute.
        page.getRectangle().setSize(pageWidth, pageHeight);

        PWPage executedPage = (PWPage) page.execute(executeHelper);

        executeHelper.getDataContext().removeOverdoData(executedPage);

        return executedPage;
    }

    /**
     * With checkUnsure true, export stops at the first unsure page so later pages never overtake
     * it. With false, every queued page is exported.
     */
    private void exportPage(boolean checkUnsure) throws R1PrintException {
        int index = 0;
        int c = executedPages.size();
        for(; index<c; ++index) {
            PWPage page = (PWPage)executedPages.get(index);
            if (!checkUnsure || !page.isUnsure()) {

                if (freshOutputRobber != null) {
                    freshOutputRobber.rob(page);
                }

                R1PrintW2VExporter w2v = null;
                try {
                    w2v = new R1PrintW2VExporter();
                } catch (ExportException e) {
                    throw new R1PrintException(e);
                }
                IPainter viewPage = w2v.translate(page);

                // ArrayList.add(index, ...) inserts at the page's index and shifts later entries;
                // it throws if the index is past the list end.
                outputPages.add(page.getPageIndex(), viewPage);

                listener.endPageOutput(page.getId(), page.getPageIndex());
            } else {
                break;
            }
        }
        // Removes from the front exactly as many pages as were exported, leaving the first unsure
        // page and everything after it queued.
        for (int i=0; i<index; ++i) {
            executedPages.remove(0);
        }
    }

    /**
     * Choice order: the first extend flagged as main; otherwise the first with no parameter
     * sources, or whose first parameter source names a referenced data set; otherwise the first
     * extend.
     */
    private DataExtend analyseMainDatasource(DataExtend[] exts) {
        for (int i = 0; i < exts.length; i++) {
            DataExtend dataExt = exts[i];
            if (dataExt.isMainDS()) {
                return dataExt;
            }
        }
        for (int i = 0; i < exts.length; i++) {
            DataExtend dataExt = exts[i];
            // Only the first parameter source of each extend is examined.
            if (dataExt.getParamSources().values().isEmpty()) {
                return dataExt;
            } else {
                Iterator<DataParamSource> paramSources = dataExt.getParamSources().values().iterator();
                if (paramSources.hasNext()) {
                    DataParamSource dps = paramSources.next();
                    if (StringUtils.isNotBlank(dps.getReferenceDataName())) {
                        return dataExt;
                    }
                }
            }
        }

        return exts[0];
    }

    private Pagination getPagination() {
        return pagination;
    }

    /**
     * paginatingObject holds widgets that still have output to produce, and contexts holds the
     * contexts of widgets that have finished. executChildren moves each widget between the two
     * lists after it runs, and execute revives or resets the contexts between pages.
     */
    private static class Pagination {
        private String mainDs;
        private ArrayList paginatingObject = new ArrayList();
        private ArrayList contexts = new ArrayList();

        public void setMainDs(String ds) {
            mainDs = ds;
        }

        public String getMainDs() {
            return mainDs;
        }

        public boolean isMainDs(String compareDs) {
            return StringUtils.equals(getMainDs(), compareDs);
        }

        public ArrayList getPaginatingObject() {
            return paginatingObject;
        }

        /**
         * Adding the same widget twice keeps a single entry.
         */
        public void addPaginatingObject(IPaginationSupport obj) {
            if (!paginatingObject.contains(obj)) {
                paginatingObject.add(obj);
            }
        }

        public void removePaginatingObject(IPaginationSupport obj) {
            paginatingObject.remove(obj);
        }

        public boolean isPaginateByObject() {
            return !paginatingObject.isEmpty();
        }

        /**
         * True only when exactly one widget is paginating and it reads the main datasource.
         */
        public boolean isMainDsPaginate() {
            if (paginatingObject.size() == 1) {
                Object obj = paginatingObject.get(0);
                if (obj instanceof IDatasourceSupport) {
                    return isMainDs(((IDatasourceSupport) obj).getDatasource());
                }
            }
            return false;
        }

        /**
         * Registering the same context twice keeps a single entry; unregistering a context that is
         * absent does nothing.
         */
        public void registerContext(IPaginationSupport.IPaginationContext context) {
            if (!contexts.contains(context)) {
                contexts.add(context);
            }
        }

        public void unregisterContext(IPaginationSupport.IPaginationContext context) {
            if (contexts.contains(context)) {
                contexts.remove(context);
            }
        }

        public Iterator iteratorContext() {
            return contexts.iterator();
        }

        /**
         * Used when a new main record starts, so every finished widget outputs again.
         */
        public void reliveAll() {
            Iterator it = contexts.iterator();

            while (it.hasNext()) {
                IPaginationSupport.IPaginationContext context = (IPaginationSupport.IPaginationContext) it.next();

                context.relive();
            }
        }
        /**
         * Called once before each page runs.
         */
        public void resetStateAll() {
            Iterator it = contexts.iterator();

            while (it.hasNext()) {
                IPaginationSupport.IPaginationContext context = (IPaginationSupport.IPaginationContext) it.next();

                context.resetState();
            }
        }
    }

    /**
     * Data access for widgets through the runtime model. Failures are logged and replaced with
     * fallbacks: null for values and types, false for booleans, -1 for positions and counts.
     */
    private class DataHelper implements IWidgetExecuteHelper.IDataHelper {
        @Override
        public Variant getFieldValue(String ds, String field) {
            Variant va = null;
            try {
                va = getRuntimeModel().getFieldData(ds, field);
            } catch (R1PrintDataException e) {
                StringBuilder sb = new StringBuilder(ResManager.loadKDString("取字段值发生异常。数据源：","R1PrintEngine_1",BOS_PRINT_ENGINE,new Object[0]));
                sb.append(ds);
                sb.append(getFiledName());
                sb.append(field);
                log.error(sb.toString(), e);
            }
            return va;
        }

        @Override
        public Object getValue(String ds, String field) {
            Variant va = null;
            try {
                va = getRuntimeModel().getFieldData(ds, field);
                return va.getValue();
            } catch (R1PrintDataException e) {
                StringBuilder sb = new StringBuilder(ResManager.loadKDString("取字段值发生异常。数据源：","R1PrintEngine_1",BOS_PRINT_ENGINE,new Object[0]));
                sb.append(ds);
                sb.append(getFiledName());
                sb.append(field);
                log.error(sb.toString(), e);
            }
            return null;
        }

        @Override
        public Object getFieldType(String ds, String field) {
            Object type = null;
            try {
                type = getRuntimeModel().getFieldType(ds, field);
            } catch (R1PrintDataException e) {
                StringBuilder sb = new StringBuilder(ResManager.loadKDString("取字段类型发生异常。","R1PrintEngine_1",BOS_PRINT_ENGINE,new Object[0]));
                sb.append(ds);
                sb.append(getFiledName());
                sb.append(field);
                log.error(sb.toString(), e);
            }
            return type;
        }

        @Override
        public Variant getPreviousRowFieldValue(String ds, String field) {
            try {
                return getRuntimeModel().getPreviousRowFieldData(ds, field);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return null;
            }
        }

        @Override
        public Variant getPropheticRowFieldData(String ds, String field) {
            try {
                return getRuntimeModel().getPropheticRowFieldData(ds, field);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return null;
            }
        }

        @Override
        public boolean isNumberField(String ds, String field) {
            // A field counts as numeric only when its type is DecimalProp or LongProp; a failed
            // type lookup counts as not numeric.
            Object type;
            try {
                type = getRuntimeModel().getFieldType(ds, field);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return false;
            }
            return type instanceof DecimalProp || type instanceof LongProp;
        }

        @Override
        public boolean hasNext(String ds) {
            try {
                return getRuntimeModel().hasNext(ds);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return false;
            }
        }

        @Override
        public boolean next(String ds) {
            try {
                return getRuntimeModel().next(ds);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return false;
            }
        }

        @Override
        public boolean isEOF(String ds) {
            try {
                return getRuntimeModel().isEOF(ds);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return false;
            }
        }

        @Override
        public boolean isBOF(String ds) {
            try {
                return getRuntimeModel().isBOF(ds);
            } catch (R1PrintDataException e) {
                log.error("", e);
                return false;
            }
        }

        @Override
        public int getCurrentPositon(String ds) {
            // -1 means the lookup failed.
            try {
                return getRuntimeModel().getCurrentPositon(ds);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return -1;
            }
        }

        @Override
        public int getRowsCount(String ds) {
            try {
                return getRuntimeModel().getRowsCount(ds);
            } catch (R1PrintDataException e) {
                log.error("",e);
                return -1;
            }
        }

        @Override
        public boolean isContextRelative() {
            return false;
        }
    }

    /**
     * Shared by every widget during a run. It supplies data access, scripting, the delay variable
     * provider and the data context, and it lays out and executes children.
     */
    private class ExecuteHelper implements IWidgetExecuteHelper {
        private IWidgetExecuteHelper.IDataHelper dataHelper = new DataHelper();
        private ScriptSystemMethod systemMethod;
        private DelayVarProvider delayVarProvider;
        private DataUsingContext dataUsingContext = new DataUsingContext();
        private PrintServicePluginProxy pluginProxy;

        @Override
        public PrintServicePluginProxy getPluginProxy() {
            return pluginProxy;
        }

        @Override
        public void setPluginProxy(PrintServicePluginProxy pluginProxy) {
            this.pluginProxy = pluginProxy;
        }

        @Override
        public IWidgetExecuteHelper.IDataHelper getDataHelper() {
            return dataHelper;
        }

        @Override
        public void setDataHelper(IWidgetExecuteHelper.IDataHelper dataHelper) {
            this.dataHelper = dataHelper;
        }

        /**
         * Created on first use and bound to this helper, so script system calls reach the same
         * data and output widgets.
         */
        private ScriptSystemMethod getSystemMethod() {
            if (systemMethod == null) {
                systemMethod = new ScriptSystemMethod();
                systemMethod.setExecuteHelper(this);
            }

            return systemMethod;
        }

        @Override
        public void markOutputId(IPrintWidget widget) {
            outputWidgets.put(widget.getId(), widget);
        }

        @Override
        public void runScript(IPrintWidget widget, int type) {

            String script = "";
            if (type == 1){
                script = widget.getPreScript();
            }else if (type ==2){
                script = widget.getScript();
            }else if(type == 3){
                script = widget.getLastScript();
            }

            if (StringUtils.isNotBlank(script)) {
                try {
                    // Example: "a=1;//<RunAfterStat>b=2;" runs "a=1;" now and stores "b=2;" as the
                    // widget's last script. If the split yields any other number of parts, the
                    // script runs unchanged.
                    String[] scripts = script.split("//<RunAfterStat>");
                    if(scripts.length == 2){
                        script = scripts[0];
                        widget.setLastScript(scripts[1]);
                    }

                    getScriptExecutor().execute(script, getSystemMethod(), widget, outputWidgets);
                } catch (MiniScriptRuntimeException | MiniScriptParseException e) {
                    // Script errors are logged and not thrown, so the page is still produced.
                    log.error(ResManager.loadKDString("脚本解析错误，对象ID：%1$s，脚本：%2$s","R1PrintEngine_11",BOS_PRINT_ENGINE,new Object[]{widget.getId(),script}), e);
                }
            }
        }

        @Override
        public Object runFormula(IPrintWidget widget, String formula) {
            String script = formula;
            if (StringUtils.isNotBlank(script)) {
                try {
                    String formulaResult = "r1printFormulaResult";

                    StringBuilder process = new StringBuilder();
                    process.append(formulaResult);
                    process.append("=");
                    process.append(script);

                    ScriptResult scriptResult = getScriptExecutor().execute(process.toString(), getSystemMethod(), widget, outputWidgets);

                    Object result = scriptResult.getVar(formulaResult);
                    scriptResult.delVar(formulaResult);
                    // A result that contains a delay variable without being one itself is wrapped
                    // by makeVarSign. A result that already is a variable, or contains none, is
                    // returned as is.
                    if (result != null && !DelayVarProvider.isVar(result.toString()) && DelayVarProvider.isContainsVar(result.toString())) {
                        return DelayVarProvider.makeVarSign(result.toString());
                    } else {
                        return result;
                    }
                } catch (MiniScriptRuntimeException e) {
                    log.error("公式执行错误，对象ID：" + widget.getId(), e);
                } catch (MiniScriptParseException e) {
                    log.error("公式解析错误，对象ID：" + widget.getId(), e);
                }
            }

            // Null when the formula is blank or fails.
            return null;
        }

        @Override
        public void executChildren(IPrintWidgetContainer widgetContainer, IPrintWidgetContainer outputWidgetContainer) throws R1PrintException {
            if (!widgetContainer.hasChildren()) {
                return;
            }

            IPrintWidget childWithMainDs = null;
            List listLaterExec = new ArrayList();
            Iterator it = widgetContainer.getChildren().iterator();
            while (it.hasNext()) {
                IPrintWidget child = (IPrintWidget) it.next();
                if (widgetContainer instanceof PWPage) {
                    // A child placed below the page height is only logged; it is still executed.
                    if (child.getRectangle() != null && child.getRectangle().getY() > widgetContainer.getRectangle().getHeight()) {
                        log.debug(String.format(ResManager.loadKDString("标识为%s的元素不在纸张范围内，请重新调整。", "R1PrintEngine_10", BOS_PRINT_ENGINE, new Object[0]), child.getId()));
                    }
                }

                // 分页对象和容器延后执行，使用主数据源的对象放在最后
                if (!(child instanceof IPaginationSupport) && !(child instanceof IPrintWidgetContainer)) {
                    IPrintWidget outputChild = executWidget(outputWidgetContainer, child);
                    outputWidgetContainer.addChild(outputChild);
                    continue;
                } else if (child instanceof IDatasourceSupport && getPagination().isMainDs(((IDatasourceSupport) child).getDatasource())) {
                    childWithMainDs = child;
                    continue;
                }

                listLaterExec.add(child);
            }

            if (childWithMainDs != null) {
                listLaterExec.add(childWithMainDs);
            }

            // 这个重置很重要，将 false 放到这里，关系到分页的开始与无数据的关闭
            // 之间的关联。
            widgetContainer.getContext().setChildrenPaginating(false);
            // Every deferred child is told the main datasource before it executes.
            if (!listLaterExec.isEmpty()) {
                Iterator itLaters = listLaterExec.iterator();
                while (itLaters.hasNext()) {
                    IPrintWidget child = (IPrintWidget) itLaters.next();
                    child.setMainDs(getPagination().getMainDs());
                    IPrintWidget outputChild = executWidget(outputWidgetContainer, child);
                    outputWidgetContainer.addChild(outputChild);

                    // 对多数据源对象元素，需要注册分页规则
                    boolean paginationSupport = Boolean.FALSE;
                    if (child instanceof IPaginationSupport) {
                        paginationSupport = Boolean.TRUE;

                        // datagrid 时，如果是 subgrid 且不调整高度，它是不能参与分页的。
                        if (child instanceof PWDataGrid) {
                            PWDataGrid pwDataGrid = (PWDataGrid) child;
                            if (pwDataGrid.isSubGrid() && !child.getContext().isAdjustHeight()) {
                                paginationSupport = Boolean.FALSE;
                            }
                        }
                    }

                    if (paginationSupport) {
                        IPaginationSupport ps = (IPaginationSupport) child;
                        IPaginationSupport.IPaginationContext context = (IPaginationSupport.IPaginationContext) child.getContext();
                        // Finished: the widget leaves the paginating list and its context is kept
                        // dead so execute can revive it later. Not finished: the widget joins the
                        // paginating list, and its container is marked as having a paginating
                        // child.
                        if (ps.isOutputEnd()) {
                            getPagination().removePaginatingObject(ps);
                            getPagination().registerContext(context);
                            context.dead();
                        } else {
                            getPagination().addPaginatingObject(ps);
                            getPagination().unregisterContext(context);
                            // 到此时，此widgetContainer 已可以判断是否有子对象分页了。
                            widgetContainer.getContext().setChildrenPaginating(true);
                        }
                    }
                }
            }
        }

        /**
         * Sets up the child's context from its parent before execution. Example: on a page 1000
         * high with an 80 footer, a data or layout grid gets a container height of 920, while
         * other widgets get 1000.
         */
        private IPrintWidget executWidget(IPrintWidgetContainer parent, IPrintWidget widget) throws R1PrintException {
            ExecuteContext context = widget.getContext();

            Rectangle rect = parent.getRectangle();

            // 设置容器高度
            int footerHeight = 0;
            if (parent instanceof PWPage) {
                footerHeight = ((PWPage) parent).getFooterHeight();
            }

            if (widget instanceof PWDataGrid || widget instanceof PWLayoutGrid) {
                context.setContainerHeight(rect.height - footerHeight);
            } else {
                context.setContainerHeight(rect.height);
            }

            context.setContainerWidth(rect.width);
            context.setOwner(parent.getContext().getOwner());

            // 设置高度调整
            if (parent instanceof IAdjustHeightSupport) {
                IAdjustHeightSupport ahs = (IAdjustHeightSupport) parent;

                context.setAdjustHeight(ahs.isAdjustHeight());
                context.setMaxHeightToAdjust(ahs.getMaxHeightToAdjust());
            } else {
                context.setAdjustHeight(false);
                if (widget instanceof PWDataGrid || widget instanceof PWLayoutGrid) {
                    context.setMaxHeightToAdjust(rect.height - footerHeight);
                } else {
                    context.setMaxHeightToAdjust(rect.height);
                }
            }

            // Builds the path from the outermost output parent down to this parent.
            context.setOutputedParent(createOutputedParent(parent.getOutputedParent(), parent));

            context.passContextDataHelper(parent.getContext());

            // Executes the child with this helper, so any children of the child pass back through
            // executChildren.
            IPrintWidget outputWidget = widget.execute(this);

            return outputWidget;
        }

        @Override
        public DelayVarProvider getDelayVarProvider() {
            return delayVarProvider;
        }

        public void setDelayVarProvider(DelayVarProvider dvp) {
            delayVarProvider = dvp;
        }

        @Override
        public DataUsingContext getDataContext() {
            return dataUsingContext;
        }
    }

    /**
     * Registers every IPrintWidget in the list and skips any other object.
     */
    public static void markOutputId(IWidgetExecuteHelper helper, List outputs) {
        int c = outputs.size();
        for (int i=0; i < c; ++i) {
            Object obj = outputs.get(i);
            if (obj instanceof IPrintWidget) {
                helper.markOutputId((IPrintWidget) obj);
            }
        }
    }

    /**
     * Only targets starting with "=" or "$" are formulas; the first character is removed and the
     * rest is evaluated. Any other target, or null, gives null.
     */
    public static Object runFormula(IWidgetExecuteHelper helper, IPrintWidget widget, String target) {
        if (target != null && (target.startsWith("=") || target.startsWith("$"))) {
            Object result = helper.runFormula(widget, target.substring(1));
            // Dates come back as text formatted in the system time zone.
            if(result instanceof Date){
                InteTimeZone sysTz = InteTimeZone.getSysTimeZone();
                return sysTz.format((Date)result);
            }else if((isReCountPageNumber || isNewPageNumWhenEconomizePages) && result != null && result.toString().indexOf("pageTotal") != -1) {
                result = result.toString().replace("pageTotal", "pageTotal" + pageTotalIndex.get());
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Passing null turns the callback off.
     */
    public void setFreshOutputRobber(IFreshOutputRobber robber) {
        freshOutputRobber = robber;
    }

    private ScriptExecutor getScriptExecutor(){
        if(scriptExecutor == null){
            scriptExecutor = new ScriptExecutor();
        }
        return scriptExecutor;
    }

    /**
     * Example: a null path with the page gives [page], and [page] with a grid gives [page, grid].
     */
    public static TreePath createOutputedParent(TreePath parentOfParent, IPrintWidget parent) {
        if (parentOfParent == null) {
            return new TreePath(parent);
        } else {
            return parentOfParent.pathByAddingChild(parent);
        }
    }
}
