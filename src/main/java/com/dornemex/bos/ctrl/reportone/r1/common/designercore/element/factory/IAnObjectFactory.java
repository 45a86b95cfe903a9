/*
 * Declares a factory that creates report objects and also supplies an object XML translator
 * through getXmlTrans.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;

public interface IAnObjectFactory {
    public IReportObject create();

    public IObjectXmlTrans getXmlTrans();
}
