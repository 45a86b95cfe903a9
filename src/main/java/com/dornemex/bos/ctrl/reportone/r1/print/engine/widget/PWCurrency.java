/*
 * Formats an amount widget while it executes. executing takes the value either as the constant
 * original value or from a data source field, resolves the currency code, converts the value to
 * BigDecimal, and then writes either formatted digits or the amount in words into the output
 * widget's value and text. A lazily created CurrencyFormat, shared with output copies, holds the
 * switches that steer this path.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.common.digitalstyle.Formats;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.util.Language;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

import java.math.BigDecimal;

/**
 * An amount: lower case digits (with the currency symbol or code in front when asked) or the
 * amount in words of the chosen language. The code is read from its data source field, or, with no
 * code data source, the code field holds the constant code itself.
 */
public class PWCurrency extends AbstractPrintWidgetText {
    private CurrencyFormat formatDescription;

    public CurrencyFormat getFormatDescription() {
        // Created on first use, so a widget without a format still executes with CurrencyFormat's
        // defaults.
        if (formatDescription == null) {
            formatDescription = new CurrencyFormat();
        }
        return formatDescription;
    }

    public IPrintWidget copy() {
        PWCurrency output = (PWCurrency) super.copy();
        // The copy shares the template's format object instead of cloning it, so a change made
        // through either one is seen by both.
        output.formatDescription = getFormatDescription();
        return output;
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) {
        PWCurrency output = (PWCurrency) outputWidget;
        CurrencyFormat cf = getFormatDescription();
        Variant value;
        // With no data source the original value is the amount itself, for example "12.5".
        // Otherwise it names the field to read.
        if (StringUtil.isEmptyString(getDatasource())) {
            value = new Variant(output.getOriValue());
        } else {
            value = getDataHelper(helper, getDatasource()).getFieldValue(getDatasource(), output.getOriValue());
        }
        String code = cf.getCurrencyCodeField();
        // With a code data source, the code field names a field whose current value is the code. A
        // null variant leaves the code null, which drops any prefix.
        if (cf.getCurrencyCodeDatasource() != null) {
            Variant v = getDataHelper(helper, cf.getCurrencyCodeDatasource()).getFieldValue(cf.getCurrencyCodeDatasource(), code);
            code = v == null ? null : v.toString();
        }
        BigDecimal amount = null;
        try {
            // A null or non-numeric value leaves the amount null, and a syntax error during
            // conversion is treated the same way.
            if (value != null && value.getValue() != null && value.isNumeric()) {
                amount = value.toBigDecimal();
            }
        } catch (SyntaxErrorException e) {
            amount = null;
        }
        // A non-numeric value is shown as its own text, for example "n/a". A null value, or a zero
        // amount with ignore-zero set, is shown as empty text.
        if (amount == null || (cf.isIgnoreZero() && amount.signum() == 0)) {
            output.setOutputValue(new Variant(amount == null && value != null ? value.toString() : ""));
            output.setOutputText(output.getOutputValue().toString());
            return;
        }
        if (cf.isIgnoreTailZero()) {
            // stripTrailingZeros can give a negative scale: 1200.00 becomes 1.2E+3 with scale -2,
            // and setScale(0) restores the plain 1200.
            amount = amount.stripTrailingZeros();
            amount = amount.scale() < 0 ? amount.setScale(0) : amount;
        }
        // This prefix is used only for amounts in words. Lower case digits put the code in front
        // whenever addPrefix is set and a code exists, whatever the symbol and code switches say.
        String prefix = (cf.isShowCySymbol() || cf.isShowCyCode()) && code != null ? code : "";
        if (cf.isLowerNumber()) {
            output.setOutputValue(new Variant(amount));
            // formatOutput fills the output text that the code is then put in front of.
            output.formatOutput();
            output.setOutputText((cf.isAddPrefix() && code != null ? code : "") + output.getOutputText());
        } else {
            String lan = upperLanguage(cf.getLanguage(), code);
            // The amount is first rounded half up to two decimals, for example 3.145 becomes 3.15.
            // The pattern is the language condition in brackets followed by 0.00, for example
            // [ENG-USD]0.00.
            String words = Formats.getFormat("[" + lan + "]" + "0.00").format(new Variant(amount.setScale(2, BigDecimal.ROUND_HALF_UP))).toString();
            if (cf.isAddPrefix()) {
                // For the Rmb language the prefix is the fixed word in the literal, not the code.
                words = ("Rmb".equals(lan) ? "人民币" : prefix) + words;
            }
            output.setOutputValue(new Variant(words));
            output.setOutputText(words);
        }
    }

    /** The language condition of the number format that says the amount in words. */
    private static String upperLanguage(Language language, String code) {
        // Only three ASCII letters count as a code, for example "EUR". A symbol such as "$" falls
        // back to the language's default.
        boolean isCode = code != null && code.matches("[A-Za-z]{3}");
        if (language == Language.en) {
            return "ENG-" + (isCode ? code : "USD");
        }
        if (language == Language.zh_TW) {
            return "CHT-" + (isCode ? code : "TWD");
        }
        // Any language other than English and zh_TW lands here: a code other than CNY gives, for
        // example, CHS-USD, while CNY, a non-code or null gives Rmb.
        return isCode && !"CNY".equalsIgnoreCase(code) ? "CHS-" + code : "Rmb";
    }
}
