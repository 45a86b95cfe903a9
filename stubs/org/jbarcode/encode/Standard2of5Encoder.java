// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

public class Standard2of5Encoder extends AbstractBarcodeEncoder {

    private static final Standard2of5Encoder INSTANCE = new Standard2of5Encoder();

    public static Standard2of5Encoder getInstance() {
        return INSTANCE;
    }

    /** Wide flags of the five bars of each digit. */
    private static final String[] PATTERNS = { "00110", "10001", "01001", "11000", "00101", "10100", "01100",
            "00011", "10010", "01010" };

    /** Modules: only the bars carry data (wide 3 modules, narrow 1), each followed by a 1-module space. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        StringBuilder wide = new StringBuilder("110");
        for (int i = 0; i < digits(code).length(); i++) {
            wide.append(PATTERNS[code.charAt(i) - '0']);
        }
        wide.append("101");
        StringBuilder modules = new StringBuilder();
        for (int i = 0; i < wide.length(); i++) {
            modules.append(wide.charAt(i) == '1' ? "111" : "1");
            if (i < wide.length() - 1) {
                modules.append('0');
            }
        }
        return barSets(modules);
    }

    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        return mod10(code);
    }
}
