// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.Code93Writer;

public class Code93Encoder extends AbstractBarcodeEncoder {

    private static final Code93Encoder INSTANCE = new Code93Encoder();

    public static Code93Encoder getInstance() {
        return INSTANCE;
    }

    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new Code93Writer(), checkChars(code)));
    }

    protected String checkChars(String code) throws InvalidAtributeException {
        return check(code, BASIC_CHARS);
    }

    /** Code93Writer always appends the C and K checks. */
    @Override
    public String computeCheckSum(String code) {
        return "";
    }
}
