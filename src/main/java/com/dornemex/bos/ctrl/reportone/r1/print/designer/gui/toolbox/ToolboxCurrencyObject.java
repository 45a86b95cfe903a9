/*
 * Registers a currency element in the designer toolbox under the key "currency". Its factory
 * builds a fresh CurrencyObject on each create and pairs it with a CurrencyXmlTrans that is given
 * the factory itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.CurrencyXmlTrans;

/**
 * 金额对象在工具箱中的配置项
 */
public class ToolboxCurrencyObject extends AbstractToolboxItem
{
    protected String getDefaultKey()
    {
        return "currency";
    }

    /**
     * Returns a new factory on each call, so no factory state is shared between calls.
     */
    protected IAnObjectFactory createAnObjectFactory()
    {
        return new FinanceObjectFactory();
    }

    static class FinanceObjectFactory implements IAnObjectFactory
    {
        public IReportObject create()
        {
            return new CurrencyObject();
        }

        /**
         * Passing this pairs each translator with the factory that builds the matching object, and
         * a new translator is made per call.
         */
        public IObjectXmlTrans getXmlTrans()
        {
            return new CurrencyXmlTrans(this);
        }
    }
}
