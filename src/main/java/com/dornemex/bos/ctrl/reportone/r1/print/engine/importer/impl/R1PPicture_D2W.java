/*
 * Converts a PictureObject design object into a PWPicture widget using one image source: a
 * data-bound field, a linked image expression, or embedded image content. The scale type is copied
 * in every case.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.PictureObject;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPicture;

public class R1PPicture_D2W extends AR1PNode_D2W {

	@Override
	protected IPrintWidget createWidget(IReportObject node) {
		return new PWPicture();
	}

	@Override
	protected void importSpecial(IReportObject design, IPrintWidget widget) {
		PictureObject node = (PictureObject) design;

		PWPicture widgetPicture = (PWPicture) widget;

		if (node.isBindData()) {
			widgetPicture.setDatasource(node.getDataSource().getDs());

			// A bound picture with no field chosen gets only its data source and no value.
			if (node.getBindField().getField() != null)
				widgetPicture.setOriValue(node.getBindField().getField().getName());
		} else {
			// A picture that is not bound uses its image expression as the value if linked, and
			// otherwise gets the embedded image content directly.
			if (node.isLinked())
				widgetPicture.setOriValue(node.getImageExpression());
			else {
				widgetPicture.setImage(node.getImageContent());
			}
		}

		widgetPicture.setScaleType(node.getScale());
	}

}
