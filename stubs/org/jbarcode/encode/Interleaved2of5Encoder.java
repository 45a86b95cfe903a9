// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.ITFWriter;

public class Interleaved2of5Encoder extends AbstractBarcodeEncoder {

    private static final Interleaved2of5Encoder INSTANCE = new Interleaved2of5Encoder();

    public static Interleaved2of5Encoder getInstance() {
        return INSTANCE;
    }

    /** Digits go in pairs, so an odd count gets a leading 0. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new ITFWriter(), code.length() % 2 == 0 ? code : "0" + code));
    }

    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        return mod10(code);
    }
}
