// Stands in for the org.jbarcode library (not served by Maven): a run of bars, one flag per module, element or bar as the painter reads it.
package org.jbarcode.encode;

public class BarSet {

    private final boolean[] bits;

    public BarSet(boolean[] bits) {
        this.bits = bits;
    }

    /** From a pattern such as "1101", '1' a set flag. */
    public BarSet(String pattern) {
        bits = new boolean[pattern.length()];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = pattern.charAt(i) == '1';
        }
    }

    public int length() {
        return bits.length;
    }

    public boolean get(int index) {
        return bits[index];
    }
}
