// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.EAN8Writer;

public class EAN8Encoder extends AbstractBarcodeEncoder {

    private static final EAN8Encoder INSTANCE = new EAN8Encoder();

    public static EAN8Encoder getInstance() {
        return INSTANCE;
    }

    /** 7 digits, or 8 with a valid check digit. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new EAN8Writer(), code));
    }

    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        return mod10(code);
    }
}
