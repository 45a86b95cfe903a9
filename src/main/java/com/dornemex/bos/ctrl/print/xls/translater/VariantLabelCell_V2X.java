/*
 * Translates a variant text painter into an XlsVariantCell and sets its value to the painter's
 * parsed text, using the painter info found through the new node.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.VariantLabelCell;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsLabelCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsVariantCell;

public class VariantLabelCell_V2X extends AR1PNode_V2X
{

	@Override
	protected IXlsNode createXlsNode()
	{
		return new XlsVariantCell();
	}

	@Override
	protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
	{
		// The cast requires a VariantLabelCell painter.
		VariantLabelCell cell = (VariantLabelCell) painter;
		((XlsLabelCell) xlsObj).setValue(cell.getParserText(xlsObj.getPainterInfo()));
	}
}
