// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

public class PostNetEncoder extends AbstractBarcodeEncoder {

    private static final PostNetEncoder INSTANCE = new PostNetEncoder();

    public static PostNetEncoder getInstance() {
        return INSTANCE;
    }

    /** Tall flags of the five bars of each digit. */
    private static final String[] PATTERNS = { "11000", "00011", "00101", "00110", "01001", "01010", "01100",
            "10001", "10010", "10100" };

    /** One flag per bar (true = full height), between two tall frame bars. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        StringBuilder bars = new StringBuilder("1");
        for (int i = 0; i < digits(code).length(); i++) {
            bars.append(PATTERNS[code.charAt(i) - '0']);
        }
        return barSets(bars.append('1'));
    }

    /** The digit that brings the sum of all digits to a multiple of 10. */
    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        int sum = 0;
        for (int i = 0; i < digits(code).length(); i++) {
            sum += code.charAt(i) - '0';
        }
        return String.valueOf((10 - sum % 10) % 10);
    }
}
