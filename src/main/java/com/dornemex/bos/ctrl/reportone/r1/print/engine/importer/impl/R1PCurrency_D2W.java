/*
 * Copies a currency design object's binding, splitting settings and format settings onto a
 * currency print widget.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency.CurrencyProperty;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWCurrency;

public class R1PCurrency_D2W extends AR1PNode_D2W {
	@Override
	protected IPrintWidget createWidget(IReportObject node) {
		return new PWCurrency();
	}

	@Override
	protected void importSpecial(IReportObject design, IPrintWidget widget) {
		// Both casts assume the node's type was mapped to this converter and that createWidget
		// built the widget. Other types throw ClassCastException.
		CurrencyObject node = (CurrencyObject) design;
		PWCurrency widgetCurrency = (PWCurrency) widget;

		// When bound, the widget gets the data source and the bound field's name as its original
		// value; if no field is chosen, setOriValue is not called. When unbound, the design text
		// becomes the value.
		if (node.isBindData()) {
			widgetCurrency.setDatasource(node.getDataSource().getDs());
			if (node.getBindField().getField() != null)
				widgetCurrency.setOriValue(node.getBindField().getField().getName());
		} else {
			widgetCurrency.setOriValue(node.getText());
		}
		widgetCurrency.setDivideCharNums(node.getDivideCharNums());
		widgetCurrency.setDivideModel(node.getDivideModel());

		CurrencyProperty property = node.getCurrencyProperty();
		// Only an UpperLower value of 0 selects lower-case numbers; any other value, such as 1,
		// sets this flag to false.
		widgetCurrency.getFormatDescription().setLowerNumber(0 == property.getUpperLower());
		widgetCurrency.getFormatDescription().setLanguage(property.getLanguage());
		widgetCurrency.getFormatDescription().setIgnoreTailZero(property.isIgnoreTailZero());
		widgetCurrency.getFormatDescription().setAddPrefix(property.isAddPrefix());
		widgetCurrency.getFormatDescription().setNoteType(property.isNoteType());
		widgetCurrency.getFormatDescription().setShowCySymbol(property.isShowCySymbol());
		widgetCurrency.getFormatDescription().setShowCyCode(property.isShowCyCode());
		widgetCurrency.getFormatDescription().setIgnoreZero(property.isIgnoreZero());

		// 设置精度描述
		widgetCurrency.getFormatDescription().setInteFormatId(property.getInteFormatId());

		// Without a code binding, the data source is cleared and the constant code goes into the
		// field slot. The field therefore holds either a field name or a fixed code.
		if (property.isCodeBindDs()) {
			widgetCurrency.getFormatDescription().setCurrencyCodeDatasource(property.getCodeDataSource().getDs());
			widgetCurrency.getFormatDescription().setCurrencyCodeField(property.getCodeBindField().getField().getName());
		} 
		else {
			// 说明是设计时指定的固定代码或者没绑定的。
			widgetCurrency.getFormatDescription().setCurrencyCodeDatasource(null);
			widgetCurrency.getFormatDescription().setCurrencyCodeField(property.getCodeConstant());
			
		}
	}
}
