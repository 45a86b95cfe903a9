/*
 * Translates a barcode painter into an XlsBarcodeCell, copying its configuration and painter
 * bounds, and flags the parent as a picture container when that parent is an XlsContainer.
 */
package com.dornemex.bos.ctrl.print.xls.translater;

import com.dornemex.bos.ctrl.print.ui.component.BarCodeCell;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsBarcodeCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsContainer;

/**
 * 打印元素转换
 */
public class BarCodeCell_V2X extends AR1PNode_V2X
{
	protected IXlsNode createXlsNode()
	{
		return new XlsBarcodeCell();
	}

	protected void exportSpecial(IPainter painter, IXlsNode xlsObj)
	{
		// Both casts assume a BarCodeCell painter and the node from createXlsNode; other types
		// throw ClassCastException.
		BarCodeCell barcodeCell = (BarCodeCell) painter;
		XlsBarcodeCell xlsCell = (XlsBarcodeCell) xlsObj;
		xlsCell.setConfig(barcodeCell.getConfig());
		xlsCell.setPainBounds(barcodeCell.getPainterBounds());
		//父结点为XlsContainer时，标记其包含图片
        IXlsNode parent = xlsObj.getParent();
        if(parent instanceof XlsContainer)
            ((XlsContainer)parent).setPicContianer();  
	}

}
