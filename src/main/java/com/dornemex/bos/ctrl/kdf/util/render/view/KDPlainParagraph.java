/*
 * Draws one document element as plain text wrapped to the view's width. rows() splits the
 * element's text at line-break positions so that each row fits the width last given by setSize.
 * getPreferredSpan, paint, modelToView and viewToModel each fetch the text, the font metrics and
 * the rows again on every call. Each row is shifted sideways by rowOffset according to align. Font
 * and colour come from the container.
 */
package com.dornemex.bos.ctrl.kdf.util.render.view;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * 纯文本的一个段落(一个行元素)：按视图宽度在可断行处(词间、汉字间)折行，
 * 过长的词按字符断开；各行按水平对齐方式摆放。字体和颜色取自所在的文本组件。
 */
public class KDPlainParagraph extends View {

    /**
     * 0, 1 or 2: rowOffset multiplies half of the spare row width by this value.
     */
    private int align;
    /**
     * Starts so large that no row wraps until the first setSize call.
     */
    private float width = Integer.MAX_VALUE;

    public KDPlainParagraph(Element elem) {
        super(elem);
    }

    /**
     * @param align 0 居左，1 居中，2 居右
     */
    public void setHorizontalAlign(int align) {
        this.align = align;
    }

    private String text() {
        Element e = getElement();
        try {
            String s = getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
            // The element's trailing newline is dropped, so it is neither measured nor drawn.
            return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
        } catch (BadLocationException ex) {
            return "";
        }
    }

    private FontMetrics metrics() {
        Container c = getContainer();
        return c.getFontMetrics(c.getFont());
    }

    private static int widthOf(FontMetrics fm, String s, int start, int end) {
        // Trailing whitespace is not measured, so the space at a break does not push the preceding
        // word onto the next row.
        while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return fm.stringWidth(s.substring(start, end));
    }

    /** 折行结果：每行在段落文本中的[起, 止) */
    private List<int[]> rows(String s, FontMetrics fm) {
        List<int[]> rows = new ArrayList<int[]>();
        BreakIterator bi = BreakIterator.getLineInstance();
        bi.setText(s);
        int start = 0;
        while (start < s.length()) {
            int end = start;
            // Extends the row to the furthest break position whose text, without trailing spaces,
            // fits within width.
            for (int next = bi.following(start); next != BreakIterator.DONE && widthOf(fm, s, start, next) <= width; next = bi.next()) {
                end = next;
            }
            // No break fits, for example when a single word is wider than the view. At least one
            // character is taken so the loop always advances, then characters are added while they
            // fit. With room for three characters, "abcdefg" gives rows [0,3), [3,6) and [6,7).
            if (end == start) {
                end++;
                while (end < s.length() && widthOf(fm, s, start, end + 1) <= width) {
                    end++;
                }
            }
            rows.add(new int[] {start, end});
            start = end;
        }
        // Empty text still gets one row, so the paragraph keeps one line of height and the
        // position methods have a row to index.
        if (rows.isEmpty()) {
            rows.add(new int[] {0, 0});
        }
        return rows;
    }

    @Override
    public float getPreferredSpan(int axis) {
        FontMetrics fm = metrics();
        String s = text();
        // Width is the whole text on one line; height is the row count at the current width times
        // the line height.
        return axis == X_AXIS ? fm.stringWidth(s) : rows(s, fm).size() * fm.getHeight();
    }

    /** 横向可伸展，使每段都分到整个宽度以便对齐 */
    @Override
    public int getResizeWeight(int axis) {
        return axis == X_AXIS ? 1 : 0;
    }

    @Override
    public void setSize(float w, float h) {
        // Layout is redone only when the width changes, and height is invalidated because the row
        // count can change.
        if (w != width) {
            width = w;
            preferenceChanged(null, false, true);
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        // Any edit can change both the text width and the row count, so both axes are invalidated.
        preferenceChanged(null, true, true);
    }

    @Override
    public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        preferenceChanged(null, true, true);
    }

    @Override
    public void paint(Graphics g, Shape a) {
        Rectangle r = a.getBounds();
        Container c = getContainer();
        FontMetrics fm = metrics();
        String s = text();
        g.setFont(c.getFont());
        g.setColor(c.getForeground());
        // Baseline of the first row; each later row is one line height lower.
        int y = r.y + fm.getAscent();
        for (int[] row : rows(s, fm)) {
            g.drawString(s.substring(row[0], row[1]), r.x + rowOffset(fm, s, row, r.width), y);
            y += fm.getHeight();
        }
    }

    private int rowOffset(FontMetrics fm, String s, int[] row, int w) {
        // Example: w=100, row width 40: align 0 gives 0, align 1 gives 30, align 2 gives 60.
        return (w - widthOf(fm, s, row[0], row[1])) * align / 2;
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        Rectangle r = a.getBounds();
        FontMetrics fm = metrics();
        String s = text();
        // Turns the document offset into an index within the paragraph text, clamped to 0..length.
        int p = Math.max(0, Math.min(pos - getStartOffset(), s.length()));
        List<int[]> rows = rows(s, fm);
        int i = 0;
        // Picks the first row that ends after p. An offset equal to a row's end goes to the start
        // of the next row, except on the last row.
        while (i < rows.size() - 1 && p >= rows.get(i)[1]) {
            i++;
        }
        int[] row = rows.get(i);
        int x = r.x + rowOffset(fm, s, row, r.width) + fm.stringWidth(s.substring(row[0], Math.max(row[0], p)));
        // A one-pixel-wide caret box, one line high, at that row.
        return new Rectangle(x, r.y + i * fm.getHeight(), 1, fm.getHeight());
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle r = a.getBounds();
        FontMetrics fm = metrics();
        String s = text();
        List<int[]> rows = rows(s, fm);
        // Row index is the y distance divided by the line height, clamped to the rows that exist.
        int[] row = rows.get(Math.max(0, Math.min(rows.size() - 1, (int) (y - r.y) / fm.getHeight())));
        int p = row[0];
        int left = r.x + rowOffset(fm, s, row, r.width);
        // Advances while the prefix up to and including the next character still ends at or left
        // of x. A click therefore lands before the first character whose right edge is past x.
        while (p < row[1] && left + fm.stringWidth(s.substring(row[0], p + 1)) <= x) {
            p++;
        }
        bias[0] = Position.Bias.Forward;
        return getStartOffset() + p;
    }
}
