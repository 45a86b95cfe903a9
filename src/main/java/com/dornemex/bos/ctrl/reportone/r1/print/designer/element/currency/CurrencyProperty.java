/*
 * Holds the settings for how an amount is written as plain fields with getters and setters. The
 * only logic is `isCodeBindDs` and the lazy creation of the code data source and bound field. The
 * currency code is read from the bound field when the code data source names a data set, and from
 * `codeConstant` otherwise. Because the two binding getters create their objects on first call,
 * they never return null, and callers can fill them in place.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.currency;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.BindField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind.IBindDataSource;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IBind.IBindField;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.data.R1PrintBindDataSource;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.util.Language;

/**
 * How an amount is written: upper (1) or lower (0) case, language, zeros, precision and the
 * currency sign or code, either constant or read from a bound field.
 */
public class CurrencyProperty {

	private int upperLower;

	private Language language;

	private boolean ignoreTailZero;

	private boolean ignoreZero;

	private boolean noteType;

	/**
	 * Boxed, so it stays null until a format id is set; callers must check before unboxing it.
	 */
	private Long inteFormatId;

	private boolean addPrefix;

	private boolean showCySymbol;

	private boolean showCyCode;

	private String codeConstant;

	private IBindDataSource codeDataSource;

	private IBindField codeBindField;

	public int getUpperLower() {
		return upperLower;
	}

	public void setUpperLower(int upperLower) {
		this.upperLower = upperLower;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public boolean isIgnoreTailZero() {
		return ignoreTailZero;
	}

	public void setIgnoreTailZero(boolean ignoreTailZero) {
		this.ignoreTailZero = ignoreTailZero;
	}

	public boolean isIgnoreZero() {
		return ignoreZero;
	}

	public void setIgnoreZero(boolean ignoreZero) {
		this.ignoreZero = ignoreZero;
	}

	public boolean isNoteType() {
		return noteType;
	}

	public void setNoteType(boolean noteType) {
		this.noteType = noteType;
	}

	public Long getInteFormatId() {
		return inteFormatId;
	}

	public void setInteFormatId(Long inteFormatId) {
		this.inteFormatId = inteFormatId;
	}

	public boolean isAddPrefix() {
		return addPrefix;
	}

	public void setAddPrefix(boolean addPrefix) {
		this.addPrefix = addPrefix;
	}

	public boolean isShowCySymbol() {
		return showCySymbol;
	}

	public void setShowCySymbol(boolean showCySymbol) {
		this.showCySymbol = showCySymbol;
	}

	public boolean isShowCyCode() {
		return showCyCode;
	}

	public void setShowCyCode(boolean showCyCode) {
		this.showCyCode = showCyCode;
	}

	public String getCodeConstant() {
		return codeConstant;
	}

	public void setCodeConstant(String codeConstant) {
		this.codeConstant = codeConstant;
	}

	/**
	 * Whether the currency code comes from a bound data source.
	 */
	public boolean isCodeBindDs() {
		// Goes through `getCodeDataSource`, so asking this creates an empty
		// `R1PrintBindDataSource` if none existed yet. An unset or empty ds name gives false.
		return !StringUtil.isEmptyString(getCodeDataSource().getDs());
	}

	public IBindDataSource getCodeDataSource() {
		// Created on first request, so the source is never null for callers; later calls return
		// the same object.
		if (codeDataSource == null) {
			codeDataSource = new R1PrintBindDataSource();
		}
		return codeDataSource;
	}

	public IBindField getCodeBindField() {
		// Same lazy pattern as the data source: one `BindField` per property, created once and
		// then reused.
		if (codeBindField == null) {
			codeBindField = new BindField();
		}
		return codeBindField;
	}
}
