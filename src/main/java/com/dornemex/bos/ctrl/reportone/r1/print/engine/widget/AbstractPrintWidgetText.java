/*
 * Keeps a text print widget's value in three stages: the raw value string, the executed Variant,
 * and the display text formatted from that Variant. It also holds a datasource name and
 * character-dividing settings. setValue wraps a value in a Variant and calls formatOutput, which
 * takes the number format from the widget's style and writes the output text. setDynamicDecimal
 * reads a decimal count from a datasource field, rewrites the style.format property to match, and
 * reformats any existing value. Both page-total getters pass the superclass key to the
 * delayed-variable provider's markCell: one always does, the other only when the script carries
 * the //<RunAfterStat> marker.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.common.digitalstyle.FormatResult;
import com.dornemex.bos.ctrl.common.digitalstyle.Formats;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.IDivideCharacterSupport;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.DelayVarProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ScriptSystemMethod;

import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract class AbstractPrintWidgetText extends AbstractPrintWidget implements IPrintWidgetText, IDivideCharacterSupport, IDatasourceSupport {

    private static final Log log = LogFactory.getLog(AbstractPrintWidgetText.class);

    private String ds;

    private String oriValue;  // the value after replacement
    private Variant outputValue; // the value after executed
    private String outputText; // the outputValue formatted

    private int divideCharNums;
    private DivideModel divideModel;

    public void setDatasource(String ds) {
        this.ds = ds;
    }

    public String getDatasource() {
        return ds;
    }

    public void setOriValue(String value) {
        this.oriValue = value;
    }

    public String getOriValue() {
        return oriValue;
    }

    public void setOutputValue(Variant value) {
        this.outputValue = value;
    }

    public Variant getOutputValue() {
        return outputValue;
    }

    public void setOutputText(String text) {
        this.outputText = text;
    }

    public String getOutputText() {
        return outputText;
    }

    @Override
    public int getDivideCharNums() {
        return divideCharNums;
    }

    @Override
    public void setDivideCharNums(int divideCharNums) {
        this.divideCharNums = divideCharNums;
    }

    /**
     * Created on first read, so callers never receive null here; even after setDivideModel(null),
     * the next get builds a fresh model.
     */
    @Override
    public DivideModel getDivideModel() {
        if (divideModel == null) {
            divideModel = new DivideModel();
        }
        return divideModel;
    }

    @Override
    public void setDivideModel(DivideModel model) {
        this.divideModel = model;
    }

    @Override
    public IPrintWidget copy() {
        // The copy gets the same DivideModel instance rather than a duplicate, so changes made
        // through either widget show in both. Reading it here also creates a model on the source
        // if it had none. Output value and output text are not set by this method.
        AbstractPrintWidgetText output = (AbstractPrintWidgetText) super.copy();
        output.setDatasource(this.getDatasource());
        output.setOriValue(this.getOriValue());
        output.setDivideCharNums(this.getDivideCharNums());
        output.setDivideModel(this.getDivideModel());

        return output;
    }

    public Object getValue() {
        if (this.getOutputValue() != null) {
            return this.getOutputValue().getValue();
        } else {
            return null;
        }
    }

    /**
     * A null script gives false; the marker may appear anywhere in the script text.
     */
    protected final boolean isContainsLastScript() {
        return (this.getScript() != null && this.getScript().indexOf("//<RunAfterStat>") >= 0);
    }

    public Object getPageTotal() {

        Object key = super.getPageTotal();

        // Registers unconditionally, unlike the overload below, which registers only when
        // isContainsLastScript is true.
        _executeHelper.getDelayVarProvider().markCell(key, this);

        return key;
    }

    public Object getPageTotal(boolean isLongPageMode) {

        Object key = super.getPageTotal(isLongPageMode);

        if (isContainsLastScript()) {
            _executeHelper.getDelayVarProvider().markCell(key, this);
        }

        return key;
    }

    public void setValue(Object value) {
        // Formats immediately, so getOutputText reflects the new value under the current style
        // format.
        setOutputValue(new Variant(value));
        formatOutput();
    }

    public void formatOutput() {
        if (getOutputValue() == null) {
            return;
        }

        String beforeFormatValue = getOutputValue().toString();

        // blank value don't need format
        if (StringUtil.isEmptyString(beforeFormatValue)) {
            setOutputText("");
            return;
        }

        String formatString = null;
        Style style = StyleAccess.getStyle(this);
        if (style != null) {
            formatString = style.getNumberFormat();
        }

        if (!StringUtil.isEmptyString(formatString) && getOutputValue().getValue() != null) {

            String myFormatString = "";

            // The style format may be a JSON object whose "value" entry holds the pattern, e.g.
            // {"value":"#,##0.00"} gives #,##0.00; if parsing throws, the whole string is used as
            // the pattern.
            try {
                @SuppressWarnings("unchecked")
                Map<String, String> cusInfo = SerializationUtils.fromJsonString(formatString, Map.class);
                myFormatString = cusInfo.get("value");
            } catch (Exception e) {
                myFormatString = formatString;
            }

            // A delayed-variable text is not formatted now; the raw style format string, not the
            // extracted pattern, is inserted into it.
            if (DelayVarProvider.isVar(beforeFormatValue)) {

                setOutputText(DelayVarProvider.insertFormatString(beforeFormatValue, formatString));

                return;
            }

            // format the output value
            FormatResult result = Formats.getFormat(myFormatString).format(getOutputValue());
            setOutputText(result.toString());
        } else {
            // With no format, or a null underlying value, the Variant's string form is shown
            // unchanged.
            setOutputText(beforeFormatValue);
        }

    }

    public Object getFieldValue(String field) {
        return getFieldValue(this.getDatasource(), field);
    }

    public void setDynamicDecimal(String field) {
        // 如果批量设置了字段的动态小数位数，对已经在后面刷新好的文本进行刷新。
        Object objDecaimal = this.getFieldValue(field);
        Variant var = new Variant(objDecaimal);
        Variant rvar = new Variant();

        // -1 marks that there is no usable decimal count: a non-numeric field, a negative number
        // or a failed conversion leaves the format and text untouched.
        int decimal = -1;
        if (var.isNumeric(rvar)) {
            try {
                decimal = rvar.toBigInteger().intValue();
            } catch (SyntaxErrorException e) {
                log.error(e.getMessage());
            }
        }
        if (decimal >= 0) {
            StringBuilder sb = new StringBuilder("0");
            if (decimal > 0) {
                sb.append(".");
                sb.append(StringUtil.makeRepeatString("0", decimal));
            }

            String formatString = (String) this.getProperty("style.format");
            // An empty format or the general-format keyword, compared ignoring case, falls back to
            // 0.0, so the replacement below has a number pattern to rewrite.
            if (StringUtil.isEmptyString(formatString) || "G/通用格式".equalsIgnoreCase(formatString)) {
                formatString = "0.0";
            }

            // Every 0 or 0.0… group becomes the new pattern. For example, decimal 2 builds 0.00
            // and turns #,##0.0 into #,##0.00, while decimal 0 turns it into #,##0.
            String newFs = formatString.replaceAll("0(?:\\.0+)?", sb.toString());
            this.setProperty("style.format", newFs);

            if (this.outputValue != null) {
                // The text is formatted here through ScriptSystemMethod with the new pattern, not
                // through formatOutput, so the JSON pattern handling there does not apply.
                ScriptSystemMethod ssm = new ScriptSystemMethod();
                this.outputText = ssm.format(this.outputValue, newFs);
            }
        }
    }
}
