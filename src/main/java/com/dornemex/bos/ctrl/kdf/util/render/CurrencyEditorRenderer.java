/*
 * Draws a ledger-style amount field split into one column per digit, with the integer columns
 * first and the decimal columns after. draw asks the subclass for one string per column through
 * getColumnTexts. It then shrinks the style font until the widest string and the line height fit a
 * column, draws the separator lines, and centres each string in its column. Body fills the columns
 * with a value's digits and Title with the place names, so both share one column layout and one
 * set of separator rules.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 账页式金额格：整数位加小数位共若干列，每列一个字符，列间画分隔线
 * (元角之间红色粗线，千分位深蓝线，其余浅灰线)。
 * {@link Title}在各列写数位名称，{@link Body}在各列写金额的数字。
 */
public abstract class CurrencyEditorRenderer implements IBasicRender {

    /**
     * Separator colours are fixed constants and are not taken from the style.
     */
    private static final Color DECIMAL_LINE = Color.RED;
    private static final Color THOUSAND_LINE = new Color(0, 0, 160);
    private static final Color OTHER_LINE = Color.LIGHT_GRAY;

    /**
     * The sum of the two counts is the number of columns; draw paints nothing when that sum is
     * zero or less.
     */
    protected int integerDigitCount;
    protected int decimalDigitCount;
    /** 为表格单元格让出右边和下边各一像素的网格线 */
    protected boolean compromiseForTableCell = true;

    protected CurrencyEditorRenderer(int integerDigits, int decimalDigits) {
        this.integerDigitCount = integerDigits;
        this.decimalDigitCount = decimalDigits;
    }

    public void setIntegerDigitCount(int count) {
        this.integerDigitCount = count;
    }

    public void setDecimalDigitCount(int count) {
        this.decimalDigitCount = count;
    }

    public void setCompromiseForTableCell(boolean compromise) {
        this.compromiseForTableCell = compromise;
    }

    /** 每列要写的文字，null表示空列 */
    protected abstract String[] getColumnTexts(Object value, int columns);

    /**
     * style为null时使用默认样式
     */
    public void draw(Graphics g, Shape clip, Object value, Style style) {
        if (style == null) {
            style = Styles.getDefaultStyle();
        }
        Rectangle2D r = clip.getBounds2D();
        int n = integerDigitCount + decimalDigitCount;
        // With compromiseForTableCell on, width and height each lose one pixel, so text and lines
        // stop short of the cell's grid lines.
        double w = r.getWidth() - (compromiseForTableCell ? 1 : 0);
        double h = r.getHeight() - (compromiseForTableCell ? 1 : 0);
        if (n <= 0 || w <= 0 || h <= 0) {
            return;
        }
        String[] texts = getColumnTexts(value, n);
        double cw = w / n;
        // Drawing goes through a copy of the Graphics, so the added clip, font, colour and stroke
        // never reach the caller; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clip(new Rectangle2D.Double(r.getX(), r.getY(), w, h));
        FontRenderContext frc = g2.getFontRenderContext();
        Font font = style.getFont();
        double maxWidth = 0;
        for (String t : texts) {
            if (t != null) {
                maxWidth = Math.max(maxWidth, font.getStringBounds(t, frc).getWidth());
            }
        }
        LineMetrics lm = font.getLineMetrics("0", frc);
        // The scale is the smaller of two ratios: 90% of a column against the widest text, and the
        // height against ascent plus descent. Math.max keeps an all-empty row from dividing by
        // zero. For example, a column width of 10 and widest text of 12 give 0.75.
        double rate = Math.min(cw * 0.9 / Math.max(maxWidth, 1), h / (lm.getAscent() + lm.getDescent()));
        // The font is only ever reduced, never enlarged, so a roomy cell keeps the style's size.
        if (rate < 1) {
            font = font.deriveFont((float) (font.getSize2D() * rate));
            lm = font.getLineMetrics("0", frc);
        }
        g2.setFont(font);
        // This baseline centres the glyph box vertically, leaving equal space above the ascent and
        // below the descent.
        float baseline = (float) (r.getY() + (h + lm.getAscent() - lm.getDescent()) / 2);
        for (int i = 0; i < n; i++) {
            double x = r.getX() + cw * i;
            if (i > 0) {
                // The line before the first decimal column is the decimal line. A line is a
                // thousands line when the number of integer columns to its right is a multiple of
                // three; with 6 integer digits that is the line before column 3.
                boolean isDecimal = i == integerDigitCount;
                boolean isThousand = i < integerDigitCount && (integerDigitCount - i) % 3 == 0;
                g2.setColor(isDecimal ? DECIMAL_LINE : isThousand ? THOUSAND_LINE : OTHER_LINE);
                g2.setStroke(new BasicStroke(isDecimal ? 2 : 1));
                g2.draw(new Line2D.Double(x, r.getY(), x, r.getY() + h));
            }
            if (texts[i] != null) {
                g2.setColor(style.getFontColor());
                g2.drawString(texts[i], (float) (x + (cw - font.getStringBounds(texts[i], frc).getWidth()) / 2), baseline);
            }
        }
        g2.dispose();
    }

