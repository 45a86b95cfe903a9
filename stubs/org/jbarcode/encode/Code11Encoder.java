// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

public class Code11Encoder extends AbstractBarcodeEncoder {

    private static final Code11Encoder INSTANCE = new Code11Encoder();

    public static Code11Encoder getInstance() {
        return INSTANCE;
    }

    private static final String CHARS = "0123456789-";

    /** Wide flags of bar, space, bar, space, bar for each of CHARS, then the start/stop. */
    private static final String[] PATTERNS = { "00001", "10001", "01001", "11000", "00101", "10100", "01100",
            "00011", "10010", "10000", "00100", "00110" };

    /** Modules: wide elements are 2 modules, narrow 1, with a narrow gap between characters. */
    @Override
    public BarSet[] encode(String code) throws InvalidAtributeException {
        StringBuilder modules = new StringBuilder();
        String all = check(code, CHARS);
        for (int c = -1; c <= all.length(); c++) {
            String pattern = PATTERNS[c < 0 || c == all.length() ? 11 : CHARS.indexOf(all.charAt(c))];
            for (int i = 0; i < 5; i++) {
                char color = i % 2 == 0 ? '1' : '0';
                modules.append(color);
                if (pattern.charAt(i) == '1') {
                    modules.append(color);
                }
            }
            if (c < all.length()) {
                modules.append('0');
            }
        }
        return barSets(modules);
    }

    /** The C check, and the K check too when the code has 10 or more characters. */
    @Override
    public String computeCheckSum(String code) throws InvalidAtributeException {
        String c = weighted(check(code, CHARS), 10);
        return code.length() < 10 ? c : c + weighted(code + c, 9);
    }

    /** Modulo 11 of the values weighted 1, 2 ... maxWeight from the right, starting over after maxWeight. */
    private static String weighted(String code, int maxWeight) {
        int sum = 0;
        for (int i = code.length() - 1, w = 1; i >= 0; i--, w = w % maxWeight + 1) {
            sum += CHARS.indexOf(code.charAt(i)) * w;
        }
        return String.valueOf(CHARS.charAt(sum % 11));
    }
}
