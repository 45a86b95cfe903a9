// Stands in for the org.jbarcode library (not served by Maven).
package org.jbarcode.encode;

public class Code39ExtEncoder extends Code39Encoder {

    private static final Code39ExtEncoder INSTANCE = new Code39ExtEncoder();

    public static Code39ExtEncoder getInstance() {
        return INSTANCE;
    }

    /** Code39Writer turns any ASCII text into the full-ASCII pairs itself. */
    @Override
    protected String checkChars(String code) {
        return code;
    }
}
