/*
 * Checks that HtmlFormatParser turns markup into an AttributedString: tags are removed and become
 * font attributes, and entities become characters. The base style from RenderJobsTest.sa supplies
 * the font and colour for text outside any tag.
 */
package com.dornemex.bos.ctrl.kdf.util.render.formatparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.kdf.util.render.RenderJobsTest;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import org.junit.Test;

public class HtmlFormatParserTest {

    @Test
    public void tagsBecomeAttributesAndEntitiesCharacters() {
        // A bare "&b" is no entity and stays as text, while an empty bold element at the end adds
        // no characters.
        AttributedString as = new HtmlFormatParser().parse("a&b &lt;<b>bold</b> <font color=\"#ff0000\">red</font><b></b>",
                Styles.getStyle(RenderJobsTest.sa(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE)));
        AttributedCharacterIterator it = as.getIterator();
        StringBuilder text = new StringBuilder();
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) {
            text.append(c);
        }
        // "&lt;" became "<" and every tag is gone.
        assertEquals("a&b <bold red", text.toString());
        it.setIndex(0);
        assertTrue(!((Font) it.getAttribute(TextAttribute.FONT)).isBold());
        // Index 5 is the "b" of "bold", index 10 the "r" of "red".
        it.setIndex(5);
        assertTrue(((Font) it.getAttribute(TextAttribute.FONT)).isBold());
        it.setIndex(10);
        assertEquals(new Color(255, 0, 0), it.getAttribute(TextAttribute.FOREGROUND));
        // Text outside any font tag takes black from the base style.
        assertEquals(Color.BLACK, as.getIterator().getAttribute(TextAttribute.FOREGROUND));
    }
}
