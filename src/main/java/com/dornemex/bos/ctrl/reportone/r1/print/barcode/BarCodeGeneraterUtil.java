/*
 * Builds one-dimensional barcode images with the JBarcode library, either as PNG bytes or drawn
 * straight onto a print graphics context. Both generateBarcodePicture and paint map a lower-case
 * type name to an encoder, a bar painter and a text painter. Both fall back to Code 128 when the
 * type is null or empty, and throw a KDException for any name outside the fifteen listed.
 * generateBarcodePicture reads its options from a loose map, while paint reads them from a
 * BarcodeContext and hands the finished image to that context's graphics. rotateImage and
 * createNewImg are standalone image helpers that share no state with the two generators.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BarcodeContext;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.GraphicsForBarcode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.jbarcode.JBarcode;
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
import org.jbarcode.encode.InvalidAtributeException;
import org.jbarcode.encode.MSIPlesseyEncoder;
import org.jbarcode.encode.PostNetEncoder;
import org.jbarcode.encode.Standard2of5Encoder;
import org.jbarcode.encode.UPCAEncoder;
import org.jbarcode.encode.UPCEEncoder;
import org.jbarcode.paint.BaseLineTextPainter;
import org.jbarcode.paint.EAN13TextPainter;
import org.jbarcode.paint.EAN8TextPainter;
import org.jbarcode.paint.HeightCodedPainter;
import org.jbarcode.paint.UPCATextPainter;
import org.jbarcode.paint.UPCETextPainter;
import org.jbarcode.paint.WideRatioCodedPainter;
import org.jbarcode.paint.WidthCodedPainter;
import org.jbarcode.util.ImageUtil;

/**
 * Every member is static and each call builds a fresh JBarcode, so encoder and painter settings
 * never carry over from one call to the next.
 */
public class BarCodeGeneraterUtil {


	private static final Log log = LogFactory.getLog(BarCodeGeneraterUtil.class);

	private static final String BAR_HEIGHT = "barHeight";
	
	
	/**
	 * Type names are matched with case-sensitive equals, so callers must pass exactly these
	 * lower-case forms, for example "ean-13" and not "EAN13".
	 */
	private static String CODE128 = "code128";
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


