/*
 * Registers a picture element in the designer toolbox under the key "Picture". Its factory builds
 * a fresh PictureObject on each create and pairs it with a PictureXmlTrans constructed with the
 * factory itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.PictureObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.PictureXmlTrans;

/**
 * 图片对象在工具箱中的配置项
 */
public class ToolboxPicture extends AbstractToolboxItem {

    protected String getDefaultKey() {
        return "Picture";
    }

    protected IAnObjectFactory createAnObjectFactory() {
        return new ObjFactory();
    }

    static class ObjFactory implements IAnObjectFactory {

        public IReportObject create() {
            return new PictureObject();
        }

        /**
         * Passing this lets the translator reach the factory that made it; a new translator is
         * made on every call.
         */
        public IObjectXmlTrans getXmlTrans() {
            return new PictureXmlTrans(this);
        }
    }
}
