/*
 * Draws through the text, border, amount and image renderers onto white BufferedImages and judges
 * the result by pixels. canvas makes the white page, ink finds the bounding box of everything that
 * is not white, and sa builds a 14-point SansSerif style with a given alignment; the other test
 * classes reuse all three. Most assertions compare that box with the target rectangle, using a few
 * pixels of tolerance for font rendering.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

/**
 * Text, borders, amount grids and images drawn into a BufferedImage, checked by their pixels.
 */
public class RenderJobsTest {

    public static BufferedImage canvas(int w, int h) {
        // TYPE_INT_RGB has no alpha, so every pixel counts and blank pixels are exactly white.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    /** {minX, minY, maxX, maxY} of the non-white pixels inside r, or null */
    public static int[] ink(BufferedImage img, Rectangle r) {
        int[] b = null;
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                // The alpha byte is masked off because getRGB always reports it, so only the
                // colour is compared with white.
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    // The box is inclusive: a single inked pixel at (x, y) gives {x, y, x, y}.
                    b = b == null ? new int[] {x, y, x, y} : new int[] {Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
                }
            }
        }
        return b;
    }

    public static int[] ink(BufferedImage img) {
        return ink(img, new Rectangle(img.getWidth(), img.getHeight()));
    }

    public static StyleAttributes sa(HorizontalAlignment h, VerticalAlignment v) {
        // Starts from empty attributes, so only the font and the two alignments differ from the
        // defaults.
        StyleAttributes sa = Styles.getEmptySA();
        sa.setFontName("SansSerif");
        sa.setFontSize(14);
        sa.setHorizontalAlign(h);
        sa.setVerticalAlign(v);
        return sa;
    }

    private static boolean hasColor(BufferedImage img, Color c) {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                Color p = new Color(img.getRGB(x, y));
                // A pixel within 40 of the colour on each channel counts as a match, because
                // antialiased glyph edges blend with the white background.
                if (Math.abs(p.getRed() - c.getRed()) < 40 && Math.abs(p.getGreen() - c.getGreen()) < 40 && Math.abs(p.getBlue() - c.getBlue()) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BufferedImage simple(String text, Rectangle r, Style style, boolean keepClip) {
        // A 200x40 canvas; with keepClip false the renderer may draw past r.
        BufferedImage img = canvas(200, 40);
        SimpleTextRender render = new SimpleTextRender();
        render.setKeepClip(keepClip);
        render.draw(img.createGraphics(), r, text, style);
        return img;
    }

    @Test
    public void singleLineAlignsAndClips() {
        Rectangle r = new Rectangle(10, 5, 180, 30);
        int[] left = ink(simple("Hello", r, Styles.getStyle(sa(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE)), true));
        int[] right = ink(simple("Hello", r, Styles.getStyle(sa(HorizontalAlignment.RIGHT, VerticalAlignment.MIDDLE)), true));
        int[] center = ink(simple("Hello", r, Styles.getStyle(sa(HorizontalAlignment.CENTER, VerticalAlignment.TOP)), true));
        // The rectangle runs from x 10 to 189: left-aligned ink starts within 3 pixels of 10,
        // right-aligned ink ends between 184 and 189, and centred ink is centred within 3 of 100
        // with its top at y 10 or above.
        assertTrue(Arrays.toString(left), left[0] >= 10 && left[0] <= 13);
        assertTrue(Arrays.toString(right), right[2] >= 184 && right[2] <= 189);
        assertTrue(Arrays.toString(center), Math.abs((center[0] + center[2]) / 2 - 100) <= 3 && center[1] <= 10);
        int[] clipped = ink(simple("Hello wide world", new Rectangle(10, 5, 40, 30), Styles.getStyle(sa(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE)), true));
        // Clipped to 10 + 40, so no ink lies beyond x 49.
        assertTrue(Arrays.toString(clipped), clipped[2] <= 49);
        int[] overflow = ink(simple("Hello wide world", new Rectangle(10, 5, 40, 30), Styles.getStyle(sa(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE)), false));
        // Without the clip the long text runs on past x 60.
        assertTrue(Arrays.toString(overflow), overflow[2] > 60);
    }

    @Test
    public void overflowingNumberIsFilledWithHashesButBadGroupingIsNot() {
        Rectangle r = new Rectangle(10, 5, 20, 30);
        Style style = Styles.getStyle(sa(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE));
        BufferedImage hashes = simple("#####", r, style, true);
        // A number too wide for 20 pixels is drawn as one hash per character, a comma included:
        // "12345" matches five hashes and "12,345" matches six.
        assertTrue(Arrays.equals(pixels(hashes), pixels(simple("12345", r, style, true))));
        assertTrue(Arrays.equals(pixels(simple("######", r, style, true)), pixels(simple("12,345", r, style, true))));
        // separators in the wrong places: text, drawn as it is
        assertFalse(Arrays.equals(pixels(hashes), pixels(simple("1,2,3", r, style, true))));
    }

    @Test
    public void textAreaWrapsAlignsAndColours() {
        String text = "one two three four five six seven eight nine ten";
        Rectangle r = new Rectangle(10, 10, 100, 180);
        StyleAttributes sa = sa(HorizontalAlignment.CENTER, VerticalAlignment.TOP);
        sa.setFontColor(Color.RED);
        BufferedImage img = canvas(200, 200);
        TextAreaRender render = new TextAreaRender();
        render.draw(img.createGraphics(), r, text, Styles.getStyle(sa));
        int[] b = ink(img);
        // The preferred height is asked for without a Graphics, passing null.
        float height = render.getPreferredHeight(null, r, text, Styles.getStyle(sa));
        // The text wraps into several lines: both the inked height and the preferred height exceed
        // 50, the first line starts near the top (y below 20), and nothing passes the right edge
        // at 110.
        assertTrue(Arrays.toString(b) + height, b[3] - b[1] > 50 && height > 50 && b[1] < 20 && b[2] < 110);
        // Centred lines share their midpoint with the rectangle, 10 + 100/2 = 60, within 8 pixels.
        assertTrue(Arrays.toString(b), b[0] > 12 && Math.abs((b[0] + b[2]) / 2 - 60) <= 8);
        assertTrue(hasColor(img, Color.RED));
        sa.setHorizontalAlign(HorizontalAlignment.LEFT);
        sa.setIndentation(1);
        img = canvas(200, 200);
        render.draw(img.createGraphics(), r, text, Styles.getStyle(sa));
        b = ink(img);
        // One level of indentation pushes the left edge right by at least UNITSIZE4INDENT.
        assertTrue(Arrays.toString(b), b[0] >= 10 + TextAreaRender.UNITSIZE4INDENT && b[2] < 108);
    }

    private static int[] complex(StyleAttributes sa, String text, Rectangle r) {
        BufferedImage img = canvas(200, 200);
        new TextRender().draw(img.createGraphics(), r, text, Styles.getStyle(sa));
        return ink(img);
    }

    @Test
    public void textRenderRotatesWrapsShrinksAndUnderlines() {
        Rectangle r = new Rectangle(20, 20, 150, 150);
        StyleAttributes sa = sa(HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE);
        // The same attributes are changed step by step below, so each case relies on the settings
        // the previous steps left or reset.
        int[] plain = complex(sa, "HELLO", r);
        // Unrotated "HELLO" is more than twice as wide as it is high and centred on 20 + 150/2 =
        // 95.
        assertTrue(Arrays.toString(plain), plain[2] - plain[0] > 2 * (plain[3] - plain[1]) && Math.abs((plain[0] + plain[2]) / 2 - 95) <= 3);
        sa.setRotation(90);
        int[] rotated = complex(sa, "HELLO", r);
        // Turned by 90 degrees, the run becomes more than twice as high as it is wide.
        assertTrue(Arrays.toString(rotated), rotated[3] - rotated[1] > 2 * (rotated[2] - rotated[0]));
        sa.setRotation(0);
        sa.setWrapText(true);
        int[] wrapped = complex(sa, "aaaa bbbb cccc dddd eeee", new Rectangle(20, 20, 60, 150));
        // Wrapped in a 60-pixel box, the words take several lines, more than 40 pixels high, and
        // stay left of 20 + 60.
        assertTrue(Arrays.toString(wrapped), wrapped[3] - wrapped[1] > 40 && wrapped[2] < 80);
        sa.setHorizontalAlign(HorizontalAlignment.LEFT);
        sa.setIndentation(1);
        int[] indented = complex(sa, "abcdefghijklmnopqrstuvwxyz", new Rectangle(20, 20, 100, 150));
        assertTrue(Arrays.toString(indented), indented[0] >= 20 + TextRender.INDENTSIZE && indented[2] < 120);
        sa.setIndentation(0);
        sa.setHorizontalAlign(HorizontalAlignment.CENTER);
        sa.setWrapText(false);
        sa.setShrinkText(true);
        int[] shrunk = complex(sa, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", new Rectangle(20, 20, 60, 30));
        // Shrinking fits the alphabet between x 20 and 80, with shorter glyphs than the unshrunk
        // text.
        assertTrue(Arrays.toString(shrunk), shrunk[0] >= 20 && shrunk[2] < 80 && shrunk[3] - shrunk[1] < plain[3] - plain[1]);
        sa.setShrinkText(false);
        sa.setUnderline(true);
        BufferedImage img = canvas(200, 200);
        new TextRender().draw(img.createGraphics(), r, "HELLO", Styles.getStyle(sa));
        int[] under = ink(img);
        // The lowest inked row is taken as the underline: more than 90% of its span must be inked,
        // and it must lie below the bottom of the plain text.
        int y = under[3];
        int run = 0;
        for (int x = under[0]; x <= under[2]; x++) {
            run += (img.getRGB(x, y) & 0xffffff) != 0xffffff ? 1 : 0;
        }
        assertTrue(run + " of " + Arrays.toString(under), run > 0.9 * (under[2] - under[0]) && under[3] > plain[3]);
    }

    /** Rows of text turned by a small angle step by the line height along the turned text, so they do not overlap. */
    @Test
    public void rotatedRowsKeepTheirLineSpacing() {
        StyleAttributes sa = sa(HorizontalAlignment.LEFT, VerticalAlignment.TOP);
        sa.setRotation(30);
        sa.setWrapText(true);
        Rectangle r = new Rectangle(10, 10, 180, 180);
        int[] one = complex(sa, "HHHH", r);
        int[] two = complex(sa, "HHHH\nHHHH", r);
        // Line metrics come from a FontRenderContext with the identity transform, the same one
        // used to measure rows elsewhere in these cases.
        java.awt.font.LineMetrics lm = Styles.getStyle(sa).getFont().getLineMetrics("H", new java.awt.font.FontRenderContext(null, false, false));
        // The second row must add at least one full line height, ascent plus descent, to the inked
        // height.
        assertTrue(Arrays.toString(two), (two[3] - two[1]) - (one[3] - one[1]) >= lm.getAscent() + lm.getDescent());
    }

    private static StyleAttributes borders() {
        // Left green, right blue, top red, bottom black; only the right edge uses line style 3,
        // which the assertions below show as three pixels wide.
        StyleAttributes sa = Styles.getEmptySA();
        Color[] colors = {Color.GREEN, Color.BLUE, Color.RED, Color.BLACK};
        Position[] positions = {Position.LEFT, Position.RIGHT, Position.TOP, Position.BOTTOM};
        for (int i = 0; i < 4; i++) {
            sa.setBorderLineStyle(positions[i], LineStyle.getLineStyle(i == 1 ? 3 : 1));
            sa.setBorderColor(positions[i], colors[i]);
        }
        return sa;
    }

    private static BufferedImage border(int mask, Style style, final Style north) {
        BufferedImage img = canvas(80, 70);
        BorderRender render = new BorderRender();
        // The holder has no cell styles; it supplies north only as the virtual neighbour above and
        // null for every other direction.
        render.setHolder(new IBorderHolder() {
            public Style getCellStyle(int row, int col) {
                return null;
            }

            public Style getVirtualCellStyle(int row, int col, Styles.Dir dir) {
                return dir == Styles.Dir.NORTH ? north : null;
            }
        });
        // The cell spans x 10 to 59 and y 10 to 49; mask picks which edges are drawn.
        render.draw(img.createGraphics(), new Rectangle(10, 10, 50, 40), new BorderRender.BorderInfo(0, 0, mask), style);
        return img;
    }

    @Test
    public void bordersAreDrawnPerPositionInsideTheCell() {
        Style style = Styles.getStyle(borders());
        // Mask 15 draws all four edges, each on the cell's own pixels: top at y 10 and not 9,
        // right across x 57 to 59, and bottom at y 49.
        BufferedImage img = border(15, style, null);
        assertEquals(Color.RED.getRGB(), img.getRGB(30, 10));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(30, 9));
        assertEquals(Color.GREEN.getRGB(), img.getRGB(10, 30));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(59, 30));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(57, 30));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(56, 30));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(30, 49));
        // The inside of the cell stays blank, so no line spills inward from the edges.
        assertNull(ink(img, new Rectangle(12, 12, 44, 36)));
        // Mask 12 leaves the top and left edges undrawn but still draws the right one.
        img = border(12, style, null);
        assertEquals(Color.WHITE.getRGB(), img.getRGB(30, 10));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(10, 30));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(59, 30));
        // a wider bottom border of the cell above wins on the shared top edge
        StyleAttributes north = Styles.getEmptySA();
        north.setBorderLineStyle(Position.BOTTOM, LineStyle.getLineStyle(2));
        north.setBorderColor(Position.BOTTOM, Color.MAGENTA);
        // The neighbour's bottom uses line style 2 against this cell's top style 1, and magenta at
        // y 11, one pixel inside the cell, shows that the neighbour's line is drawn.
        img = border(1, style, Styles.getStyle(north));
        assertEquals(Color.MAGENTA.getRGB(), img.getRGB(30, 11));
        StyleAttributes diagonal = Styles.getEmptySA();
        diagonal.setBorderLineStyle(Position.DIAGONALLEFT, LineStyle.SINGLE_LINE);
        // The diagonal crosses the cell centre around (35, 30) and leaves the area above it blank.
        img = border(51, Styles.getStyle(diagonal), null);
        assertTrue(ink(img, new Rectangle(33, 28, 5, 5)) != null);
        assertNull(ink(img, new Rectangle(33, 15, 5, 5)));
    }

    @Test
    public void amountGridPutsOneDigitPerColumn() {
        // Seven columns of 20 pixels fill the 140-pixel width, five integer and two decimal.
        CurrencyEditorRenderer.Body body = new CurrencyEditorRenderer.Body(5, 2);
        body.setCompromiseForTableCell(false);
        BufferedImage img = canvas(140, 30);
        body.draw(img.createGraphics(), new java.awt.geom.Rectangle2D.Float(0, 0, 140, 30), "123.456", null);
        for (int col = 0; col < 7; col++) {
            // "123.456" fills only the last five columns, 1 2 3 before the point and two decimal
            // digits after it; columns 0 and 1 stay empty.
            assertEquals("column " + col, col >= 2, ink(img, new Rectangle(col * 20 + 4, 2, 12, 26)) != null);
        }
        // The divider at x 100, between the integer and decimal columns, is drawn in red.
        assertTrue(new Color(img.getRGB(100, 1)).getRed() > 200 && new Color(img.getRGB(100, 1)).getGreen() < 60);
        CurrencyEditorRenderer.Title title = new CurrencyEditorRenderer.Title(5, 2);
        img = canvas(140, 30);
        title.draw(img.createGraphics(), new java.awt.geom.Rectangle2D.Float(0, 0, 140, 30), null, null);
        for (int col = 0; col < 7; col++) {
            // The title draws a caption in each of the seven columns.
            assertTrue("caption " + col, ink(img, new Rectangle(col * 20 + 3, 2, 14, 26)) != null);
        }
    }

    @Test
    public void imagesFitKeepingTheirRatioAndFadeWithAlpha() {
        BufferedImage red = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 200, 100);
        BufferedImage img = canvas(120, 120);
        new CellImageRender(null, CellImageRender.MODE_FIT_FIX).draw(img.createGraphics(), new Rectangle(10, 10, 100, 100), red,
                Styles.getStyle(sa(HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE)));
        // The 200x100 picture fits the 100x100 cell at half size, 100x50, centred vertically: x 10
        // to 109 and y 35 to 84.
        assertEquals("[10, 35, 109, 84]", Arrays.toString(ink(img)));
        img = canvas(20, 20);
        ImageRender render = new ImageRender(img.createGraphics(), (java.awt.image.ImageObserver) null);
        render.setAlpha(50);
        BufferedImage argb = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        // The red picture is copied into an ARGB image, a 10x10 opaque red square.
        argb.createGraphics().drawImage(red, 0, 0, null);
        render.draw(new Point(0, 0), argb);
        Color c = new Color(img.getRGB(5, 5));
        // Alpha 50 blends red over white to about half: red stays at 255 while green lands between
        // 100 and 150.
        assertTrue(c.toString(), c.getRed() == 255 && c.getGreen() > 100 && c.getGreen() < 150);
    }

    private static int[] pixels(BufferedImage img) {
        // A flat array of pixels row by row, so two images of equal size can be compared with
        // Arrays.equals.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }
}
