/*
 * Turns a barcode design element into print output. executing picks the raw text from three
 * sources in turn: a value already on the output widget, a bound datasource field, or the
 * element's sample text. It then adds the configured prefix and suffix and replaces the text with
 * a Variant holding the settings map built by generateConfig. The BarcodeObject supplies every
 * setting, and copy passes along the same reference, so all copies read one design object. The
 * remaining members store the datasource key, original value, output value and height-adjust
 * options that the print engine sets and reads. tranNumericToStr and subStrByLength are standalone
 * numeric formatting helpers.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IDatasourceSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class PWBarcode extends AbstractPrintWidgetText implements IAdjustHeightSupport, IDatasourceSupport {

    private static final String AUTO_MATCH = "autoMatch";

    private static final Log log = LogFactory.getLog(PWBarcode.class);

    /**
     * Datasource key; executing uses it both to decide whether to read a bound field and as the
     * key handed to the data helper.
     */
    private String _ds;

    private String _oriValue;

    /**
     * Holds either the raw Variant or, once executing has run on non-blank text, a Variant
     * wrapping the settings map.
     */
    private Variant _outputValue;

    private boolean _isAdjustHeight;

    private int _maxHeightToAdjust;

    /**
     * executing and generateConfig dereference this without a null check, so it must be set, as
     * the importer does, before execution.
     */
    private BarcodeObject barcodeObject;

    @Override
    public IPrintWidget copy() {
        IPrintWidget widget = super.copy();
        PWBarcode wp = (PWBarcode) widget;
        // The copy gets the same BarcodeObject reference, so a change made through one widget
        // shows in every copy.
        wp.setBarcodeObject(this.getBarcodeObject());
        return widget;
    }

    @Override
    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) throws R1PrintException {

        PWBarcode output = (PWBarcode) outputWidget;

        Variant outputValue = null;
        // An output widget that already has a value keeps it as the starting text and skips the
        // data lookup.
        Variant opValue = output.getOutputValue();
        if (opValue != null) {
            outputValue = opValue;
        } else {

            if (StringUtils.isNotBlank(this.getDatasource())) {
                // With a datasource but no bound field the value stays null, and the output is set
                // to null.
                if (StringUtils.isNotBlank(this.barcodeObject.getBindField().getField())) {
                    String fieldName = this.barcodeObject.getBindField().getField().getName();
                    // The value comes from the data helper for this widget's datasource, looked up
                    // by the bound field's name.
                    outputValue = this.getDataHelper(helper, this._ds).getFieldValue(_ds, fieldName);
                }
            } else {
                // Without a datasource, the design's sample text is used.
                outputValue = new Variant(this.barcodeObject.getSampleTxt());
            }
        }

        // Null or blank values skip formatting and are stored as they are, so the exporter finds
        // no config to apply.
        if (outputValue != null && StringUtils.isNotBlank(outputValue.getValue())) {

            String code = outputValue.getValue().toString();
            String prefix = this.barcodeObject.getPrefix();
            String suffix = this.barcodeObject.getSuffix();
            if (StringUtils.isNotBlank(prefix)) {
                // Example: prefix "A", value "123" and suffix "Z" give "A123Z"; blank affixes are
                // left off.
                code = prefix + code;
            }
            if (StringUtils.isNotBlank(suffix)) {
                code = code + suffix;
            }

            // Only these three two-dimensional types, matched case-insensitively, get the trailing
            // newline, and only when the text has such a character.
            boolean isQr = "QR_CODE".equalsIgnoreCase(this.barcodeObject.getBarcodeType())
                    || "DATA_MATRIX".equalsIgnoreCase(this.barcodeObject.getBarcodeType())
                    || "PDF_417".equalsIgnoreCase(this.barcodeObject.getBarcodeType());
            if (isQr && this.containsNonAsciiChar(code)) {
                code = code + "\n";
            }

            // The finished text is replaced by the settings map, so the output Variant no longer
            // carries the raw string.
            Map config = generateConfig(code);
            outputValue = new Variant(config);
        }
        output.setOutputValue(outputValue);
    }

    private boolean containsNonAsciiChar(String code) {
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // 大于 0x80 的字符视为非 ASCII 字符
            if (c > '\u0080') {
                return true;
            }
        }
        return false;
    }

    /**
     * Default pattern for tranNumericToStr: four places before the point and two after.
     */
    public static final String NUMBERIC_FORMAT = "0000.00";

    /**
     * 数字（含金额）格式化成字符串
     */
    public String tranNumericToStr(Object value, String format) {
        if (value == null) {
            return "";
        }
        if (format == null || "".equals(format)) {
            format = NUMBERIC_FORMAT;
        }
        String result = "";
        try {
            // Every digit in the pattern becomes 0 and only lengths matter: "0000.00" gives 4
            // places before the last point and 2 after.
            format =  format.replaceAll("\\d", "0");
            int pointBeforeLength = format.length();
            int pointAfterLength = 0;
            if (format.lastIndexOf('.') > -1) {
                int pointIndex = format.lastIndexOf('.');
                pointAfterLength = format.length() - pointIndex - 1;
                pointBeforeLength = format.length() - pointAfterLength - 1;
            }
            // Grouping commas are dropped, then each side is fitted to its width and the two are
            // joined without a point. For example, "1,234.5" gives "1234" + "50" = "123450", and
            // "12345.678" gives "2345" + "67" = "234567".
            result = value.toString().replaceAll(",", "");
            if (result.lastIndexOf('.') > -1) {
                int point = result.indexOf('.');
                String beforePart = result.substring(0, point);
                String afterPart = result.substring(point + 1, result.length());
                result = this.subStrByLength(beforePart, pointBeforeLength, true) + this.subStrByLength(afterPart, pointAfterLength, false);
            } else {
                result = this.subStrByLength(result, pointBeforeLength, true) + this.subStrByLength("", pointAfterLength, false);
            }
        } catch (Exception e) {
            log.error(e);
            return "";
        }
        return result;
    }

    /**
     * Pads with zeros or cuts characters until the string has exactly length characters. isBefore
     * works on the left end, as for an integer part; otherwise it works on the right end, as for a
     * fraction. For example, ("5", 3, true) gives "005" and ("678", 2, false) gives "67".
     */
    public String subStrByLength(String str, int length, boolean isBefore) {
        while (str.length() < length) {
            if (isBefore) {
                str = "0" + str;
            } else {
                str = str + "0";
            }
        }
        while (str.length() > length) {
            if (isBefore) {
                str = str.substring(1);
            } else {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Height and width are scaled by 0.1 and stored as doubles, so a height of 300 becomes 30.0.
     */
    private Map<String, Object> generateConfig(String code) {
        Map<String, Object> config = new HashMap<>();
        config.put("barcode", code);
        double height = this.barcodeObject.getHeight() * 0.1;
        double width = this.barcodeObject.getWidth() * 0.1;
        config.put("height", height);
        config.put("width", width);
        config.put("dpi", this.barcodeObject.getDpi());
        config.put("modelWidth", this.barcodeObject.getModelWidth());
        config.put("shape", this.barcodeObject.getShape());
        // autoMatch is true only when the scale setting equals 3.
        if (barcodeObject.getScale() == 3) {
            config.put(AUTO_MATCH, true);
        } else {
            config.put(AUTO_MATCH, false);
        }
        config.put("barcodeType", this.barcodeObject.getBarcodeType());
        config.put("showText", this.barcodeObject.isShowText());
        config.put("errorCorrectionLevel", this.barcodeObject.getErrorCorrection());

        return config;
    }

    public BarcodeObject getBarcodeObject() {
        return barcodeObject;
    }

    public void setBarcodeObject(BarcodeObject barcodeObject) {
        this.barcodeObject = barcodeObject;
    }

    @Override
    public void setOriValue(String value) {
        this._oriValue = value;
    }

    @Override
    public String getOriValue() {
        return this._oriValue;
    }

    @Override
    public void setDatasource(String ds) {
        this._ds = ds;
    }

    @Override
    public String getDatasource() {
        return this._ds;
    }

    @Override
    public void setOutputValue(Variant value) {
        this._outputValue = value;
    }

    @Override
    public Variant getOutputValue() {
        return this._outputValue;
    }

    @Override
    public void setAdjustHeight(boolean isAdjustHeight) {
        this._isAdjustHeight = isAdjustHeight;
    }

    @Override
    public boolean isAdjustHeight() {
        return this._isAdjustHeight;
    }

    @Override
    public void setMaxHeightToAdjust(int maxHeight) {
        this._maxHeightToAdjust = maxHeight;
    }

    @Override
    public int getMaxHeightToAdjust() {
        return this._maxHeightToAdjust;
    }

    /**
     * Remaining content is not supported: the setter ignores its argument and the getter always
     * returns false.
     */
    @Override
    public void setRemainContent(boolean isRemain) {
    }

    @Override
    public boolean isRemainContent() {
        return false;
    }


    @Override
    public Object getFieldValue(String field) {
        // Uses this widget's own datasource key with the two-argument overload.
        return getFieldValue(getDatasource(), field);
    }


}
