// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

public class Code93ExtEncoder extends Code93Encoder {

    private static final Code93ExtEncoder INSTANCE = new Code93ExtEncoder();

    public static Code93ExtEncoder getInstance() {
        return INSTANCE;
    }

    /** Code93Writer turns any ASCII text into the full-ASCII pairs itself. */
    @Override
    protected String checkChars(String code) {
        return code;
    }
}