	/**
	 * 通用条形码生成
	 *
	 * @param type      条形码类型
	 * @param config    配置信息
	 */
	public static byte[] generateBarcodePicture(String barcode, String type, Map<String, Object> config) throws InvalidAtributeException, IOException{

		// config must not be null because it is read below without a check. barcode must not be
		// null for ean-13, whose length is taken.
		if (type == null || "".equals(type)){
			type = CODE128;
		}

		JBarcode jbarcode = null;

		if (type.equals(CODE128)) {
			jbarcode = new JBarcode(Code128Encoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowCheckDigit(false);
			// An X dimension of 0.3 is set for Code 128 only on this path; every other type keeps
			// the library default module width.
			jbarcode.setXDimension(0.3);


		} else if (type.equals(CODE39)) {
			jbarcode = new JBarcode(Code39Encoder.getInstance(), WideRatioCodedPainter.getInstance(), CustomTextPainter.getInstance());
			// Both Code 39 variants here neither compute nor print a check character, so the bars
			// encode exactly the given text.
			jbarcode.setCheckDigit(false);
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE39EXT)) {
			jbarcode = new JBarcode(Code39ExtEncoder.getInstance(), WideRatioCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setCheckDigit(false);
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE93)) {
			jbarcode = new JBarcode(Code93Encoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE93EXT)) {
			jbarcode = new JBarcode(Code93ExtEncoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			// The extended Code 93 computes a check character but hides it under the bars, while
			// plain Code 93 only hides it and leaves the library's check setting alone.
			jbarcode.setCheckDigit(true);
			jbarcode.setShowCheckDigit(false);
		}

		else if (type.equals(CODE11)) {
			jbarcode = new JBarcode(Code11Encoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			// Code 11 turns text and the check digit on, but a showText entry in config is applied
			// afterwards and can turn the text off again.
			jbarcode.setShowText(true);
			jbarcode.setCheckDigit(true);
			jbarcode.setShowCheckDigit(true);

		} else if (type.equals(EAN13)) {
			jbarcode = new JBarcode(EAN13Encoder.getInstance(), WidthCodedPainter.getInstance(), EAN13TextPainter.getInstance());
			// A 13-character value already carries its EAN-13 check digit, so the encoder is told
			// not to add one. A 12-character value leaves the library setting unchanged.
			if (barcode.length() == 13)
				jbarcode.setCheckDigit(false);
		} else if (type.equals(EAN8)) {
			jbarcode = new JBarcode(EAN8Encoder.getInstance(), WidthCodedPainter.getInstance(), EAN8TextPainter.getInstance());
		} else if (type.equals(CODABAR)) {
			jbarcode = new JBarcode(CodabarEncoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(Interleaved2of5)) {
			jbarcode = new JBarcode(Interleaved2of5Encoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(MSI)) {
			jbarcode = new JBarcode(MSIPlesseyEncoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(POSTNET)) {
			jbarcode = new JBarcode(PostNetEncoder.getInstance(), HeightCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(Standard2of5)) {
			jbarcode = new JBarcode(Standard2of5Encoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(UPCA)) {
			jbarcode = new JBarcode(UPCAEncoder.getInstance(), WidthCodedPainter.getInstance(), UPCATextPainter.getInstance());
		} else if (type.equals(UPCE)) {
			jbarcode = new JBarcode(UPCEEncoder.getInstance(), WidthCodedPainter.getInstance(), UPCETextPainter.getInstance());
		} else {
			// Any type name not matched above, including a different letter case, ends here with a
			// localised unsupported-type error.
			throw new KDException(
					new ErrorCode("print-exception", ResManager.loadKDString("不支持的条形码类型。", "BarCodeGeneraterUtil_0", "bos-print-engine", new Object[0])), new Object[0]);
		}

		// 显示编码文字
		if(config.get("showText") != null){
			// The value must be a Boolean, since a String such as "true" fails the cast. Setting
			// it also resets the bar height to 2, which the barHeight step below can still
			// override.
			boolean showText = (Boolean) config.get("showText");
			jbarcode.setShowText(showText);
			jbarcode.setBarHeight(2d);
		}

		// 分辨率，默认150dpi
		BufferedImage barcodeImage = null;
		int dpi = 150;
		// When present, dpi must be an Integer because of the cast. The same value is passed to
		// the PNG encoder as both the horizontal and the vertical resolution.
		if(StringUtils.isNotBlank(config.get("dpi"))){
			dpi = (Integer)config.get("dpi");
		}


		// 条码高度为 0 时保留默认高度
		if (config.get("barHeight") != null && !"".equals(config.get("barHeight").toString().trim())) {
			// Any value whose text parses as a number works, for example "12" or 12.5, while a
			// non-numeric string throws NumberFormatException. A height of 0 keeps whatever was
			// set before: 2 if showText was given, otherwise the library default.
			double height = Double.parseDouble(config.get("barHeight").toString());
			if (height != 0) {
				jbarcode.setBarHeight(height);
			}
		}


		// The text is encoded only here, so text that is invalid for the chosen symbology surfaces
		// from this call as InvalidAtributeException.
		barcodeImage = jbarcode.createBarcode(barcode);


		//以 png 格式编码
		byte[] result = ImageUtil.encode(barcodeImage, "png", dpi, dpi);
		barcodeImage.getGraphics().dispose();
			
		return result;

	}

	/**
	 * 旋转图片
	 */
	public static BufferedImage rotateImage(BufferedImage image, int degree){
		// Rotation happens around the source centre, inside a canvas sized to the rotated bounds.
		// For example, a 200x50 image turned 90 degrees is drawn on a 50x200 canvas.
		int width = image.getWidth();
		int height = image.getHeight();
		// sin and cos are taken as absolute values so the bounding box stays positive in every
		// quadrant. At 45 degrees, a 200x50 image gives round(200*0.707 + 50*0.707) = 177 for both
		// sides.
		double radians = Math.toRadians(degree);
		double sin = Math.abs(Math.sin(radians));
		double cos = Math.abs(Math.cos(radians));
		int newWidth = (int) Math.round(width * cos + height * sin);
		int newHeight = (int) Math.round(width * sin + height * cos);
		int transparency = image.getColorModel().getTransparency();

		BufferedImage rotated = new BufferedImage(newWidth, newHeight, transparency);
		Graphics2D g2d = rotated.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// The translate moves the source so that its centre sits on the canvas centre. Rotating
		// about the source centre then keeps the turned image inside the canvas.
		g2d.translate((newWidth - width) / 2.0, (newHeight - height) / 2.0);
		g2d.rotate(radians, width / 2, height / 2);
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();

		return rotated;
	}
	
	/**
	 * 调整图片大小
	 */
	private static byte[] createNewImg(BufferedImage src, int width, int height, int dpi) {
		// Scales src to exactly width by height, ignoring its aspect ratio, and redraws it onto an
		// opaque RGB image, so any alpha channel in the source is lost.
		Image image = src.getScaledInstance(width, height, Image.SCALE_DEFAULT);
		BufferedImage tag = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = tag.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		// 执行编码
		try {
			// An encoding failure is logged and turned into a null return, so callers must check
			// for null rather than catch IOException.
			return ImageUtil.encode(tag, "png", dpi, dpi);
		} catch (IOException e) {
			log.error(e);
			return null;
		} finally {
			//释放图形对象
			if(tag != null){
				tag.getGraphics().dispose();
			}
		}
	}

	public static void paint(BarcodeContext barcodeContext) throws InvalidAtributeException {
		String type = barcodeContext.getBarcodeType();
		// The type comes from the context and gets the same Code 128 default as the byte-array
		// path.
		if (type == null || "".equals(type)){
			// 默认 code128
			type = CODE128;
		}

		String barcode = barcodeContext.getText();

		JBarcode jbarcode = null;

		if (type.equals(CODE128)) {
			// Unlike generateBarcodePicture, this path keeps the library X dimension for Code 128
			// and the library check setting for Code 39, so the same text can come out differently
			// on the two paths.
			jbarcode = new JBarcode(Code128Encoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE39)) {
			jbarcode = new JBarcode(Code39Encoder.getInstance(), WideRatioCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE39EXT)) {
			jbarcode = new JBarcode(Code39ExtEncoder.getInstance(), WideRatioCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE93)) {
			jbarcode = new JBarcode(Code93Encoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowCheckDigit(false);
		} else if (type.equals(CODE93EXT)) {
			jbarcode = new JBarcode(Code93ExtEncoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setCheckDigit(true);
			jbarcode.setShowCheckDigit(false);
		}

		else if (type.equals(CODE11)) {
			jbarcode = new JBarcode(Code11Encoder.getInstance(), WidthCodedPainter.getInstance(), CustomTextPainter.getInstance());
			jbarcode.setShowText(true);
			jbarcode.setCheckDigit(true);
			jbarcode.setShowCheckDigit(true);

		} else if (type.equals(EAN13)) {
			jbarcode = new JBarcode(EAN13Encoder.getInstance(), WidthCodedPainter.getInstance(), EAN13TextPainter.getInstance());
			if (barcode.length() == 13)
				jbarcode.setCheckDigit(false);
		} else if (type.equals(EAN8)) {
			jbarcode = new JBarcode(EAN8Encoder.getInstance(), WidthCodedPainter.getInstance(), EAN8TextPainter.getInstance());
		} else if (type.equals(CODABAR)) {
			jbarcode = new JBarcode(CodabarEncoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(Interleaved2of5)) {
			jbarcode = new JBarcode(Interleaved2of5Encoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(MSI)) {
			jbarcode = new JBarcode(MSIPlesseyEncoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(POSTNET)) {
			jbarcode = new JBarcode(PostNetEncoder.getInstance(), HeightCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(Standard2of5)) {
			jbarcode = new JBarcode(Standard2of5Encoder.getInstance(), WidthCodedPainter.getInstance(), BaseLineTextPainter.getInstance());
		} else if (type.equals(UPCA)) {
			jbarcode = new JBarcode(UPCAEncoder.getInstance(), WidthCodedPainter.getInstance(), UPCATextPainter.getInstance());
		} else if (type.equals(UPCE)) {
			jbarcode = new JBarcode(UPCEEncoder.getInstance(), WidthCodedPainter.getInstance(), UPCETextPainter.getInstance());
		} else {
			throw new KDException(
					new ErrorCode("print-exception", ResManager.loadKDString("不支持的条形码类型。", "BarCodeGeneraterUtil_0", "bos-print-engine", new Object[0])), new Object[0]);
		}

		// 显示编码文字
		boolean showText = barcodeContext.isShowText();
		// Text visibility and height always come from the context, even for Code 11, whose branch
		// turned text on above. A zero bar zone height is applied as it is, not skipped.
		jbarcode.setShowText(showText);

		double height = barcodeContext.getBarZoneHeight();
		jbarcode.setBarHeight(height);

		BufferedImage barcodeImage = jbarcode.createBarcode(barcode);

		GraphicsForBarcode g = barcodeContext.getGraphics();
		// The image is drawn unscaled at the graphics origin, so the context's graphics must
		// already be placed and clipped for the barcode zone.
		g.drawImage(barcodeImage, 0, 0, null);

		// The context's graphics object is disposed here, so the caller must not draw with it
		// after paint returns.
		g.dispose();
	}

}
