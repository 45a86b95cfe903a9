/*
 * Checks ScaleUtil's FIT mode and its name mapping. makeScale returns the zoom factor and also
 * rewrites the Dimension it is given to the scaled size, so each case asserts both.
 */
package com.dornemex.bos.ctrl.common.util;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

public class ScaleUtilTest {

    @Test
    public void fitKeepsTheAspectRatioInsideTheClip() {
        Dimension size = new Dimension(200, 100);
        // A 200x100 size in a 100x100 clip is limited by its width: 100/200 gives 0.5, and the
        // size becomes 100x50.
        double zoom = ScaleUtil.makeScale(ScaleUtil.FIT, size, new Rectangle(0, 0, 100, 100));
        assertEquals(0.5, zoom, 1e-9);
        assertEquals(new Dimension(100, 50), size);

        size = new Dimension(100, 200);
        zoom = ScaleUtil.makeScale(ScaleUtil.FIT, size, new Rectangle(0, 0, 100, 100));
        assertEquals(0.5, zoom, 1e-9);
        assertEquals(new Dimension(50, 100), size);
    }

    @Test
    public void scaleNamesMapBothWays() {
        assertEquals(ScaleUtil.FIT_Y, ScaleUtil.toScaleEnum(ScaleUtil.toScaleName(ScaleUtil.FIT_Y)));
        // A name that matches no scale falls back to NORMAL.
        assertEquals(ScaleUtil.NORMAL, ScaleUtil.toScaleEnum("unknown"));
    }
}
