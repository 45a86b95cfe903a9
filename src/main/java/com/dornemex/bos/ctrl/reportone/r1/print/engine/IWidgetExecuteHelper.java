/*
 * Declares the engine services a widget calls while it executes: the current data helper and
 * plugin proxy, output id marking, script and formula running, child execution, and access to
 * delayed variables and the data using context. The nested IDataHelper reads fields and moves
 * through rows, each call naming its data source.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataUsingContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;

import kd.bos.entity.plugin.IPrintDataHelper;
import kd.bos.entity.plugin.PrintServicePluginProxy;

/**
 * What a widget needs from the engine while it executes: data, scripts, child execution and the
 * late-filled variables.
 */
public interface IWidgetExecuteHelper {

    IDataHelper getDataHelper();

    /**
     * Replaces the helper that later getDataHelper calls return.
     */
    void setDataHelper(IDataHelper dataHelper);

    PrintServicePluginProxy getPluginProxy();

    void setPluginProxy(PrintServicePluginProxy pluginProxy);

    void markOutputId(IPrintWidget widget);

    /** type 1 pre script, 2 main script, 3 last script */
    void runScript(IPrintWidget widget, int type);

    /**
     * Returns a plain Object, so callers must check the type of the result themselves.
     */
    Object runFormula(IPrintWidget widget, String formula);

    /**
     * Declares the checked R1PrintException, so any caller running children must catch it or
     * declare it too.
     */
    void executChildren(IPrintWidgetContainer template, IPrintWidgetContainer output) throws R1PrintException;

    DelayVarProvider getDelayVarProvider();

    DataUsingContext getDataContext();

    /**
     * Row access to the data sources by name.
     */
    interface IDataHelper extends IPrintDataHelper {

        /**
         * Field reads address a data source and a field by name.
         */
        Variant getFieldValue(String ds, String field);

        Object getFieldType(String ds, String field);

        Variant getPreviousRowFieldValue(String ds, String field);

        Variant getPropheticRowFieldData(String ds, String field);

        boolean isNumberField(String ds, String field);

        boolean hasNext(String ds);

        boolean next(String ds);

        boolean isEOF(String ds);

        boolean isBOF(String ds);

        /**
         * A position within the named data source, read together with isBOF, isEOF and
         * getRowsCount.
         */
        int getCurrentPositon(String ds);

        boolean isContextRelative();

        int getRowsCount(String ds);
    }
}
