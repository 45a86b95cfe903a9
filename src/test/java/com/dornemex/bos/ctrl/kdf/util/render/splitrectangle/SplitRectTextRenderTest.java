/*
 * Checks that a diagonal header, built from its XML description, is drawn into a 160 by 100 box
 * with its dividing line and one text in each corner. The XML is parsed into split-rect info,
 * drawn with a left, middle-aligned style onto a blank canvas, and the ink found in three probe
 * rectangles is asserted.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.kdf.util.render.RenderJobsTest;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class SplitRectTextRenderTest {

    @Test
    public void diagonalHeaderDrawsTheLineAndOneTextPerTriangle() throws Exception {
        // The two Triangle elements carry indexes 0 and 1, and only the second one sets Lean, so
        // each half gets its own text.
        AbstractTableSplitRectInfo info = TableSplitRectInfoXml.fromXml(DocumentHelper.parseText(
                "<DiagonalHeader Position=\"" + ISplitRectInfo.RELATE_TO_UPLEFT + "\" Row=\"0\" Col=\"0\" Row2=\"0\" Col2=\"0\">"
                        + "<Triangle Index=\"0\" String=\"Month\" Lean=\"False\" Zoom=\"True\" DrawBack=\"False\"/>"
                        + "<Triangle Index=\"1\" String=\"Item\" Lean=\"True\" Zoom=\"True\" DrawBack=\"False\"/></DiagonalHeader>")
                .getRootElement(), new HashMap());
        BufferedImage img = RenderJobsTest.canvas(160, 100);
        new SplitRectTextRender().draw(img.createGraphics(), new Rectangle(0, 0, 160, 100), info,
                Styles.getStyle(RenderJobsTest.sa(HorizontalAlignment.LEFT, VerticalAlignment.MIDDLE)));
        // The diagonal runs from the upper-left corner, so at x = 80 it is at y = 80 * 100 / 160 =
        // 50, and ink in this 5 by 6 probe around (80, 50) shows that the line was drawn.
        assertNotNull(RenderJobsTest.ink(img, new Rectangle(78, 47, 5, 6)));
        int[] upper = RenderJobsTest.ink(img, new Rectangle(90, 0, 70, 40));
        int[] lower = RenderJobsTest.ink(img, new Rectangle(0, 60, 70, 40));
        assertNotNull(upper);
        assertNotNull(lower);
        // the upper-right text stays clear of the diagonal y = x * 100 / 160
        assertTrue(upper[1] > 0 && upper[3] * 160 < upper[0] * 100);
        assertEquals(2, info.size());
    }
}
