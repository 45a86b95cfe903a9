/*
 * Converts a barcode design node into a print widget: createWidget makes an empty PWBarcode, and
 * importSpecial attaches the BarcodeObject and copies its datasource key.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

public class R1PBarcode_D2W extends AR1PNode_D2W {

    @Override
    protected IPrintWidget createWidget(IReportObject node) {

        return new PWBarcode();
    }

    @Override
    protected void importSpecial(IReportObject design, IPrintWidget widget) {

        BarcodeObject node = (BarcodeObject) design;

        PWBarcode widgetBarcode = (PWBarcode) widget;
        widgetBarcode.setBarcodeObject(node);
        // PWBarcode.executing checks this key to choose between the bound field and the sample
        // text.
        widgetBarcode.setDatasource(node.getDataSource().getDs());


    }

}
