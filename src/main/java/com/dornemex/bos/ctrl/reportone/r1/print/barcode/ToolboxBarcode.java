/*
 * Defines the barcode entry of the report designer's toolbox under the key "Barcode". Its factory
 * creates a new BarcodeObject and supplies an XML translator built around that factory.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;

public class ToolboxBarcode extends AbstractToolboxItem {

    @Override
    protected String getDefaultKey() {
        return "Barcode";
    }


    @Override
    protected IAnObjectFactory createAnObjectFactory() {

        return new ObjFactory();
    }

    /**
     * Each call to create returns a fresh BarcodeObject, and each call to getXmlTrans returns a
     * fresh BarcodeXmlTrans.
     */
    static class ObjFactory implements IAnObjectFactory {

        @Override
        public IReportObject create() {

            BarcodeObject barcode = new BarcodeObject();

            return barcode;
        }

        @Override
        public IObjectXmlTrans getXmlTrans() {

            return new BarcodeXmlTrans(this);
        }
    }
}
