/*
 * Registers a text element in the designer toolbox under the key "text". Its factory builds a
 * fresh TextObject on each create and pairs it with a TextXmlTrans constructed with the factory
 * itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.TextXmlTrans;

/**
 * 文本对象在工具箱中的配置项
 */
public class ToolboxTextObject extends AbstractToolboxItem {

    protected String getDefaultKey() {
        return "text";
    }

    /**
     * Returns a new TextObjectFactory each call; the factory holds no fields, so separate
     * instances behave the same.
     */
    protected IAnObjectFactory createAnObjectFactory() {
        return new TextObjectFactory();
    }

    static class TextObjectFactory implements IAnObjectFactory {

        public IReportObject create() {
            return new TextObject();
        }

        public IObjectXmlTrans getXmlTrans() {
            return new TextXmlTrans(this);
        }
    }
}
