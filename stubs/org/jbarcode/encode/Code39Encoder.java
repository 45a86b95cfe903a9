// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

import com.google.zxing.oned.Code39Writer;

public class Code39Encoder extends AbstractBarcodeEncoder {

    private static final Code39Encoder INSTANCE = new Code39Encoder();

    public static Code39Encoder getInstance() {
        return INSTANCE;
    }

    /** One flag per element, wide (2 modules) or narrow, inter-character gaps included. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        boolean[] modules = modules(new Code39Writer(), checkChars(code));
        StringBuilder elements = new StringBuilder();
        for (int i = 0; i < modules.length; i++) {
            boolean wide = i + 1 < modules.length && modules[i + 1] == modules[i];
            elements.append(wide ? '1' : '0');
            if (wide) {
                i++;
            }
        }
        return barSets(elements);
    }

    protected String checkChars(String code) throws InvalidAtributeException {
        return check(code, BASIC_CHARS);
    }

    /** Modulo 43 check character. */
    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        int sum = 0;
        for (int i = 0; i < check(code, BASIC_CHARS).length(); i++) {
            sum += BASIC_CHARS.indexOf(code.charAt(i));
        }
        return String.valueOf(BASIC_CHARS.charAt(sum % 43));
    }
}
