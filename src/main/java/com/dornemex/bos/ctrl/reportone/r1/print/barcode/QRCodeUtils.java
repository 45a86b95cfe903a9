/*
 * Renders barcode text into a black-on-white image with ZXing's MultiFormatWriter. The image is
 * either returned as a BufferedImage or written to a stream in the format named by the suffix
 * entry. Both generateBarcodePicture overloads first run checkConfigData, which fills in missing
 * text, missing format and zero sizes directly in the caller's map. They then build encoding
 * hints, encode to a BitMatrix and pass it to toBufferedImage, which crops the white border around
 * the set modules. An encoding failure is logged rather than thrown, leaving a null matrix.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 功能：复杂二维码生成工具类
 */
public class QRCodeUtils {

    private static final String BARCODE = "barcode";

    private static final String SUFFIX = "suffix";

    /**
     * Height and width values may be any object whose toString parses as an int, such as 30 or
     * "30"; anything else, or a missing entry, throws before encoding.
     */
    private static final String HEIGHT = "height";

    private static final String WIDTH = "width";

    private final static Log logger = LogFactory.getLog(QRCodeUtils.class);

    /**
     * 二维码前景颜色
     */
    private static final int FRONT = 0xFF000000;
    /**
     * 二维码背景颜色
     */
    private static final int BACK = 0xFFFFFFFF;
    /**
     * 二维码边距
     */
    private static final int MARGIN = 0;
    /**
     * 默认二维码内容
     */
    private static final String DEFAULT_CODE = "example";
    /**
     * 默认二维码格式
     */
    private static final String DEFAULT_SUFFIX = "png";
    /**
     * 默认二维码高度
     */
    private static final int DEFAULT_HEIGHT = 20;
    /**
     * 默认二维码宽度
     */
    private static final int DEFAULT_WIDTH = 20;


    /**
     * Throws so that the class cannot be instantiated even through reflection; every member is
     * static.
     */
    private QRCodeUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * @param format   二维码码类型
     * @param config   二维码配置，有四个变量： 编码barcode、格式suffix，高度height、宽度width
     * @return 生成的二维码图片
     */
    public static BufferedImage generateBarcodePicture(BarcodeFormat format, Map<String, Object> config) throws KDException {
        // checkConfigData writes defaults into the caller's map, so this call changes the map that
        // was passed in.
        checkConfigData(config);
        String barcode = (String) config.get(BARCODE);
        String suffix = (String) config.get(SUFFIX);
        int height = Integer.parseInt(config.get(HEIGHT).toString());
        int width = Integer.parseInt(config.get(WIDTH).toString());
        // With no level given, every type except PDF_417 defaults to "L". PDF_417 gets "auto",
        // which means no ERROR_CORRECTION hint is sent and the encoder's default applies.
        Object level = config.get("errorCorrectionLevel");
        if (ObjectUtils.isEmpty(level)) {
            if (!"PDF_417".equalsIgnoreCase(format.name())) {
                level = "L";
            } else {
                level = "auto";
            }
        }

        //配置二维码参数
        Map<EncodeHintType, Object> hints = new HashMap<>(4);
        //编码
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //边距
        hints.put(EncodeHintType.MARGIN, MARGIN);

        if (!"auto".equalsIgnoreCase(level.toString())) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }

