package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency;

import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.AbstractTextObject;

import kd.bos.dataentity.resource.ResManager;

/**
 * An amount: a number printed in figures or capital letters, with its currency.
 */
public class CurrencyObject extends AbstractTextObject {

	private CurrencyProperty currencyProperty;

	public CurrencyProperty getCurrencyProperty() {
		// Created on first use, so this never returns null.
		if (currencyProperty == null) {
			currencyProperty = new CurrencyProperty();
		}
		return currencyProperty;
	}

	public String getType() {
		return "Currency";
	}

	public String getIdPrefix() {
		return "currency";
	}

	public String getTypePrompt() {
		return ResManager.loadKDString("金额", "AbstractCell_7", "bos-print-engine", new Object[0]);
	}

	/**
	 * An amount divided into one digit per box prints as currency columns.
	 */
	public boolean isCurrencyColumnSupport() {
		// Only a positive count turns on currency columns; zero or a negative count leaves them
		// off.
		return getDivideCharNums() > 0;
	}
}