    /**
     * 金额数字：按小数位四舍五入，每列一位，右对齐，至少显示到个位；
     * 负数在最高位前加"-"；位数放不下时每列显示"#"；非数字不显示
     */
    public static class Body extends CurrencyEditorRenderer {

        public Body(int integerDigits, int decimalDigits) {
            super(integerDigits, decimalDigits);
        }

        @Override
        protected String[] getColumnTexts(Object value, int columns) {
            String[] texts = new String[columns];
            BigDecimal number;
            try {
                // Commas and surrounding spaces are removed before parsing, so "1,234.5" is read;
                // anything BigDecimal rejects leaves every column empty.
                number = value == null ? null : new BigDecimal(value.toString().trim().replace(",", ""));
            } catch (NumberFormatException e) {
                number = null;
            }
            if (number == null) {
                return texts;
            }
            // Rounding to the decimal column count makes the unscaled value hold exactly the
            // digits to show: 12.345 with 2 decimals becomes 12.35, whose unscaled value is 1235.
            number = number.setScale(decimalDigitCount, RoundingMode.HALF_UP);
            StringBuilder digits = new StringBuilder(number.unscaledValue().abs().toString());
            // Zeros are prefixed until there is at least one integer digit, so 0.05 with 2
            // decimals becomes "005" and shows as 0, 0, 5.
            while (digits.length() <= decimalDigitCount) {
                digits.insert(0, '0');
            }
            if (number.signum() < 0) {
                digits.insert(0, '-');
            }
            // Digits are right-aligned, and columns left of start stay null. When the digits plus
            // any minus sign are longer than the column count, start is negative and every column
            // shows "#".
            int start = columns - digits.length();
            for (int i = 0; i < columns; i++) {
                texts[i] = start < 0 ? "#" : i >= start ? String.valueOf(digits.charAt(i - start)) : null;
            }
            return texts;
        }
    }

    /**
     * 数位名称：…亿 千 百 十 万 千 百 十 元 | 角 分 厘 毫
     */
    public static class Title extends CurrencyEditorRenderer {

        private static final String[] UNITS = {"", "十", "百", "千"};
        private static final String[] DECIMALS = {"角", "分", "厘", "毫"};

        public Title(int integerDigits, int decimalDigits) {
            super(integerDigits, decimalDigits);
        }

        @Override
        protected String[] getColumnTexts(Object value, int columns) {
            String[] texts = new String[columns];
            for (int i = 0; i < columns; i++) {
                // p is the power of ten of column i. With 6 integer digits, columns 0 to 5 have p
                // = 5 down to 0 and read 十, 万, 千, 百, 十, 元.
                int p = integerDigitCount - 1 - i;
                if (p < 0) {
                    // Decimal columns take 角, 分, 厘, 毫 in turn; a fifth or later decimal column has
                    // no name.
                    texts[i] = -p - 1 < DECIMALS.length ? DECIMALS[-p - 1] : null;
                } else if (p == 0) {
                    texts[i] = "元";
                } else {
                    // Multiples of four alternate between the two large units: p = 4 and 12 give
                    // 万, while p = 8 and 16 give 亿.
                    texts[i] = p % 4 != 0 ? UNITS[p % 4] : (p / 4) % 2 == 1 ? "万" : "亿";
                }
            }
            return texts;
        }
    }
}
