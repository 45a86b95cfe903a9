/*
 * Draws the amount "1234.5" with DivideCharacterRenderer into ten boxes of 20 pixels and reads the
 * result back from the pixels. boxes marks which boxes hold ink, and lines classifies each divider
 * by its colour. The cases show that the alignment moves the characters, and that the decimal and
 * thousand dividers follow the decimal point's box wherever it lands.
 */
package com.dornemex.bos.ctrl.kdf.util.render.r1print;

import static org.junit.Assert.assertEquals;

import com.dornemex.bos.ctrl.kdf.util.render.RenderJobsTest;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DivideCharacterRendererTest {

    /**
     * Minimal holder of the divide settings: a DivideModel, a character count of 10 and
     * currency-column support switched on.
     */
    static class Amount implements IDivideCharacterSupport, ICurrencySupport {
        private DivideModel model = new DivideModel();
        private int nums = 10;

        public DivideModel getDivideModel() {
            return model;
        }

        public void setDivideModel(DivideModel model) {
            this.model = model;
        }

        public int getDivideCharNums() {
            return nums;
        }

        public void setDivideCharNums(int nums) {
            this.nums = nums;
        }

        public boolean isCurrencyColumnSupport() {
            return true;
        }
    }

    /** one letter per divider line on the top row: D decimal, T thousand, o other */
    private static String lines(BufferedImage img) {
        StringBuilder sb = new StringBuilder();
        for (int x = 1; x < img.getWidth(); x++) {
            Color c = new Color(img.getRGB(x, 0));
            // Only the first pixel of each run of colour counts, so each divider gives one letter
            // however wide it is drawn.
            if (c.equals(Color.WHITE) || !new Color(img.getRGB(x - 1, 0)).equals(Color.WHITE)) {
                continue;
            }
            // Red reads as the decimal line and blue as a thousand line; any other colour counts
            // as an ordinary divider.
            sb.append(c.getRed() > 200 && c.getGreen() < 80 ? 'D' : c.getBlue() > 200 && c.getRed() < 80 ? 'T' : 'o');
        }
        return sb.toString();
    }

    /** one letter per box: x holds a character, . is empty */
    private static String boxes(BufferedImage img) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Looks at the middle 10x24 pixels of each 20-pixel box, away from the divider lines.
            sb.append(RenderJobsTest.ink(img, new Rectangle(i * 20 + 5, 3, 10, 24)) != null ? 'x' : '.');
        }
        return sb.toString();
    }

    private static BufferedImage draw(HorizontalAlignment align, String text) {
        Amount amount = new Amount();
        amount.getDivideModel().setShowLine(true);
        BufferedImage img = RenderJobsTest.canvas(200, 30);
        // A rectangle 199 pixels wide starting at x 0 yields ten boxes with nine dividers between
        // them.
        DivideCharacterRenderer.shareInstance(10, false).draw(img.createGraphics(), new Rectangle(0, 1, 199, 28), text,
                Styles.getStyle(RenderJobsTest.sa(align, VerticalAlignment.MIDDLE)), amount);
        return img;
    }

    @Test
    public void amountGoesOneCharacterPerBoxWithDividers() {
        BufferedImage img = draw(HorizontalAlignment.RIGHT, "1234.5");
        // Right-aligned, the six characters fill boxes 4 to 9, with the point in box 8.
        assertEquals("....xxxxxx", boxes(img));
        // The decimal line lies just before the point's box, and thousand lines fall every three
        // boxes further left, at dividers 5 and 2, even across empty boxes.
        assertEquals("oTooTooDo", lines(img));
        img = draw(HorizontalAlignment.LEFT, "1234.5");
        assertEquals("xxxxxx....", boxes(img));
        // Left-aligned, the point is in box 4, so the decimal line is at divider 4 and the only
        // thousand line at divider 1.
        assertEquals("TooDooooo", lines(img));
        // centred: the decimal line sits before the last two characters
        img = draw(HorizontalAlignment.CENTER, "1234.5");
        assertEquals("..xxxxxx..", boxes(img));
        assertEquals("ooTooDooo", lines(img));
    }
}
