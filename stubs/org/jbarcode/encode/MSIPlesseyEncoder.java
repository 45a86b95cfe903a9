// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

public class MSIPlesseyEncoder extends AbstractBarcodeEncoder {

    private static final MSIPlesseyEncoder INSTANCE = new MSIPlesseyEncoder();

    public static MSIPlesseyEncoder getInstance() {
        return INSTANCE;
    }

    /** Modules: start 110, four bits per digit (1 as 110, 0 as 100), stop 1001. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        StringBuilder modules = new StringBuilder("110");
        for (int i = 0; i < digits(code).length(); i++) {
            for (int bit = 3; bit >= 0; bit--) {
                modules.append(((code.charAt(i) - '0') >> bit & 1) == 1 ? "110" : "100");
            }
        }
        return barSets(modules.append("1001"));
    }

    /** Modulo 10 (Luhn): from the rightmost digit every other digit is doubled, digits of products summed. */
    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        int sum = 0;
        for (int i = digits(code).length() - 1, doubled = 1; i >= 0; i--, doubled ^= 1) {
            int d = (code.charAt(i) - '0') << doubled;
            sum += d / 10 + d % 10;
        }
        return String.valueOf((10 - sum % 10) % 10);
    }
}
