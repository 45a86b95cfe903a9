package com.dornemex.bos.ctrl.reportone.r1.print.common;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PunctuationMusterTest {

    /** A line ends before an English word that does not fit, and anywhere in Chinese text. */
    @Test
    public void lineEndsBeforeAnEnglishWordButAnywhereInChinese() {
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()
                .getFontMetrics(new Font("Monospaced", Font.PLAIN, 12));
        // A cut proposed at 9 falls inside "world" and moves back to 6, where that word starts.
        assertEquals(6, PunctuationMuster.cutIndex(9, 0, "hello world", fm, 0, 100));
        // Between Chinese characters, the proposed cut stays where it is.
        assertEquals(6, PunctuationMuster.cutIndex(6, 0, "中文中文中文中文中文", fm, 0, 100));
    }
}
