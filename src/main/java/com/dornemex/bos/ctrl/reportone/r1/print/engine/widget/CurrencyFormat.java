/*
 * Holds the options for rendering an amount as currency text as plain mutable settings with no
 * logic of its own. These are flags for lower number, prefix, note type, ignoring zero and
 * tail-zero parts, and showing the currency symbol or code, plus a language, an id, and a currency
 * code given either directly or as a datasource and field pair. Every boolean starts false, the
 * language and currency values start null, and inteFormatId starts at 0L.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.util.Language;

public class CurrencyFormat {

    private boolean isLowerNumberField;

    private boolean isAddPrefixField;

    private boolean isTyleNote;

    // 忽略为零的内容不显示
    private boolean isIgnoreZeroField = false;

    private Language readLanguage;

    // 货币代码数据源
    private String currencyCodeDs;

    // 货币代码字段
    private String currencyCodeField;

    // 货币代码
    private String currencyCode;

    // 显示货币符
    private boolean isShowCySymbolField = false;

    // 显示货币代码
    private boolean isShowCyCodeField = false;

    /**
     * Kept apart from isIgnoreZeroField; the two flags are set and read independently.
     */
    private boolean isIgnoreTailZeroField = false;

    /**
     * A boxed Long, so setInteFormatId accepts null and a caller unboxing the getter's result must
     * allow for it.
     */
    private Long inteFormatId = 0L;

    public Long getInteFormatId() {
        return inteFormatId;
    }

    public void setInteFormatId(Long inteFormatId) {
        this.inteFormatId = inteFormatId;
    }

    public void setLowerNumber(boolean value) {
        isLowerNumberField = value;
    }

    public boolean isIgnoreTailZero() {
        return isIgnoreTailZeroField;
    }

    public void setIgnoreTailZero(boolean isIgnoreTailZero) {
        this.isIgnoreTailZeroField = isIgnoreTailZero;
    }

    public boolean isLowerNumber() {
        return isLowerNumberField;
    }

    //存放语言信息
    public Language getLanguage() {
        return this.readLanguage;
    }

    public void setLanguage(Language value) {
        this.readLanguage = value;
    }

    public void setAddPrefix(boolean value) {
        isAddPrefixField = value;
    }

    public boolean isAddPrefix() {
        return isAddPrefixField;
    }

    /**
     * The flag is stored in the isTyleNote field and read back by isTypeNote.
     */
    public void setNoteType(boolean isTypeNote) {
        this.isTyleNote = isTypeNote;
    }

    public boolean isTypeNote() {
        return this.isTyleNote;
    }

    /**
     * 设置货币代码字段所在的数据源
     */
    public void setCurrencyCodeDatasource(String ds) {
        this.currencyCodeDs = ds;
    }

    public String getCurrencyCodeDatasource() {
        return this.currencyCodeDs;
    }

    /**
     * 设置货币代码字段
     */
    public void setCurrencyCodeField(String field) {
        this.currencyCodeField = field;
    }

    public String getCurrencyCodeField() {
        return this.currencyCodeField;
    }

    /**
     * 设置货币代码
     */
    public void setCurrencyCode(String code) {
        this.currencyCode = code;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    /**
     * 是否忽略为 0 的显示部分
     *
     * @return
     */
    public boolean isIgnoreZero() {
        return isIgnoreZeroField;
    }

    /**
     * 设置是否忽略为 0 的显示部分
     *
     * @param value
     */
    public void setIgnoreZero(boolean value) {
        this.isIgnoreZeroField = value;
    }

    /**
     * 是否显示货币符
     *
     * @return
     */
    public boolean isShowCySymbol() {
        return isShowCySymbolField;
    }

    /**
     * 设置展示货币
     */
    public void setShowCySymbol(boolean value) {
        isShowCySymbolField = value;
    }

    /**
     * 是否显示货币代码
     *
     * @return
     */
    public boolean isShowCyCode() {
        return isShowCyCodeField;
    }

    /**
     * 设置展示货币代码
     *
     * @param isShowCyCode
     */
    public void setShowCyCode(boolean isShowCyCode) {
        isShowCyCodeField = isShowCyCode;
    }
}
