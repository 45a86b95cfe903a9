// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;

public class UPCEEncoder extends AbstractBarcodeEncoder {

    private static final UPCEEncoder INSTANCE = new UPCEEncoder();

    public static UPCEEncoder getInstance() {
        return INSTANCE;
    }

    /** Number system (0 or 1) and six digits, with or without the check digit. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new UPCEWriter(), code));
    }

    /** The check digit of the UPC-A code this UPC-E code stands for. */
    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        if (digits(code).length() != 7) {
            throw new InvalidAtributeException("UPC-E needs 7 digits: " + code);
        }
        return mod10(UPCEReader.convertUPCEtoUPCA(code));
    }
}
