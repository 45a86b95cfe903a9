/*
 * Recursive descent over one formula string. parse calls sum; sum calls product for each operand
 * of + and -; product calls factor for each operand of * and /; factor recurses into sum inside
 * brackets. As a result * and / bind tighter, and each level groups left to right. All methods
 * share the cursor pos, and peek moves it past whitespace before each token test. Syntax errors
 * are thrown as IllegalArgumentException and turned into null by parse.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import java.math.BigDecimal;

/**
 * Reads the formula of a computed cell, written the way the expressions print themselves
 * ({@link AbstractExpr#getExprString()}): numbers, getFieldValue("field"),
 * stat("field",statType,level), + - * / and brackets. A formula it cannot read gives null, an
 * invalid computed cell.
 */
public class ExprParser {
    private final String text;
    private int pos;

    private ExprParser(String text) {
        this.text = text;
    }

    /**
     * Gives null when text remains after a full expression: for "1 2", sum stops after 1 and peek
     * sees '2'. NumberFormatException from BigDecimal or parseInt is an IllegalArgumentException,
     * so "1.2.3" also gives null.
     */
    public static AbstractExpr parse(String formula) {
        if (formula == null) {
            return null;
        }
        ExprParser parser = new ExprParser(formula);
        try {
            AbstractExpr expr = parser.sum();
            return parser.peek() == 0 ? expr : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private AbstractExpr sum() {
        AbstractExpr left = product();
        // Each round folds the next operand into left, so 1-2-3 becomes (1-2)-3.
        while (peek() == '+' || peek() == '-') {
            Oper op = Oper.fromString(String.valueOf(text.charAt(pos++)));
            left = combine(left, op, product());
        }
        return left;
    }

    private AbstractExpr product() {
        AbstractExpr left = factor();
        while (peek() == '*' || peek() == '/') {
            Oper op = Oper.fromString(String.valueOf(text.charAt(pos++)));
            left = combine(left, op, factor());
        }
        return left;
    }

    private AbstractExpr factor() {
        char c = peek();
        if (c == '(') {
            pos++;
            AbstractExpr expr = sum();
            expect(')');
            return expr;
        }
        int start = pos;
        // Digits and dots are taken greedily and BigDecimal checks them. No sign is read here, so
        // a formula of -1 fails at expect('(') and gives null.
        if (Character.isDigit(c) || c == '.') {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return new ConstantHExpr(new BigDecimal(text.substring(start, pos)));
        }
        // Anything else must be a run of letters followed by an opening bracket. An unknown or
        // empty name fails there or at the throw below.
        while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
            pos++;
        }
        String name = text.substring(start, pos);
        expect('(');
        // The first argument of both functions is a double-quoted string without escapes, ending
        // at the next double quote.
        String field = string();
        AbstractExpr expr;
        if ("getFieldValue".equals(name)) {
            expr = new FieldHExpr(field);
        } else if ("stat".equals(name)) {
            expect(',');
            int statType = integer();
            expect(',');
            // showGroupStatLast is not part of the formula text, so a parsed statistic always has
            // it false.
            expr = new VExpr(field, statType, integer(), false);
        } else {
            throw new IllegalArgumentException(name);
        }
        expect(')');
        return expr;
    }

    /**
     * The result stays an AbstractHExpr only when both sides are, as in getFieldValue("a")*2. A
     * VExpr operand, as in stat("a",16,0)+1, gives a CompositeExpr.
     */
    private static AbstractExpr combine(AbstractExpr left, Oper op, AbstractExpr right) {
        if (left instanceof AbstractHExpr && right instanceof AbstractHExpr) {
            return new CompositeHExpr((AbstractHExpr) left, op, (AbstractHExpr) right);
        }
        return new CompositeExpr(left, op, right);
    }

    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        // The char 0 at the end of text matches no token test, so the operator loops stop there
        // and expect fails.
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void expect(char c) {
        if (peek() != c) {
            throw new IllegalArgumentException(text);
        }
        pos++;
    }

    private String string() {
        expect('"');
        int end = text.indexOf('"', pos);
        if (end < 0) {
            throw new IllegalArgumentException(text);
        }
        String s = text.substring(pos, end);
        pos = end + 1;
        return s;
    }

    /**
     * Reads an optional minus and then digits. With no digits, or a value past the int range,
     * parseInt throws NumberFormatException, which parse turns into null.
     */
    private int integer() {
        char c = peek();
        int start = pos;
        if (c == '-') {
            pos++;
        }
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        return Integer.parseInt(text.substring(start, pos));
    }
}
