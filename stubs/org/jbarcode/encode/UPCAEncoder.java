// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.EAN13Writer;

public class UPCAEncoder extends AbstractBarcodeEncoder {

    private static final UPCAEncoder INSTANCE = new UPCAEncoder();

    public static UPCAEncoder getInstance() {
        return INSTANCE;
    }

    /** A UPC-A code is an EAN-13 code with a leading 0. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new EAN13Writer(), "0" + code));
    }

    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        return mod10(code);
    }
}
