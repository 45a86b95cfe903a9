/*
 * Translates a canvas painter into an XlsContainer and fills it with its translated children
 * through exportChildren, with nothing copied beyond the common properties.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsContainer;

public class Canvas_V2X extends AR1PNode_V2X
{
	protected IXlsNode createXlsNode()
	{
		return new XlsContainer();
	}

	@Override
	protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
	{
		exportChildren(painter, xlsObj);
	}
}