        //生成二维码矩阵对象
        BitMatrix bitMatrix = null;
        try {
            // Width and height are passed to ZXing as the requested size. On WriterException the
            // matrix stays null, and this overload returns null.
            bitMatrix = new MultiFormatWriter().encode(barcode, format, width, height, hints);
        } catch (WriterException e) {
            logger.error("bitMatrix encode fail!");
        }
        BufferedImage img = toBufferedImage(bitMatrix);
        return img;
    }

    /**
     * 将生成的二维码图片写入输出流
     *
     * @param os       输出流
     * @param format   二维码码类型
     * @param config   二维码配置，有四个变量： 编码barcode、格式suffix，高度height、宽度width
     */
    public static void generateBarcodePicture(OutputStream os, BarcodeFormat format, Map<String, Object> config) throws KDException {
        checkConfigData(config);
        String barcode = (String) config.get(BARCODE);
        // Same preparation as the image-returning overload; here the suffix entry, "png" by
        // default, selects the ImageIO writer.
        String suffix = (String) config.get(SUFFIX);
        int height = Integer.parseInt(config.get(HEIGHT).toString());
        int width = Integer.parseInt(config.get(WIDTH).toString());
        Object level = config.get("errorCorrectionLevel");
        if (ObjectUtils.isEmpty(level)) {
            if (!"PDF_417".equalsIgnoreCase(format.name())) {
                level = "L";
            } else {
                level = "auto";
            }
        }

        //配置二维码参数
        Map<EncodeHintType, Object> hints = new HashMap<>(4);
        //编码
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //边距
        hints.put(EncodeHintType.MARGIN, MARGIN);

        if (!"auto".equalsIgnoreCase(level.toString())) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }

        //生成二维码矩阵对象
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(barcode, format, width, height, hints);
        } catch (WriterException e) {
            logger.error("bitMatrix encode fail!");
        }
        BufferedImage img = toBufferedImage(bitMatrix);

        try {
            // Write failures are only logged. The stream is not closed here, so closing it is left
            // to the caller.
            ImageIO.write(img, suffix, os);
        } catch (IOException e) {
            logger.error("ImageIO write fail!");
        } finally {
            if (img != null) {
                // Releases the Graphics created by getGraphics, whether or not the write
                // succeeded.
                img.getGraphics().dispose();
            }
        }
    }


    /**
     * 逐像素扫描并设置二维码颜色
     *
     * @param matrix 编码矩阵对象
     */
    public static BufferedImage toBufferedImage(BitMatrix matrix) {
        // A null matrix, as left by a failed encode, gives a null image.
        if (matrix == null) {
            return null;
        }
        BufferedImage image = null;

        try {
            // 这里是核心代码：BitMatrix用于接收编码矩阵对象，
            // 他提供了可以获得有效的白边矩阵边缘的方法，这样子生成图片去白边
            int[] rect = matrix.getEnclosingRectangle();
            // The rectangle is {left, top, width, height} of the set modules. The image is one
            // larger in each direction and reads the matrix offset by left and top. For example,
            // {4, 4, 21, 21} gives a 22 by 22 image copied from columns and rows 4 to 25.
            int resWidth = rect[2] + 1;
            int resHeight = rect[3] + 1;
            image = new BufferedImage(resWidth, resHeight, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (matrix.get(i + rect[0], j + rect[1])) {
                        image.setRGB(i, j, FRONT);
                    } else {
                        image.setRGB(i, j, BACK);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while cropping falls back to drawing the whole matrix, border included,
            // one pixel per module.
            logger.error("二维码去白边异常" + e.getMessage() + Arrays.toString(e.getStackTrace()));
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? FRONT : BACK);
                }
            }
        }

        return image;
    }

    /**
     * 检查map内是否缺少配置，若缺少添加默认值
     *
     * @param config 二维码配置，有四个变量： 编码barcode、格式suffix，高度height、宽度width
     */
    private static void checkConfigData(Map<String, Object> config) {
        String barcode = (String) config.get(BARCODE);
        //校验非空
        if (StringUtils.isEmpty(barcode)) {
            //若二维码内容为空，添加默认字符串
            config.put(BARCODE, DEFAULT_CODE);
        }
        String suffix = (String) config.get(SUFFIX);
        //校验非空
        if (StringUtils.isEmpty(suffix)) {
            //若二维码图片格式为空，添加默认字符串
            config.put(SUFFIX, DEFAULT_SUFFIX);
        }

        // Sizes are written back as Integer objects: a height of "0" becomes 20 and "30" becomes
        // 30, while negative values pass through unchanged.
        int height = Integer.parseInt(config.get(HEIGHT).toString());
        //若二维码高度为0，使用默认值
        config.put(HEIGHT, height == 0 ? DEFAULT_HEIGHT : height);

        int width = Integer.parseInt(config.get(WIDTH).toString());
        //若二维码宽度为0，使用默认值
        config.put(WIDTH, width == 0 ? DEFAULT_WIDTH : width);


    }

}
