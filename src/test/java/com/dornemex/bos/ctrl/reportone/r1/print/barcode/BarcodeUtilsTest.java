/*
 * Draws barcodes with BarcodeUtils.paintBarcode into a white image with a MARGIN-wide border, then
 * checks the pixels. Each 1D and 2D symbology must decode back through its ZXing reader. Text an
 * encoder refuses must leave the image blank. Data Matrix must stay square and centred in a wide
 * area. Without autoMatch, Code 128 bars must be whole pixels wide and centred. The draw helper
 * fixes the config keys and the translation, and every position check adds MARGIN back.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jbarcode.encode.Code128Encoder;
import org.junit.Test;

public class BarcodeUtilsTest {

    /**
     * A white border around the drawing area, which gives the readers a quiet zone and offsets
     * every drawn pixel by 60.
     */
    private static final int MARGIN = 60;

    /** Each symbology is drawn by BarcodeUtils and read back; the check digits come from the encoders. */
    @Test
    public void drawnBarcodesDecodeBack() throws Exception {
        // Each row holds type, input, reader and expected text. UPC-A input 03600029145 gains
        // check digit 2, UPC-E input 0123456 gains 5, and the EAN-8 input already ends in its
        // check digit. Code 39 extended needs a reader in extended mode, without check digit, to
        // read the lowercase letters.
        Object[][] cases = {
                { "code128", "AB-12345", new Code128Reader(), "AB-12345" },
                { "ean-128", "(01)12345678901231", new Code128Reader(), "(01)12345678901231" },
                { "code39", "CODE-39", new Code39Reader(), "CODE-39" },
                { "code39-ext", "Code39x", new Code39Reader(false, true), "Code39x" },
                { "code93", "CODE93", new Code93Reader(), "CODE93" },
                { "code93-ext", "abc93", new Code93Reader(), "abc93" },
                { "ean-13", "690123456789", new EAN13Reader(), "6901234567892" },
                { "ean-8", "12345670", new EAN8Reader(), "12345670" },
                { "upc-a", "03600029145", new UPCAReader(), "036000291452" },
                { "upc-e", "0123456", new UPCEReader(), "01234565" },
                { "codabar", "40156", new CodaBarReader(), "40156" },
                { "itf", "1234567", new ITFReader(), "12345670" },
                { "QR_CODE", "二维码 QR 123", new QRCodeReader(), "二维码 QR 123" },
                { "DATA_MATRIX", "DM-0042", new DataMatrixReader(), "DM-0042" },
                { "PDF_417", "PDF417 text", new PDF417Reader(), "PDF417 text" } };
        for (Object[] c : cases) {
            // QR and Data Matrix get a 400x400 area. The linear codes get 400x150.
            boolean square = c[0].equals("QR_CODE") || c[0].equals("DATA_MATRIX");
            BufferedImage image = draw((String) c[0], (String) c[1], 400, square ? 400 : 150);
            assertEquals((String) c[0], c[3], decode(image, (Reader) c[2]));
        }
    }

    /** Text the symbology refuses leaves the area blank instead of drawing a wrong code. */
    @Test
    public void refusedTextDrawsNoBars() {
        // "A" is not allowed in EAN-13, so every pixel must stay white, which getRGB reports as -1
        // (0xFFFFFFFF).
        BufferedImage image = draw("ean-13", "69012345678A", 400, 150);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                assertEquals(-1, image.getRGB(x, y));
            }
        }
    }

    /** A Data Matrix code in a wide area stays square and sits in the middle of it. */
    @Test
    public void dataMatrixStaysSquareAndCentred() {
        BufferedImage image = draw("DATA_MATRIX", "DM-0042", 400, 150);
        // Bounding box of all non-white pixels, starting from values that any drawn pixel
        // replaces.
        int minX = image.getWidth(), maxX = -1, minY = image.getHeight(), maxY = -1;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) != -1) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        // Width and height of the drawn box may differ by at most 2 px.
        assertEquals(maxY - minY, maxX - minX, 2);
        // The area starts at x = 60 and is 400 wide, so its centre is 260. (minX + maxX + 1) / 2
        // is the middle of the covered pixel span.
        assertEquals(MARGIN + 200, (minX + maxX + 1) / 2, 2);
        // The drawing must stay above the area's bottom edge at 60 + 150 = 210.
        assertTrue(maxY < MARGIN + 150);
    }

    /** Without autoMatch every bar is a whole number of pixels wide, and the code sits centred in the area. */
    @Test
    public void unscaledBarsAreWholePixelsAndCentred() throws Exception {
        // The length of the encoded pattern is the number of modules.
        int units = Code128Encoder.getInstance().encode("AB-12345")[0].length();
        // Integer division gives the whole-pixel module width. The odd 401 width leaves a
        // remainder to split on both sides.
        int barWidth = 401 / units;
        BufferedImage image = draw("code128", "AB-12345", 401, 150);
        int x = 0;
        // Scans the row 20 px into the area from the left until the first non-white pixel.
        while (image.getRGB(x, MARGIN + 20) == -1) {
            x++;
        }
        // The start is MARGIN plus half the leftover, rounded. For example, 100 modules of 4 px
        // leave 1 px, so the code would start at 60 + 1 = 61.
        assertEquals(MARGIN + Math.round((401 - units * barWidth) / 2.0), x);
        // run counts pixels since the last colour change. Each change must come after a whole
        // multiple of barWidth, and the last bar must also end on one where it meets the white
        // after the code.
        for (int run = 1, end = x + units * barWidth; x < end; x++, run++) {
            if (image.getRGB(x, MARGIN + 20) != image.getRGB(x + 1, MARGIN + 20)) {
                assertEquals(0, run % barWidth);
                run = 0;
            }
        }
    }

    /**
     * Builds an image with the area plus a margin on each side, fills it white and translates the
     * graphics, so paintBarcode draws at (0, 0) with the given width and height.
     */
    private static BufferedImage draw(String type, String code, int width, int height) {
        BufferedImage image = new BufferedImage(width + 2 * MARGIN, height + 2 * MARGIN, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.translate(MARGIN, MARGIN);
        Map<String, Object> config = new HashMap<>();
        config.put("barcodeType", type);
        config.put("barcode", code);
        config.put("showText", Boolean.TRUE);
        config.put("width", 20.0);
        config.put("height", 20.0);
        BarcodeUtils.paintBarcode(g, width, height, config);
        g.dispose();
        return image;
    }

    /**
     * Converts the pixels to a binary bitmap and decodes with the TRY_HARDER hint, using the
     * reader the case supplies.
     */
    private static String decode(BufferedImage image, Reader reader) throws Exception {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        return reader.decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
