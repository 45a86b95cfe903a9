/*
 * Wraps text into lines that fit a width and either only measures it (null Graphics) or also draws
 * it. draw measures once to get the used height, then draws again shifted by the
 * vertical-alignment offset. adjustHeight turns the given sizes into content bounds through
 * StyleRender, measures, and adds padding and border widths back. drawing walks the text char by
 * char, breaks on a newline or on width overflow, and asks PunctuationMuster.cutIndex where to
 * break. It returns a Result with the height and the cut position when maxH is reached;
 * drawLineText places each line by horizontal alignment.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common;

import com.dornemex.bos.ctrl.kdf.util.style.Rect;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.view.StyleRender;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.swing.KDFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class AdjustHeightRenderer {

    /**
     * 调整高度并绘制
     * 
     * @param g
     * @param bounds
     * @param text
     * @param style
     */
    public static void draw(Graphics g, Rectangle bounds, String text, Style style) {
        // Measuring pass with no Graphics and minH 0, so the used height is the real text height,
        // capped at bounds.height.
        Result result = drawing(null, text, style, 0, bounds.height, bounds.width, 0);
        int offsetY;
        if (style.getVerticalAlign() == Styles.VerticalAlignment.TOP) {
            offsetY = 0;
        } else if (style.getVerticalAlign() == Styles.VerticalAlignment.MIDDLE) {
            // Example: bounds.height 100 and used height 40 give offsetY 30.
            offsetY = (bounds.height - result.getUsedHeight()) / 2;
        } 
        else {
            // Every alignment other than TOP and MIDDLE lands here and is bottom-aligned.
            offsetY = bounds.height - result.getUsedHeight();
        }
        // maxH is raised by offsetY because the baseline also starts offsetY lower, so the same
        // lines fit as in the measuring pass.
        drawing(g, text, style, 0, bounds.height + offsetY, bounds.width, offsetY);
    }

    public static Result adjustHeight(String text, Style style, int minH, int maxH, int width) {
        // width and minH are replaced by the content-area size for this style, and maxH is then
        // converted with the narrowed width.
        Rectangle retBound = StyleRender.getContentBounds(width, minH, style);
        width = retBound.width;
        minH = retBound.height;
        retBound = StyleRender.getContentBounds(width, maxH, style);
        maxH = retBound.height;
        
        Result result = drawing(null, text, style, minH, maxH, width, 0);
        
        Rect paddingRect = style.getPadding();
        int top = paddingRect.getTop(), bottom = paddingRect.getBottom();
        
        // The content height from drawing gets top and bottom padding plus top and bottom border
        // widths added, giving the full cell height.
        if (style != null) {
            top = top + (int) style.getBorderLineStyle(Styles.Position.TOP).getWidth();
            bottom = bottom + (int) style.getBorderLineStyle(Styles.Position.BOTTOM).getWidth();
        }
        result.usedHeight= result.usedHeight + top + bottom;
        return result;
    }

    /**
     * cutPosition is the index of the first char not laid out; it equals the text length when
     * everything fit. isThrowAwayField marks that not even the first line fits.
     */
    public static class Result {
        private int usedHeight;
        private int cutPosition;
        private boolean isCutOff;
        private boolean isThrowAwayField;

        public static Result create(int usedH, int cutPos, int textLength, boolean isThrowAwayField) {
            Result result = new Result();
            result.usedHeight = usedH;
            result.cutPosition = cutPos;
            // Example: cutPos 0 with a 5-char text gives a cut-off result.
            result.isCutOff = (cutPos != textLength);
            result.isThrowAwayField = isThrowAwayField;
            return result;
        }

        public int getUsedHeight() {
            return usedHeight;
        }

        public boolean isTextCutOff() {
            return isCutOff;
        }

        public int getCutPosition() {
            return cutPosition;
        }

        public boolean isThrowAway() {
            return isThrowAwayField;
        }
    }

    private static Result drawing(Graphics g, String text, Style style, int minH, int maxH, int width,
            int offsetY) {
    	 
    	
        // Loads the style's font by name with bold/italic; style.getFont() is used when loading
        // yields null.
        Font font = createFont(style, (int) style.getKDFont().getSize());
        if (font == null) {
            font = style.getFont();
        }
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int lineSpacing = Util.pound2Pixel((int) style.getLinespacing());
        int spacing = Util.pound2Pixel((int) style.getWordspacing());

        // Stays true until the first line break and decides whether an overflow throws the whole
        // text away.
        boolean OneLine = true;
        Graphics graphics = null;
        if (g != null) {
            // Child graphics is translated by left and top padding and clipped to width by maxH,
            // so all coordinates are relative to the content area.
            graphics = g.create(style.getPadding().getLeft(),
                    style.getPadding().getTop(), width, maxH);
            graphics.setColor(style.getFontColor());
            Font font2 = createFont(style, (int) style.getKDFont().getSize());
            graphics.setFont(font2);
        }
        int xposition = 0;
        int yposition = fm.getAscent() + offsetY;
        int length = text.length();
        int startIndex = 0;
        boolean breakRow = false;
        
        for (int i = 0; i < length; i++) {
            char thisChar = text.charAt(i);
            int nextRowStart = 0;
            nextRowStart = i;
            int xwidth = xposition;
            int urWidth = fm.charWidth(thisChar);
            // Zero-width chars do not advance x; a newline forces xwidth past width so the break
            // branch runs.
            if (urWidth == 0) {
                if (thisChar == '\n') {
                    xwidth = width + 1;
                    breakRow = true;
                }
                nextRowStart++;
            } else {
                xwidth = xwidth + urWidth;
            }

            if (xwidth > width) { // 换行
                if (breakRow) {
                    // The newline is left at the start of the next line, where its zero width adds
                    // nothing.
                    drawLineText(graphics, text.substring(startIndex, i), yposition, style, width, true);
                    breakRow = false;
                    startIndex = i;
                } else {
                    // cutIndex picks a break that keeps punctuation rules, and the loop index
                    // jumps there.
                    int punctuationIndex = PunctuationMuster.cutIndex(i, startIndex, text, fm, spacing, width);
                   
                    i = punctuationIndex;
                    int lineWidth = 0;
                    for (int j = 0; j < text.substring(startIndex, i).length(); j++) {
                        int width2 = fm.charWidth(text.substring(startIndex, i).charAt(j));
                        if (width2 != 0) {
                            lineWidth = lineWidth + width2;
                        }
                    }
                    // The chosen line is remeasured without word spacing; if it is still too wide,
                    // it gives back one char.
                    if (lineWidth <= width) {
                        drawLineText(graphics, text.substring(startIndex, i), yposition, style, width, false);
                        startIndex = i;
                    } else {
                        drawLineText(graphics, text.substring(startIndex, i - 1), yposition, style, width, false);
                        startIndex = i - 1;
                    }
                }
                nextRowStart = i;
                // 计算是否将画出 当前行 ,加入画行间距
                if ((yposition + fm.getHeight() + fm.getDescent() + lineSpacing) > maxH) {
                    // If even the first line's descent overflows, cut position 0 and throw-away
                    // are returned.
                    if (OneLine && yposition + fm.getDescent() > maxH) {
                        return Result.create(maxH, 0, length, true);
                    }
                    return Result.create(maxH, nextRowStart, length, false);
                }
                // 常规行, 加入行间距
                if (i != length - 1) {
                    yposition += lineSpacing;
                }
                xposition = 0;
                xwidth = 0;
                xwidth = xwidth + urWidth;
                // Each new baseline sits one font height plus 1 pixel lower.
                yposition = yposition + fm.getHeight() + 1;
                OneLine = false;
            }
            // The rest of the text from startIndex is drawn as the last line.
            if (i == length - 1) {
                drawLineText(graphics, text.substring(startIndex, length), yposition, style, width, true);
            }
            // Word spacing follows only visible chars.
            if (urWidth > 0) {
                xposition = xwidth + spacing;
            }
        }
        // Adds the descent below the last baseline, caps it at maxH, and raises it to minH.
        // Example: one line with ascent 12 and descent 3 gives 15; with minH 20 the result is 20.
        yposition = yposition + fm.getDescent();
        if (yposition > maxH) {
            yposition = maxH;
            if (OneLine) {
                return Result.create(yposition, 0, length, true);
            }
        }
        return Result.create(yposition < minH ? minH : yposition, length, length, false);
    }

    private static Font createFont(Style style, int fontSize){
		int fontStyle = 0;
		// Bold and italic flags are summed into the AWT style bits.
		fontStyle += style.isBold() ? Font.BOLD : 0;
		fontStyle += style.isItalic() ? Font.ITALIC : 0;
		return KDFont.loadFontFromJAR(style.getFontName(), fontStyle, fontSize);
	}
    private static void drawLineText(Graphics g, String drawText, int startY, Style style, int width,
            boolean lastLine) {
        if (g != null) {
        	
            Font font = createFont(style, (int) style.getKDFont().getDrawingSize());
            // Measuring uses the Graphics' current font, which drawing set on it.
            font = g.getFont();
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

            int startX = 0;
            int wordSpace = Util.pound2Pixel((int) style.getWordspacing());
            // wordsSpace[0] is the gap added after each visible char.
            int[] wordsSpace = new int[] { wordSpace, 0 };
            int lineWidht = 0;
            int charCount = 0;
            for (int i = 0; i < drawText.length(); i++) {
                int cutwidth = fm.charWidth(drawText.charAt(i));
                if (cutwidth != 0) {
                    charCount++;
                    lineWidht = lineWidht + cutwidth;
                }
            }

            if (style.getHorizontalAlign() == Styles.HorizontalAlignment.CENTER) {
            	// Example: width 100, text width 60, 5 visible chars, spacing 2: (100-60-8)/2 =
            	// 16.
            	startX = (width - lineWidht - (charCount - 1) * wordSpace) / 2;
            } else if (style.getHorizontalAlign() == Styles.HorizontalAlignment.RIGHT) {
            	startX = width - lineWidht - (charCount - 1) * wordSpace;
            }
            // Left alignment, or a line too wide for its alignment, starts at x = 1.
            if (style.getHorizontalAlign() == Styles.HorizontalAlignment.LEFT || startX < 0) {
                startX = 1;
            }
            for (int i = 0; i < drawText.length(); i++) {
                char nowChar = drawText.charAt(i);
                // Drawn char by char so word spacing can go between chars; zero-width chars are
                // drawn but don't move x.
                g.drawString(String.valueOf(nowChar), startX, startY);
                // The break makes this body run at most once, only for chars with width.
                while (fm.charWidth(nowChar) != 0) {
                    if (i <= wordsSpace[1] - 1) {
                        startX++;
                    }
                    startX = startX + fm.charWidth(nowChar) + wordsSpace[0];
                    break;
                }
            }
        }
    }
}
