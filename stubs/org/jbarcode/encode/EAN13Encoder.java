// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.EAN13Writer;

public class EAN13Encoder extends AbstractBarcodeEncoder {

    private static final EAN13Encoder INSTANCE = new EAN13Encoder();

    public static EAN13Encoder getInstance() {
        return INSTANCE;
    }

    /** 12 digits, or 13 with a valid check digit. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new EAN13Writer(), code));
    }

    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        return mod10(code);
    }
}
