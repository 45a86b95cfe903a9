// Stands in for the org.jbarcode library (not served by Maven): draws the text onto a barcode image.
package org.jbarcode.paint;

import java.awt.image.BufferedImage;

public interface TextPainter {

    /** width: the width of one module in pixels. */
    void paintText(BufferedImage image, String text, int width);
}
