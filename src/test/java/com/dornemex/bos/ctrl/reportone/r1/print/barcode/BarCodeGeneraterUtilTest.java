/*
 * Generates a PNG for several 1D symbologies with BarCodeGeneraterUtil, decodes it with ZXing and
 * compares the text.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BarCodeGeneraterUtilTest {

    /** The PNG generator's barcodes read back, each with the check digits its encoder adds. */
    @Test
    public void generatedPicturesDecodeBack() throws Exception {
        // Each row holds type, input and expected text. EAN-13 input 690123456789 gains check
        // digit 2, from odd-position sum 26 plus 3 times the even sum 34, which is 128. ITF input
        // 1234567 gains check digit 0.
        String[][] cases = { { "code128", "AB-12345", "AB-12345" }, { "ean-13", "690123456789", "6901234567892" },
                { "codabar", "40156", "40156" }, { "itf", "1234567", "12345670" } };
        for (String[] c : cases) {
            // An empty map passes no extra generation options.
            byte[] png = BarCodeGeneraterUtil.generateBarcodePicture(c[1], c[0], new HashMap<String, Object>());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
            // The PNG's pixels are turned into luminance and binarized, which is the input ZXing
            // needs.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            // MultiFormatOneDReader with null hints tries its 1D formats. The type is the
            // assertion message, so a failure names the symbology.
            assertEquals(c[0], c[2], new MultiFormatOneDReader(null).decode(bitmap).getText());
        }
    }
}
