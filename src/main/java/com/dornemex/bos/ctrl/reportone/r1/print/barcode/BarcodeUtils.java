/*
 * Draws a barcode of a chosen symbology into a Graphics area from a map of settings. paintBarcode
 * reads the type, the text and the display flags from the map. DATA_MATRIX, PDF_417 and QR_CODE go
 * straight to their own painters with the raw map. Every linear type is packed into one
 * BarcodeContext and routed to a per-type helper. Each helper builds a BarcodePainter from a
 * jbarcode encoder, a bar painter and a text painter, sets the context's checksum flags (for some
 * types it also forces text on), then paints. The context is created anew on each call, so calls
 * share no state.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.AdjustBaseLineTextPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BarcodeContext;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BarcodePainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BaseLineTextPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.DataMatrixPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.EAN13TextPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.EAN8TextPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.GraphicsForBarcode;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.HeightCodedPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.QRPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.UPCATextPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.UPCETextPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.WideRatioPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.WidthCodedPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jbarcode.encode.CodabarEncoder;
import org.jbarcode.encode.Code11Encoder;
import org.jbarcode.encode.Code128Encoder;
import org.jbarcode.encode.Code39Encoder;
import org.jbarcode.encode.Code39ExtEncoder;
import org.jbarcode.encode.Code93Encoder;
import org.jbarcode.encode.Code93ExtEncoder;
import org.jbarcode.encode.EAN13Encoder;
import org.jbarcode.encode.EAN8Encoder;
import org.jbarcode.encode.Interleaved2of5Encoder;
import org.jbarcode.encode.MSIPlesseyEncoder;
import org.jbarcode.encode.PostNetEncoder;
import org.jbarcode.encode.Standard2of5Encoder;
import org.jbarcode.encode.UPCAEncoder;
import org.jbarcode.encode.UPCEEncoder;

public class BarcodeUtils {
	/**
	 * Type keys are compared with equals, so matching is exact and case-sensitive: the linear
	 * types are lower-case with hyphens, and the three 2D types are upper-case with underscores.
	 */
	private static String CODE128 = "code128";
	private static String EAN128 = "ean-128";
	private static String CODE39 = "code39";
	private static String CODE11 = "code11";
	private static String CODE39EXT = "code39-ext";
	private static String CODE93 = "code93";
	private static String CODE93EXT = "code93-ext";
	private static String EAN13 = "ean-13";
	private static String EAN8 = "ean-8";
	private static String CODABAR = "codabar";
	private static String Interleaved2of5 = "itf";
	private static String MSI = "msi";
	private static String POSTNET = "postnet";
	private static String Standard2of5 = "standard2of5";
	private static String UPCA = "upc-a";
	private static String UPCE = "upc-e";
	private static String DATA_MATRIX = "DATA_MATRIX";
	private static String PDF417 = "PDF_417";
	private static String QR = "QR_CODE";

	/**
	 * Paints into g within width by height; for linear types g must be a Graphics2D, because it is
	 * cast before wrapping. All six map values are cast before any branch, so a value of the wrong
	 * class raises ClassCastException even for 2D types.
	 */
	public static void paintBarcode(Graphics g, int width, int height, Map config) {
		String type = (String) config.get("barcodeType");
		String barcode = (String) config.get("barcode");
		Boolean autoMatch = (Boolean) config.get("autoMatch");
		Boolean isShowSample = (Boolean) config.get("showSample");
		Integer fontSize = (Integer) config.get("fontSize");
		Boolean showText = (Boolean) config.get("showText");
		// A blank or missing type defaults to Code 128 and takes the linear path, so the 2D checks
		// below are only reached for a non-blank type.
		if (StringUtils.isBlank(type)) {
			type = CODE128;
		} else if (type.equals(DATA_MATRIX) || type.equals(PDF417)){
			DataMatrixPainter matrixPainter = new DataMatrixPainter();
			matrixPainter.paint(g, width, height, config);
			return;
		}else if (type.equals(QR)) {
			QRPainter qrPainter = new QRPainter();
			qrPainter.paint(g, width, height, config);
			return;
		}

		// Every context field is filled before the dispatch because each helper reads its barcode
		// text and flags from this same context.
		BarcodeContext barcodeContext = new BarcodeContext();
		barcodeContext.setGraphics(new GraphicsForBarcode((Graphics2D) g));
		barcodeContext.setBarcodeType(type);
		barcodeContext.setBarCode(barcode);
		barcodeContext.setWidth(width);
		barcodeContext.setHeight(height);
		// A missing autoMatch or showSample becomes false rather than null; for example, a map
		// without autoMatch gives scale false.
		barcodeContext.setScale(autoMatch == null ? false : autoMatch.booleanValue());
		barcodeContext.setShowSample(isShowSample == null ? false : isShowSample.booleanValue());
		// A null fontSize keeps the size a fresh BarcodeContext starts with, by reading that value
		// back.
		barcodeContext.setFontSize(fontSize == null ? barcodeContext.getFontSize() : fontSize.intValue());
		// showText is passed through as it is, possibly null; the helpers from Code 11 onward
		// overwrite it with true.
		barcodeContext.setShowText(showText);

		// A non-blank type that matches none of these names falls through and draws nothing,
		// without an error. Both code128 and ean-128 use the Code 128 helper.
		if (type.equals(EAN8)) {
			paintEAN8(barcodeContext, config);
		} else if (type.equals(EAN13)) {
			paintEAN13(barcodeContext, config);
		} else if (type.equals(CODE128) || type.equals(EAN128)) {
			paintCode128(barcodeContext, config);
		} else if (type.equals(CODE39)) {
			paintCode39(barcodeContext, config);
		} else if (type.equals(CODE39EXT)) {
			paintCode39Ext(barcodeContext, config);
		} else if (type.equals(CODE93)) {
			paintCode93(barcodeContext, config);
		} else if (type.equals(CODE93EXT)) {
			paintCode93Ext(barcodeContext, config);
		} else if (type.equals(CODE11)) {
			paintCode11(barcodeContext, config);
		} else if (type.equals(CODABAR)) {
			paintCodaBar(barcodeContext, config);
		} else if (type.equals(Interleaved2of5)) {
			paintInterleaved2of5(barcodeContext, config);
		} else if (type.equals(MSI)) {
			paintMSI(barcodeContext, config);
		} else if (type.equals(POSTNET)) {
			paintPOSTNET(barcodeContext, config);
		} else if (type.equals(Standard2of5)) {
			paintStandard2of5(barcodeContext, config);
		} else if (type.equals(UPCA)) {
			paintUPCA(barcodeContext, config);
		} else if (type.equals(UPCE)) {
			paintUPCE(barcodeContext, config);
		}
	}

	private static void paintEAN8(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(EAN8Encoder.getInstance(),new WidthCodedPainter(),new EAN8TextPainter());

		String barcode = barcodeContext.getBarCode();
		// A code that is 8 characters after trimming is cut to its first seven, e.g. '12345670'
		// becomes '1234567', so the encoder gets seven digits with the checksum flags set below.
		// Any other length is passed on untouched. The code must be non-null here because trim is
		// called on it.
		if (barcode.trim().length() == 8) {
			barcode = barcode.trim().substring(0, 7);
			barcodeContext.setBarCode(barcode);
		}
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintEAN13(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(EAN13Encoder.getInstance(), new WidthCodedPainter(),
				new EAN13TextPainter());
		String barcode = barcodeContext.getBarCode();
		// A trimmed length of 13 turns both checksum flags off and takes the code as complete; any
		// other length, e.g. 12 digits, turns them on. Unlike EAN-8, the code itself is never
		// shortened.
		if (barcode.trim().length() == 13) {
			barcodeContext.setChecksumDigits(false);
			barcodeContext.setShowChecksumDigits(false);
		} else {
			barcodeContext.setChecksumDigits(true);
			barcodeContext.setShowChecksumDigits(true);
		}
		barcodePainter.paint(barcodeContext);
	}

	/**
	 * Code 128 and EAN-128 use width-coded bars, the adjusting baseline text painter and both
	 * checksum flags off. showText stays as the caller set it.
	 */
	private static void paintCode128(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Code128Encoder.getInstance(), new WidthCodedPainter(),
				new AdjustBaseLineTextPainter());
		barcodeContext.setChecksumDigits(false);
		barcodeContext.setShowChecksumDigits(false);
		barcodePainter.paint(barcodeContext);
	}

	/**
	 * Code 39 and its extended form use the wide-ratio bar painter instead of width coding. The
	 * extended form differs only in its encoder and its plain baseline text painter.
	 */
	private static void paintCode39(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Code39Encoder.getInstance(), new WideRatioPainter(),
				new AdjustBaseLineTextPainter());
		barcodeContext.setChecksumDigits(false);
		barcodeContext.setShowChecksumDigits(false);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintCode39Ext(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Code39ExtEncoder.getInstance(), new WideRatioPainter(),
				new BaseLineTextPainter());
		barcodeContext.setChecksumDigits(false);
		barcodeContext.setShowChecksumDigits(false);
		barcodePainter.paint(barcodeContext);
	}


	/**
	 * Code 93 and Code 93 extended set the checksum flag but not the show flag, unlike the helpers
	 * below, which set both.
	 */
	private static void paintCode93(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Code93Encoder.getInstance(), new WidthCodedPainter(),
				new BaseLineTextPainter());
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(false);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintCode93Ext(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Code93ExtEncoder.getInstance(), new WidthCodedPainter(),
				new AdjustBaseLineTextPainter());
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(false);
		barcodePainter.paint(barcodeContext);
	}

	/**
	 * Every helper from here on forces showText to true, ignoring the map's showText, and turns
	 * both checksum flags on.
	 */
	private static void paintCode11(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Code11Encoder.getInstance(), new WidthCodedPainter(),new BaseLineTextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintCodaBar(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(CodabarEncoder.getInstance(), new WidthCodedPainter(),new AdjustBaseLineTextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}


	private static void paintInterleaved2of5(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Interleaved2of5Encoder.getInstance(), new WidthCodedPainter(),
				new BaseLineTextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintStandard2of5(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(Standard2of5Encoder.getInstance(), new WidthCodedPainter(),new BaseLineTextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintMSI(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(MSIPlesseyEncoder.getInstance(), new WidthCodedPainter(),new BaseLineTextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	/**
	 * POSTNET is the only type drawn with the height-coded bar painter.
	 */
	private static void paintPOSTNET(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(PostNetEncoder.getInstance(), new HeightCodedPainter(),new BaseLineTextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	/**
	 * UPC-A and UPC-E keep width-coded bars but use their own text painters for the digit layout.
	 */
	private static void paintUPCA(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(UPCAEncoder.getInstance(), new WidthCodedPainter(),
				new UPCATextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}

	private static void paintUPCE(BarcodeContext barcodeContext, Map config) {
		BarcodePainter barcodePainter = new BarcodePainter(UPCEEncoder.getInstance(), new WidthCodedPainter(),
				new UPCETextPainter());
		barcodeContext.setShowText(true);
		barcodeContext.setChecksumDigits(true);
		barcodeContext.setShowChecksumDigits(true);
		barcodePainter.paint(barcodeContext);
	}
}
