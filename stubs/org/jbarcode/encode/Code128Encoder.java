// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.Code128Writer;

public class Code128Encoder extends AbstractBarcodeEncoder {

    private static final Code128Encoder INSTANCE = new Code128Encoder();

    public static Code128Encoder getInstance() {
        return INSTANCE;
    }

    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new Code128Writer(), code));
    }

    /** Code128Writer adds the mod-103 check itself. */
    @Override
    public String computeCheckSum(String code) {
        return "";
    }
}
