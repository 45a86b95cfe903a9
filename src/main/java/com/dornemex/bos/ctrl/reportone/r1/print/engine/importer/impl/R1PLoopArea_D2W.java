/*
 * Converts a LoopArea design object into a PWLoopArea print widget. importSpecial copies the data
 * source name and the area's layout flags, then builds a PWLoopContainer sized from the design
 * container and attaches it to the area. The container gets either one bound field value or the
 * imported children of the design container, never both.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopArea;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.LoopContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop.TransposeDataModel;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueField;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.loop.PWLoopArea;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.loop.PWLoopContainer;

import java.awt.Rectangle;

public class R1PLoopArea_D2W extends AR1PNode_D2W {

	@Override
	protected IPrintWidget createWidget(IReportObject node) {
		return new PWLoopArea();
	}

	@Override
	protected void importSpecial(IReportObject design, IPrintWidget widget) {
		LoopArea designLoopArea = (LoopArea) design;

		PWLoopArea widgetLoopArea = (PWLoopArea) widget;

		widgetLoopArea.setDatasource(designLoopArea.getDataSource().getDs());

		// The boolean from isRepeatHorizontal is passed straight through as the loop orientation.
		widgetLoopArea.setLoopOrientation(designLoopArea.isRepeatHorizontal());

		widgetLoopArea.setAdjustHeight(designLoopArea.isAdjustHeight());
		widgetLoopArea.setToUseOutWidth(designLoopArea.isUseOutWidth());
		widgetLoopArea.setBlankRowStrategy(designLoopArea.isBlankRowStrategy());

		TransposeDataModel designH2V = designLoopArea.getTransposeModel();
		if (designH2V.isValid()) {

		}
		
		// The widget container is attached to the area before its attributes are imported. Its
		// rectangle sits at 0,0 with the design container's width and height, so only the size
		// comes from the design.
		LoopContainer designCtn = designLoopArea.getLoopContainer();
		PWLoopContainer widgetCtn = new PWLoopContainer();
		widgetLoopArea.setLoopContainer(widgetCtn);

		importElementCommon(designCtn, widgetCtn);
		widgetCtn.setRectangle(new Rectangle(0, 0, designCtn.getWidthLom(), designCtn.getHeightLom()));

		ICellValue designCellValue = designCtn.getValue();
		// Only cell type 2 counts as a field binding and is read as a CellField; a null value or
		// any other type falls through to importing children. For example, a container bound to a
		// field named amount gets CellValueField("amount") and no child widgets.
		if ((designCellValue != null) && (designCellValue.getCellType() == 2)) {
			String field = ((CellField) designCellValue).getName();
			widgetCtn.setCellValue(new CellValueField(field));
		} else {
			importChildren(designCtn, widgetCtn);
		}
	}

}
