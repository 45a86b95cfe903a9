// Stands in for the org.jbarcode library (not served by Maven): draws one barcode into an image
// with an encoder, one of the project's bar painters and a text painter.
package org.jbarcode;

import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BarPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BarcodeContext;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.GraphicsForBarcode;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jbarcode.encode.BarSet;
import org.jbarcode.encode.BarcodeEncoder;
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.paint.TextPainter;

public class JBarcode {

    /** Image pixels per millimetre (150 dpi). */
    private static final double PIXELS_PER_MM = 150 / 25.4;

    private final BarcodeEncoder encoder;

    private final BarPainter barPainter;

    private final TextPainter textPainter;

    private boolean checkDigit = true;

    private boolean showCheckDigit = true;

    private boolean showText = true;

    /** Module width in millimetres. */
    private double xDimension = 0.5;

    /** Bar height in millimetres. */
    private double barHeight = 17;

    public JBarcode(BarcodeEncoder encoder, BarPainter barPainter, TextPainter textPainter) {
        this.encoder = encoder;
        this.barPainter = barPainter;
        this.textPainter = textPainter;
    }

    /**
     * The image holds the bar zone (quiet zones included) at a whole number of pixels per module,
     * with a band for the text under the bars when the text is shown.
     */
    public BufferedImage createBarcode(String code) throws InvalidAtributeException {
        String encoded = checkDigit ? code + encoder.computeCheckSum(code) : code;
        BarSet[] barSets = encoder.encode(encoded);
        int module = Math.max(1, (int) Math.round(xDimension * PIXELS_PER_MM));
        int height = (int) Math.round(barHeight * PIXELS_PER_MM) + (showText ? 10 * module : 0);
        // The bar painter counts the units itself (quiet zones, wide bars, gaps): a trial run on a
        // wide area reads the count back.
        BarcodeContext trial = paintBars(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), barSets, 1 << 20, height);
        int width = (int) Math.round(trial.getBarZoneWidth() / trial.getBarWidth()) * module;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        paintBars(image, barSets, width, height);
        if (showText) {
            textPainter.paintText(image, showCheckDigit ? encoded : code, module);
        }
        return image;
    }

    private BarcodeContext paintBars(BufferedImage image, BarSet[] barSets, int width, int height) {
        Graphics2D g = image.createGraphics();
        try {
            BarcodeContext context = new BarcodeContext();
            context.setGraphics(new GraphicsForBarcode(g));
            context.setBarSets(barSets);
            context.setWidth(width);
            context.setHeight(height);
            barPainter.paint(context);
            return context;
        } finally {
            g.dispose();
        }
    }

    public void setCheckDigit(boolean checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setShowCheckDigit(boolean showCheckDigit) {
        this.showCheckDigit = showCheckDigit;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setXDimension(double xDimension) {
        this.xDimension = xDimension;
    }

    public void setBarHeight(double barHeight) {
        this.barHeight = barHeight;
    }
}
