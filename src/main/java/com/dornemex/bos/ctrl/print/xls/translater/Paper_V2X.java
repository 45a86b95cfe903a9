/*
 * Translates a paper painter into an XlsPaper holding its translated header, footer and body,
 * followed by any other children.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsPaper;

public class Paper_V2X extends AR1PNode_V2X
{
	@Override
	protected IXlsNode createXlsNode()
	{
		return new XlsPaper();
	}

	@Override
	protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
	{
		Paper paper = (Paper) painter;
		XlsPaper xlsNode = (XlsPaper) xlsObj;
		Canvas header = paper.getHeader();
		Canvas footer = paper.getFooter();
		Page page = paper.getBody();
		// Painter info is copied before any child is translated.
		xlsNode.setPaintInfo(paper.getPainterInfo());
		// Header, footer and body are translated with this paper as parent in that order.
		if (header != null) xlsObj.addNode(getExporter().translate(header, xlsObj));
		// A null header or footer is skipped, so the body may be the first node added.
		if (footer != null) xlsObj.addNode(getExporter().translate(footer, xlsObj));
		// The body must not be null, since its index is read here; a body with index 3 gives the
		// id index:3.
		xlsNode.setId("index:" + page.getIndex());
		xlsObj.addNode(getExporter().translate(page, xlsObj));
		exportChildren(painter, xlsObj);
	}

}
