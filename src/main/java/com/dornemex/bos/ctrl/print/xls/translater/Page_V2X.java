/*
 * Translates a page painter into an XlsPage, copying the page index before translating and adding
 * its children.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsPage;

public class Page_V2X extends AR1PNode_V2X
{
	@Override
	protected IXlsNode createXlsNode()
	{
		return new XlsPage();
	}

	@Override
	protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
	{
		XlsPage page = (XlsPage) xlsObj;
		// Both casts require a Page painter and the XlsPage made by createXlsNode.
		page.setIndex(((Page) painter).getIndex());
		exportChildren(painter, xlsObj);
	}
}
