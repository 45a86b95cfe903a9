/*
 * Converts a TextObject design object into a PWText widget. Its value is either the bound field's
 * name, with the data source set, or the design's literal text.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWText;

public class R1PText_D2W extends AR1PNode_D2W {

	@Override
	protected IPrintWidget createWidget(IReportObject node) {
		return new PWText();
	}

	@Override
	protected void importSpecial(IReportObject design, IPrintWidget widget) {
		TextObject node = (TextObject) design;

		PWText widgetText = (PWText) widget;

		if (node.isBindData()) {
			widgetText.setDatasource(node.getDataSource().getDs());

			// A bound text with no field selected keeps only its data source and gets no value.
			if (node.getBindField().getField() != null)
				widgetText.setOriValue(node.getBindField().getField().getName());
		} else
			widgetText.setOriValue(node.getText());

		// The character-count splitting settings are copied whether or not the text is bound.
		widgetText.setDivideCharNums(node.getDivideCharNums());
		widgetText.setDivideModel(node.getDivideModel());
	}

}
