package com.dornemex.bos.ctrl.common.digitalstyle;

/**
 * One element of a parsed format section. Types: 0 "0", 1 "#", 2 "?" (digits), 21 "@" (text),
 * 24 repeat (fill) character, 25 literal text, 27 a single "a", 28 grouping ",", and from 29 the
 * point, percent, fraction, science, general, AM/PM and the date/time parts. The shared nodes
 * below are compared by identity.
 */
class Node {
    static final Node Digit_zero = new Node(0, '0');
    static final Node Digit = new Node(1, '#');
    static final Node Digit_question = new Node(2, '?');
    static final Node Text = new Node(21, '@');
    static final Node KillSp = new Node(28, ',');
    static final Node Decimal_sep = new Node(29, '.');
    static final Node Precent = new Node(30, '%');
    static final Node Fraction = new Node(31, '/');
    static final Node Science = new Node(32, 'e');
    static final Node General = new Node(33, Symbols.getGeneral());
    static final Node AMPM = new Node(34, Symbols.AM_PM);
    static final Node Year_two = new Node(40, "yy");
    static final Node Year_four = new Node(41, "yyyy");
    static final Node Month_one = new Node(42, "m");
    static final Node Month_two = new Node(43, "mm");
    static final Node Month_three = new Node(44, "mmm");
    static final Node Month_four = new Node(45, "mmmm");
    static final Node Month_five = new Node(46, "mmmmm");
    static final Node Date_one = new Node(47, "d");
    static final Node Date_two = new Node(48, "dd");
    static final Node Day_three = new Node(49, "aaa");
    static final Node Day_four = new Node(50, "aaaa");
    static final Node Hour_one = new Node(51, "h");
    static final Node Hour_two = new Node(52, "hh");
    /**
     * Month_one and this node share the text "m", so months and minutes must be told apart by node
     * identity or type, never by text.
     */
    static final Node Mintue_one = new Node(53, "m");
    static final Node Mintue_two = new Node(54, "mm");
    static final Node Second_one = new Node(55, "s");
    static final Node Second_two = new Node(56, "ss");

    private final int _type;
    private final String _text;

    Node(int type, char c) {
        this(type, String.valueOf(c));
    }

    Node(int type, String text) {
        _type = type;
        _text = text;
    }

    int getType() {
        return _type;
    }

    String getText() {
        return _text;
    }

    /**
     * Only the digit placeholders 0, # and ? count as numbers; "@" (21) and the grouping comma do
     * not.
     */
    boolean isNumber() {
        return _type <= 2;
    }

    /**
     * This covers year through second; AMPM (34) lies below 40 and is not a date/time part.
     */
    boolean isDateTime() {
        return _type >= 40;
    }

    /** The node as format code text: literals are quoted, a fill character gets its "*". */
    public String toString() {
        if (_type == 25) return '"' + _text + '"';
        return _type == 24 ? "*" + _text : _text;
    }
}
