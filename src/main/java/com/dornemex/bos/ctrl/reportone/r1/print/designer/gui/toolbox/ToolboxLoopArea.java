/*
 * Registers a loop area in the designer toolbox under the key "LoopArea". Its factory builds an
 * empty LoopArea on each create and pairs it with a LoopAreaXmlTrans that is handed the factory
 * itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.LoopAreaXmlTrans;

/**
 * 循环区域在工具箱中的配置项
 */
public class ToolboxLoopArea extends AbstractToolboxItem {

    protected String getDefaultKey() {
        return "LoopArea";
    }

    /**
     * Each call yields a new factory, and each create on it yields a new LoopArea, so successive
     * create calls never return the same instance.
     */
    protected IAnObjectFactory createAnObjectFactory() {
        return new LoopAreaObjectFactory();
    }

    static class LoopAreaObjectFactory implements IAnObjectFactory {
        public IReportObject create() {
            return new LoopArea();
        }

        public IObjectXmlTrans getXmlTrans() {
            return new LoopAreaXmlTrans(this);
        }
    }
}
