/*
 * Translates a text painter into an XlsLabelCell whose value is the painter's parsed text.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsLabelCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.view.R1PLabelCell;

/**
 * 打印元素转换
 */
public class LabelCell_V2X extends AR1PNode_V2X
{
    protected IXlsNode createXlsNode()
    {
        return new XlsLabelCell();
    }

    protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
    {
        XlsLabelCell xlsLabelCell = (XlsLabelCell) xlsObj;
        // Only the R1PLabelCell subtype carries the adjust-height render flag; for other label
        // cells it is left unset.
        if (painter instanceof R1PLabelCell)
        {
            R1PLabelCell r1PLabelCell = (R1PLabelCell) painter;
            xlsLabelCell.setAdjuestHeight(r1PLabelCell.isUseAdjustHeightRender());
        }
        LabelCell cell = (LabelCell) painter;
        // The parse uses painter info read from the new Excel node, which export has already
        // linked to its parent.
        xlsLabelCell.setValue(cell.getParserText(xlsObj.getPainterInfo()));
    }
}
