// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.CodaBarWriter;

public class CodabarEncoder extends AbstractBarcodeEncoder {

    private static final CodabarEncoder INSTANCE = new CodabarEncoder();

    public static CodabarEncoder getInstance() {
        return INSTANCE;
    }

    /** CodaBarWriter adds the A...A start/stop when the text brings none. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        return barSets(modules(new CodaBarWriter(), code));
    }

    /** Codabar carries no check character here: one appended after a stop character breaks the code. */
    @Override
    public String computeCheckSum(String code) {
        return "";
    }
}
