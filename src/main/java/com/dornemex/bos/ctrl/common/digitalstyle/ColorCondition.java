/*
 * Maps the lower-cased colour name of a format section to an AWT colour through two parallel
 * arrays, where index i of NAMES names COLORS[i]. The alternative spelling from Symbols.getRed1()
 * is checked first and maps to index 5, the red entry.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import java.awt.Color;

/**
 * A colour condition such as [Red] or [红色]; the name arrives lower-cased.
 */
class ColorCondition {
    private static final String[] NAMES = { Symbols.BLACK, Symbols.BLUE, Symbols.CYAN, Symbols.GREEN,
            Symbols.MAGENTA, Symbols.RED, Symbols.WHITE, Symbols.YELLOW };
    private static final Color[] COLORS = { Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN,
            Color.MAGENTA, Color.RED, Color.WHITE, Color.YELLOW };

    private final String _name;
    private final Color _color;

    static boolean isColorCondition(String lc) {
        return indexOf(lc) >= 0;
    }

    private static int indexOf(String lc) {
        if (Symbols.getRed1().equals(lc)) return 5;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(lc)) return i;
        }
        return -1;
    }

    ColorCondition(String lc) {
        _name = lc;
        // Callers check isColorCondition first; an unknown name gives index −1 and an array index
        // exception.
        _color = COLORS[indexOf(lc)];
    }

    Color getColor() {
        return _color;
    }

    public String toString() {
        return '[' + _name + ']';
    }
}
