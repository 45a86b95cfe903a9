/*
 * Registers a footer element in the designer toolbox under the key "footer". Its factory builds a
 * fresh FooterObject on each create and pairs it with a FooterXmlTrans that is given the factory
 * itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.FooterObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.FooterXmlTrans;

/**
 * 页脚对象在工具箱中的配置项
 */
public class ToolboxFooter extends AbstractToolboxItem {

    protected String getDefaultKey() {
        return "footer";
    }

    protected IAnObjectFactory createAnObjectFactory() {
        return new FooterObjectFactory();
    }

    static class FooterObjectFactory implements IAnObjectFactory {

        public IReportObject create() {
            return new FooterObject();
        }

        /**
         * A new translator is built on every call rather than kept, each holding a reference to
         * this factory.
         */
        public IObjectXmlTrans getXmlTrans() {
            return new FooterXmlTrans(this);
        }
    }
}
